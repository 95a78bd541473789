package app.permission.dialog;

import android.app.Activity;

import app.folder.common.DataCallback;
import app.permission.dialog.PermissionDialogHelper.OnPrivacyCheck;

import com.oplus.game.empowerment.folder.gamelist.GameRecommendActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class PrivacyCheckCallback implements DataCallback<Boolean> {
    public final OnPrivacyCheck $callback;
    public final Activity $activity;

    public PrivacyCheckCallback(OnPrivacyCheck $callback, Activity $activity) {
        this.$callback = $callback;
        this.$activity = $activity;
    }

    @Override
    public void onData(@Nullable Boolean isPrivacyPolicyApproved) {
        if (Intrinsics.areEqual(isPrivacyPolicyApproved, true)) {
            this.$callback.onPrivacyApproved();
        } else if (this.$activity instanceof GameRecommendActivity) {
            // the folder's main screen asks for the consent itself
            PermissionDialogHelper.INSTANCE.showPrivacyConsent(this.$activity, this.$callback);
        } else {
            PermissionDialogHelper.INSTANCE.openGameList(this.$activity, this.$callback);
        }
    }
}
