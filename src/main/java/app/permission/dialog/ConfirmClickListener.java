package app.permission.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.permission.dialog.PermissionDialogHelper.PrivacyPolicyClickAction;

import ui.dialog.BaseAlertDialogBuilder;

import com.oplus.enterainment.game.empowerment.GameEmpowermentSdk;


import org.jetbrains.annotations.Nullable;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final BaseAlertDialogBuilder $builder;
    public final PrivacyPolicyClickAction this$0;

    public ConfirmClickListener(BaseAlertDialogBuilder $builder, PrivacyPolicyClickAction $outer) {
        this.$builder = $builder;
        this.this$0 = $outer;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(@Nullable DialogInterface dialog, int which) {
        PermissionDialogHelper.INSTANCE.setAllowNetAccess(true);
        GameEmpowermentSdk gameEmpowermentSdk = GameEmpowermentSdk.INSTANCE;
        Context context = this.$builder.b();
        gameEmpowermentSdk.openUrl(context, PrivacyPolicyClickAction.getUrl(this.this$0), PrivacyPolicyClickAction.getTitle(this.this$0));
    }
}
