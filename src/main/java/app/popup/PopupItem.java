/*
 * Holds one row's display data and flags for the popup adapter. The checked flag and state may
 * change after the item is built, and a non-empty subItems list makes the row show an arrow.
 */
package app.popup;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One row of a ListPopup. The state is a hint shown at the row's end: -1 none, 0 a dot, a
 * positive number that number.
 */
public class PopupItem {

    /**
     * Used only when icon is null; 0 means no resource.
     */
    private int iconId;

    private Drawable icon;

    private String title;

    private boolean checkable;

    private boolean checked;

    private int state;

    private boolean enabled;

    /**
     * Null until setSubItems is called. Both null and an empty list count as having no sub-items.
     */
    private List<PopupItem> subItems;

    public PopupItem(Drawable icon, String title, boolean checkable, boolean checked, int state, boolean enabled) {
        this.icon = icon;
        this.title = title;
        this.checkable = checkable;
        this.checked = checked;
        this.state = state;
        this.enabled = enabled;
    }

    /**
     * Delegates with a null Drawable and then stores the id, so the adapter falls back to loading
     * the resource.
     */
    public PopupItem(int iconId, String title, boolean checkable, boolean checked, int state, boolean enabled) {
        this((Drawable) null, title, checkable, checked, state, enabled);
        this.iconId = iconId;
    }

    public int getIconId() {
        return iconId;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<PopupItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<PopupItem> subItems) {
        this.subItems = subItems;
    }

    public boolean hasSubItems() {
        return subItems != null && !subItems.isEmpty();
    }
}
