package app.permission.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.folder.common.GameListManager;
import app.folder.common.GameRecommendCache;
import app.log.core.Logger2;
import app.os.version.DisplayUtil;
import app.common.TextBuilder;

import ui.dialog.BaseAlertDialogBuilder;

import com.garberex.appcompat.clickablespan.COUIClickableSpan;
import com.garberex.appcompat.panel.COUIBottomSheetDialog;
import com.oplus.enterainment.game.empowerment.GameEmpowermentSdk;
import com.oplus.game.empowerment.folder.R;
import com.oplus.game.empowerment.folder.gamelist.GameListActivity;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PermissionDialogHelper {
    private static boolean allowNetAccess;
    @NotNull
    public static final PermissionDialogHelper INSTANCE = new PermissionDialogHelper();
    @NotNull
    private static final String TAG;

    static {
        TAG = "PermissionDialogHelper";
    }

    private PermissionDialogHelper() {}

    private final SpannableStringBuilder addSpan(SpannableStringBuilder spanStrBuilder, String statementString, String targetString, String titleText, String url, Context context, boolean needNetworkDialog) {
        int termsIndex = statementString.indexOf(targetString);
        int index = statementString.lastIndexOf(targetString);
        int termsLength = targetString.length();
        Logger2.debug(TAG, TextBuilder.concat("initViewtListener termsIndex : ", termsIndex, "  index:", index));
        setStringSpan(context, spanStrBuilder, titleText, url, termsIndex, termsLength, needNetworkDialog);
        // the target text may occur twice; span the second occurrence too
        if (index != termsIndex) {
            setStringSpan(context, spanStrBuilder, titleText, url, index, termsLength, needNetworkDialog);
        }
        return spanStrBuilder;
    }

    private static final void notifyAllowClicked(OnDialogListener listener, View view) {
        listener.onAllowClick();
    }

    private static final void notifyRejectClicked(OnDialogListener listener, View view) {
        listener.onRejectClick();
    }

    private final void setStringSpan(Context context, SpannableStringBuilder builder, String titleText, String url, int index, int termsLength, boolean needNetworkDialog) {
        builder.setSpan(new PrivacyPolicyClickAction(context, url, titleText, needNetworkDialog), index, index + termsLength, 33);
    }

    private static final void restoreWindowAlpha(Activity activity) {
        DisplayUtil.setWindowAlpha(activity, 1.0f);
    }

    public final void checkPersonalPrivacyPermission(@NotNull Activity activity, @NotNull OnPrivacyCheck callback) {
        GameRecommendCache.INSTANCE.getPrivacyPolicyApproved(new PrivacyCheckCallback(callback, activity));
    }

    public final boolean getAllowNetAccess() {
        return allowNetAccess;
    }

    @NotNull
    public final SpannableStringBuilder buildContentSpan(@NotNull Context context, @NotNull String contentText, boolean needNetworkDialog) {
        SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder(contentText);
        String privacyPolicyTitle = context.getString(R.string.gesdk_permission_title_content);
        String privacyPolicyTarget = context.getString(R.string.gesdk_privacy_web_enter);
        GameListManager gameListManager = GameListManager.INSTANCE;
        SpannableStringBuilder spanWithPrivacy = addSpan(spanStrBuilder, contentText, privacyPolicyTitle, privacyPolicyTarget, gameListManager.getHomeUrl(), context, needNetworkDialog);
        String userAgreeTitle = context.getString(R.string.gesdk_user_agreement_title_content);
        String userAgreeTarget = context.getString(R.string.gesdk_user_agreement_web_enter);
        return addSpan(spanWithPrivacy, contentText, userAgreeTitle, userAgreeTarget, gameListManager.getUserAgreementUrl(), context, needNetworkDialog);
    }

    @NotNull
    public final String getTAG() {
        return TAG;
    }

    public final void initDialogView(@NotNull String titleText, @NotNull String contentText, @NotNull String allowText, @NotNull String rejectText, @NotNull OnDialogListener listener, @NotNull View view) {
        ((TextView) view.findViewById(R.id.gesdk_title_tv)).setText(titleText);
        ((TextView) view.findViewById(R.id.gesdk_content_tv)).setText(contentText);
        Button allowBt = (Button) view.findViewById(R.id.gesdk_allow_button);
        allowBt.setText(allowText);
        TextView rejectTv = (TextView) view.findViewById(R.id.gesdk_reject_tv);
        rejectTv.setText(rejectText);
        allowBt.setOnClickListener(v -> notifyAllowClicked(listener, v));
        rejectTv.setOnClickListener(v -> notifyRejectClicked(listener, v));
    }

    public final void setAllowNetAccess(boolean z) {
        allowNetAccess = z;
    }

    @NotNull
    public final PopupWindow showPermissionDialog(@NotNull Activity activity, @NotNull View rootview, boolean changeBackground, @NotNull String titleText, @NotNull String contentText, @NotNull String allowText, @NotNull String rejectText, @NotNull OnDialogListener listener) {
        Logger2.debug(TAG, "showWithdrawAllPermissionDialog");
        View view = LayoutInflater.from(activity).inflate(R.layout.gesdk_permission_dialog_layout, null, false);
        initDialogView(titleText, contentText, allowText, rejectText, listener, view);
        PopupWindow popupWindow = new PopupWindow(view, -1, -2);
        if (changeBackground) {
            DisplayUtil.setWindowAlpha(activity, 0.6f);
            popupWindow.setOnDismissListener(() -> {
                restoreWindowAlpha(activity);
            });
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 80 = Gravity.BOTTOM
        popupWindow.showAtLocation(rootview, 80, 0, 0);
        return popupWindow;
    }

    @NotNull
    public final COUIBottomSheetDialog showPersonalPrivacyPermissionDialog(@NotNull Activity activity, @NotNull String titleText, @NotNull String contentText, @NotNull String allowText, @NotNull String rejectText, @NotNull OnDialogListener listener) {
        return showPersonalPrivacyPermissionSheet(activity, titleText, contentText, allowText, rejectText, listener, false);
    }

    @NotNull
    public final COUIBottomSheetDialog showPersonalPrivacyPermissionSheet(@NotNull Activity activity, @NotNull String titleText, @NotNull String contentText, @NotNull String allowText, @NotNull String rejectText, @NotNull OnDialogListener listener, boolean needNetworkDialog) {
        Logger2.debug(TAG, "showWithdrawAllPermissionDialog");
        COUIBottomSheetDialog bottomDialog = new COUIBottomSheetDialog(activity, R.style.DefaultBottomSheetDialog);
        bottomDialog.setTitle(titleText);
        View view = LayoutInflater.from(activity).inflate(R.layout.gesdk_permission_dialog_layout, null, false);
        initDialogView(titleText, contentText, allowText, rejectText, listener, view);
        TextView contentTv = (TextView) view.findViewById(R.id.gesdk_content_tv);
        contentTv.setText(buildContentSpan(activity, contentText, needNetworkDialog));
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        bottomDialog.setContentView(view);
        bottomDialog.r().setHideable(false);
        bottomDialog.l2(false);
        bottomDialog.x1();
        bottomDialog.setCanceledOnTouchOutside(false);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * The privacy consent: allow records the approval and goes on; reject leaves the folder. The
     * policy and agreement links ask for network access first.
     */
    public final void showPrivacyConsent(@NotNull Activity activity, @NotNull OnPrivacyCheck callback) {
        COUIBottomSheetDialog[] dialog = new COUIBottomSheetDialog[1];
        dialog[0] = showPersonalPrivacyPermissionSheet(activity, activity.getString(R.string.gesdk_privacy_consent_title),
                activity.getString(R.string.gesdk_privacy_consent_content), activity.getString(R.string.gesdk_agree),
                activity.getString(R.string.gesdk_disagree), new OnDialogListener() {
                    @Override
                    public void onAllowClick() {
                        GameRecommendCache.INSTANCE.approvedPrivacyPolicy();
                        dialog[0].dismiss();
                        callback.onPrivacyApproved();
                    }

                    @Override
                    public void onRejectClick() {
                        dialog[0].dismiss();
                        activity.finish();
                    }
                }, true);
    }

    public final void openGameList(@NotNull Activity activity, @NotNull OnPrivacyCheck callback) {
        if (activity instanceof GameListActivity) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, GameListActivity.class);
        // 67108864 = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static final class PrivacyPolicyClickAction extends COUIClickableSpan {
        @NotNull
        private final Context context;
        private final boolean needNetworkDialog;
        @Nullable
        private final String title;
        @NotNull
        private final String url;

        public PrivacyPolicyClickAction(@NotNull Context context, @NotNull String url, @Nullable String title, boolean needNetworkDialog) {
            super(context);
            this.context = context;
            this.url = url;
            this.title = title;
            this.needNetworkDialog = needNetworkDialog;
        }

        public static final String getTitle(PrivacyPolicyClickAction action) {
            return action.title;
        }

        public static final String getUrl(PrivacyPolicyClickAction action) {
            return action.url;
        }

        @Override // com.garberex.appcompat.clickablespan.COUIClickableSpan
        public void onClick(@NotNull View widget) {
            if (this.needNetworkDialog && !PermissionDialogHelper.INSTANCE.getAllowNetAccess()) {
                BaseAlertDialogBuilder builder = new BaseAlertDialogBuilder(this.context);
                builder.K(builder.b().getString(R.string.gesdk_folder_request_network_access));
                builder.C(builder.b().getString(R.string.gesdk_allow), new ConfirmClickListener(builder, this));
                builder.s(builder.b().getString(R.string.gesdk_refuse), null);
                builder.O();
                return;
            }
            GameEmpowermentSdk.INSTANCE.openUrl(this.context, this.url, this.title);
        }
    }

    public interface OnPrivacyCheck {
        void onPrivacyApproved();
    }

    public interface OnDialogListener {
        void onAllowClick();

        void onRejectClick();
    }
}
