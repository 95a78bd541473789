package app.popup2;

import android.view.View;

/**
 * Closes its popup when the view it is set on is clicked.
 */
public class IconDismissListener implements View.OnClickListener {

    private final PopupView popupView;

    public IconDismissListener(PopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void onClick(View v) {
        PopupViews.dismissFromIcon(popupView, v);
    }
}
