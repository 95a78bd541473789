/*
 * Checks two touch effects built by EffectFactory and the animator that keeps a panel above the
 * keyboard. Touches are sent as raw MotionEvents at (5,5). The press effect's scale is read by
 * evaluating its animation just past its end, while the ripple and panel results are read after
 * letting time pass on the UI host. The panel tests give the parent the panel_parent id, lay it
 * out at 1000×2000, and build keyboard insets with WindowInsets.Builder.
 */
package app.ui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import animation.EffectFactory;
import animation.EffectTarget;
import animation.RippleHostView;
import app.panel.inset.PanelImeAnimator;

import com.oplus.game.empowerment.folder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Touch effects (press scaling, ripple fade) and the panel kept above the keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EffectsAndPanelTest {

    private static void send(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    /**
     * Initializes the animation for a 100×100 view and parent, evaluates it 1 ms past its end so
     * that the final transform applies, and returns matrix element 0, the x scale when there is no
     * rotation or skew.
     */
    private static float endScale(Animation animation) {
        Transformation t = new Transformation();
        animation.initialize(100, 100, 100, 100);
        animation.getTransformation(animation.getStartTime() + animation.getDuration() + 1, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        return m[0];
    }

    @Test
    public void pressedViewScalesDownAndBack() {
        UiHost host = new UiHost();
        View card = host.anchor;
        EffectFactory.createEffect(View.class).apply(card);
        int[] clicks = {0};
        card.setOnClickListener(v -> clicks[0]++);

        send(card, MotionEvent.ACTION_DOWN);
        Animation press = card.getAnimation();
        assertTrue(press instanceof ScaleAnimation);
        // An animation that has not started reports a start time of -1 (START_ON_FIRST_FRAME), so
        // it is pinned to 0 before endScale adds the duration to it.
        press.setStartTime(0);
        // A pressed view ends at 0.98 of its size.
        assertEquals(0.98f, endScale(press), 0.001f);

        send(card, MotionEvent.ACTION_UP);
        // ACTION_UP replaces the press animation with a release animation that ends at full scale.
        Animation release = card.getAnimation();
        release.setStartTime(0);
        assertEquals(1f, endScale(release), 0.001f);
        // The effect leaves the view's own click handling in place.
        UiHost.idle(0);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void touchFeedbackFadesTheRippleHostInAndOut() {
        UiHost host = new UiHost();
        FrameLayout item = new FrameLayout(host.activity);
        RippleHostView ripple = new RippleHostView(host.activity);
        // Starting the ripple host transparent lets the test see the fade in to 0.1 on press and
        // the fade back to 0 on release.
        ripple.setAlpha(0f);
        item.addView(ripple);
        host.content.addView(item, new FrameLayout.LayoutParams(200, 200));
        // Creating the effect for EffectTarget gives the ripple fade rather than the press scaling
        // that View.class gives above.
        EffectFactory.createEffect(EffectTarget.class).apply(item);

        send(item, MotionEvent.ACTION_DOWN);
        // 300 ms is allowed for the fade in and 600 ms for the fade out before alpha is read.
        UiHost.idle(300);
        assertEquals(0.1f, ripple.getAlpha(), 0.001f);
        send(item, MotionEvent.ACTION_UP);
        UiHost.idle(600);
        assertEquals(0f, ripple.getAlpha(), 0.001f);
    }

    @Test
    public void panelRisesAboveTheKeyboardAndReturns() {
        UiHost host = new UiHost();
        FrameLayout parent = new FrameLayout(host.activity);
        parent.setId(R.id.panel_parent);
        View fadeIn = new View(host.activity);
        fadeIn.setId(R.id.panel_fade_in_view);
        // The fade-in view starts hidden, and the animator is expected to bring it to alpha 1
        // while the keyboard shows.
        fadeIn.setAlpha(0f);
        parent.addView(fadeIn, new FrameLayout.LayoutParams(10, 10));
        FrameLayout panel = new FrameLayout(host.activity);
        parent.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        host.content.addView(parent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
        UiHost.idle(0);
        // Fixing the parent at 1000×2000 makes the 800-pixel keyboard inset show up as exactly an
        // 800-pixel bottom margin on the panel.
        UiHost.layout(parent, 1000, 2000);
        PanelImeAnimator animator = new PanelImeAnimator();

        WindowInsets keyboard = keyboardOf(800);
        // true goes with visible IME insets here, and false goes with empty insets below.
        animator.onInsetsApplied(host.activity, panel, keyboard, parent, true);
        UiHost.idle(2000);
        assertEquals(800, ((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).bottomMargin);
        assertEquals(1f, fadeIn.getAlpha(), 0.001f);

        // Empty insets carry no IME inset, so the panel's margin returns to 0.
        WindowInsets none = new WindowInsets.Builder().build();
        animator.onInsetsApplied(host.activity, panel, none, parent, false);
        UiHost.idle(2000);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).bottomMargin);
    }

    @Test
    public void panelWithoutFadeInViewStillRises() {
        UiHost host = new UiHost();
        FrameLayout parent = new FrameLayout(host.activity);
        parent.setId(R.id.panel_parent);
        FrameLayout panel = new FrameLayout(host.activity);
        parent.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        host.content.addView(parent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
        UiHost.idle(0);
        UiHost.layout(parent, 1000, 2000);

        WindowInsets keyboard = keyboardOf(800);
        // Same setup as above but without a panel_fade_in_view child; the panel must still rise by
        // the full 800 pixels.
        new PanelImeAnimator().onInsetsApplied(host.activity, panel, keyboard, parent, true);
        UiHost.idle(2000);
        assertEquals(800, ((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).bottomMargin);
    }

    private static WindowInsets keyboardOf(int height) {
        // Builds insets whose IME inset is height pixels on the bottom edge only, marked visible.
        return new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, height))
                .setVisible(WindowInsets.Type.ime(), true).build();
    }
}
