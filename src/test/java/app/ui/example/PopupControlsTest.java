/*
 * Opens popups against the UI host's anchor button and checks their contents, click handling and
 * dismissal. The popups are a menu list popup inflated from a menu resource, an overflow list
 * built from menu items, bottom cards made with PopupBuilder, a tooltip in day and night styles,
 * and a dialog placed beside its anchor. Each test triggers the popup, lets fixed time pass on the
 * host so show and hide animations can finish, and then reads the state, so the assertions depend
 * on those waits.
 */
package app.ui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import app.menu.popup.AnchorView;
import app.menu.popup.ConfigTrace;
import app.menu.popup.MenuItemImpl;
import app.popup.MenuPopupHelper;
import app.popup2.PopupBuilder;
import app.popup2.PopupView;
import app.ui.tooltip.TooltipPopup;
import ui.dialog.WindowDialogHelper;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.WindowManager;

import com.garberex.appcompat.dialog.widget.COUIAlertDialogMaxLinearLayout;

import com.oplus.game.empowerment.folder.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Popups opened from a button: the menu list popup, the overflow menu, the bottom cards, the tooltip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupControlsTest {

    @Test
    public void menuPopupListsTheMenuAndRunsThePickedItem() {
        UiHost host = new UiHost();
        MenuPopupHelper helper = new MenuPopupHelper(host.activity, host.anchor);
        // The menu resource holds three items, and the one at index 1 is example_sort.
        helper.inflate(R.menu.ui_controls_example);
        List<Integer> picked = new ArrayList<>();
        helper.setMenuItemClickListener(item -> picked.add(item.getItemId()));
        host.anchor.setOnClickListener(v -> helper.show());

        host.anchor.performClick();
        UiHost.idle(400);
        assertTrue(helper.isShowing());
        ListView list = helper.getPopup().getListView();
        assertEquals(3, list.getAdapter().getCount());

        // Clicking position 1 runs the picked-item listener once with example_sort; the popup is
        // closed once the following wait has passed.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(1, picked.size());
        assertEquals(R.id.example_sort, (int) picked.get(0));
        UiHost.idle(1000);
        assertFalse(helper.isShowing());
    }

    @Test
    public void overflowMenuRunsTheClickedItem() {
        UiHost host = new UiHost();
        AnchorView more = new AnchorView(host.activity);
        host.content.addView(more);
        UiHost.idle(0);
        MenuBuilder menu = new MenuBuilder(host.activity);
        List<String> clicked = new ArrayList<>();
        MenuItem share = menu.add(0, 7, 0, "Share").setOnMenuItemClickListener(i -> clicked.add("share"));
        // The hidden item is added to the overflow but is not counted among its visible items.
        MenuItem hidden = menu.add(0, 8, 0, "Hidden").setVisible(false);
        ConfigTrace overflow = new ConfigTrace(host.activity, more);
        // Each item is wrapped in the popup's own MenuItemImpl; the cast holds because
        // MenuBuilder.add returns appcompat's MenuItemImpl.
        overflow.addItem(new MenuItemImpl((androidx.appcompat.view.menu.MenuItemImpl) share));
        overflow.addItem(new MenuItemImpl((androidx.appcompat.view.menu.MenuItemImpl) hidden));

        overflow.show();
        assertTrue(overflow.isShowing());
        assertEquals(1, ConfigTrace.getVisibleItems(overflow).size());

        // Position 0 of the visible list is Share; the click runs its listener once and closes the
        // overflow, with null parent and view.
        overflow.onItemClick(null, null, 0, 0);
        assertEquals(1, clicked.size());
        assertFalse(overflow.isShowing());
    }

    @Test
    public void bottomCardShowsInTheContentFrameAndClosesFromItsButton() {
        UiHost host = new UiHost();
        List<String> events = new ArrayList<>();
        PopupBuilder builder = new PopupBuilder().setAnchorView(host.anchor).setType(PopupBuilder.TYPE_FIRST)
                .setTitle("Update ready").setMessage("Restart to apply")
                .setShowListener(p -> events.add("shown"))
                .setDismissListener(p -> events.add("dismissed"));
        PopupView card = builder.show();
        card.show();
        UiHost.idle(1000);

        // The card is attached to the host's content frame.
        assertSame(host.content, card.getParent());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Update ready", ((TextView) card.findViewById(R.id.dialog_title)).getText().toString());
        // Alpha 1 after the wait shows the entry animation has finished.
        assertEquals(1f, card.getAlpha(), 0.01f);
        // While this card shows, a second one is not added.
        PopupView second = new PopupBuilder().setAnchorView(host.anchor).setType(PopupBuilder.TYPE_SECOND).show();
        // A null parent means the second card was never attached while the first one was showing.
        assertNull(second.getParent());

        card.findViewById(R.id.dialog_close).performClick();
        UiHost.idle(1000);
        assertNull(card.getParent());
        // Each listener fired once, with the show event before the dismiss event.
        assertEquals("[shown, dismissed]", events.toString());
    }

    @Test
    public void listCardClosesByItselfAfterItsTime() {
        UiHost host = new UiHost();
        // Type 3 with auto dismiss after 1500 ms: the card is still attached after 1000 ms and
        // gone after 2500 ms in total.
        PopupView card = new PopupBuilder().setAnchorView(host.anchor).setType(3).setSubtitle("Saved")
                .setAutoDismiss(true).setAutoDismissTime(1500).show();
        card.show();
        UiHost.idle(1000);
        // With only a subtitle set, the list header is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.list_header).getVisibility());
        assertNotNull(card.getParent());

        UiHost.idle(1500);
        assertNull(card.getParent());
    }

    @Test
    public void tooltipShowsTheMessageAndCloses() {
        UiHost host = new UiHost();
        TooltipPopup tooltip = new TooltipPopup(host.activity);
        tooltip.setMessage("Tap to open the list");
        List<String> closed = new ArrayList<>();
        tooltip.setCloseListener(() -> closed.add("closed"));
        host.anchor.setOnClickListener(v -> tooltip.showForView(v));

        host.anchor.performClick();
        UiHost.idle(500);
        assertTrue(tooltip.isShowing());
        assertEquals("Tap to open the list", tooltip.getMessageView().getText().toString());
        // The day configuration uses tooltip_day_text; the next test checks tooltip_night_text
        // under the night qualifier.
        assertEquals(host.activity.getColor(R.color.tooltip_day_text), tooltip.getMessageView().getCurrentTextColor());

        tooltip.getCloseButton().performClick();
        UiHost.idle(1000);
        // The close listener runs exactly once.
        assertEquals(1, closed.size());
        assertFalse(tooltip.isShowing());
    }

    @Test
    @Config(qualifiers = "night")
    public void tooltipTakesTheNightStyleAtNight() {
        UiHost host = new UiHost();
        TooltipPopup tooltip = new TooltipPopup(host.activity);
        assertEquals(host.activity.getColor(R.color.tooltip_night_text), tooltip.getMessageView().getCurrentTextColor());
    }

    @Test
    public void anchoredDialogSitsBesideItsAnchor() {
        UiHost host = new UiHost();
        Dialog dialog = new Dialog(host.activity);
        COUIAlertDialogMaxLinearLayout panel = new COUIAlertDialogMaxLinearLayout(host.activity);
        // The panel's width is expected to become the COUI_ALERT_DIALOG_MAX_WIDTH_WITH_MARGIN
        // dimension once the dialog is anchored.
        panel.setId(R.id.md_main_panel);
        TextView message = new TextView(host.activity);
        message.setText("Allow the games folder to use the network?");
        panel.addView(message);
        dialog.setContentView(panel);
        host.anchor.setOnClickListener(v -> {
            dialog.show();
            // showAnchored runs right after show(), with the clicked view as anchor and null for
            // the two remaining arguments.
            WindowDialogHelper.showAnchored(dialog.getWindow(), v, null, null);
        });

        host.anchor.performClick();
        UiHost.idle(500);

        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        // Top-left gravity makes the window's x and y absolute offsets, so y can be compared with
        // the anchor's screen bounds.
        assertEquals(Gravity.TOP | Gravity.LEFT, attrs.gravity);
        assertEquals(host.activity.getResources().getDimensionPixelOffset(R.dimen.COUI_ALERT_DIALOG_MAX_WIDTH_WITH_MARGIN),
                panel.getLayoutParams().width);
        Rect anchor = WindowDialogHelper.getScreenBounds(host.anchor);
        int top = attrs.y;
        int bottom = top + dialog.getWindow().getDecorView().getMeasuredHeight();
        // Passes when the dialog lies wholly below or wholly above the anchor, so the two never
        // overlap vertically.
        assertTrue(top >= anchor.bottom || bottom <= anchor.top);
    }
}
