package app.folder.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.GridView

/**
 * The game grid. Touches that fall on no item (empty space between or below the icons) go to the
 * [EmptySpaceTouchListener], whose answer is the touch's result; item touches work as in GridView.
 */
class TouchEventGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.gridViewStyle,
) : GridView(context, attrs, defStyleAttr) {

    private var emptySpaceTouchListener: EmptySpaceTouchListener? = null

    fun setEmptySpaceTouchListener(listener: EmptySpaceTouchListener?) {
        emptySpaceTouchListener = listener
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val listener = emptySpaceTouchListener
        if (listener != null && pointToPosition(ev.x.toInt(), ev.y.toInt()) == INVALID_POSITION) {
            return listener.onEmptySpaceTouch(ev)
        }
        return super.onTouchEvent(ev)
    }

    interface EmptySpaceTouchListener {
        fun onEmptySpaceTouch(event: MotionEvent): Boolean
    }
}
