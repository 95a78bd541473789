package app.permission.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.permission.dialog.PermissionDialogHelper.PrivacyPolicyClickAction;

import ui.dialog.b_2;

import com.oplus.enterainment.game.empowerment.GameEmpowermentSdk;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0\u001d\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u001a\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\u0016\u00a8\u0006\b", d2 = {"com/oplus/game/empowerment/folder/permission/PermissionDialogHelper$PrivacyPolicyClickAction$onClick$dialog$1$1", "Landroid/content/DialogInterface$OnClickListener;", "onClick", "", "dialog", "Landroid/content/DialogInterface;", "which", "", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final b_2 $builder;
    public final PrivacyPolicyClickAction this$0;

    public ConfirmClickListener(b_2 $builder, PrivacyPolicyClickAction $outer) {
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
