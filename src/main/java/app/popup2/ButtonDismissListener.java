package app.popup2;

import android.view.View;

/**
 * Closes its popup when the view it is set on is clicked.
 */
public class ButtonDismissListener implements View.OnClickListener {

    private final PopupView popupView;

    public ButtonDismissListener(PopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void onClick(View v) {
        PopupViews.dismissFromButton(popupView, v);
    }
}
