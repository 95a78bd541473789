/*
 * Turns a menu resource into a ListPopup. inflate fills an androidx MenuBuilder and builds one
 * PopupItem per non-action item, in the same order, so a clicked row position maps back to its
 * menu item. performItemAction then reaches the callback set by setMenuItemClickListener. Row
 * states set before inflate are kept in itemStates and applied when rows are built. show does
 * nothing until an anchor is given through a constructor, setAnchorView or showAnchored.
 */
package app.popup;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.MenuRes;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import com.oplus.game.empowerment.folder.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuPopupHelper {
    private final Context context;
    private ListPopup popup;
    private MenuBuilder menu;
    private DismissListener dismissListener;
    private MenuPopupHelper.MenuItemClickListener menuItemClickListener;
    /**
     * Maps a menu item id to a pending row state; ids not in the map get -1 at inflate.
     */
    private HashMap<Integer, Integer> itemStates = new HashMap();

    public MenuPopupHelper(Context context) {
        this(context, null);
    }

    public MenuPopupHelper(Context context, View anchorView) {
        this(context, anchorView, 0);
    }

    public MenuPopupHelper(Context context, View anchorView, int popupStyle) {
        this(context, anchorView, popupStyle, R.attr.coui_popup_style_default, 0);
    }

    public MenuPopupHelper(Context context, View anchorView, int popupStyle, int defStyleAttr, int defStyleRes) {
        this.context = context;
        this.menu = new MenuBuilder(context);
        this.popup = new ListPopup(context);
        // A picked row runs its menu item, which reaches the MenuItemClickListener.
        this.popup.setItemClickListener((parent, view, position, id) -> {
            // position indexes the non-action items, which matches the row order built by inflate.
            this.menu.performItemAction(this.menu.getNonActionItems().get(position), 0);
            this.popup.dismiss();
        });
        if (anchorView != null) {
            this.popup.setAnchorView(anchorView);
        }

    }

    public Menu getMenu() {
        return this.menu;
    }

    public MenuInflater getMenuInflater() {
        return new MenuInflater(this.context);
    }

    public ListPopup getPopup() {
        return this.popup;
    }

    /**
     * Adds to the existing menu and rebuilds rows from every non-action item, earlier ones
     * included. When there are no non-action items, the previous rows stay.
     */
    public void inflate(@MenuRes int menuRes) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(menuRes, this.menu);
        if (this.menu.getNonActionItems().size() > 0) {
            ArrayList<PopupItem> items = new ArrayList<>();

            for(int i = 0; i < this.menu.getNonActionItems().size(); ++i) {
                MenuItemImpl item = (MenuItemImpl)this.menu.getNonActionItems().get(i);
                PopupItem menuItem;
                // A pending state from itemStates is used when present; otherwise the state is -1.
                menuItem = new PopupItem(item.getIcon(), item.getTitle().toString(), item.isCheckable(), item.isChecked(), this.itemStates.containsKey(item.getItemId()) ? (Integer)this.itemStates.get(item.getItemId()) : -1, item.isEnabled());
                items.add(menuItem);
            }

            this.popup.setItems(items);
        }

    }

    public void dismiss() {
        this.popup.dismiss();
    }

    public boolean isShowing() {
        return this.popup != null ? this.popup.isShowing() : false;
    }

    public void setAnchorView(View view) {
        this.popup.setAnchorView(view);
    }

    /**
     * Once rows exist and the id is in the menu, this updates that row directly through its index
     * among the non-action items, which matches the order used in inflate. Otherwise the state is
     * kept in itemStates for the next inflate, and -1 removes it.
     */
    public void setItemState(int itemId, int state) {
        int index;
        if (this.popup.getItems().size() > 0 && this.menu.findItem(itemId) != null) {
            index = this.menu.getNonActionItems().indexOf(this.menu.findItem(itemId));
            if (index >= 0) {
                ((PopupItem)this.popup.getItems().get(index)).setState(state);
            }
        } else if (state == -1) {
            this.itemStates.remove(itemId);
        } else {
            this.itemStates.put(itemId, state);
        }

    }

    public void setDismissListener(final DismissListener listener) {
        this.dismissListener = listener;
        // This replaces any dismiss listener set on the popup directly.
        this.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (MenuPopupHelper.this.dismissListener != null) {
                    MenuPopupHelper.this.dismissListener.onDismiss();
                }

            }
        });
    }

    public void setMenuItemClickListener(final MenuItemClickListener listener) {
        this.menuItemClickListener = listener;
        this.menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // Returns false when no listener is set.
                return MenuPopupHelper.this.menuItemClickListener != null ? MenuPopupHelper.this.menuItemClickListener.onMenuItemClick(item) : false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
    }

    public void show() {
        // refreshPosition does nothing while no anchor is set.
        this.popup.refreshPosition();
    }

    public void showAnchored(View view) {
        this.setAnchorView(view);
        this.show();
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface MenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
