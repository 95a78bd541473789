/*
 * Stand-in for the vendor animation view (outside code, no registry serves it; an animation
 * renderer is not rebuilt here). It is an ImageView: setAnimation checks that the raw resource
 * can be read and tells the failure listener when it cannot, E() plays a progress animation of
 * fixed length, and a URL animation is only remembered (nothing is fetched).
 */
package com.oplus.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

public class EffectiveAnimationView extends AppCompatImageView {

    public interface FailureListener {
        void onResult(Throwable throwable);
    }

    private static final long DURATION_MS = 1000L;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION_MS);

    private FailureListener failureListener;

    private int animationRes;

    private String animationUrl;

    public EffectiveAnimationView(Context context) {
        this(context, null);
    }

    public EffectiveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFailureListener(FailureListener listener) {
        this.failureListener = listener;
    }

    public void setAnimation(int rawRes) {
        animationRes = rawRes;
        animationUrl = null;
        try (InputStream in = getResources().openRawResource(rawRes)) {
            in.read();
        } catch (Exception e) {
            animationRes = 0;
            if (failureListener != null) {
                failureListener.onResult(e);
            }
        }
    }

    public void setAnimationFromUrl(String url) {
        animationUrl = url;
        animationRes = 0;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public int getAnimationRes() {
        return animationRes;
    }

    /** Plays the animation. */
    public void E() {
        animator.cancel();
        animator.start();
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public float getProgress() {
        return (Float) animator.getAnimatedValue();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        animator.cancel();
    }
}
