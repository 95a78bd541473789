package animation;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for any view: a press shrinks it to PressAnimations' pressed scale and a
 * release or cancel grows it back. The listener returns false, so the view's own touch and click
 * handling still runs.
 */
public class ScaleTouchEffect implements ViewEffect {

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void apply(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.startAnimation(PressAnimations.createShrinkAnimation(v));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.startAnimation(PressAnimations.createScaleAnimation(v, PressAnimations.getPressedScale(v)));
            }
            return false;
        });
    }
}
