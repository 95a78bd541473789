/*
 * Fills the built-in popup content for the dialog, list and animated types. Each binder inflates
 * its layout without a parent, using the popup's Context. It copies only the non-null Params
 * fields into the matching views and attaches a close listener built around the popup. It then
 * stores the inflated root in params.customView, which PopupBuilder.show() hands to the popup. The
 * three static dismiss helpers dismiss the given popup and ignore the clicked view.
 */
package app.popup2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.graphics.BasePanelAnimator;
import app.ui.theme.ThemeUtils;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.oplus.anim.EffectiveAnimationView;

import com.oplus.game.empowerment.folder.R;

public class PopupViews {

    public static void dismissFromClick(PopupView popupView, View v) {
        popupView.dismiss();
    }

    public static void dismissFromButton(PopupView popupView, View v) {
        popupView.dismiss();
    }

    public static void dismissFromIcon(PopupView popupView, View v) {
        popupView.dismiss();
    }

    /**
     * Dialog layout for type 1. The panel gets panel_background here, which is why show() leaves
     * the popup itself transparent for this type. params.background styles the close arrow, and
     * the positive listener is attached to the button as it is, with no dismiss.
     */
    public static void bindDialogLayout(final PopupBuilder.Params params, final PopupView popupView) {
        LayoutInflater inflater = LayoutInflater.from(popupView.getContext());
        View contentLayout = inflater.inflate(R.layout.popup_dialog, null);
        RelativeLayout mainLayout = contentLayout.findViewById(R.id.dialog_panel);
        mainLayout.setBackgroundResource(R.drawable.panel_background);
        TextView titleText = contentLayout.findViewById(R.id.dialog_title);
        TextView messageText = contentLayout.findViewById(R.id.dialog_message);
        COUIButton button = contentLayout.findViewById(R.id.dialog_button);
        COUIRoundImageView imageView = contentLayout.findViewById(R.id.dialog_image);
        ImageView arrow = contentLayout.findViewById(R.id.dialog_close);
        arrow.setOnClickListener(new IconDismissListener(popupView));
        // Null fields keep whatever text or image the layout defines.
        if (params.title != null) {
            titleText.setText(params.title);
        }
        if (params.message != null) {
            messageText.setText(params.message);
        }
        if (params.buttonText != null) {
            button.setText(params.buttonText);
        }
        if (params.positiveListener != null) {
            button.setOnClickListener(params.positiveListener);
        }
        if (params.icon != null) {
            imageView.setImageDrawable(params.icon);
        }
        if (params.background != null) {
            arrow.setBackground(params.background);
        }
        params.customView = contentLayout;
    }

    /**
     * List layout for types 2 and 3. With iconStyle 1 the icon is list_icon_size square on a
     * square background. With 2 it keeps that height but takes list_icon_wide_width on a wide
     * background. Any other value hides it, though params.icon is still set on the hidden view.
     */
    public static void bindListLayout(final PopupBuilder.Params params, final PopupView popupView) {
        LayoutInflater inflater = LayoutInflater.from(popupView.getContext());
        View contentLayout = inflater.inflate(R.layout.popup_list, null);
        RelativeLayout mainLayoutA = contentLayout.findViewById(R.id.list_panel);
        mainLayoutA.setBackgroundResource(R.drawable.panel_background);
        LinearLayout mainLayout = contentLayout.findViewById(R.id.list_header);
        ImageView imageView = contentLayout.findViewById(R.id.list_image);
        TextView titleText = contentLayout.findViewById(R.id.list_title);
        ImageView iconView = contentLayout.findViewById(R.id.list_icon);
        switch (params.iconStyle) {
            case 1: {
                // The existing layout params are edited and set back so the view requests a new
                // layout.
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                layoutParams.height = iconView.getContext().getResources().getDimensionPixelSize(R.dimen.list_icon_size);
                layoutParams.width = iconView.getContext().getResources().getDimensionPixelSize(R.dimen.list_icon_size);
                iconView.setLayoutParams(layoutParams);
                iconView.setBackgroundResource(R.drawable.icon_background_square);
            }
            break;
            case 2: {
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                layoutParams.height = iconView.getContext().getResources().getDimensionPixelSize(R.dimen.list_icon_size);
                layoutParams.width = iconView.getContext().getResources().getDimensionPixelSize(R.dimen.list_icon_wide_width);
                iconView.setLayoutParams(layoutParams);
                iconView.setBackgroundResource(R.drawable.icon_background_wide);
            }
            break;
            default: {
                iconView.setVisibility(View.GONE);
            }
            break;
        }
        TextView subTitleText = contentLayout.findViewById(R.id.list_subtitle);
        TextView buttonText = contentLayout.findViewById(R.id.list_button);
        ImageView closeImage = contentLayout.findViewById(R.id.list_close);
        closeImage.setOnClickListener(new ButtonDismissListener(popupView));
        // Set by setHideLayout or forced by type 3; only the header row is hidden, while the panel
        // and image stay.
        if (params.hideLayout) {
            mainLayout.setVisibility(View.GONE);
        }
        if (params.image != null) {
            imageView.setImageDrawable(params.image);
        }
        if (params.title != null) {
            titleText.setText(params.title);
        }
        if (params.icon != null) {
            iconView.setImageDrawable(params.icon);
        }
        if (params.subtitle != null) {
            subTitleText.setText(params.subtitle);
        }
        if (params.buttonText != null) {
            buttonText.setText(params.buttonText);
        }
        if (params.positiveListener != null) {
            buttonText.setOnClickListener(params.positiveListener);
        }
        params.customView = contentLayout;
    }

    /**
     * Animated layout for type 0. The button background is a BasePanelAnimator drawable with a
     * dimension radius and the theme's popupButtonColor. An animRes above 0 loads a raw animation
     * into the anim view; otherwise params.icon is shown as a still image, and with neither the
     * view stays as inflated.
     */
    public static void bindAnimLayout(final PopupBuilder.Params params, final PopupView popupView) {

        LayoutInflater inflater = LayoutInflater.from(popupView.getContext());
        View contentLayout = inflater.inflate(R.layout.popup_anim, null);
        TextView titleText = contentLayout.findViewById(R.id.anim_title);
        TextView messageText = contentLayout.findViewById(R.id.anim_message);
        TextView positiveView = contentLayout.findViewById(R.id.anim_button);
        BasePanelAnimator panelAnimator = new BasePanelAnimator();
        panelAnimator.setRadius(popupView.getContext().getResources().getDimension(R.dimen.anim_button_radius));
        panelAnimator.setColor(ThemeUtils.getAttrColor(popupView.getContext(), R.attr.popupButtonColor));
        positiveView.setBackground(panelAnimator);
        EffectiveAnimationView animationView = contentLayout.findViewById(R.id.anim_view);
        ImageView arrow = contentLayout.findViewById(R.id.anim_close);
        arrow.setOnClickListener(new TextDismissListener(popupView));
        if (params.title != null) {
            titleText.setText(params.title);
        }
        if (params.message != null) {
            messageText.setText(params.message);
        }
        // Once laid out: a two-line title hides the message
        contentLayout.post(() -> {
            // Line counts are only known after layout, hence the post. An empty message is hidden
            // first; then a title of two or more lines is capped at 2 and hides the message
            // anyway. Example: a title that wraps to 3 lines shows 2 lines and no message, while a
            // 1-line title keeps a non-empty message visible.
            if (TextUtils.isEmpty(messageText.getText())) {
                messageText.setVisibility(View.GONE);
            } else {
                messageText.setVisibility(View.VISIBLE);
            }
            if (titleText.getLineCount() >= 2) {
                titleText.setLines(2);
                messageText.setVisibility(View.GONE);
            } else {
                titleText.setLines(1);
            }
        });

        if (params.buttonText != null) {
            positiveView.setText(params.buttonText);
        }
        if (params.animRes > 0) {
            animationView.setAnimation(params.animRes);
        } else {
            if (params.icon != null) {
                animationView.setImageDrawable(params.icon);
            }
        }
        if (params.background != null) {
            arrow.setBackground(params.background);
        }
        if (params.positiveListener != null) {
            // Unlike the dialog and list layouts, a click here dismisses the popup first and only
            // then runs the user listener.
            positiveView.setOnClickListener(v -> {
                popupView.dismiss();
                params.positiveListener.onClick(v);
            });
        }
        // onDismissed and the show-animation callback look up anim_view inside this same root.
        params.customView = contentLayout;
    }
}
