/*
 * Renders a tappable membership card in one of three states: a not-logged-in prompt, a normal-user
 * panel with an optional welfare offer, or a level-themed card with a paged rights banner. Data
 * flows from onBindData through refresh and doRefreshAction to either a local render (visitor
 * mode), a cache render followed by a network request (token changed), or a plain network request.
 * Each response or cached JSON then goes to dealSuccessRequest or dealErrorRequest, and those pick
 * a set*View method. The render methods set viewFlag, userInfo, privilegesInfo and the welfare
 * fields, and handleCardClick, the welfare click handler and the banner provider read them later.
 * Nothing loads until setEmberCardCallback has supplied a callback, because doRefreshAction does
 * no work without one.
 */
package app.rights.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.net.http.AmberMemberRequestSender;
import app.net.http.RequestCallback;
import app.net.http.RequestError;
import app.log.core.Logger2;
import app.os.version.DisplayUtil;
import app.os.version.MainHandler;
import app.os.version.NetworkUtils;
import app.os.version.SpUtil;
import app.toast.ToastUtil;
import app.game.empowerment.sdk.ember.R;
import util.AccountUtil;
import com.oplus.enterainment.game.empowerment.amberzone.callback.EmberCardCallback;
import animation.EffectFactory;
import track.EmberTrackUtil;

import com.oplus.anim.EffectiveAnimationView;
import com.oplus.enterainment.game.empowerment.GameEmpowermentSdk;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean.ActGuideInfo;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean.AmberMemberData;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean.EntryNonVipAttractionDto;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean.NoLoginInfo;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean.PrivilegesInfo;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean.UpgradeInfo;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean.UserInfo;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberRequest;
import com.oplus.enterainment.game.empowerment.amberzone.request.WelfareReceiveBean;
import com.oplus.enterainment.game.empowerment.amberzone.request.WelfareReceiveRequest;
import com.oplus.enterainment.game.empowerment.amberzone.view.GesdkAutoBannerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.math.MathKt;

public final class EmberCardView extends BaseCustomView {
    // Cache of views already looked up by id
    public @NotNull Map<Integer, View> viewCache = new LinkedHashMap<>();
    private final @NotNull String TAG = "EmberCardView";
    /**
     * Shared-preferences key for the raw response JSON. requestData writes it on every successful
     * callback before the body is checked, and showCacheData reads it back.
     */
    private final @NotNull String emberCacheDataKey = "ember_cache_data";
    /**
     * Set once in onBindView. It chooses 6 or 4 rights per page, a 110 or 92 dp progress right
     * margin, and whether the background animation runs (small screens only).
     */
    private boolean isLargeScreen;
    /**
     * Last account token this view acted on. It starts null, so the first refresh that sees a
     * non-null account token goes through loginStatusChanged. Two nulls compare equal under
     * TextUtils.equals and count as unchanged.
     */
    private @Nullable String token;
    private @Nullable UserInfo userInfo;
    private @Nullable NoLoginInfo noLoginInfo;
    private @Nullable EntryNonVipAttractionDto entryNonVipAttractionDto;
    private @Nullable ActGuideInfo actGuideInfo;
    /**
     * Stored only for ember-card users. A non-empty list takes one slot off each rights page in
     * setRightsPageSize and is handed to the guide view.
     */
    private @Nullable List<UpgradeInfo> upgradeInfoList;
    /**
     * Pool of guide views reused by the banner. A pooled view is free when it has no parent, and
     * the pool only grows.
     */
    private final @NotNull List<RightsAndUpgradeGuideView> rightsAndUpgradeGuideViewList = new ArrayList<>();
    /**
     * Privileges shown by the rights banner. The list object is kept and its contents are
     * replaced, so its size before a response can be compared with the new count in
     * dealSuccessRequest.
     */
    private final @NotNull List<PrivilegesInfo> privilegesInfo = new ArrayList<>();
    /**
     * Recomputed by setRightsPageSize on each ember render. dealSuccessRequest compares against it
     * before the new value is computed, so that check uses the page size from the previous render.
     */
    private int sizeOfOnePage = 4;
    /**
     * Counts repeated responses that keep the same privilege count and still exceed one page. It
     * goes back to 0 in resetData and is passed to the guide view.
     */
    private int refreshTimes;
    /**
     * Time of the last doRefreshAction, which refresh uses for its 5 second window.
     */
    private long requestTime;
    /**
     * Visitor-mode snapshot taken at the last refresh or not-logged-in click. If the callback
     * reports a different value, refresh skips the 5 second window.
     */
    private boolean isVisitorMode;
    // 1: not logged in, 2: normal user, 3: ember card
    private int viewFlag;
    /**
     * Stays true until a network response with a body has been rendered. While true, the next
     * ember response always calls resetData. resetData sets it back to true.
     */
    private boolean isFirstNetRequest = true;
    /**
     * Without a callback, doRefreshAction only stamps requestTime and returns. The card then
     * neither loads data nor reacts to not-logged-in clicks.
     */
    private @Nullable EmberCardCallback emberCardCallback;
    /**
     * Constructor context. It starts welfare intents and is unwrapped to find the FragmentActivity
     * that hosts the dialog.
     */
    private final @NotNull Context mContext;
    /**
     * Built in the constructor but only attached to the view in attachClickListener, which
     * onBindView posts.
     */
    private final @NotNull View.OnClickListener onClickListener;

    public EmberCardView(@NotNull Context context) {
        this(context, null, 0);
    }

    public EmberCardView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EmberCardView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        // handleCardClick receives the constructor context, not getContext(), as the context for
        // navigation and tracking.
        this.onClickListener = view -> handleCardClick(this, context, view);
    }

    /**
     * Lays out the ember card in order: visibility, then the level-name margins that depend on
     * experience-card status, then level styling, data and animations. A cached render (fromCache
     * true) leaves viewFlag unchanged and plays no animation.
     */
    private void setEmberCardView(boolean fromCache) {
        if (!fromCache) {
            this.viewFlag = 3;
        }
        Logger2.debug(this.TAG, "setEmberCardView()");
        getView(R.id.layout_ember_card).setVisibility(View.VISIBLE);
        getView(R.id.layout_normal_user).setVisibility(View.GONE);
        setCardLayoutParams();
        setEmberBg();
        setEmberCardData(fromCache);
        setAnimation(fromCache);
    }

    /**
     * Maps userLevel to a style bucket: 1–3, 4–6, 7–8, 9–10, 11, 12 and 13. For example, level 5
     * gets the level4_6 background, medal, progress bar and indicator. Only levels 12 and 13
     * change the text colors. A null userInfo or a level outside 1–13, such as 0 or 14, leaves the
     * earlier styling as it was.
     */
    private void setEmberBg() {
        Integer level;
        UserInfo userInfo = this.userInfo;
        if (userInfo != null) {
            level = userInfo.getUserLevel();
        } else {
            level = null;
        }
        if ((level != null && level.intValue() == 1) || (level != null && level.intValue() == 2) || (level != null && level.intValue() == 3)) {
            ((TextView) getView(R.id.tv_experience_tag)).setTextColor(getResources().getColor(R.color.experience_tag_level1_3));
            getView(R.id.layout_ember_card).setBackgroundResource(R.drawable.card_bg_level1_3);
            ((ImageView) getView(R.id.iv_medal)).setImageResource(R.drawable.medal_level1_3);
            getView(R.id.view_progress).setBackgroundResource(R.drawable.progress_level1_3);
            ((GesdkAutoBannerView) getView(R.id.banner_rights)).setIndicateDrawable(R.drawable.indicator_level1_3);
            setTextColors(getResources().getColor(R.color.level_name_default), getResources().getColor(R.color.privilege_num_default));
            return;
        }
        if ((level != null && level.intValue() == 4) || (level != null && level.intValue() == 5) || (level != null && level.intValue() == 6)) {
            ((TextView) getView(R.id.tv_experience_tag)).setTextColor(getResources().getColor(R.color.experience_tag_level4_6));
            getView(R.id.layout_ember_card).setBackgroundResource(R.drawable.card_bg_level4_6);
            ((ImageView) getView(R.id.iv_medal)).setImageResource(R.drawable.medal_level4_6);
            getView(R.id.view_progress).setBackgroundResource(R.drawable.progress_level4_6);
            ((GesdkAutoBannerView) getView(R.id.banner_rights)).setIndicateDrawable(R.drawable.indicator_level4_6);
            setTextColors(getResources().getColor(R.color.level_name_default), getResources().getColor(R.color.privilege_num_default));
            return;
        }
        if ((level != null && level.intValue() == 7) || (level != null && level.intValue() == 8)) {
            ((TextView) getView(R.id.tv_experience_tag)).setTextColor(getResources().getColor(R.color.experience_tag_level7_8));
            getView(R.id.layout_ember_card).setBackgroundResource(R.drawable.card_bg_level7_8);
            ((ImageView) getView(R.id.iv_medal)).setImageResource(R.drawable.medal_level7_8);
            getView(R.id.view_progress).setBackgroundResource(R.drawable.progress_level7_8);
            ((GesdkAutoBannerView) getView(R.id.banner_rights)).setIndicateDrawable(R.drawable.indicator_level7_8);
            setTextColors(getResources().getColor(R.color.level_name_default), getResources().getColor(R.color.privilege_num_default));
            return;
        }
        if ((level != null && level.intValue() == 9) || (level != null && level.intValue() == 10)) {
            ((TextView) getView(R.id.tv_experience_tag)).setTextColor(getResources().getColor(R.color.experience_tag_level9_10));
            getView(R.id.layout_ember_card).setBackgroundResource(R.drawable.card_bg_level9_10);
            ((ImageView) getView(R.id.iv_medal)).setImageResource(R.drawable.medal_level9_10);
            getView(R.id.view_progress).setBackgroundResource(R.drawable.progress_level9_10);
            ((GesdkAutoBannerView) getView(R.id.banner_rights)).setIndicateDrawable(R.drawable.indicator_level9_10);
            setTextColors(getResources().getColor(R.color.level_name_default), getResources().getColor(R.color.privilege_num_default));
            return;
        }
        if (level != null && level.intValue() == 11) {
            ((TextView) getView(R.id.tv_experience_tag)).setTextColor(getResources().getColor(R.color.experience_tag_level11));
            getView(R.id.layout_ember_card).setBackgroundResource(R.drawable.card_bg_level11);
            ((ImageView) getView(R.id.iv_medal)).setImageResource(R.drawable.medal_level11);
            getView(R.id.view_progress).setBackgroundResource(R.drawable.progress_level11);
            ((GesdkAutoBannerView) getView(R.id.banner_rights)).setIndicateDrawable(R.drawable.indicator_level11);
            setTextColors(getResources().getColor(R.color.level_name_default), getResources().getColor(R.color.privilege_num_default));
            return;
        }
        if (level != null && level.intValue() == 12) {
            ((TextView) getView(R.id.tv_experience_tag)).setTextColor(getResources().getColor(R.color.experience_tag_level12));
            getView(R.id.layout_ember_card).setBackgroundResource(R.drawable.card_bg_level12);
            ((ImageView) getView(R.id.iv_medal)).setImageResource(R.drawable.medal_level12);
            getView(R.id.view_progress).setBackgroundResource(R.drawable.progress_level12);
            ((GesdkAutoBannerView) getView(R.id.banner_rights)).setIndicateDrawable(R.drawable.indicator_level12);
            setTextColors(getResources().getColor(R.color.level_name_level12), getResources().getColor(R.color.privilege_num_level12));
            return;
        }
        if (level != null && level.intValue() == 13) {
            ((TextView) getView(R.id.tv_experience_tag)).setTextColor(getResources().getColor(R.color.experience_tag_level13));
            getView(R.id.layout_ember_card).setBackgroundResource(R.drawable.card_bg_level13);
            ((ImageView) getView(R.id.iv_medal)).setImageResource(R.drawable.medal_level13);
            getView(R.id.view_progress).setBackgroundResource(R.drawable.progress_level13);
            ((GesdkAutoBannerView) getView(R.id.banner_rights)).setIndicateDrawable(R.drawable.indicator_level13);
            setTextColors(getResources().getColor(R.color.level_name_level13), getResources().getColor(R.color.privilege_num_level13));
        }
    }

    private void setCardLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        UserInfo userInfo = this.userInfo;
        // Experience-card users see the tag instead of the progress bar, and the level name moves
        // down to a 26 dp top margin instead of 16 dp.
        if (userInfo != null && userInfo.getExperienceCardUser()) {
            getView(R.id.tv_experience_tag).setVisibility(View.VISIBLE);
            getView(R.id.layout_progress).setVisibility(View.GONE);
            layoutParams.setMargins(DisplayUtil.dpToPx(getContext(), 16.0f), DisplayUtil.dpToPx(getContext(), 26.0f), 0, 0);
        } else {
            getView(R.id.tv_experience_tag).setVisibility(View.GONE);
            getView(R.id.layout_progress).setVisibility(View.VISIBLE);
            layoutParams.setMargins(DisplayUtil.dpToPx(getContext(), 16.0f), DisplayUtil.dpToPx(getContext(), 16.0f), 0, 0);
        }
        getView(R.id.tv_level_name).setLayoutParams(layoutParams);
    }

    /**
     * Pulses the medal: it scales to 1.2 over 250 ms, then back to 1.0. Both sets start together,
     * and the 250 ms start delay on the second set puts the shrink after the grow, so the pulse
     * takes 500 ms.
     */
    private void playScaleAnimation() {
        AnimatorSet growSet = new AnimatorSet();
        growSet.setDuration(250L);
        growSet.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.0f, 1.0f));
        growSet.playTogether(ObjectAnimator.ofFloat(getView(R.id.iv_medal), "scaleX", 1.0f, 1.2f), ObjectAnimator.ofFloat(getView(R.id.iv_medal), "scaleY", 1.0f, 1.2f));
        growSet.setStartDelay(0L);
        growSet.start();
        AnimatorSet shrinkSet = new AnimatorSet();
        shrinkSet.setDuration(250L);
        shrinkSet.setInterpolator(new PathInterpolator(1.0f, 0.0f, 1.0f, 1.0f));
        shrinkSet.playTogether(ObjectAnimator.ofFloat(getView(R.id.iv_medal), "scaleX", 1.2f, 1.0f), ObjectAnimator.ofFloat(getView(R.id.iv_medal), "scaleY", 1.2f, 1.0f));
        shrinkSet.setStartDelay(250L);
        shrinkSet.start();
    }

    /**
     * Only network renders animate, so a cached render followed by the network render pulses once,
     * not twice.
     */
    private void setAnimation(boolean fromCache) {
        if (!fromCache) {
            playScaleAnimation();
            setBgAnimation();
        }
    }

    /**
     * Runs only on small screens when levelBgPic is non-empty, and loads the URL 400 ms later. The
     * posted block reads this.userInfo again when it runs, so a response arriving within those 400
     * ms changes which URL loads.
     */
    private void setBgAnimation() {
        Logger2.debug(this.TAG, "setBgAnimation() isPadOrFoldPhone = " + this.isLargeScreen);
        if (!this.isLargeScreen) {
            UserInfo userInfo = this.userInfo;
            if (!TextUtils.isEmpty(userInfo == null ? null : userInfo.getLevelBgPic())) {
                new MainHandler().postDelayed(() -> {
                    // The failure listener only logs the message, cause and string form of the
                    // throwable and leaves the view as it is.
                    Log.w(TAG, "showBgAnimationUrl-" + (this.userInfo == null ? null : this.userInfo.getLevelBgPic()));
                    ((EffectiveAnimationView) getView(R.id.anim_level_bg)).setFailureListener(th -> Logger2.log("message = " + (th == null ? null : th.getMessage()) + ", cause = " + (th == null ? null : th.getCause()) + ", toString = " + (th == null ? null : th.toString())));
                    ((EffectiveAnimationView) getView(R.id.anim_level_bg)).setAnimationFromUrl(this.userInfo == null ? null : this.userInfo.getLevelBgPic());
                    ((EffectiveAnimationView) getView(R.id.anim_level_bg)).E();
                }, 400L);
            }
        }
    }

    private void setEmberCardData(boolean fromCache) {
        ((TextView) getView(R.id.tv_privilege_num)).setText(getResources().getString(R.string.privilege_num_format, this.userInfo != null ? Integer.valueOf(this.userInfo.getPrivilegeNum()) : null));
        TextView textView = (TextView) getView(R.id.tv_level_name);
        UserInfo userInfo = this.userInfo;
        textView.setText(userInfo != null ? userInfo.getLevelName() : null);
        // Must run before setRightsAndOperate, because the banner provider passes sizeOfOnePage to
        // the guide view.
        setRightsPageSize();
        setProgress();
        setRightsAndOperate(fromCache);
    }

    /**
     * Feeds the banner one page per entry from getDataList and turns auto paging on. The provider
     * picks the page type by position only: position 0 is the rights and upgrade guide, and any
     * other position is the operate view.
     */
    private void setRightsAndOperate(boolean fromCache) {
        List<Integer> dataList = getDataList();
        Logger2.debug(this.TAG, "setRightsAndOperate()... dataList.size = " + dataList.size() + ", isFormCache = " + fromCache);
        ((GesdkAutoBannerView) getView(R.id.banner_rights)).setItemBannerProvider(new GesdkAutoBannerView.ItemBannerProvider() {
            @Override
            @NotNull
            public View createView(@Nullable Context context, int position) {
                Logger2.debug(EmberCardView.this.TAG, "createItemBannerView()... position = " + position);
                if (position == 0) {
                    // Reuses a pooled guide view that is not attached anywhere before creating a
                    // new one.
                    RightsAndUpgradeGuideView rightsAndUpgradeGuideView = EmberCardView.this.getRightsAndUpgradeGuideView();
                    Logger2.debug(EmberCardView.this.TAG, "mRightsAndUpgradeGuideViewList.size = " + EmberCardView.this.rightsAndUpgradeGuideViewList.size());
                    rightsAndUpgradeGuideView.setData(EmberCardView.this.isLargeScreen, EmberCardView.this.upgradeInfoList, EmberCardView.this.userInfo, fromCache, EmberCardView.this.privilegesInfo, EmberCardView.this.refreshTimes, EmberCardView.this.sizeOfOnePage, EmberCardView.this.emberCardCallback);
                    return rightsAndUpgradeGuideView;
                }
                // A new OperateView is built on every call. Unlike the guide view, it is not
                // pooled.
                OperateView operateView = new OperateView(EmberCardView.this.getContext());
                operateView.setData(EmberCardView.this.userInfo, EmberCardView.this.actGuideInfo);
                return operateView;
            }
        });
        ((GesdkAutoBannerView) getView(R.id.banner_rights)).setData(dataList, position -> onBannerPageSelected(fromCache, this, position));
        ((GesdkAutoBannerView) getView(R.id.banner_rights)).setAutoChange(true);
    }

    /**
     * Tracks page views only for network renders. The level is sent as a string, and with no
     * userInfo String.valueOf gives "null".
     */
    private static void onBannerPageSelected(boolean fromCache, EmberCardView emberCardView, int position) {
        if (!fromCache) {
            Logger2.debug(emberCardView.TAG, "onPageSelected_position = " + position);
            EmberTrackUtil emberTrackUtil = EmberTrackUtil.INSTANCE;
            Context context = emberCardView.getContext();
            UserInfo userInfo = emberCardView.userInfo;
            emberTrackUtil.trackBannerPage(context, String.valueOf(userInfo == null ? null : Integer.valueOf(userInfo.getUserLevel())), String.valueOf(position));
        }
    }

    /**
     * Returns [1] or, when actGuideInfo is present, [1, 2]. The banner shows one page per entry.
     */
    private List<Integer> getDataList() {
        List<Integer> dataList = new ArrayList<>();
        dataList.add(1);
        if (this.actGuideInfo != null) {
            dataList.add(2);
        }
        return dataList;
    }

    /**
     * Walks the ContextWrapper chain until it reaches an Activity. It returns null if that
     * Activity is not a FragmentActivity or if the chain ends at a context that is neither an
     * Activity nor a wrapper.
     */
    private FragmentActivity getFragmentActivity() {
        Context context = this.mContext;
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    /**
     * A guide view with no parent is free to reuse. A new one joins the pool only when every
     * pooled view is attached.
     */
    private RightsAndUpgradeGuideView getRightsAndUpgradeGuideView() {
        for (RightsAndUpgradeGuideView rightsAndUpgradeGuideView : this.rightsAndUpgradeGuideViewList) {
            if (rightsAndUpgradeGuideView.getParent() == null) {
                return rightsAndUpgradeGuideView;
            }
        }
        RightsAndUpgradeGuideView rightsAndUpgradeGuideView = new RightsAndUpgradeGuideView(getContext());
        this.rightsAndUpgradeGuideViewList.add(rightsAndUpgradeGuideView);
        return rightsAndUpgradeGuideView;
    }

    private void setTextColors(int levelNameColor, int privilegeNumColor) {
        ((TextView) getView(R.id.tv_level_name)).setTextColor(levelNameColor);
        ((TextView) getView(R.id.tv_privilege_num)).setTextColor(privilegeNumColor);
    }

    /**
     * Starts at 6 rights per page on large screens and 4 otherwise, and removes one slot when
     * upgrade info is present. Large screen with upgrade info: 6 - 1 = 5. Small screen without: 4.
     */
    private void setRightsPageSize() {
        int pageSize;
        boolean largeScreen = this.isLargeScreen;
        if (largeScreen) {
            pageSize = 6;
        } else {
            pageSize = 4;
        }
        List<UpgradeInfo> list = this.upgradeInfoList;
        if (list != null && list.size() > 0) {
            pageSize--;
        }
        this.sizeOfOnePage = pageSize;
        Logger2.debug(this.TAG, "setRightsPageSize()... sizeOfOnePage = " + this.sizeOfOnePage);
    }

    /**
     * Synchronized so overlapping callers see a consistent requestTime. Within 5000 ms of the last
     * doRefreshAction, the call is dropped unless the callback is null or its visitor mode differs
     * from the snapshot. Example: a run at t = 0, then a call at t = 3000 with the same mode,
     * returns early. The same call after visitor mode flipped refreshes.
     */
    public final synchronized void refresh() {
        Logger2.debug(this.TAG, "do refresh...");
        // Starts true and turns false only when the early-return exception applies.
        boolean throttled = true;
        if (System.currentTimeMillis() - this.requestTime < 5000) {
            Logger2.debug(this.TAG, "refresh... return");
            EmberCardCallback emberCardCallback = this.emberCardCallback;
            if (emberCardCallback == null || emberCardCallback.isVisitorMode() != this.isVisitorMode) {
                throttled = false;
            }
            if (!throttled) {
                doRefreshAction();
                return;
            }
            return;
        }
        doRefreshAction();
    }

    /**
     * Stamps requestTime before branching, so even a call that ends up doing nothing opens a new 5
     * second window.
     */
    private void doRefreshAction() {
        Logger2.debug(this.TAG, "doRefreshAction...");
        this.requestTime = System.currentTimeMillis();
        EmberCardCallback emberCardCallback = this.emberCardCallback;
        if (emberCardCallback != null) {
            this.isVisitorMode = emberCardCallback.isVisitorMode();
            Logger2.debug(this.TAG, "refresh... isVisitorMode = " + emberCardCallback.isVisitorMode());
            // Visitor mode renders the not-logged-in view locally and sends no request.
            if (emberCardCallback.isVisitorMode()) {
                setNotLoggedInView(false, null);
                return;
            }
            String token = this.token;
            AccountUtil accountUtil = AccountUtil.INSTANCE;
            Context context = getContext();
            // A token change also covers logging out (non-null to null). loginStatusChanged
            // requests data no matter what the login state is.
            if (!TextUtils.equals(token, accountUtil.getToken(context))) {
                Logger2.debug(this.TAG, "refresh... loginStatusChanged");
                this.token = accountUtil.getToken(getContext());
                loginStatusChanged();
                return;
            }
            Logger2.debug(this.TAG, "refresh... token same");
            // Same token and not logged in: no request is made and the view keeps its current
            // state.
            if (accountUtil.isLogin(getContext())) {
                Logger2.debug(this.TAG, "refresh... isLogin");
                requestData();
            }
        }
    }

    /**
     * Clears per-session state, shows the cached response right away, then fetches fresh data. The
     * cached render does not set viewFlag, so taps are ignored until the network render arrives.
     */
    private void loginStatusChanged() {
        Logger2.debug(this.TAG, "loginStatusChanged()... EmberCardView = " + this);
        resetData();
        showCacheData();
        requestData();
    }

    /**
     * Adds the press effect and then the card click listener. onBindView posts this to the main
     * handler.
     */
    private static void attachClickListener(EmberCardView emberCardView) {
        EffectFactory.createEffect(View.class).apply(emberCardView);
        emberCardView.setOnClickListener(emberCardView.onClickListener);
    }

    /**
     * Acts on viewFlag. Flag 3 opens the VIP operation, then tracks and notifies with the user
     * level when userInfo is present. Flag 2 tracks, notifies with level 0 and opens the first
     * non-empty jump URL: the welfare one, then the no-login one, else the VIP operation. Flag 1
     * either enters visitor mode or starts login, and does nothing if there is no callback. Any
     * other flag does nothing.
     */
    private static void handleCardClick(EmberCardView emberCardView, Context context, View view) {
        EntryNonVipAttractionDto entryNonVipAttractionDto;
        NoLoginInfo noLoginInfo;
        Logger2.debug(emberCardView.TAG, "OnClickListener, viewFlag = " + emberCardView.viewFlag);
        int viewFlag = emberCardView.viewFlag;
        if (viewFlag != 1) {
            if (viewFlag != 2) {
                if (viewFlag == 3) {
                    Logger2.debug(emberCardView.TAG, "OnClickListener()... FLAG_EMBER_CARD");
                    GameEmpowermentSdk.INSTANCE.goVipOperation(context);
                    UserInfo userInfo = emberCardView.userInfo;
                    if (userInfo != null) {
                        EmberTrackUtil.INSTANCE.trackCardClick(context, true, String.valueOf(userInfo.getUserLevel()), "0", userInfo.getExperienceCardUser());
                        EmberCardCallback emberCardCallback = emberCardView.emberCardCallback;
                        if (emberCardCallback != null) {
                            emberCardCallback.onCardClick(userInfo.getUserLevel(), "large", "other");
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            Logger2.debug(emberCardView.TAG, "OnClickListener()... FLAG_NORMAL_USER");
            UserInfo userInfo = emberCardView.userInfo;
            if (userInfo != null) {
                EmberTrackUtil.INSTANCE.trackCardClick(context, false, "0", "0", userInfo.getExperienceCardUser());
            }
            // Welfare click tracking happens here, on the card, as well as in handleWelfareClick
            // for the inner welfare panel.
            EntryNonVipAttractionDto trackedWelfare = emberCardView.entryNonVipAttractionDto;
            if (trackedWelfare != null) {
                EmberTrackUtil.INSTANCE.trackWelfareClick(context, String.valueOf(trackedWelfare.getWelfareType()), "0");
            }
            EmberCardCallback emberCardCallback = emberCardView.emberCardCallback;
            if (emberCardCallback != null) {
                emberCardCallback.onCardClick(0, "small", "other");
            }
            EntryNonVipAttractionDto jumpWelfare = emberCardView.entryNonVipAttractionDto;
            if (jumpWelfare != null && !TextUtils.isEmpty(jumpWelfare == null ? null : jumpWelfare.getJumpUrl())) {
                GameEmpowermentSdk gameEmpowermentSdk = GameEmpowermentSdk.INSTANCE;
                entryNonVipAttractionDto = emberCardView.entryNonVipAttractionDto;
                gameEmpowermentSdk.openUrl(context, entryNonVipAttractionDto.getJumpUrl(), null);
                return;
            }
            NoLoginInfo jumpNoLoginInfo = emberCardView.noLoginInfo;
            if (jumpNoLoginInfo != null && !TextUtils.isEmpty(jumpNoLoginInfo == null ? null : jumpNoLoginInfo.getJumpUrl())) {
                GameEmpowermentSdk gameEmpowermentSdk = GameEmpowermentSdk.INSTANCE;
                noLoginInfo = emberCardView.noLoginInfo;
                gameEmpowermentSdk.openUrl(context, noLoginInfo.getJumpUrl(), null);
                return;
            }
            GameEmpowermentSdk.INSTANCE.goVipOperation(context);
            return;
        }
        Logger2.debug(emberCardView.TAG, "OnClickListener()... FLAG_NOT_LOGGED_IN...isVisitorMode = " + (emberCardView.emberCardCallback != null ? Boolean.valueOf(emberCardView.emberCardCallback.isVisitorMode()) : null));
        EmberCardCallback emberCardCallback = emberCardView.emberCardCallback;
        if (emberCardCallback != null) {
            // Refreshes the snapshot so the next refresh does not treat this mode as a change and
            // skip the throttle window.
            emberCardView.isVisitorMode = emberCardCallback.isVisitorMode();
            if (emberCardCallback.isVisitorMode()) {
                emberCardCallback.enterVisitorMode();
                return;
            }
            AccountUtil.INSTANCE.doLogin(context);
        }
    }

    /**
     * Sends the token as a header, or an empty string when there is none. A response with a body
     * goes to dealSuccessRequest. An empty body or a failure goes to dealErrorRequest, which picks
     * a view from the login state alone.
     */
    private void requestData() {
        AmberMemberRequest amberMemberRequest = new AmberMemberRequest();
        String tokenHeader = "";
        HashMap<String, String> headers = new HashMap<>();
        AccountUtil accountUtil = AccountUtil.INSTANCE;
        Context context = getContext();
        String token = accountUtil.getToken(context);
        if (token != null) {
            tokenHeader = token;
        }
        headers.put("token", tokenHeader);
        AmberMemberRequestSender.INSTANCE.sendAmberMember(amberMemberRequest, headers, new RequestCallback<AmberMemberBean>() {
            @Override
            public void onSuccess(@Nullable AmberMemberBean amberMemberBean) {
                Logger2.debug(EmberCardView.this.TAG, "requestData()... onSuccess");
                // Stores whatever arrived, even a response without a body. A later showCacheData
                // then replays that response through dealSuccessRequest.
                SpUtil.getInstance().putString(EmberCardView.this.emberCacheDataKey, com.heytap.msp.sdk.base.common.util.GsonUtil.toJson(amberMemberBean));
                if ((amberMemberBean != null ? amberMemberBean.getT() : null) != null) {
                    Logger2.debug(EmberCardView.this.TAG, "onSuccess()... dealSuccessRequest");
                    EmberCardView.this.dealSuccessRequest(amberMemberBean, false);
                    // Cleared only after the render, so the first response's dealSuccessRequest
                    // still sees true and calls resetData.
                    EmberCardView.this.isFirstNetRequest = false;
                    return;
                }
                Logger2.debug(EmberCardView.this.TAG, "onSuccess()... dealErrorRequest");
                EmberCardView.this.dealErrorRequest(false);
            }

            @Override
            public void onFailure(@Nullable RequestError requestError) {
                Logger2.debug(EmberCardView.this.TAG, "requestData()... onFailure");
                EmberCardView.this.dealErrorRequest(false);
            }
        });
    }

    /**
     * Replays the stored JSON as if it were a response, with fromCache true, so nothing is
     * tracked, flagged or animated. An empty cache shows nothing new.
     */
    private void showCacheData() {
        Logger2.debug(this.TAG, "showCacheData()...");
        String amberMemberDataJson = SpUtil.getInstance().getString(this.emberCacheDataKey);
        if (!TextUtils.isEmpty(amberMemberDataJson)) {
            Logger2.debug(this.TAG, "showCacheData()...  amberMemberDataJson is not empty");
            AmberMemberBean amberMemberBean = com.heytap.msp.sdk.base.common.util.GsonUtil.fromJson(amberMemberDataJson, AmberMemberBean.class);
            dealSuccessRequest(amberMemberBean, true);
        }
    }

    /**
     * The title comes from the first non-empty source: welfare introduction, then the no-login
     * activity title, then the default string. The welfare exposure is tracked only for network
     * renders that include a welfare offer.
     */
    private void setNormalUserView(boolean fromCache, NoLoginInfo noLoginInfo, EntryNonVipAttractionDto entryNonVipAttractionDto) {
        if (!fromCache) {
            this.viewFlag = 2;
            if (entryNonVipAttractionDto != null) {
                EmberTrackUtil emberTrackUtil = EmberTrackUtil.INSTANCE;
                Context context = getContext();
                emberTrackUtil.trackWelfareExpose(context, String.valueOf(entryNonVipAttractionDto.getWelfareType()), String.valueOf(entryNonVipAttractionDto.getWelfareStatus()), String.valueOf(entryNonVipAttractionDto.getWelfareId()));
            }
        }
        Logger2.debug(this.TAG, "setNormalUserView()");
        getView(R.id.layout_ember_card).setVisibility(View.GONE);
        getView(R.id.layout_normal_user).setVisibility(View.VISIBLE);
        if (entryNonVipAttractionDto != null && !TextUtils.isEmpty(entryNonVipAttractionDto.getWelfareIntroduction())) {
            ((TextView) getView(R.id.tv_activity_title)).setText(entryNonVipAttractionDto.getWelfareIntroduction());
        } else if (noLoginInfo != null && !TextUtils.isEmpty(noLoginInfo.getActivityTitle())) {
            ((TextView) getView(R.id.tv_activity_title)).setText(noLoginInfo.getActivityTitle());
        } else {
            ((TextView) getView(R.id.tv_activity_title)).setText(getResources().getString(R.string.default_activity_title));
        }
        ((TextView) getView(R.id.tv_action)).setText(getContext().getString(R.string.normal_user_action));
        setWelfareView(entryNonVipAttractionDto);
    }

    /**
     * With no welfare, the default icon shows and the welfare panel hides. With a welfare,
     * welfareType 2 picks the type2 icon, welfareStatus 1 shows the receive label and any other
     * status shows the use label. The panel's click listener is replaced on each call, so it
     * always holds the dto from the latest render.
     */
    private void setWelfareView(final EntryNonVipAttractionDto entryNonVipAttractionDto) {
        getView(R.id.iv_default_icon).setVisibility(entryNonVipAttractionDto == null ? View.VISIBLE : View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) getView(R.id.layout_welfare);
        if (entryNonVipAttractionDto == null) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            ((ImageView) getView(R.id.iv_welfare_type)).setImageResource(entryNonVipAttractionDto.getWelfareType() == 2 ? R.drawable.ic_welfare_type2 : R.drawable.ic_welfare_default);
        }
        if (entryNonVipAttractionDto != null) {
            ((TextView) getView(R.id.tv_welfare_title)).setText(entryNonVipAttractionDto.getWelfareTitle());
            ((TextView) getView(R.id.tv_welfare_status)).setText(entryNonVipAttractionDto.getWelfareStatus() == 1 ? getContext().getString(R.string.welfare_receive) : getContext().getString(R.string.welfare_use));
            EffectFactory.createEffect(View.class).apply(getView(R.id.layout_welfare));
            getView(R.id.layout_welfare).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The same dto fills both parameters: the first is used for tracking and the
                    // receive request, the second for the status and URL check.
                    EmberCardView.handleWelfareClick(EmberCardView.this, entryNonVipAttractionDto, entryNonVipAttractionDto, view);
                }
            });
        }
    }

    /**
     * Status 2 means the offer can be used. A URL starting with "http" (which also matches https)
     * opens through openUrl, and any other URL is tried as an implicit intent in a new task. A
     * missing handler is only logged. Status 2 with a null URL does nothing. Any other status
     * sends a receive request.
     */
    private static void handleWelfareClick(EmberCardView emberCardView, EntryNonVipAttractionDto entryNonVipAttractionDto, EntryNonVipAttractionDto welfare, View view) {
        EmberTrackUtil emberTrackUtil = EmberTrackUtil.INSTANCE;
        Context context = emberCardView.getContext();
        emberTrackUtil.trackWelfareClick(context, String.valueOf(entryNonVipAttractionDto.getWelfareType()), String.valueOf(entryNonVipAttractionDto.getWelfareStatus()));
        if (welfare.getWelfareStatus() == 2) {
            String welfareUrl = welfare.getWelfareUrl();
            if (welfareUrl != null) {
                Logger2.debug(emberCardView.TAG, "welfareUrl = " + welfareUrl);
                if (welfareUrl.startsWith("http")) {
                    GameEmpowermentSdk gameEmpowermentSdk = GameEmpowermentSdk.INSTANCE;
                    gameEmpowermentSdk.openUrl(emberCardView.getContext(), welfareUrl, null);
                    return;
                }
                Intent intent = new Intent();
                intent.setData(Uri.parse(welfareUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    emberCardView.mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger2.debug(emberCardView.TAG, "no activity for welfareUrl = " + welfareUrl);
                }
                return;
            }
            return;
        }
        emberCardView.requestReceiveWelfare(entryNonVipAttractionDto);
    }

    /**
     * Success requires result code "300200". On success it tracks "1", shows the use dialog, sets
     * the stored welfare to status 2 and rebinds the panel, so the next tap follows the use path.
     * Any other code, or a failure, tracks "0" and shows a toast.
     */
    private void requestReceiveWelfare(final EntryNonVipAttractionDto entryNonVipAttractionDto) {
        Logger2.debug(this.TAG, "requestReceiveWelfare()");
        WelfareReceiveRequest welfareReceiveRequest = new WelfareReceiveRequest();
        welfareReceiveRequest.setWelfareId(entryNonVipAttractionDto.getWelfareId());
        String tokenHeader = "";
        HashMap<String, String> headers = new HashMap<>();
        AccountUtil accountUtil = AccountUtil.INSTANCE;
        Context context = getContext();
        String token = accountUtil.getToken(context);
        if (token != null) {
            tokenHeader = token;
        }
        headers.put("token", tokenHeader);
        // This sender takes the headers as its last argument, after the callback, unlike
        // sendAmberMember.
        AmberMemberRequestSender.INSTANCE.sendWelfareReceive(welfareReceiveRequest, new RequestCallback<WelfareReceiveBean>() {
            @Override
            public void onSuccess(@Nullable WelfareReceiveBean welfareReceiveBean) {
                Logger2.debug(EmberCardView.this.TAG, "requestReceiveWelfareData()... onSuccess response = " + welfareReceiveBean);
                if (welfareReceiveBean != null && TextUtils.equals(welfareReceiveBean.getResultCode(), "300200")) {
                    EmberTrackUtil emberTrackUtil = EmberTrackUtil.INSTANCE;
                    emberTrackUtil.trackWelfareReceive(EmberCardView.this.getContext(), "1", String.valueOf(entryNonVipAttractionDto.getWelfareType()), String.valueOf(entryNonVipAttractionDto.getWelfareId()));
                    EmberCardView.this.showWelfareUseDialog(entryNonVipAttractionDto);
                    EntryNonVipAttractionDto currentWelfare = EmberCardView.this.entryNonVipAttractionDto;
                    if (currentWelfare != null) {
                        currentWelfare.setWelfareStatus(2);
                    }
                    EmberCardView emberCardView = EmberCardView.this;
                    emberCardView.setWelfareView(emberCardView.entryNonVipAttractionDto);
                    return;
                }
                Logger2.debug(EmberCardView.this.TAG, "requestReceiveWelfareData()... onSuccess but resultCode error");
                EmberTrackUtil emberTrackUtil = EmberTrackUtil.INSTANCE;
                emberTrackUtil.trackWelfareReceive(EmberCardView.this.getContext(), "0", String.valueOf(entryNonVipAttractionDto.getWelfareType()), String.valueOf(entryNonVipAttractionDto.getWelfareId()));
                ToastUtil.INSTANCE.showToast(EmberCardView.this.getContext(), EmberCardView.this.getResources().getString(R.string.welfare_receive_failed));
            }

            @Override
            public void onFailure(@Nullable RequestError requestError) {
                Logger2.debug(EmberCardView.this.TAG, "requestReceiveWelfareData()... onFailure");
                EmberTrackUtil emberTrackUtil = EmberTrackUtil.INSTANCE;
                emberTrackUtil.trackWelfareReceive(EmberCardView.this.getContext(), "0", String.valueOf(entryNonVipAttractionDto.getWelfareType()), String.valueOf(entryNonVipAttractionDto.getWelfareId()));
                ToastUtil.INSTANCE.showToast(EmberCardView.this.getContext(), EmberCardView.this.getResources().getString(R.string.welfare_receive_failed));
            }
        }, headers);
    }

    /**
     * The dialog needs a FragmentActivity's fragment manager. If none can be found through the
     * constructor context, the dialog is skipped and only a log line is written.
     */
    private void showWelfareUseDialog(EntryNonVipAttractionDto entryNonVipAttractionDto) {
        FragmentActivity fragmentActivity = getFragmentActivity();
        if (fragmentActivity == null) {
            Logger2.debug(this.TAG, "showWelfareUseDialog() failed, cannot find fragment activity " + this.mContext);
        } else {
            Logger2.debug(this.TAG, "showWelfareUseDialog(), success");
            new WelfareUseDialog(this.mContext, entryNonVipAttractionDto).show(fragmentActivity.getSupportFragmentManager(), this.TAG);
        }
    }

    /**
     * Reuses the normal-user layout with the not-logged-in action text, and setWelfareView(null)
     * hides the welfare panel. The title comes from noLoginInfo or the default string. Network and
     * visitor renders track a "0", "0" exposure.
     */
    private void setNotLoggedInView(boolean fromCache, NoLoginInfo noLoginInfo) {
        if (!fromCache) {
            this.viewFlag = 1;
            EmberTrackUtil emberTrackUtil = EmberTrackUtil.INSTANCE;
            Context context = getContext();
            emberTrackUtil.trackWelfareExpose(context, "0", "0");
        }
        Logger2.debug(this.TAG, "setNotLoggedInView()");
        getView(R.id.layout_ember_card).setVisibility(View.GONE);
        getView(R.id.layout_normal_user).setVisibility(View.VISIBLE);
        if (noLoginInfo != null && !TextUtils.isEmpty(noLoginInfo.getActivityTitle())) {
            ((TextView) getView(R.id.tv_activity_title)).setText(noLoginInfo.getActivityTitle());
        } else {
            ((TextView) getView(R.id.tv_activity_title)).setText(getResources().getString(R.string.default_activity_title));
        }
        ((TextView) getView(R.id.tv_action)).setText(getContext().getString(R.string.not_logged_in_action));
        setWelfareView(null);
    }

    /**
     * Posted to the main handler so it runs after the current pass. The width read in
     * applyProgress is whatever layout_progress had at that time, and 0 before the first layout.
     */
    private void setProgress() {
        new MainHandler().post(new Runnable() {
            @Override
            public final void run() {
                EmberCardView.applyProgress(EmberCardView.this);
            }
        });
    }

    /**
     * Gives the track a 2 dp height, MATCH_PARENT width (-1) and margins of 16 dp left, 50 dp top
     * and 110 or 92 dp right. The fill width is userPoints / maxLevelPoints × track width. For
     * example, 300 of 1000 points on a 600 px track gives 180 px. Level 13 always fills the track.
     */
    private static void applyProgress(EmberCardView emberCardView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(emberCardView.getContext(), 2.0f));
        Context context;
        float rightMarginDp;
        if (emberCardView.isLargeScreen) {
            context = emberCardView.getContext();
            rightMarginDp = 110.0f;
        } else {
            context = emberCardView.getContext();
            rightMarginDp = 92.0f;
        }
        int rightMargin = DisplayUtil.dpToPx(context, rightMarginDp);
        layoutParams.setMargins(DisplayUtil.dpToPx(emberCardView.getContext(), 16.0f), DisplayUtil.dpToPx(emberCardView.getContext(), 50.0f), rightMargin, 0);
        emberCardView.getView(R.id.layout_progress).setLayoutParams(layoutParams);
        UserInfo userInfo = emberCardView.userInfo;
        if (userInfo != null) {
            ViewGroup.LayoutParams progressParams = emberCardView.getView(R.id.view_progress).getLayoutParams();
            // The division is float. A zero max with non-zero points gives infinity, which
            // roundToInt clamps to Int.MAX_VALUE. Zero over zero gives NaN, which roundToInt
            // rejects with an exception.
            progressParams.width = userInfo.getUserLevel() == 13 ? emberCardView.getView(R.id.layout_progress).getWidth() : MathKt.roundToInt((float) userInfo.getUserPoints() / userInfo.getMaxLevelPoints() * emberCardView.getView(R.id.layout_progress).getWidth());
            emberCardView.getView(R.id.view_progress).setLayoutParams(progressParams);
        }
    }

    /**
     * Must be set before onBindData for the first refresh to load anything. Setting it later takes
     * effect on the next refresh outside the throttle window.
     */
    public final void setEmberCardCallback(@Nullable EmberCardCallback emberCardCallback) {
        this.emberCardCallback = emberCardCallback;
    }

    @Override
    public void onCreateLayout() {
        Logger2.debug(this.TAG, "onCreateLayout()... EmberCardView = " + this);
        // Inflates the layout straight into this view (attach true), so every getView lookup runs
        // against children of this card.
        LayoutInflater.from(getContext()).inflate(R.layout.ember_card_view, this, true);
    }

    @Override
    public void onBindView() {
        Logger2.debug(this.TAG, "onBindView()... EmberCardView = " + this);
        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        Context context = getContext();
        // Screen class is fixed at bind time; isLargeScreen reads false before onBindView runs.
        this.isLargeScreen = networkUtils.isPad(context) || networkUtils.isFoldDevice(getContext().getContentResolver());
        // The click listener is attached in a posted task, so taps right after binding may not be
        // handled yet.
        new MainHandler().post(new Runnable() {
            @Override
            public final void run() {
                EmberCardView.attachClickListener(EmberCardView.this);
            }
        });
    }

    @Override
    public void onBindData() {
        Logger2.debug(this.TAG, "onBindData()... EmberCardView = " + this);
        // Goes through the throttled refresh, so re-binding within 5 seconds of a load does not
        // request again unless visitor mode changed.
        refresh();
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Checks the cache first, then findViewById. Only non-null results are stored, so a missing id
     * is searched for again on every call and returns null.
     */
    @Override
    @Nullable
    public View getView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(Integer.valueOf(id), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * With no usable data, the login state chooses the view: the normal-user panel without title
     * or welfare, or the not-logged-in prompt.
     */
    private void dealErrorRequest(boolean fromCache) {
        Logger2.debug(this.TAG, "dealErrorRequest()");
        AccountUtil accountUtil = AccountUtil.INSTANCE;
        Context context = getContext();
        if (accountUtil.isLogin(context)) {
            setNormalUserView(fromCache, null, null);
        } else {
            setNotLoggedInView(fromCache, null);
        }
    }

    /**
     * fromCache is true when the bean comes from the cache. In that case no view flag is set, nothing is
     * tracked, no callback fires, and no animation plays. Code "300200" with user info goes to the
     * normal-user view for level 0 and to the ember card for any other level. Code "300403" goes
     * to the not-logged-in view. Anything else, including "300200" without user info, falls back
     * to a view chosen by the current login state.
     */
    private void dealSuccessRequest(AmberMemberBean amberMemberBean, boolean fromCache) {
        boolean normalUser;
        int privilegesSize;
        NoLoginInfo notLoggedInInfo;
        // Only code "300200" with a non-null userInfo reaches the branches below. Without
        // userInfo, control falls through to the "300403" check and then to dealErrorRequest.
        if (TextUtils.equals(amberMemberBean.getResultCode(), "300200")) {
            AmberMemberData amberMemberData = amberMemberBean.getT();
            if ((amberMemberData == null ? null : amberMemberData.getUserInfo()) != null) {
                AmberMemberData dataForUserInfo = amberMemberBean.getT();
                // userInfo is replaced only here. Error and not-logged-in paths keep the previous
                // user's value.
                this.userInfo = dataForUserInfo == null ? null : dataForUserInfo.getUserInfo();
                UserInfo userInfo = this.userInfo;
                if (userInfo != null && userInfo.getUserLevel() == 0) {
                    normalUser = true;
                } else {
                    normalUser = false;
                }
                if (normalUser) {
                    AmberMemberData dataForNoLoginInfo = amberMemberBean.getT();
                    // Stored for handleCardClick, which reads the jump URLs from these fields when
                    // the normal-user card is tapped.
                    this.noLoginInfo = dataForNoLoginInfo == null ? null : dataForNoLoginInfo.getNoLoginInfo();
                    AmberMemberData dataForWelfare = amberMemberBean.getT();
                    this.entryNonVipAttractionDto = dataForWelfare == null ? null : dataForWelfare.getEntryNonVipAttractionDto();
                    AmberMemberData dataForShownNoLoginInfo = amberMemberBean.getT();
                    NoLoginInfo noLoginInfo = dataForShownNoLoginInfo == null ? null : dataForShownNoLoginInfo.getNoLoginInfo();
                    AmberMemberData dataForShownWelfare = amberMemberBean.getT();
                    setNormalUserView(fromCache, noLoginInfo, dataForShownWelfare == null ? null : dataForShownWelfare.getEntryNonVipAttractionDto());
                    if (!fromCache) {
                        EmberTrackUtil emberTrackUtil = EmberTrackUtil.INSTANCE;
                        Context context = getContext();
                        UserInfo userInfoForLevel = this.userInfo;
                        String userLevel = String.valueOf(userInfoForLevel == null ? null : Integer.valueOf(userInfoForLevel.getUserLevel()));
                        UserInfo userInfoForCardType = this.userInfo;
                        boolean experienceCardUser = userInfoForCardType != null && userInfoForCardType.getExperienceCardUser();
                        emberTrackUtil.trackCard(context, false, userLevel, experienceCardUser);
                        EmberCardCallback emberCardCallback = this.emberCardCallback;
                        if (emberCardCallback != null) {
                            emberCardCallback.onCardShown(0, "small");
                            return;
                        }
                        return;
                    }
                    return;
                }
                AmberMemberData dataForUpgradeInfo = amberMemberBean.getT();
                this.upgradeInfoList = dataForUpgradeInfo == null ? null : dataForUpgradeInfo.getUpgradeInfo();
                AmberMemberData dataForActGuideInfo = amberMemberBean.getT();
                this.actGuideInfo = dataForActGuideInfo == null ? null : dataForActGuideInfo.getActGuideInfo();
                AmberMemberData dataForPrivilegesSize = amberMemberBean.getT();
                List<PrivilegesInfo> newPrivilegesInfo;
                if (dataForPrivilegesSize != null && (newPrivilegesInfo = dataForPrivilegesSize.getPrivilegesInfo()) != null) {
                    privilegesSize = newPrivilegesInfo.size();
                } else {
                    privilegesSize = 0;
                }
                // A changed privilege count or a first network response resets the state. An
                // unchanged count above one page increments refreshTimes. Example: 8 before and 8
                // now on a 4-item page raises refreshTimes from 2 to 3. 9 now resets it to 0.
                if (privilegesSize != this.privilegesInfo.size() || this.isFirstNetRequest) {
                    resetData();
                } else if (this.privilegesInfo.size() > this.sizeOfOnePage) {
                    this.refreshTimes++;
                    Logger2.debug(this.TAG, "refreshTimes = " + this.refreshTimes + " , isFormCache = " + fromCache);
                }
                AmberMemberData dataForPrivilegesInfo = amberMemberBean.getT();
                List<PrivilegesInfo> privilegesInfo = dataForPrivilegesInfo == null ? null : dataForPrivilegesInfo.getPrivilegesInfo();
                // When the response has no list, the current contents stay, unless the reset above
                // already cleared them because the count 0 differed.
                if (privilegesInfo != null) {
                    this.privilegesInfo.clear();
                    this.privilegesInfo.addAll(privilegesInfo);
                }
                setEmberCardView(fromCache);
                // Cached renders stop here, so the card-shown tracking and onCardShown fire only
                // for network data.
                if (fromCache || this.userInfo == null) {
                    return;
                }
                UserInfo shownUserInfo = this.userInfo;
                EmberTrackUtil emberTrackUtil = EmberTrackUtil.INSTANCE;
                Context context = getContext();
                emberTrackUtil.trackCard(context, true, String.valueOf(shownUserInfo.getUserLevel()), shownUserInfo.getExperienceCardUser());
                EmberCardCallback emberCardCallback = this.emberCardCallback;
                if (emberCardCallback != null) {
                    emberCardCallback.onCardShown(shownUserInfo.getUserLevel(), "large");
                }
                return;
            }
        }
        // Code "300403" shows the not-logged-in view with the response's no-login info, or with
        // the default title when the body is absent.
        if (TextUtils.equals(amberMemberBean.getResultCode(), "300403")) {
            AmberMemberData amberMemberData = amberMemberBean.getT();
            if (amberMemberData != null) {
                notLoggedInInfo = amberMemberData.getNoLoginInfo();
            } else {
                notLoggedInInfo = null;
            }
            setNotLoggedInView(fromCache, notLoggedInInfo);
            return;
        }
        // Any other code, and "300200" without userInfo, falls back to a view chosen from the
        // login state with no data.
        dealErrorRequest(fromCache);
    }

    /**
     * Clears only the privilege list, first-request flag, no-login info, click flag and refresh
     * counter. userInfo, welfare, upgrade and act-guide data stay until the next response replaces
     * them.
     */
    private void resetData() {
        this.privilegesInfo.clear();
        this.isFirstNetRequest = true;
        this.noLoginInfo = null;
        // Flag 0 matches no branch in handleCardClick, so card clicks do nothing until a non-cache
        // render sets the flag again. Cached renders (fromCache true) never set it.
        this.viewFlag = 0;
        // Back to 0 so the guide view starts its page rotation count again after a reset.
        this.refreshTimes = 0;
    }
}
