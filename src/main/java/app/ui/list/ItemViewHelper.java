package app.ui.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.oplus.game.empowerment.folder.R;

public class ItemViewHelper {

  /** Summary text delayed time. */
  public static final int HIGHLIGHT_DELAY_MS = 70;

  /** Automatically calculate the radius. */
  public static final int AUTO_RADIUS = 14;

  /**
   * @param holder item holder
   * @param icon item icon
   * @param title item title text
   * @param summary item summary text
   */
  public static void bind(PreferenceViewHolder holder, Drawable icon, CharSequence title, CharSequence summary) {
    bindWithSummaryColor(holder, icon, title, summary, 0);
  }

  /**
   * @param holder item holder
   * @param icon item icon
   * @param title item title text
   * @param summary item summary text
   * @param summaryColor summary color
   */
  public static void bindWithSummaryColor(
      PreferenceViewHolder holder, Drawable icon, CharSequence title, CharSequence summary, int summaryColor) {

    ImageView iconView = (ImageView) holder.findViewById(android.R.id.icon);
    if (iconView != null) {
      if (icon != null) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(View.VISIBLE);
      } else {
        iconView.setVisibility(View.GONE);
      }
    }

    // The icon space follows the visibility of the icon view
    View iconDescription = holder.findViewById(android.R.id.icon);
    View iconSpace = holder.findViewById(androidx.preference.R.id.icon_frame);
    if (iconSpace != null) {
      if (iconDescription != null) {
        iconSpace.setVisibility(iconDescription.getVisibility());
      } else {
        iconSpace.setVisibility(View.GONE);
      }
    }

    TextView titleView = (TextView) holder.findViewById(android.R.id.title);
    if (titleView != null) {
      if (!TextUtils.isEmpty(title)) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
      } else {
        titleView.setVisibility(View.GONE);
      }
    }

    TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
    if (summaryView != null) {
      if (!TextUtils.isEmpty(summary)) {
        summaryView.setText(summary);
        summaryView.setVisibility(View.VISIBLE);
        if (summaryColor != 0) {
          summaryView.setTextColor(summaryColor);
        }
      } else {
        summaryView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Set the icon with the round border
   *
   * @param holder item holder
   * @param context Context
   * @param radius border radius
   * @param hasBorder setHasBorder
   * @param type setType
   * @param autoRadius when true the border radius is set to 0
   */
  public static void setRoundIconBorder(
      PreferenceViewHolder holder, Context context, int radius, boolean hasBorder, int type, boolean autoRadius) {
    View viewById = holder.findViewById(android.R.id.icon);
    if (viewById != null && viewById instanceof COUIRoundImageView) {
      COUIRoundImageView imageView = (COUIRoundImageView) viewById;

      if (autoRadius) {
        imageView.setHasBorder(hasBorder);
        imageView.setBorderRectRadius(0);
      } else {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && radius == AUTO_RADIUS) {
          radius = drawable.getIntrinsicHeight() / 6;
          if (radius < context.getResources().getDimensionPixelOffset(R.dimen.round_icon_min_radius)) {
            radius = context.getResources().getDimensionPixelOffset(R.dimen.round_icon_min_radius);
          } else if (radius > context.getResources().getDimensionPixelOffset(R.dimen.round_icon_max_radius)) {
            radius = context.getResources().getDimensionPixelOffset(R.dimen.round_icon_max_radius);
          }
        }

        imageView.setHasBorder(hasBorder);
        imageView.setBorderRectRadius(radius);
      }
      imageView.setType(type);
    }
  }

  /**
   * Makes links in the summary clickable and shows the pressed state while a touch lands inside
   * the selected text range.
   *
   * @param context Context
   * @param holder item holder
   */
  public static void setupLinkSummary(Context context, PreferenceViewHolder holder) {
    final TextView summary = (TextView) holder.findViewById(android.R.id.summary);
    if (summary != null) {
      summary.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
      summary.setMovementMethod(LinkMovementMethod.getInstance());
      summary.setOnTouchListener(
              new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                  int action = event.getActionMasked();
                  // Get two endpoints
                  int start = summary.getSelectionStart();
                  int end = summary.getSelectionEnd();

                  float x = event.getX();
                  float y = event.getY();
                  // Character offset under the touch point
                  int off = summary.getOffsetForPosition(x, y);

                  boolean isInLinkTap =
                          !(start == end || off <= start || off >= end);

                  switch (action) {
                    case MotionEvent.ACTION_DOWN:
                      if (!isInLinkTap) {
                        return false;
                      }
                      summary.setPressed(true);
                      summary.invalidate();
                      break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                      summary.setPressed(false);
                      summary.postInvalidateDelayed(HIGHLIGHT_DELAY_MS);
                      break;
                    default:
                      break;
                  }
                  return false;
                }
              });
    }
  }

  /**
   * Set the summary color
   *
   * @param holder item holder
   * @param color summary color
   */
  public static void setSummaryColor(PreferenceViewHolder holder, ColorStateList color) {
    final TextView summary = (TextView) holder.findViewById(android.R.id.summary);
    if (summary != null && color != null) {
      summary.setTextColor(color);
    }
  }

  /**
   * Set the color of title
   *
   * @param context Context
   * @param holder item holder
   * @param color title color
   */
  public static void setTitleColor(Context context, PreferenceViewHolder holder, ColorStateList color) {
    final TextView title = (TextView) holder.findViewById(android.R.id.title);
    if (title != null && color != null) {
      title.setTextColor(color);
    }
  }
}
