/*
 * Builds in code a centred column of a square icon, a one-line ellipsized title and a hidden
 * description, then fills it in one of two ways. setRightData shows a privilege's name and icon
 * and wires a tap that reports it, tells the callback and opens a page. setUpgradeGuideInfoData
 * hides the icon and shows a title with an optional description. setTextColor colours title and
 * description separately.
 */
package app.rights.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.empowerment.sdk.ember.R;
import app.image.loader.ImageLoader;
import app.os.version.DisplayUtil;

import com.oplus.enterainment.game.empowerment.GameEmpowermentSdk;
import com.oplus.enterainment.game.empowerment.amberzone.callback.EmberCardCallback;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean;

import track.EmberTrackUtil;

/** One right of the member (icon and name) or the upgrade guide (title and description) on the rights page. */
public class RightItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;

    public RightItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        // The icon is a square whose side is the pixel value DisplayUtil returns for 28 dp.
        int size = DisplayUtil.dpToPx(context, 28f);
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextSize(11f);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        descView = new TextView(context);
        descView.setTextSize(10f);
        // Rights never show the description; only setUpgradeGuideInfoData can make it visible.
        descView.setVisibility(GONE);
        addView(descView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows [right]; a tap reports it and opens its page, else the VIP page. */
    public void setRightData(AmberMemberBean.UserInfo userInfo, boolean isLargeScreen, String page, String position,
                             AmberMemberBean.PrivilegesInfo right, EmberCardCallback callback) {
        titleView.setText(right.getName());
        // The default welfare drawable shows while the icon loads and stays if loading fails.
        new ImageLoader.Builder(getContext(), iconView, right.getIconUrl())
                .setPlaceholder(R.drawable.ic_welfare_default)
                .setErrorImage(R.drawable.ic_welfare_default)
                .start();
        setOnClickListener(v -> {
            // The tracker gets the level as text; the callback then gets the same level as a
            // number with the fixed labels "large" and "right", whatever isLargeScreen is.
            EmberTrackUtil.INSTANCE.reportRightClick(getContext(), String.valueOf(userInfo.getUserLevel()), isLargeScreen, page, position);
            if (callback != null) {
                callback.onCardClick(userInfo.getUserLevel(), "large", "right");
            }
            // A null or empty jump URL falls back to the SDK's VIP operation page.
            if (!TextUtils.isEmpty(right.getJumpUrl())) {
                GameEmpowermentSdk.INSTANCE.openUrl(getContext(), right.getJumpUrl(), null);
            } else {
                GameEmpowermentSdk.INSTANCE.goVipOperation(getContext());
            }
        });
    }

    /** Shows the upgrade guide; the rights page handles its tap. */
    public void setUpgradeGuideInfoData(AmberMemberBean.UpgradeInfo upgradeInfo) {
        // setRightData does not make the icon visible again or hide the description, so a view
        // switched to this form stays that way.
        iconView.setVisibility(GONE);
        titleView.setText(upgradeInfo.getTitle());
        descView.setText(upgradeInfo.getDesc());
        descView.setVisibility(TextUtils.isEmpty(upgradeInfo.getDesc()) ? GONE : VISIBLE);
    }

    public void setTextColor(int primaryColor, int secondaryColor) {
        titleView.setTextColor(primaryColor);
        descView.setTextColor(secondaryColor);
    }
}
