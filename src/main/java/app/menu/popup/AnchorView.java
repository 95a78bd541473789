/*
 * An image button that stores two colour settings for an overflow menu anchored on it: an icon
 * tint and an item text colour. It only stores them; the menu reads them through the getters.
 */
package app.menu.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The button an overflow menu opens from; it gives the menu rows their icon tint and text colour.
 */
public class AnchorView extends AppCompatImageButton {

    /**
     * Null until setIconTintList is called, so readers must handle a missing tint.
     */
    private ColorStateList iconTintList;

    /**
     * The default is one colour for every state: black with alpha 0xE6.
     */
    private ColorStateList itemTextColor = ColorStateList.valueOf(0xE6000000);

    public AnchorView(Context context) {
        this(context, null);
    }

    public AnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorStateList getIconTintList() {
        return iconTintList;
    }

    public void setIconTintList(ColorStateList iconTintList) {
        this.iconTintList = iconTintList;
    }

    public ColorStateList getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(ColorStateList itemTextColor) {
        this.itemTextColor = itemTextColor;
    }
}
