package app.popup2;

import android.view.View;

/**
 * Closes its popup when the view it is set on is clicked.
 */
public class TextDismissListener implements View.OnClickListener {

    private final PopupView popupView;

    public TextDismissListener(PopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void onClick(View v) {
        PopupViews.dismissFromClick(popupView, v);
    }
}
