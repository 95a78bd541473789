/*
 * Builds a vertical pair of texts in code, a 14 sp title over an 11 sp description, and fills them
 * from an activity guide each time setData runs. A tap opens the guide's jump URL through the SDK,
 * or the SDK's VIP operation page when that URL is empty.
 */
package app.rights.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oplus.enterainment.game.empowerment.GameEmpowermentSdk;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean;

/** The operation page of the card's banner: the activity guide's title and text; a tap opens its page. */
public class OperateView extends LinearLayout {
    private final TextView titleView;
    private final TextView descView;

    public OperateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(14f);
        addView(titleView);
        descView = new TextView(context);
        descView.setTextSize(11f);
        addView(descView);
    }

    public void setData(AmberMemberBean.UserInfo userInfo, AmberMemberBean.ActGuideInfo actGuideInfo) {
        // A null guide leaves the texts and any earlier click listener as they were; userInfo is
        // never read.
        if (actGuideInfo == null) {
            return;
        }
        titleView.setText(actGuideInfo.getTitle());
        descView.setText(actGuideInfo.getDesc());
        // Each call replaces the listener, and the URL is read at tap time from the guide captured
        // here.
        setOnClickListener(v -> {
            if (!TextUtils.isEmpty(actGuideInfo.getJumpUrl())) {
                GameEmpowermentSdk.INSTANCE.openUrl(getContext(), actGuideInfo.getJumpUrl(), null);
            } else {
                GameEmpowermentSdk.INSTANCE.goVipOperation(getContext());
            }
        });
    }
}
