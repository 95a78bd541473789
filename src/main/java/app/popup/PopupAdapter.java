/*
 * Binds each PopupItem to a recycled row view. The list asks getView for a row, and the adapter
 * fills the icon, title, hint, check mark and arrow from the item. isEnabled lets the list refuse
 * clicks on disabled rows. Text color and appearance apply to all rows, and setting either one
 * redraws the list.
 */
package app.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oplus.game.empowerment.folder.R;

import java.util.List;

/**
 * Rows of a ListPopup: icon, title, the state hint, a check mark for checked items and an arrow
 * for items with sub-items. Disabled items are shown dimmed and cannot be clicked.
 */
public class PopupAdapter extends BaseAdapter {

    private final Context context;

    private final List<PopupItem> items;

    private ColorStateList textColor;

    private int textAppearance;

    public PopupAdapter(Context context, List<PopupItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
        notifyDataSetChanged();
    }

    public void setTextAppearance(int textAppearance) {
        this.textAppearance = textAppearance;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PopupItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list is
        // unchanged.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the previous item's state. So every visibility, text and alpha
        // below is set on both branches, not only when it differs from the default.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.popup_list_item, parent, false);
        PopupItem item = items.get(position);
        ImageView icon = row.findViewById(R.id.popup_list_item_icon);
        TextView title = row.findViewById(R.id.popup_list_item_title);
        TextView hint = row.findViewById(R.id.popup_list_item_hint);
        ImageView check = row.findViewById(R.id.popup_list_item_check);
        ImageView arrow = row.findViewById(R.id.popup_list_item_arrow);

        // A Drawable wins over a resource id. An id of 0 with no Drawable hides the icon.
        Drawable drawable = item.getIcon() != null ? item.getIcon()
                : item.getIconId() != 0 ? context.getResources().getDrawable(item.getIconId(), context.getTheme()) : null;
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable != null ? View.VISIBLE : View.GONE);

        // Appearance goes first because it can carry its own color, which an explicit textColor
        // then overrides. A value of 0 keeps the layout's style.
        if (textAppearance != 0) {
            title.setTextAppearance(textAppearance);
        }
        if (textColor != null) {
            title.setTextColor(textColor);
        }
        title.setText(item.getTitle());

        int state = item.getState();
        // State -1 hides the hint, 0 shows it with no text, and 7 shows "7".
        hint.setVisibility(state < 0 ? View.GONE : View.VISIBLE);
        hint.setText(state > 0 ? String.valueOf(state) : "");

        check.setVisibility(item.isCheckable() && item.isChecked() ? View.VISIBLE : View.GONE);
        arrow.setVisibility(item.hasSubItems() ? View.VISIBLE : View.GONE);

        row.setEnabled(item.isEnabled());
        title.setEnabled(item.isEnabled());
        // Disabled rows are drawn at 40% opacity as well as being marked disabled, so they look
        // dimmed and do not react.
        row.setAlpha(item.isEnabled() ? 1f : 0.4f);
        return row;
    }
}
