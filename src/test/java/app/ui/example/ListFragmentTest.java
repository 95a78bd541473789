/*
 * Hosts BaseListFragment subclasses in the UI host's content frame and checks what the base builds
 * around them. The toolbar takes its title from getTitle, the list view is the recycler type the
 * base uses and holds the preference rows, and clicking the toolbar's first child finishes the
 * activity. A second subclass moves the toolbar out of its app bar and drops the app bar, to check
 * that the base still lays out its rows without one.
 */
package app.ui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.COUIRecyclerView;

import app.ui.list.BaseListFragment;

import com.oplus.game.empowerment.folder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The preference list screen base: toolbar titled by the subclass, back finishes, rows listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListFragmentTest {

    public static class Screen extends BaseListFragment {
        @Override
        public String getTitle() {
            return "Settings";
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // A single preference row, so the adapter count checked below is 1.
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            Preference row = new Preference(requireContext());
            row.setKey("about");
            row.setTitle("About");
            screen.addPreference(row);
            setPreferenceScreen(screen);
        }
    }

    /** A screen whose own layout has the toolbar but no app bar. */
    public static class ScreenWithoutAppBar extends Screen {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The base view is built first and then rearranged: the toolbar goes to index 0 of the
            // root and the app bar is removed.
            ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            ViewGroup appBar = root.findViewById(R.id.base_list_appbar);
            View toolbar = appBar.findViewById(R.id.base_list_toolbar);
            // The toolbar must leave the app bar before it is added to the root, because addView
            // throws for a view that already has a parent.
            appBar.removeView(toolbar);
            root.removeView(appBar);
            root.addView(toolbar, 0);
            return root;
        }
    }

    @Test
    public void listScreenHasItsToolbarAndRows() {
        UiHost host = new UiHost();
        Screen screen = new Screen();
        // commitNow attaches the fragment synchronously, so its views exist before the idle step.
        host.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        UiHost.idle(100);

        assertEquals("Settings", screen.getToolbar().getTitle().toString());
        assertTrue(screen.getListView() instanceof COUIRecyclerView);
        assertEquals(1, screen.getListView().getAdapter().getItemCount());

        // Child 0 of the toolbar is treated as the back control; clicking it finishes the host
        // activity.
        screen.getToolbar().getChildAt(0).performClick();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void listScreenWithoutAnAppBarLaysOutItsRows() {
        UiHost host = new UiHost();
        Screen screen = new ScreenWithoutAppBar();
        host.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        UiHost.idle(100);

        assertEquals("Settings", screen.getToolbar().getTitle().toString());
        // One child view shows the row was actually laid out, not only counted by the adapter.
        assertEquals(1, screen.getListView().getChildCount());
    }
}
