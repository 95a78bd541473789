/*
 * Stand-in for the vendor UI library (outside code, no registry serves it): a RecyclerView that can
 * ignore the touches of second and later pointers.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class COUIRecyclerView extends RecyclerView {

    private boolean enablePointerDownAction = true;

    public COUIRecyclerView(Context context) {
        super(context);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnablePointerDownAction(boolean enable) {
        this.enablePointerDownAction = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enablePointerDownAction && ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
