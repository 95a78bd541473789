package app.permission.dialog;

import android.app.Activity;

import app.folder.common.DataCallback;
import app.permission.dialog.PermissionDialogHelper.OnPrivacyCheck;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0\u0017\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003*\u0001\0\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u0017\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0002H\u0016\u00a2\u0006\u0002\u0010\u0006\u00a8\u0006\u0007", d2 = {"com/oplus/game/empowerment/folder/permission/PermissionDialogHelper$checkPersonalPrivacyPermission$1", "Lcom/oplus/game/empowerment/folder/common/DataCallback;", "", "onData", "", "isPrivacyPolicyApproved", "(Ljava/lang/Boolean;)V", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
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
        } else {
            PermissionDialogHelper.INSTANCE.openGameList(this.$activity, this.$callback);
        }
    }
}
