/*
 * Contract for a popup that can be shown, dismissed and asked for its content view, with callback
 * interfaces that report show and dismiss events and hand over the animators running them.
 */
package app.popup2;

import android.animation.Animator;
import android.view.View;

public interface Popup {

    void dismiss();

    void show();

    View getCustomView();

    interface ShowListener {
        void onShow(Popup popup);
    }

    interface DismissListener {
        void onDismiss(Popup popup);
    }

    interface DismissAnimListener {
        void onDismissStart(Popup popup, Animator animation);

        void onDismissEnd(Popup popup, Animator animation);
    }

    interface ShowAnimListener {
        void onAnimShow(Popup popup, Animator animation);

        void onAnimDismiss(Popup popup, Animator animation);
    }
}
