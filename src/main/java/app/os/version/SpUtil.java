/*
 * Wraps one SharedPreferences file under fixed key names. initialize() must run before
 * getInstance(), which throws otherwise. Every getter and putter looks up the preferences through
 * the static context on each call. Without a context, reads return null, false or -1 and writes do
 * nothing. Writes use apply(), so they are stored in the background while a read made right
 * afterwards already sees the new value.
 */
package app.os.version;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.core.Logger2;

/**
 * KV 缓存.
 */
public class SpUtil {

    public static final String PREFS_NAME = "com.nearme.gamecenter.open";
    public static final String APP_CODE_KEY = "gcsdk.appcode.str";
    public static final String APP_ID_KEY = "gcsdk.appid.str";
    public static final String AD_PKG_KEY = "gcsdk.ad.pkg";
    public static final String SHOW_LAST_3MONTH_HINT_KEY = "gcsdk.show.last_3month.no.more_hint";
    public static final String CRASH_TIMESTAMP_KEY = "crash_timestamp";
    public static final String CRASH_COUNT_KEY = "crash_count";
    public static final String PAY_CRASH_COUNT_KEY = "pay_crash_count";
    public static final String PAY_CRASH_VERSION_KEY = "pay_crash_version";
    /**
     * 申请改名的请求次数
     */
    public static final String RENAME_REQ_COUNTS_KEY = "SP_KEY_RENAME_REQ_COUNTS";

    /**
     * 申请改名的请求日期
     */
    public static final String RENAME_REQ_DATE_KEY = "SP_KEY_RENAME_REQ_DATE";

    /**
     * V8 已选择的登录账号
     */
    public static final String OP_V8_CHOSEN_ACCOUNT_KEY = "SP_KEY_OP_V8_CHOSEN_ACCOUNT";

    public static final String PAY_LOCK_RESULT_KEY = "SP_KEY_PAY_LOCK_RESULT";

    public static final String PAY_LOCK_SIGN_FAIL_KEY = "SP_KEY_PAY_LOCK_SIGN_FAIL";

    /**
     * 小红点点击状态
     */
    public static final String RED_DOT_CLICK_KEY = "SP_KEY_RED_DOT_CLICK";

    // 首页自动弹窗是否已显示过的key
    public static final String ALREADY_SHOW_HOME_AUTO_KEY = "SP_KEY_ALREADY_SHOW_HOME_AUTO";

    /**
     * 代金券 VIP 提示key
     */
    public static final String VOUCHER_VIP_NOTICE_KEY = "SP_KEY_VOUCHER_VIP_NOTICE";

    /**
     * 设备实名随机数
     */
    public static final String DEVICE_REAL_NAME_RANDOM_KEY = "SP_KEY_DEVICE_REAL_NAME_RANDOM";

    /**
     * 免登录开关
     */
    public static final String AUTO_LOGIN_SWITCH_KEY = "SP_KEY_AUTO_LOGIN_SWITCH";

    private static final String TAG = "SPUtil";
    /**
     * Shared by every instance. The public constructor overwrites it as well as initialize(), so
     * the latest of either call decides which context's file is read.
     */
    private static Context appContext;
    /**
     * Created once. Later initialize() calls return this same object.
     */
    private static SpUtil instance;

    public SpUtil(Context appContext) {
        SpUtil.appContext = appContext;
    }

    /**
     * Never creates the instance; before initialize() it throws a RuntimeException.
     */
    public static SpUtil getInstance() {
        if (instance == null) {
            throw new RuntimeException("SPUtil has not been initialized");
        }
        return instance;
    }

    /**
     * 初始化，需要在具体使用前进行。
     */
    public static SpUtil initialize(Context appContext) {
        // the preferences follow the context of the latest initialisation
        SpUtil.appContext = appContext;
        // Only the first call creates the instance. Later calls skip the lock and just return it.
        if (instance == null) {
            synchronized (SpUtil.class) {
                if (instance == null) {
                    SpUtil.appContext = appContext;
                    instance = new SpUtil(appContext);
                    Logger2.debugTagged(TAG, "init SP");
                }
            }
        }
        return instance;
    }

    /**
     * Null until some context has been set; otherwise the file named by PREFS_NAME, opened in
     * private mode.
     */
    private SharedPreferences getPreferences() {
        if (appContext == null) {
            return null;
        }
        SharedPreferences mPreferences =
                appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return mPreferences;
    }

    public boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defaultVal) {
        SharedPreferences sp = getPreferences();
        return sp != null && sp.getBoolean(key, defaultVal);
    }

    public int getIntWithDefault(String key, int defaultVal) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            return sp.getInt(key, defaultVal);
        }
        return -1;
    }

    /**
     * A stored -1, a missing key and a missing context all read as -1.
     */
    public int getInt(String key) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            return sp.getInt(key, -1);
        }
        return -1;
    }

    /**
     * The int default is widened to long before the lookup.
     */
    public long getLongWithDefault(String key, int defaultVal) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            return sp.getLong(key, defaultVal);
        }
        return -1;
    }

    public long getLong(String key) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            return sp.getLong(key, -1);
        }
        return -1;
    }

    /**
     * Null both for a missing key and when no context is set.
     */
    public String getString(String key) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            return sp.getString(key, null);
        }
        return null;
    }

    /**
     * Queued with apply(); nothing happens when no context is set.
     */
    public void remove(String key) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }
    public void putInt(String key, int value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public void putLong(String key, long value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    /**
     * A null value removes the key, as SharedPreferences does for a null string.
     */
    public void putString(String key, String value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }
}
