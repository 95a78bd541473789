/*
 * A dialog fragment that keeps the welfare as JSON in its arguments, so a rebuild through the
 * empty constructor gets it back. onCreateDialog decodes that JSON into the welfare field and
 * builds an alert with the welfare's title, introduction, a use button and a cancel button. The
 * use button calls useWelfare, which opens web links through the SDK and any other link as a VIEW
 * intent.
 */
package app.rights.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.game.empowerment.sdk.ember.R;

import com.heytap.msp.sdk.base.common.util.GsonUtil;
import com.oplus.enterainment.game.empowerment.GameEmpowermentSdk;
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean;

/** Tells the member the welfare was received and offers to use it now (its URL). */
public class WelfareUseDialog extends DialogFragment {
    /**
     * Argument key under which the welfare's Gson JSON is stored.
     */
    private static final String KEY_WELFARE = "welfare";
    /**
     * Set only in onCreateDialog; useWelfare reads it, so it works only after the dialog is built.
     */
    private AmberMemberBean.EntryNonVipAttractionDto welfare;

    /** The system re-creates the dialog with this; the welfare comes back from the arguments. */
    public WelfareUseDialog() {
    }

    public WelfareUseDialog(Context context, AmberMemberBean.EntryNonVipAttractionDto welfare) {
        Bundle args = new Bundle();
        // The context parameter is not read; only the serialized form of the welfare is kept.
        args.putString(KEY_WELFARE, GsonUtil.toJson(welfare));
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        welfare = GsonUtil.fromJson(requireArguments().getString(KEY_WELFARE), AmberMemberBean.EntryNonVipAttractionDto.class);
        return new AlertDialog.Builder(requireContext())
                .setTitle(welfare.getWelfareTitle())
                .setMessage(welfare.getWelfareIntroduction())
                .setPositiveButton(R.string.welfare_use, (dialog, which) -> useWelfare())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void useWelfare() {
        String url = welfare.getWelfareUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any URL starting with "http", "https" included, goes to the SDK; others, such as app
        // links, go to the system as a new-task VIEW intent.
        if (url.startsWith("http")) {
            GameEmpowermentSdk.INSTANCE.openUrl(requireContext(), url, null);
        } else {
            try {
                requireContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
                // No installed app handles this link.
            }
        }
    }
}
