package app.ui.view;

import android.view.View;

public final class ViewAnimator {

    private ViewAnimator() {
    }

    /** Shows the view, or hides it while keeping its place in the layout. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
