package app.menu.popup;

/**
 * One row of the overflow menu: the menu item it shows, and the click that runs it.
 */
public class MenuItemImpl {

    private final androidx.appcompat.view.menu.MenuItemImpl itemData;

    public MenuItemImpl(androidx.appcompat.view.menu.MenuItemImpl itemData) {
        this.itemData = itemData;
    }

    public androidx.appcompat.view.menu.MenuItemImpl getItemData() {
        return itemData;
    }

    public boolean isEnabled() {
        return itemData.isEnabled();
    }

    /** Runs the item: its click listener, intent or menu callback, as a menu does. */
    public boolean performClick() {
        return itemData.invoke();
    }
}
