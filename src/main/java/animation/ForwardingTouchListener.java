/*
 * A touch listener that passes every event to a TouchFeedbackEffect.
 */
package animation;

import android.view.MotionEvent;
import android.view.View;

public final class ForwardingTouchListener implements View.OnTouchListener {

    public final TouchFeedbackEffect delegate;


    public ForwardingTouchListener(TouchFeedbackEffect delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        delegate.handleTouch(v, event);
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
