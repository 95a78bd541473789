/*
 * Exercises the two choice-list adapters by building rows with getView, or through a laid-out
 * ListView, and then clicking or touching them. MultiChoiceAdapter is built through several
 * constructor overloads from item and summary arrays, initial checked flags, per-row enabled flags
 * and, in one case, a limit on checked rows. CursorChoiceAdapter reads its title, checked and
 * summary columns by the names it is given. Check-box state 2 is paired with a checked row and 0
 * with an unchecked one throughout the assertions.
 */
package app.ui.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ui.choice.CursorChoiceAdapter;
import app.ui.choice.MultiChoiceAdapter;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.oplus.game.empowerment.folder.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The choice adapters: rows toggle, the selection limit holds, disabled rows stay inert. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChoiceAdaptersTest {

    /**
     * Three items, so the tests use row positions 0 to 2.
     */
    private static final CharSequence[] ITEMS = {"Action", "Puzzle", "Racing"};

    private static boolean touch(View row) {
        // Sends only an ACTION_DOWN at (1,1) with no meta state; the return value tells whether
        // the row consumed it.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0);
        return row.dispatchTouchEvent(down);
    }

    @Test
    public void checkRowsToggleUpToTheLimit() {
        UiHost host = new UiHost();
        ListView list = new ListView(host.activity);
        // The null summary hides row 0's summary and "Logic games" goes to row 1; Action starts
        // checked; no enabled array is given; at most 2 rows may be checked.
        MultiChoiceAdapter adapter = new MultiChoiceAdapter(host.activity, R.layout.multi_choice_list_item, ITEMS,
                new CharSequence[] {null, "Logic games"}, new boolean[] {true, false, false}, null, true, 2);
        List<String> events = new ArrayList<>();
        // Both listeners append to one list, so the test can check the order in which state and
        // limit events arrive.
        adapter.setStateListener((position, checked) -> events.add(position + "=" + checked));
        adapter.setCheckListener(max -> events.add("max " + max));

        View puzzle = adapter.getView(1, null, list);
        View racing = adapter.getView(2, null, list);
        assertEquals("Logic games", ((TextView) puzzle.findViewById(R.id.summary_text)).getText().toString());
        assertEquals(View.GONE, racing.findViewById(R.id.summary_text).getVisibility());
        // Without an enabled array every row is enabled.
        assertTrue(racing.findViewById(android.R.id.text1).isEnabled());

        // Checking Puzzle makes two checked rows together with Action, which reaches the limit of
        // 2, so "1=true" is followed by "max 2".
        puzzle.performClick();
        assertEquals(2, ((COUICheckBox) puzzle.findViewById(R.id.checkbox)).getState());
        // With the limit reached, clicking Racing leaves it at state 0, and the state listener
        // reports the refused check as "2=false".
        racing.performClick();
        assertEquals(0, ((COUICheckBox) racing.findViewById(R.id.checkbox)).getState());
        puzzle.performClick();
        assertArrayEquals(new boolean[] {true, false, false}, adapter.getChecked());
        // Trace: Puzzle checked (1=true, max 2), Racing refused (2=false), Puzzle unchecked
        // (1=false), leaving only Action checked.
        assertEquals("[1=true, max 2, 2=false, 1=false]", events.toString());
    }

    @Test
    public void disabledRowsAreInertAndRecycledRowsTakeTheirOwnState() {
        UiHost host = new UiHost();
        ListView list = new ListView(host.activity);
        // Only the enabled array is given, so row 1 is disabled and rows 0 and 2 are enabled.
        MultiChoiceAdapter adapter = new MultiChoiceAdapter(host.activity, R.layout.multi_choice_list_item, ITEMS,
                null, null, new boolean[] {true, false, true}, true);

        View row = adapter.getView(1, null, list);
        assertFalse(row.findViewById(android.R.id.text1).isEnabled());
        assertFalse(row.findViewById(R.id.checkbox).isEnabled());
        // The assertion shows that a disabled row still reports the down event as consumed.
        assertTrue(touch(row));

        // The same view reused for an enabled row is enabled again.
        View reused = adapter.getView(2, row, list);
        assertTrue(reused.findViewById(android.R.id.text1).isEnabled());
        // The click on the reused view checks row 2, so its click handling is rebound to the new
        // position rather than left on the disabled row 1.
        reused.performClick();
        assertTrue(adapter.getChecked()[2]);
    }

    @Test
    public void radioRowsShowTheCheckedItem() {
        UiHost host = new UiHost();
        ListView list = new ListView(host.activity);
        MultiChoiceAdapter adapter = new MultiChoiceAdapter(host.activity, R.layout.radio_choice_list_item, ITEMS,
                null, new boolean[] {false, true, false}, false);

        assertTrue(((RadioButton) adapter.getView(1, null, list).findViewById(R.id.radio_button)).isChecked());
        View last = adapter.getView(2, null, list);
        assertFalse(((RadioButton) last.findViewById(R.id.radio_button)).isChecked());
        // The last row gets its bottom padding from the radio_last_item_padding_bottom dimension.
        assertEquals(host.activity.getResources().getDimensionPixelOffset(R.dimen.radio_last_item_padding_bottom),
                last.findViewById(R.id.choice_item_container).getPaddingBottom());
    }

    @Test
    public void cursorRowsTakeTheirCheckedColumn() {
        UiHost host = new UiHost();
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "summary", "checked"});
        // Row 0 has checked = 1 and row 1 has checked = 0, which the assertions expect as
        // check-box states 2 and 0.
        cursor.addRow(new Object[] {1, "Action", "Fast", 1});
        cursor.addRow(new Object[] {2, "Puzzle", "Slow", 0});
        CursorChoiceAdapter adapter = new CursorChoiceAdapter(host.activity, cursor, R.layout.multi_choice_list_item,
                "title", "checked", "summary", true);
        ListView list = new ListView(host.activity);
        list.setAdapter(adapter);
        host.content.addView(list);
        UiHost.idle(0);

        // getChildAt indexes the visible children, which match the cursor positions here because
        // the list has not scrolled.
        View first = list.getChildAt(0);
        assertEquals("Action", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(2, ((COUICheckBox) first.findViewById(R.id.checkbox)).getState());
        assertEquals(0, ((COUICheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).getState());

        // As the assertion shows, this sets row 1 to state 2, and the visible child is updated in
        // place.
        adapter.updateCheckState(2, 1, list);
        assertEquals(2, ((COUICheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).getState());
    }

    @Test
    public void offscreenRowKeepsItsCheckState() {
        UiHost host = new UiHost();
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "summary", "checked"});
        cursor.addRow(new Object[] {1, "Action", "Fast", 0});
        cursor.addRow(new Object[] {2, "Puzzle", "Slow", 0});
        CursorChoiceAdapter adapter = new CursorChoiceAdapter(host.activity, cursor, R.layout.multi_choice_list_item,
                "title", "checked", "summary", true);
        ListView list = new ListView(host.activity);
        list.setAdapter(adapter);

        // The list is not laid out, so row 1 has no child view.
        adapter.updateCheckState(2, 1, list);
        // The state set while row 1 had no view is kept by the adapter and applied when getView
        // later builds the row.
        View row = adapter.getView(1, null, list);
        assertEquals(2, ((COUICheckBox) row.findViewById(R.id.checkbox)).getState());
    }
}
