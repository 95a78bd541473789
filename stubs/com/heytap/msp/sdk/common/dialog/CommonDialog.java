/*
 * Stand-in for the client SDK's dialog: title, optional message, a confirm button and, unless it
 * has one button only, a cancel button (its text given or the system's "Cancel").
 */
package com.heytap.msp.sdk.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class CommonDialog extends AlertDialog {

    public CommonDialog(Activity activity, String title, String content, String confirm, boolean singleButton, OnCallback callback) {
        this(activity, title, content, confirm, null, singleButton, callback);
    }

    public CommonDialog(Activity activity, String title, String content, String confirm, String cancel, boolean singleButton, OnCallback callback) {
        super(activity);
        setTitle(title);
        if (content != null) {
            setMessage(content);
        }
        setCancelable(false);
        setButton(DialogInterface.BUTTON_POSITIVE, confirm, (d, w) -> callback.confirm());
        if (!singleButton) {
            setButton(DialogInterface.BUTTON_NEGATIVE, cancel != null ? cancel : activity.getString(android.R.string.cancel),
                    (d, w) -> callback.cancel());
        }
    }
}
