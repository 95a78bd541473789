/*
 * Drives an activity delegate from a small test activity that reports a fixed folder state and
 * true for active and idle, then checks the title, window flag and home-button handling that
 * result. The activity sets a slash-separated title before it creates the delegate, and the
 * delegate shortens it to "Recommended". TitleDelegate is also checked on its own: it leaves a
 * single-segment title unchanged.
 */
package app.ui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.folder.delegate.ActivityDelegate;
import app.folder.delegate.FolderState;
import app.title.TitleDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The activity delegate: state 2 gives a translucent status bar, an active page a short title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DelegatesTest {

    public static class PageActivity extends AppCompatActivity implements FolderState {
        ActivityDelegate delegate;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme has to run before super.onCreate, which applies the activity's theme.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_DarkActionBar);
            super.onCreate(savedInstanceState);
            // The title is set before the delegate exists, so the delegate works from this
            // three-segment value.
            setTitle("Games/Recommended/MotionKit");
            delegate = new ActivityDelegate(this);
            delegate.onCreate(getDelegate());
        }

        @Override
        public int getState() {
            // Returns the interface's DONE state; the test expects the translucent status flag for
            // it.
            return DONE;
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public boolean isIdle() {
            return true;
        }

        @Override
        public boolean isPaused() {
            return false;
        }
    }

    @Test
    public void delegateAppliesTheActivityState() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();

        assertEquals("Recommended", page.getTitle().toString());
        // The flag is one bit of the window's flags, so it is masked out rather than compared with
        // the whole value.
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // android.R.id.home is the platform id for the up button; passing it through the delegate
        // finishes the activity.
        page.delegate.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
        // A lone MotionKit segment is kept as it is.
        assertEquals("MotionKit", TitleDelegate.INSTANCE.getTitle("MotionKit"));
    }
}
