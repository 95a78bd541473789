/*
 * A plain View subclass with the standard constructors. TouchFeedbackEffect searches a ViewGroup's
 * direct children for this type and fades its alpha on touch.
 */
package animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class RippleHostView extends View {
    public RippleHostView(Context context) {
        super(context);
    }

    public RippleHostView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleHostView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
