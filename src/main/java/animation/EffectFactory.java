/*
 * Maps a Class value to a ViewEffect by identity comparison: TextView.class gets a ripple,
 * EffectTarget.class gets touch feedback, and everything else gets a ScaleTouchEffect.
 */
package animation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class EffectFactory {
    public static <T> ViewEffect createEffect(T type) {
        // Only an exact class match counts, so a subclass such as Button never reaches the
        // TextView branch.
        if (type == TextView.class) {
            return new TextRippleEffect();
        } else if (type == Button.class) {
            return new ScaleTouchEffect();
        } else if (type == View.class) {
            return new ScaleTouchEffect();
        } else if (type == EffectTarget.class) {
            return new TouchFeedbackEffect();
        } else {
            return new ScaleTouchEffect();
        }
    }
}
