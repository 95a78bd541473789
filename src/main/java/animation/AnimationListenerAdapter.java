/*
 * Gives empty end and repeat callbacks, so a subclass only has to write onAnimationStart, which
 * stays abstract.
 */
package animation;

import android.view.animation.Animation;

import androidx.annotation.Nullable;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(@Nullable Animation animation) {
    }
}
