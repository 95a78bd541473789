/*
 * Drives one activity through a series of UI controls and writes a picture of each one. `run`
 * first fills the `host` and `buttons` fields that `button` relies on. Each control is then opened
 * by clicking its button or by calling it directly. The main looper is advanced so that posted
 * work and animations finish. `show` then lays the view out if needed, writes a PNG through
 * `UiHost.snapshot` and prints a one-line tree of the view. All steps share one content frame, and
 * the choices step empties it, so the last two pictures show nothing from the earlier controls.
 */
package app.ui.example;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import animation.EffectFactory;
import app.layout.percent.PercentFrameLayout;
import app.popup.MenuPopupHelper;
import app.popup2.PopupBuilder;
import app.popup2.PopupView;
import app.ui.choice.MultiChoiceAdapter;
import app.ui.layout.ResponsiveToolbarLayout;
import app.ui.navigation.NavigationBarView;
import app.ui.tooltip.TooltipPopup;

import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.game.empowerment.folder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's UI-controls example (not a test: surefire runs it only when named). One activity
 * with a button per control: each control is opened from its button, its state is printed, and
 * its screen is written to target/ui-controls/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiControlsExample {

    /**
     * Set at the start of `run`; `button` and every later step read the activity and content frame
     * from it, so nothing may use it before that.
     */
    private UiHost host;

    /**
     * Vertical column in the content frame that `button` appends to, so every control's button
     * shows in later snapshots of the whole frame.
     */
    private LinearLayout buttons;

    /**
     * Returns the button so the caller can chain `performClick`; the listener may be null, as for
     * the card button, which gets its listener afterwards.
     */
    private Button button(String text, View.OnClickListener listener) {
        Button b = new Button(host.activity);
        b.setText(text);
        b.setOnClickListener(listener);
        buttons.addView(b);
        return b;
    }

    /** Lays a view that is not in the activity (a popup's content) out at its popup size. */
    private static void show(View view, String name, int width, int height) {
        // A width of zero means the view was never laid out, as with popup content outside the
        // activity, so it is laid out at the given size; a view that was already laid out keeps
        // its size.
        if (view.getWidth() == 0) {
            UiHost.layout(view, width, height);
        }
        UiHost.snapshot(view, name);
        System.out.println(name + ": " + describe(view));
    }

    /**
     * Builds the tree recursively, for example `LinearLayout [Button "Menu"]`: the class's simple
     * name, the quoted text of a non-empty TextView, then the children in brackets.
     */
    private static String describe(View view) {
        StringBuilder sb = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            sb.append(" [");
            for (int i = 0; i < g.getChildCount(); i++) {
                // Only visible children are printed; invisible and gone ones are left out of the
                // tree.
                if (g.getChildAt(i).getVisibility() == View.VISIBLE) {
                    sb.append(i > 0 ? ", " : "").append(describe(g.getChildAt(i)));
                }
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @Test
    public void run() {
        host = new UiHost();
        host.content.setBackgroundColor(Color.WHITE);
        buttons = new LinearLayout(host.activity);
        buttons.setOrientation(LinearLayout.VERTICAL);
        host.content.addView(buttons);
        // Read once after `UiHost` has set up and idled the activity; later steps reuse it as the
        // width for popups, dialogs and layouts.
        int width = host.content.getWidth();

        MenuPopupHelper menu = new MenuPopupHelper(host.activity);
        menu.inflate(R.menu.ui_controls_example);
        menu.setMenuItemClickListener(item -> {
            System.out.println("menu picked: " + item.getTitle());
            return true;
        });
        button("Menu", menu::showAnchored).performClick();
        // Advances the looper clock 500 ms so the popup's posted show work runs before its content
        // is read.
        UiHost.idle(500);
        // The popup content is not in the activity's tree, so it is laid out at the popup's own
        // width, with its height as the cap.
        show(menu.getPopup().getContentView(), "menu-popup", menu.getPopup().getWidth(), menu.getPopup().getHeight());
        ListView rows = menu.getPopup().getListView();
        // Clicks row 0 with a freshly built row view; the listener set above prints that item's
        // title and returns true.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        UiHost.idle(1000);

        TooltipPopup tooltip = new TooltipPopup(host.activity);
        tooltip.setMessage("Games you play most are kept here");
        button("Tooltip", tooltip::showForView).performClick();
        UiHost.idle(500);
        // Half the content width wide, with the full width as the height cap.
        show(tooltip.getContentView(), "tooltip", width / 2, width);
        // Dismissed without animation, so no pending animation carries into the next control.
        tooltip.dismissWithoutAnimation();

        android.app.Dialog dialog = new android.app.Dialog(host.activity);
        com.garberex.appcompat.dialog.widget.COUIAlertDialogMaxLinearLayout panel =
                new com.garberex.appcompat.dialog.widget.COUIAlertDialogMaxLinearLayout(host.activity);
        panel.setId(R.id.md_main_panel);
        TextView ask = new TextView(host.activity);
        ask.setText("Allow the games folder to use the network?");
        ask.setPadding(40, 40, 40, 40);
        panel.addView(ask);
        dialog.setContentView(panel);
        // The dialog is shown, and then its window and the clicked button are passed to the
        // helper.
        button("Dialog", v -> {
            dialog.show();
            ui.dialog.WindowDialogHelper.showAnchored(dialog.getWindow(), v, null, null);
        }).performClick();
        UiHost.idle(500);
        show(dialog.getWindow().getDecorView(), "anchored-dialog", width, width);
        // Prints the window's y attribute after the helper has run, so the printed value reflects
        // whatever position it set.
        System.out.println("dialog at y=" + dialog.getWindow().getAttributes().y);
        dialog.dismiss();

        // Created with no listener; the listener set next uses the clicked view as the card's
        // anchor.
        Button cardButton = button("Card", null);
        cardButton.setOnClickListener(v -> new PopupBuilder().setAnchorView(v).setType(PopupBuilder.TYPE_FIRST)
                .setTitle("Update ready").setMessage("Restart to apply").setButtonText("Restart").show().show());
        cardButton.performClick();
        UiHost.idle(1000);
        // The card is looked for among the content frame's children below, so the whole frame is
        // captured.
        show(host.content, "bottom-card", width, host.content.getHeight());
        // Dismisses every `PopupView` child of the content frame; the one-second idle after the
        // loop lets the dismissal finish.
        for (int i = 0; i < host.content.getChildCount(); i++) {
            if (host.content.getChildAt(i) instanceof PopupView) {
                ((PopupView) host.content.getChildAt(i)).dismiss();
            }
        }
        UiHost.idle(1000);

        NavigationBarView nav = NavigationAndLayoutTest.navigationBar(host);
        nav.getOrCreateBadge(2);
        // Cycles the selected id through 1, 2, 3: with 3 selected, 3 % 3 + 1 = 1, and with 1
        // selected it gives 2.
        button("Next tab", v -> nav.setSelectedItemId(nav.getSelectedItemId() % 3 + 1)).performClick();
        nav.updateItemBadge(1, 3, 2);
        UiHost.idle(100);
        show(nav, "navigation-bar", width, width);
        System.out.println("navigation: selected " + nav.getSelectedItemId() + ", badge " + nav.getBadge(2).getNumber());

        // Lays the toolbar out at two widths given in dp and converted to pixels by the display
        // density; at density 2, for example, 360 dp becomes 720 px.
        for (int dp : new int[] {360, 1000}) {
            ResponsiveToolbarLayout bar = new ResponsiveToolbarLayout(host.activity);
            COUIToolbar toolbar = new COUIToolbar(host.activity);
            toolbar.setTitle("Games");
            // The toolbar is 150 px tall and the tabs 120 px; `show` caps the height at 1000.
            bar.addView(toolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 150));
            COUITabLayout tabs = new COUITabLayout(host.activity);
            tabs.addTab(tabs.newTab().setText("All"));
            tabs.addTab(tabs.newTab().setText("New"));
            bar.addView(tabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 120));
            show(bar, "toolbar-" + dp + "dp", Math.round(dp * host.activity.getResources().getDisplayMetrics().density), 1000);
        }

        ListView choices = new ListView(host.activity);
        MultiChoiceAdapter adapter = new MultiChoiceAdapter(host.activity, R.layout.multi_choice_list_item,
                new CharSequence[] {"Action", "Puzzle", "Racing"}, new CharSequence[] {null, "Logic games", null},
                new boolean[] {true, false, false}, new boolean[] {true, true, false}, true);
        choices.setAdapter(adapter);
        // Removes the button column, the anchor and any leftovers, so the list fills the frame on
        // its own.
        host.content.removeAllViews();
        host.content.addView(choices);
        // Lets the list lay out its rows; without this, `getChildAt(1)` could return null.
        UiHost.idle(100);
        choices.getChildAt(1).performClick();
        show(choices, "choices", width, host.content.getHeight());

        PercentFrameLayout percent = new PercentFrameLayout(host.activity);
        TextView half = new TextView(host.activity);
        half.setText("50%");
        half.setBackgroundColor(Color.LTGRAY);
        half.setGravity(Gravity.CENTER);
        PercentFrameLayout.PercentFrameLayoutParams lp = new PercentFrameLayout.PercentFrameLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 200);
        // 50 is passed as the width percent; the height is fixed at 200 px and the layout is
        // capped at 400 px tall.
        lp.setWidthPercent(50);
        percent.addView(half, lp);
        show(percent, "percent-layout", width, 400);

        Button pressed = new Button(host.activity);
        pressed.setText("Press me");
        EffectFactory.createEffect(View.class).apply(pressed);
        // Added 400 × 150 px at the bottom of the frame, which now holds only the list.
        host.content.addView(pressed, new FrameLayout.LayoutParams(400, 150, Gravity.BOTTOM));
        // `idle(0)` runs the pending layout, so the button has a size before it is touched.
        UiHost.idle(0);
        long now = android.os.SystemClock.uptimeMillis();
        // Sends only ACTION_DOWN at (10, 10) in the button's own coordinates, with no ACTION_UP,
        // so the button stays pressed for the 300 ms idle and the snapshot.
        pressed.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        UiHost.idle(300);
        show(host.content, "pressed", width, host.content.getHeight());
        System.out.println("pressed: " + pressed.getAnimation());
    }
}
