/*
 * Fills a container with one page of membership privilege items, optionally followed by an upgrade
 * guide item, then colors them by user level. setData is the entry point and runs three steps in
 * order: setRights clears the container and adds the privilege items, setUpgradeGuide appends
 * spacers, a divider and the guide item, and setBg colors the divider and the item text. setBg
 * reads the divider field that setUpgradeGuide sets, so it must run last. Child views are found
 * through getView, which keeps each one it finds in viewCache until clearViewCache empties it.
 */
package app.rights.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.os.version.DisplayUtil;
import app.log.core.Logger2;
import app.ember.AppResources;
import com.oplus.enterainment.game.empowerment.GameEmpowermentSdk;
import com.oplus.enterainment.game.empowerment.amberzone.callback.EmberCardCallback;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean;
import track.EmberTrackUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 权益和升级指导view
 */
public final class RightsAndUpgradeGuideView extends BaseCustomView {

    /**
     * Log tag used by the debug message in onCreateLayout.
     */
    private final String TAG = "RightsAndUpgradeGuideView";
    /**
     * Set only by setUpgradeGuide and reset to null at the start of each setData; setBg colors it
     * only when it is non-null, so it stays uncolored and absent when no upgrade info was given.
     */
    private View upgradeGuideDividerView;
    /** Child views already looked up, keyed by view id. */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * The one- and two-argument constructors pass null attributes and a default style of 0 to the
     * three-argument form.
     */
    public RightsAndUpgradeGuideView(@NotNull Context context) {
        this(context, null, 0);
    }

    public RightsAndUpgradeGuideView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightsAndUpgradeGuideView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View getDividerView() {
        View dividerView = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DisplayUtil.dpToPx(getContext(), 0.33f),
                DisplayUtil.dpToPx(getContext(), 30));
        lp.gravity = Gravity.BOTTOM;
        dividerView.setLayoutParams(lp);
        return dividerView;
    }

    /**
     * 获取空view
     */
    private View getEmptyView() {
        // A zero-size view with weight 1: a LinearLayout shares its leftover space equally among
        // weighted children, so these spacers spread the items evenly.
        View view = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
        lp.weight = 1f;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 获取权益信息
     */
    private AmberMemberBean.PrivilegesInfo getRightInfo(int index, List<AmberMemberBean.PrivilegesInfo> rightList) {
        // Wraps the index so paging cycles through the list. Example: 5 privileges, page size 3,
        // refreshTimes 1 gives indices 3, 4, 5, which wrap to 3, 4, 0. setRights calls this only
        // when the list is non-empty, because its loop runs zero times otherwise.
        index = index % rightList.size();
        return rightList.get(index);
    }

    /**
     * 设置权益内容
     * @param privilegesInfo 权益信息
     * @param refreshTimes   刷新次数 ，从0开始
     * @param sizeOfOnePage  一页显示的个数
     */
    private void setRights(boolean isLargeScreen, AmberMemberBean.UserInfo userInfo, boolean isFormCache,
                           List<AmberMemberBean.PrivilegesInfo> privilegesInfo, int refreshTimes, int sizeOfOnePage, EmberCardCallback emberCardCallback) {
        ((LinearLayout) getView(AppResources.Id.rights_container)).removeAllViews();
        // The container was just emptied. Capping at the list size means a list shorter than a
        // page is shown once and not repeated; for example, 2 privileges with a page size of 3
        // gives 2 items.
        int itemCount = Math.min(sizeOfOnePage, privilegesInfo.size());
        for (int i = 0; i < itemCount; i++) {
            // Items are built only when userInfo is non-null, so with no user info the container
            // holds no privilege items.
            if (userInfo != null) {
                // Exposure is reported only for freshly loaded data, not when showing cached data;
                // the page number and the slot are sent 1-based.
                if (!isFormCache) {
                    EmberTrackUtil.INSTANCE.reportRightExposure(getContext(),
                            String.valueOf(userInfo.getUserLevel()),
                            isLargeScreen,
                            String.valueOf(refreshTimes + 1),
                            String.valueOf(i + 1),
                            userInfo.getExperienceCardUser());
                }
                // Each item gets the same 1-based page and slot strings that were reported, plus
                // the privilege at the wrapped global index refreshTimes * sizeOfOnePage + i.
                var rightView = new RightItemView(getContext());
                rightView.setRightData(userInfo,
                        isLargeScreen,
                        String.valueOf(refreshTimes + 1),
                        String.valueOf(i + 1),
                        getRightInfo(refreshTimes * sizeOfOnePage + i, privilegesInfo),
                        emberCardCallback);
                ((LinearLayout) getView(AppResources.Id.rights_container)).addView(rightView);
                // Spacers go only between items, never after the last one, so 3 items give item,
                // spacer, item, spacer, item.
                if (i + 1 < itemCount) {
                    View emptyView = getEmptyView();
                    ((LinearLayout) getView(AppResources.Id.rights_container)).addView(emptyView);
                }
            }
        }
    }

    /**
     * Applies the two colors to RightItemView children only; spacers and the divider are plain
     * views and are skipped. If the container is not found, nothing happens.
     */
    private void setTextColor(int primaryColor, int secondaryColor) {
        var rightLayout = (LinearLayout) getView(AppResources.Id.rights_container);
        if (rightLayout != null) {
            int childCount = rightLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View rightItem = rightLayout.getChildAt(i);
                if(rightItem instanceof RightItemView){
                    ((RightItemView) rightItem).setTextColor(primaryColor, secondaryColor);
                }
            }
        }
    }

    /**
     * 设置升级指导
     * @param upgradeInfoList 升级信息
     * @param userInfo        用户信息
     */
    private void setUpgradeGuide(boolean isLargeScreen, @Nullable List<AmberMemberBean.UpgradeInfo> upgradeInfoList, AmberMemberBean.UserInfo userInfo) {
        // A null or empty list adds nothing and reports no exposure, and the divider field stays
        // null.
        if (upgradeInfoList != null && upgradeInfoList.size() > 0) {
            // When userInfo is null the level is reported as the string "null".
            EmberTrackUtil.INSTANCE.reportUpgradeGuideExposure(getContext(), String.valueOf(userInfo != null ? userInfo.getUserLevel() : null), isLargeScreen);
            // Appended after the privilege items as spacer, divider, spacer, so the divider sits
            // midway between the last privilege and the guide item.
            View emptyView = getEmptyView();
            ((LinearLayout) getView(AppResources.Id.rights_container)).addView(emptyView);

            upgradeGuideDividerView = getDividerView();
            ((LinearLayout) getView(AppResources.Id.rights_container)).addView(upgradeGuideDividerView);

            emptyView = getEmptyView();
            ((LinearLayout) getView(AppResources.Id.rights_container)).addView(emptyView);

            var rightView = new RightItemView(getContext());
            // Only the first upgrade entry is shown; any further entries are ignored.
            AmberMemberBean.UpgradeInfo upgradeInfo = upgradeInfoList.get(0);
            rightView.setUpgradeGuideInfoData(upgradeInfo);
            ((LinearLayout) getView(AppResources.Id.rights_container)).addView(rightView);
            // The click is reported first. If the entry has a non-empty jump URL it is opened,
            // otherwise goVipOperation is called.
            rightView.setOnClickListener(view -> {
                EmberTrackUtil.INSTANCE.reportUpgradeGuideClick(getContext(), String.valueOf(userInfo != null ? userInfo.getUserLevel() : null), isLargeScreen);
                if (!TextUtils.isEmpty(upgradeInfo.getJumpUrl())) {
                    GameEmpowermentSdk.INSTANCE
                            .openUrl(getContext(),
                                    upgradeInfo.getJumpUrl(),
                                    null);
                } else {
                    GameEmpowermentSdk.INSTANCE
                            .goVipOperation(getContext());
                }
            });
        }
    }

    /**
     * Levels 1 through 11 all use the default primary and secondary colors, while levels 12 and 13
     * each use their own pair. A null level or any other value leaves the divider and the text
     * colors as they are.
     */
    private void setBg(AmberMemberBean.UserInfo userInfo) {
        Integer userLevel = (userInfo != null) ? userInfo.getUserLevel() : null;
        boolean isNormalUserLevel = userLevel != null &&
                (userLevel == 1 || userLevel == 2);
        if (isNormalUserLevel || userLevel != null && userLevel == 3) {
            if (upgradeGuideDividerView != null) {
                upgradeGuideDividerView.setBackgroundResource(AppResources.ColorRes.rights_secondary_color);
            }
            setTextColor(getResources().getColor(AppResources.ColorRes.rights_primary_color),
                    getResources().getColor(AppResources.ColorRes.rights_secondary_color));
        } else {
            boolean isOrdinaryUserLevel = userLevel != null &&
                    (userLevel == 4 || userLevel == 5);
            if (isOrdinaryUserLevel || userLevel != null && userLevel == 6) {
                if (upgradeGuideDividerView != null) {
                    upgradeGuideDividerView.setBackgroundResource(AppResources.ColorRes.rights_secondary_color);
                }
                setTextColor(getResources().getColor(AppResources.ColorRes.rights_primary_color),
                        getResources().getColor(AppResources.ColorRes.rights_secondary_color));
            } else {
                boolean isLowerMemberLevel = userLevel != null &&
                        (userLevel == 7 || userLevel == 8);
                if (isLowerMemberLevel) {
                    if (upgradeGuideDividerView != null) {
                        upgradeGuideDividerView.setBackgroundResource(AppResources.ColorRes.rights_secondary_color);
                    }
                    setTextColor(getResources().getColor(AppResources.ColorRes.rights_primary_color),
                            getResources().getColor(AppResources.ColorRes.rights_secondary_color));
                } else {
                    boolean isMiddleMemberLevel = userLevel != null &&
                            (userLevel == 9 || userLevel == 10);
                    if (isMiddleMemberLevel) {
                        if (upgradeGuideDividerView != null) {
                            upgradeGuideDividerView.setBackgroundResource(AppResources.ColorRes.rights_secondary_color);
                        }
                        setTextColor(getResources().getColor(AppResources.ColorRes.rights_primary_color),
                                getResources().getColor(AppResources.ColorRes.rights_secondary_color));
                    } else if (userLevel != null && userLevel == 11) {
                        if (upgradeGuideDividerView != null) {
                            upgradeGuideDividerView.setBackgroundResource(AppResources.ColorRes.rights_secondary_color);
                        }
                        setTextColor(getResources().getColor(AppResources.ColorRes.rights_primary_color),
                                getResources().getColor(AppResources.ColorRes.rights_secondary_color));
                    } else if (userLevel != null && userLevel == 12) {
                        if (upgradeGuideDividerView != null) {
                            upgradeGuideDividerView.setBackgroundResource(AppResources.ColorRes.rights_secondary_color_level_12);
                        }
                        setTextColor(getResources().getColor(AppResources.ColorRes.rights_primary_color_level_12),
                                getResources().getColor(AppResources.ColorRes.rights_secondary_color_level_12));
                    } else if (userLevel != null && userLevel == 13) {
                        if (upgradeGuideDividerView != null) {
                            upgradeGuideDividerView.setBackgroundResource(AppResources.ColorRes.rights_secondary_color_level_13);
                        }
                        setTextColor(getResources().getColor(AppResources.ColorRes.rights_primary_color_level_13),
                                getResources().getColor(AppResources.ColorRes.rights_secondary_color_level_13));
                    }
                }
            }
        }
    }


    public void setData(boolean isLargeScreen,
                        @Nullable List<AmberMemberBean.UpgradeInfo> upgradeInfoList,
                        @Nullable AmberMemberBean.UserInfo userInfo,
                        boolean isFormCache,
                        @NotNull List<AmberMemberBean.PrivilegesInfo> privilegesInfo,
                        int refreshTimes,
                        int sizeOfOnePage,
                        @Nullable EmberCardCallback emberCardCallback) {
        // The container is rebuilt next, so clearing the field keeps setBg from coloring a divider
        // left over from the previous call when the new data has no upgrade info.
        upgradeGuideDividerView = null;
        // Order matters: setRights clears the container, setUpgradeGuide appends to it, and setBg
        // colors whatever both steps added.
        setRights(isLargeScreen, userInfo, isFormCache, privilegesInfo, refreshTimes, sizeOfOnePage, emberCardCallback);
        setUpgradeGuide(isLargeScreen, upgradeInfoList, userInfo);
        setBg(userInfo);
    }

    @Override
    public void clearViewCache() {
        // After this, getView looks each id up again with findViewById instead of returning the
        // views found before.
        viewCache.clear();
    }

    /**
     * Finds a child view by id, remembering it for later lookups.
     */
    @Override
    @Nullable
    public View getView(int id) {
        // Only views that are found get cached; an id that is missing is searched for again on
        // every call and yields null.
        Map<Integer, View> cache = viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                cache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void onCreateLayout() {
        Logger2.debug(TAG, "onCreateLayout()... RightsAndUpgradeGuideView = " + this);
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is what lets getView find the rights container with findViewById.
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_rights_and_upgrade_guide, this, true);
    }
}
