/*
 * Builds a bottom warning alert dialog with a check box and an optional message that holds one
 * clickable link, and reports the user's choices through two listener interfaces. The setters only
 * store state, or pass button text to the base builder together with a listener that reports the
 * button id and the current check state. Views are filled only after a dialog exists: the O()
 * override keeps the created dialog and runs refreshViews, and updateViews does the same on later
 * refreshes. Each update method returns early while dialog is null. The check state lives in one
 * field, shared by the check box listener, the button listeners and the back-key listener.
 */
package ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import ui.font.FontUtils;
import com.oplus.game.empowerment.folder.R;
import ui.span.LinkSpan;

/**
 * 继承了 {@link BaseAlertDialogBuilder}，对其做了如下扩展：
 * 1.设置复选框的提示文本
 * 2.显示可点击的链接文本
 */
public class SecurityAlertDialogBuilder extends BaseAlertDialogBuilder {
    private static final String TAG = "COUISecurityAlertDialogBuilder";
    /**
     * Delay in milliseconds before the link view is redrawn after a touch ends; passed to
     * postInvalidateDelayed.
     */
    private static final int INVALIDATE_DELAY_MS = 70;
    /** 复选框提示文本 */
    private String                  checkText;
    /** 复选框状态 */
    private boolean                 checked;
    /** 复选框可见性 */
    private boolean                 checkVisible      = true;
    /** 链接点击监听 */
    private OnConfirmListener       confirmListener;
    /** 选择监听 */
    private OnChoiceListener        choiceListener;
    /** 是否显示链接文本 */
    private boolean                 showLink;
    /** 链接文本Res */
    private int                     linkTextResId;
    /** 链接内容Res */
    private int                     linkResId;
    /**
     * Set by O() and a(). Every update method and the back-key listener read it, and they do
     * nothing while it is null.
     */
    private AlertDialog             dialog;

    /**
     * Used for string, dimension and configuration lookups.
     */
    private Context                 context;

    /**
     * 常用构造
     *
     * @param context 应用上下文
     */
    public SecurityAlertDialogBuilder(@NonNull Context context) {
        super(context, R.style.COUIAlertDialog_BottomWarning);
        this.context = context;
        // Gives the check box a default text, which setCheckText or setCheckTextRes overwrite.
        initDefaultCheckText();
    }

    /**
     * 进阶自定义风格构造
     *
     * @param context 应用上下文
     * @param style   自定义风格
     */
    public SecurityAlertDialogBuilder(@NonNull Context context, int style) {
        super(context, style, R.style.COUIAlertDialog_BottomWarning);
        this.context = context;
        initDefaultCheckText();
    }

    public SecurityAlertDialogBuilder setCheckTextRes(int checkTextRes) {
        // The string is resolved at once, so it follows the context's locale at call time, not at
        // show time.
        this.checkText = context.getString(checkTextRes);
        return this;
    }

    public SecurityAlertDialogBuilder setCheckText(String checkText) {
        this.checkText = checkText;
        return this;
    }

    public SecurityAlertDialogBuilder setCheckState(boolean isChecked) {
        this.checked = isChecked;
        return this;
    }

    public SecurityAlertDialogBuilder setCheckVisible(boolean visible) {
        this.checkVisible = visible;
        return this;
    }

    public SecurityAlertDialogBuilder setPositiveButtonRes(int positiveRes) {
        // Each button gets its own listener from createButtonClickListener, so every click reports
        // its button id with the check state at click time.
        super.B(positiveRes, createButtonClickListener());
        return this;
    }

    public SecurityAlertDialogBuilder setPositiveButtonText(String positiveText) {
        super.C(positiveText, createButtonClickListener());
        return this;
    }

    @Override
    public SecurityAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
        // Replaces the built-in back-key listener held in keyListener, so a() later installs this
        // listener instead.
        this.keyListener = onKeyListener;
        return this;
    }

    public SecurityAlertDialogBuilder setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public SecurityAlertDialogBuilder setChoiceListener(OnChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
        return this;
    }

    public SecurityAlertDialogBuilder setNegativeButtonRes(int negativeRes) {
        super.r(negativeRes, createButtonClickListener());
        return this;
    }

    public SecurityAlertDialogBuilder setNegativeButtonText(String negativeText) {
        super.s(negativeText, createButtonClickListener());
        return this;
    }

    public SecurityAlertDialogBuilder setShowLink(boolean showLink) {
        this.showLink = showLink;
        return this;
    }

    /**
     * 设置链接文本：允许开发者自定义链接文本内容
     *
     * @param textRes 文本内容，其中需包含格式参数%1$s用于插入链接文本
     * @param linkTextRes 自定义链接文本内容。如果不大于0，则采用默认文本
     */
    public SecurityAlertDialogBuilder setLinkText(int textRes, int linkTextRes) {
        // Reset to -1 first, so a textRes that is zero, negative or lacks the placeholder falls
        // back to the default message in updateLinkView.
        this.linkResId = -1;
        if (textRes > 0) {
            String textResult = context.getString(textRes);
            // The string must contain the first positional placeholder, because updateLinkView
            // formats it with the link text. For example, "Read %1$s first" is accepted and "Read
            // first" is not.
            if (!TextUtils.isEmpty(textResult) && textResult.contains("%1$s")) {
                this.linkResId = textRes;
            }
        }
        // Stored as given; updateLinkView treats zero or below as a request for the default link
        // text.
        this.linkTextResId = linkTextRes;
        return this;
    }

    public interface OnConfirmListener {
        /** 点击链接时回调 */
        void onConfirm();
    }

    public interface OnChoiceListener {
        /**
         * 选择回调
         *
         * @param which   按钮类型
         * @param checked 复选框状态
         */
        void onChoice(int which, boolean checked);
    }

    /**
     * Reads checked when the click happens, not when the listener is made, so check box toggles
     * after building are reflected.
     */
    private DialogInterface.OnClickListener createButtonClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (choiceListener != null) {
                    choiceListener.onChoice(which, checked);
                }
            }
        };
    }

    /**
     * 构造链接文本
     *
     * @param message   文本内容
     * @param linkStart 链接起始位置
     * @param linkLen   链接长度
     * @return 可点击文本
     */
    private SpannableStringBuilder buildLinkText(String message, int linkStart, int linkLen) {
        // The span covers linkStart up to but excluding linkStart + linkLen, with exclusive edges,
        // so text inserted at either end is not absorbed into the link.
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        LinkSpan link = new LinkSpan(context);
        link.setLinkClickListener(new LinkSpan.LinkClickListener() {
            @Override
            public void onLinkClick() {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        builder.setSpan(link, linkStart, linkStart + linkLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 针对范围内容进行触摸事件监听
     *
     * @param start 起始位置
     * @param len   范围长度
     */
    private View.OnTouchListener createLinkTouchListener(final int start, final int len) {
        // A DOWN outside the link range is consumed here, so the TextView's own handling,
        // including the movement method, never sees it. Inside the range the listener only toggles
        // the pressed state and returns false, so LinkMovementMethod can fire the span.
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!(view instanceof TextView)) {
                    return false;
                }
                int action = event.getActionMasked();
                // 获取触摸点的位置
                float x = event.getX();
                float y = event.getY();
                // 获得触摸点的字符索引
                int offset = ((TextView) view).getOffsetForPosition(x, y);
                // Both edges count as outside. With start 5 and len 5, only offsets 6 through 9
                // reach the TextView.
                boolean needIntercept = offset <= start || offset >= start + len;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (needIntercept) {
                            return true;
                        }
                        view.setPressed(true);
                        view.invalidate();
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The pressed state is cleared on both release and cancel, so the view
                        // does not stay pressed. The redraw is posted INVALIDATE_DELAY_MS later.
                        view.setPressed(false);
                        view.postInvalidateDelayed(INVALIDATE_DELAY_MS);
                        return false;
                    default:
                        return false;
                }
            }
        };
    }

    private void initDefaultCheckText() {
        this.checkText = context.getString(R.string.coui_app_security_permission_manage_inform);
    }

    private void updateCheckBox() {
        if (dialog == null) {
            return;
        }
        // If the layout has no check box, or holds another view type there, the method leaves
        // everything unchanged.
        View checkBoxView = dialog.findViewById(R.id.checkbox);
        if (!(checkBoxView instanceof AppCompatCheckBox)) {
            return;
        }

        if (!checkVisible) {
            checkBoxView.setVisibility(View.GONE);
            return;
        }

        checkBoxView.setVisibility(View.VISIBLE);
        final AppCompatCheckBox checkBox = (AppCompatCheckBox) checkBoxView;
        // Restores the stored state. The listener below also writes checked, so the field and the
        // view stay in step across refreshes.
        checkBox.setChecked(checked);
        checkBox.setText(checkText);

        float fontScale = context.getResources().getConfiguration().fontScale;
        int fontSize = context.getResources().getDimensionPixelSize(R.dimen.coui_checkbox_text_size);
        // The dimension is in pixels and already scaled by the system font scale through
        // FontUtils, so it is set in pixel units to avoid a second sp scaling.
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtils.scaleFontSize(fontSize, fontScale, 5));

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the shared field current, so later button clicks and the back key report
                // the latest state. Toggles report which as 0, which differs from the
                // DialogInterface button constants.
                checked = isChecked;
                if (choiceListener != null) {
                    choiceListener.onChoice(0, checked);
                }
            }
        });
    }

    private void updateMessageTextSize() {
        if (dialog == null) {
            return;
        }
        View msgView = dialog.findViewById(android.R.id.message);
        if (msgView instanceof TextView) {
            float fontScale = context.getResources().getConfiguration().fontScale;
            int fontSize = context.getResources().getDimensionPixelSize(R.dimen.coui_alertdialog_message_text_size);
            // Cut to whole pixels before use, while the check box size is passed as a float.
            fontSize = (int) FontUtils.scaleFontSize(fontSize, fontScale, 5);
            ((TextView) msgView).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }

    private void updateLinkView() {
        if (dialog == null) {
            return;
        }
        TextView linkView = dialog.findViewById(R.id.link);
        if (linkView == null) {
            return;
        }
        if (!showLink) {
            linkView.setVisibility(View.GONE);
            return;
        }
        String linkText;
        // A linkTextResId of zero or below selects the default link text.
        if (linkTextResId <= 0) {
            linkText = context.getString(R.string.coui_app_security_permission_manage_text);
        } else {
            linkText = context.getString(linkTextResId);
        }
        String message;
        if (linkResId <= 0) {
            // The default message is formatted with the link text in its placeholder, the same way
            // as a custom one.
            message = context.getString(R.string.coui_app_security_permission_manage_head, linkText);
        } else {
            message = context.getString(linkResId, linkText);
        }
        // The span position comes from searching for the link text, so if the message repeats it,
        // the first occurrence is used. For example, "terms" in "See terms" gives start 4 and
        // length 5.
        int linkStart = message.indexOf(linkText);
        int linkLen = linkText.length();
        linkView.setVisibility(View.VISIBLE);
        // A transparent highlight keeps the selection color from covering the link when it is
        // tapped.
        linkView.setHighlightColor(Color.TRANSPARENT);
        linkView.setText(buildLinkText(message, linkStart, linkLen));
        // LinkMovementMethod routes taps on the span to LinkSpan; the touch listener set next
        // filters which touches reach it.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        linkView.setOnTouchListener(createLinkTouchListener(linkStart, linkLen));
    }

    /**
     * Runs message size, then link view, then check box; each step checks dialog on its own.
     */
    private void refreshViews() {
        updateMessageTextSize();
        updateLinkView();
        updateCheckBox();
    }

    @Override
    public void updateViews() {
        super.updateViews();
        refreshViews();
    }

    @Override
    public AlertDialog O() {
        dialog = super.O();
        // Views are filled right after creation, because the update methods need the dialog stored
        // just above.
        refreshViews();
        return dialog;
    }

    @NonNull
    @Override
    public AlertDialog a() {
        // Installs keyListener, which is the back-key reporter or whatever setOnKeyListener put
        // there, just before the dialog is created. This path stores the dialog but does not call
        // refreshViews.
        super.setOnKeyListener(keyListener);
        dialog = super.a();
        return dialog;
    }

    /**
     * Field initializers run before any constructor body, so this listener is in place before any
     * setter or a() can run.
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            // Reacts only to the DOWN of the back key while the dialog is showing, so the matching
            // UP does not report a second time.
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)
                    && dialog != null && dialog.isShowing()) {
                if (choiceListener != null) {
                    choiceListener.onChoice(DialogInterface.BUTTON_NEGATIVE, checked);
                }
            }
            // Returning false lets the key keep its default handling after the choice is reported.
            return false;
        }
    };
}
