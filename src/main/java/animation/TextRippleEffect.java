/*
 * Gives a TextView a RippleBackground, either through the ViewEffect interface or by calling
 * applyRipple directly.
 */
package animation;

import android.view.View;
import android.widget.TextView;

/**TextView水波纹点击效果**/

public class TextRippleEffect implements ViewEffect {
    private static final String VIEW_CLASS_NAME = "android.view.OplusBaseView";
    private static final String TAG = "p";
    private static String viewClassName;

    public TextRippleEffect() {
    }

    @Override
    public void apply(View view) {
        // Because of this cast, any non-null view that is not a TextView throws
        // ClassCastException; null passes the cast and returns below.
        TextView textView = (TextView) view;
        if (textView == null) {
            return;
        }
        // The background is set in a posted runnable, so it runs from the view's message queue and
        // not at once.
        textView.post(() -> {
            textView.setBackground(new RippleBackground(textView.getContext()));
        });

    }

    public void applyRipple(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.post(() -> {
            textView.setBackground(new RippleBackground(textView.getContext()));
        });
    }
}
