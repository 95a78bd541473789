package app.popup;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A focusable popup window that an outside touch closes. A nested popup (one opened from a row of
 * another) is not focusable, so the popup it came from keeps receiving touches.
 */
public class BasePopup extends PopupWindow {

    private boolean nested;

    public BasePopup(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setNested(boolean nested) {
        this.nested = nested;
        setFocusable(!nested);
    }

    public boolean isNested() {
        return nested;
    }
}
