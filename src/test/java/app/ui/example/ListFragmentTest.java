package app.ui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.COUIRecyclerView;

import app.ui.list.BaseListFragment;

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
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            Preference row = new Preference(requireContext());
            row.setKey("about");
            row.setTitle("About");
            screen.addPreference(row);
            setPreferenceScreen(screen);
        }
    }

    @Test
    public void listScreenHasItsToolbarAndRows() {
        UiHost host = new UiHost();
        Screen screen = new Screen();
        host.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        UiHost.idle(100);

        assertEquals("Settings", screen.getToolbar().getTitle().toString());
        assertTrue(screen.getListView() instanceof COUIRecyclerView);
        assertEquals(1, screen.getListView().getAdapter().getItemCount());

        screen.getToolbar().getChildAt(0).performClick();
        assertTrue(host.activity.isFinishing());
    }
}
