/*
 * A ripple drawable over transparent content, masked to a pill shape by RoundRectDrawable. Its
 * colour is the app's ripple_color in the fallback state and transparent in the first listed
 * state.
 */
package animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.ember.AppResources;

@RequiresApi(api = 23)
public class RippleBackground extends RippleDrawable {
    private Context context;
    @ColorInt
    private static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");
    public RippleBackground(@NonNull Context context) {
        super(ColorStates.createColorStateList(context.getResources().getColor(AppResources.ColorRes.ripple_color), TRANSPARENT_COLOR), new ColorDrawable(TRANSPARENT_COLOR), new RoundRectDrawable());
        this.context = context;
        applyPadding();
    }

    private void applyPadding() {
        // Horizontal padding is 8 dp and vertical padding 4 dp, for example 24 and 12 px at
        // density 3.
        int dpToPx = DisplayUtil.dpToPx(context, 8.0f);
        int dpToPx2 = DisplayUtil.dpToPx(context, 4.0f);
        setPadding(dpToPx, dpToPx2, dpToPx, dpToPx2);
    }
}
