/*
 * Stand-in for the vendor UI library's alert-dialog builder (outside code, no registry serves it):
 * an AppCompat AlertDialog.Builder under the short member names the files call.
 * b = context, K = title, B/C = positive button (resource / text), r/s = negative button
 * (resource / text), a = create, O = create and show, updateViews = re-apply after showing.
 */
package ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class BaseAlertDialogBuilder extends AlertDialog.Builder {

    public BaseAlertDialogBuilder(Context context) {
        super(context);
    }

    public BaseAlertDialogBuilder(Context context, int style) {
        super(context, style);
    }

    public BaseAlertDialogBuilder(Context context, int style, int bottomStyle) {
        super(context, style);
    }

    public Context b() {
        return getContext();
    }

    public BaseAlertDialogBuilder K(CharSequence title) {
        setTitle(title);
        return this;
    }

    public BaseAlertDialogBuilder B(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public BaseAlertDialogBuilder C(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public BaseAlertDialogBuilder r(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }

    public BaseAlertDialogBuilder s(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog a() {
        return create();
    }

    public AlertDialog O() {
        AlertDialog dialog = a();
        dialog.show();
        return dialog;
    }

    public void updateViews() {
    }
}
