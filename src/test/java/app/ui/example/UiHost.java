/*
 * Holds the one themed activity the UI example uses, plus static helpers. The constructor themes
 * the activity before `setup`, adds an anchor button with margins to the content frame, and
 * flushes the main looper. `idle` moves the looper clock forward. `layout` sizes a view that is
 * not attached to a window, and `snapshot` draws a view into a PNG; the example calls `layout` and
 * then `snapshot` through its `show`.
 */
package app.ui.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.oplus.game.empowerment.folder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The one activity the UI-controls example and tests use: a Material-themed AppCompatActivity
 * with the controls' theme attributes, whose content frame holds a button to anchor popups to.
 */
public final class UiHost {

    public final AppCompatActivity activity;

    public final FrameLayout content;

    public final Button anchor;

    public UiHost() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        activity = controller.get();
        // The theme and the overlay are set before `controller.setup()`, so views created while
        // the activity is created already see the controls' attributes; `true` makes the overlay's
        // values replace those the theme already set.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar);
        activity.getTheme().applyStyle(R.style.ThemeOverlay_COUI_Controls, true);
        controller.setup();
        content = activity.findViewById(android.R.id.content);
        anchor = new Button(activity);
        anchor.setText("Open");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pixel margins keep the anchor away from the frame's top-left corner.
        lp.topMargin = 200;
        lp.leftMargin = 100;
        content.addView(anchor, lp);
        // Runs the work posted so far without moving the clock forward.
        idle(0);
    }

    public static void idle(long millis) {
        // Moves the main looper's clock forward by `millis` and runs every task due by then,
        // including delayed posts and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the view out at the given size. */
    public static void layout(View view, int width, int height) {
        // The width is exact, but the height is only a cap, so a short view keeps its measured
        // height; the view is then placed at the origin at its measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Writes what the view shows to target/ui-controls/NAME.png. */
    public static void snapshot(View view, String name) {
        // Zero is raised to 1 because `Bitmap.createBitmap` rejects a zero width or height, so a
        // view that was never laid out yields a 1 × 1 image.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        File dir = new File("target/ui-controls");
        // The result of `mkdirs` is ignored; if the directory is missing, opening the stream
        // throws and the error is rethrown as `IllegalStateException`. The path is relative to the
        // working directory.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
