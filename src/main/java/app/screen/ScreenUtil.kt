/*
 * Converts between dp, sp and pixels, reads screen, status bar and action bar sizes, and toggles
 * or checks the window's full-screen flags for Android callers. All members are stateless static
 * helpers except DENSITY, which is read once from the system resources when the object is first
 * used. Most size helpers read the context's DisplayMetrics. getRealScreenSize instead tries
 * reflective and real-size display queries, each overriding the one before when it succeeds.
 * showStatusBar and hideStatusBar clear and add the same two window flags, so either undoes the
 * other.
 */
package app.screen

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import com.oplus.game.empowerment.folder.R

object ScreenUtil {

    /**
     * These codes are what getScreenRotation returns; their numeric order does not follow small,
     * middle, large.
     */
    const val SMALL_WINDOW_TYPE=0
    const val LARGE_WINDOW_TYPE=3
    const val MIDDLE_WINDOW_TYPE=2

    const val NORMAL_WINDOW_TYPE=1


    /**
     * Taken from system resources, not from any context, so the App conversions ignore per-context
     * density overrides.
     */
    val DENSITY: Float = Resources.getSystem().getDisplayMetrics().density;

    /**
     * 显示状态栏
     */
    @JvmStatic
    fun showStatusBar(activity: Activity){
        var window= activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    //判断Android当前设备有没有导航栏
    private fun checkNavigationBar():Boolean{
        var hasNavigationBar =false
        try {
            // Any failure here, whether a missing class or method or a non-Boolean result, is
            // swallowed and the method returns false.
            var c =Class.forName("android.view.WindowManagerGlobal")
            var m = c.getDeclaredMethod("getWindowManagerService")
            m.setAccessible(true)
            var wm = m.invoke(null)
            // The no-argument form is tried first; if it is absent, the overload taking a display
            // id is used.
            m = try {
                wm.javaClass.getDeclaredMethod("hasNavigationBar")
            } catch (e: NoSuchMethodException) {
                wm.javaClass.getDeclaredMethod("hasNavigationBar", Int::class.java)
            }
            m.setAccessible(true)
            hasNavigationBar = (if (m.parameterTypes.isEmpty()) m.invoke(wm) else m.invoke(wm, Display.DEFAULT_DISPLAY)) as Boolean
        }catch (e:Exception){

        }
        return hasNavigationBar

    }


    /**
     * Starts from DisplayMetrics, then each later try block replaces the values only if it
     * completes without throwing.
     */
    private fun getRealSize(context: Context): IntArray {
        val point=IntArray(2)
        val wm =context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display =wm.defaultDisplay
        val displayMetrics =DisplayMetrics()
        display.getMetrics(displayMetrics)

        var screenWidth=displayMetrics.widthPixels
        var screenHeight=displayMetrics.heightPixels

        try {
            // If these reflective calls fail, the DisplayMetrics values are kept.
            screenWidth = Display::class.java.getMethod("getRawWidth").invoke(display) as Int
            screenHeight = Display::class.java.getMethod("getRawHeight").invoke(display) as Int
        }catch (e:Exception){

        }

        //调用这个可以获取包括状态栏的高度
        try {
            // Width and height are copied only after both the direct and the reflective
            // getRealSize calls succeed; if either throws, the earlier values stay.
            val realSize = Point()
            //获取当屏幕的真实宽高（方法一）
            display.getRealSize(realSize)
            //通过反射再次获取真实宽高
            val mRealSizeMethod = Display::class.java.getMethod("getRealSize", Point::class.java)
            mRealSizeMethod.invoke(display, realSize)
            screenWidth=realSize.x
            screenHeight=realSize.y
        }catch (e:Exception){

        }

        // Index 0 holds the width and index 1 holds the height.
        point[0]=screenWidth
        point[1]=screenHeight
        return point
    }





    /**
     * 获取当前窗口类型
     * @param context
     * @return SMALL_WINDOW_TYPE、MIDDLE_WINDOW_TYPE、LARGE_WINDOW_TYPE、NORMAL_WINDOW_TYPE之一
     */
    @JvmStatic
    fun getScreenRotation(context: Context): Int {
        // The current value is compared in turn with four other string resources; if none match,
        // the normal type is returned.
        val value: String = context.resources.getString(R.string.current_window_type)
        if (value == context.resources.getString(R.string.window_type_small)) {
            return SMALL_WINDOW_TYPE
        } else if (value == context.resources.getString(R.string.window_type_middle)) {
            return MIDDLE_WINDOW_TYPE
        } else if (value == context.resources.getString(R.string.window_type_large)) {
            return LARGE_WINDOW_TYPE
        } else if (value == context.resources.getString(R.string.window_type_normal)) {
            return NORMAL_WINDOW_TYPE
        }
        return NORMAL_WINDOW_TYPE
    }




    @JvmStatic
    fun dp2px(context: Context,dp: Int): Int {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (dp * getContextDensity(context) + 0.5).toInt()
    }

    @JvmStatic
    fun dp2pxApp(dpValue: Int):Int {
        return (dpValue * DENSITY + 0.5f).toInt();
    }

    /**
     * 获取ActionBar高度
     */
    @JvmStatic
    fun getActionBarHeight(context: Context): Int {
        var actionBarHeight = 0;
        val tv =  TypedValue();
        // If the theme does not resolve actionBarSize, the height stays 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight =  TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    @JvmStatic
    fun getContextDensity(context: Context): Float {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取DisplayMetrics
     */
    @JvmStatic
     fun getDisplayMetrics(context: Context): DisplayMetrics {
        return context.getResources().getDisplayMetrics();
    }

    @JvmStatic
    fun getScaledDensity(context: Context): Float {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }
    @JvmStatic
      fun getRealScreenSize(context: Context): IntArray{
        return getRealSize(context);
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int{
        return getDisplayMetrics(context).heightPixels;
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int{
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 获取系统状态栏的高度
     */
    @JvmStatic
     fun getStatusBarHeight(context: Context): Int{
        var statusBarHeight=0;
        // getIdentifier returns 0 when the dimension is not found, so the height falls back to 0.
        val resourceId =context.getResources().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId>0){
            statusBarHeight=context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @JvmStatic
    fun hasNavigationBar(context: Context):Boolean{
        // The context is not used; detection relies only on the reflective window manager query.
        return checkNavigationBar();
    }


    @JvmStatic
    fun isNotFullScreen(context: Context): Boolean {
        // Any context that is not an Activity is treated as not full screen.
        return (context !is Activity) || (((context as Activity).getWindow().getAttributes().flags.and(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        ) != WindowManager.LayoutParams.FLAG_FULLSCREEN));
    }

    @JvmStatic
    fun isFullScreen(activity: Activity): Boolean {
        return (activity.getWindow().getAttributes().flags.and(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )==WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @JvmStatic
    fun hasNoHardwareMenuKey(context: Context):Boolean{
        // Returns true only when the device reports neither a permanent menu key nor a back key.
        val hasMenuKey =ViewConfiguration.get(context).hasPermanentMenuKey();
        val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasMenuKey&&!hasBackKey) {
            return true;
        }else{
            return false;
        }
    }


    @JvmStatic
    fun px2dp(context: Context,px: Int):Int{
        // E.g. 100 px at density 3 gives 33.33 + 0.5, truncated to 33.
        return  (px / getContextDensity(context) + 0.5).toInt();
    }

    @JvmStatic
    fun px2sp(context: Context,px: Int):Int {
        // scaledDensity includes the user's font scale, so the result changes with the font size
        // setting.
        return (px / getScaledDensity(context) + 0.5).toInt();
    }

    @JvmStatic
    fun px2dpApp( pxValue:Float): Int {
        // Takes a Float and divides by the system-wide DENSITY rather than a context's density.
        return  (pxValue / DENSITY + 0.5f).toInt();
    }


    @JvmStatic
    fun hideStatusBar(activity: Activity){
        var window=activity.window;
        // These are the two flags that showStatusBar clears.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @JvmStatic
    fun sp2px(context: Context,sp: Int):Int {
        // Like dp2px, but uses scaledDensity, so the user's font scale enlarges the result.
        return (sp * getScaledDensity(context) + 0.5).toInt();
    }

}
