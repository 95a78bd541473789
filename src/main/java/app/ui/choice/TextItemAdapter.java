/*
 * Shows a list of text rows with an optional text appearance per row, and gives the last row, and
 * the first row when a header is enabled, extra padding. getView first binds the text and style
 * through bindView, which reuses recycled rows through TextViewHolder. It then calls applyPadding,
 * which sets absolute padding from dimension resources. headerEnabled is read on each getView
 * call, so a change applies to rows bound afterwards.
 */
package app.ui.choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oplus.game.empowerment.folder.R;

public class TextItemAdapter extends BaseAdapter {

    private final int layoutRes = R.layout.text_list_item;

    private Context context;
    private CharSequence[] items;
    private int[] textStyles;
    /**
     * Read by applyPadding on every bind, so changing it affects only rows bound after the change.
     */
    private boolean headerEnabled = false;

    public TextItemAdapter(Context context, CharSequence[] items, int[] textStyles) {
        this.context = context;
        this.items = items;
        this.textStyles = textStyles;
    }

    @Override
    public CharSequence getItem(int position) {
        return items == null ? null : items[position]; 
    }

    public void setHeaderEnabled(boolean enabled) {
        this.headerEnabled = enabled;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = bindView(position, convertView, parent);
        applyPadding(position, view);

        return view;
    }

    private View bindView(int position, View view, ViewGroup parent) {
        TextViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            TextView textView = view.findViewById(android.R.id.text1);

            holder = new TextViewHolder();
            holder.textView = textView;

            view.setTag(holder);
        } else {
            holder = (TextViewHolder) view.getTag();
        }

        holder.textView.setText(getItem(position));
        
        // A style value above 0 is used as a style resource; 0 or less falls back to the default
        // appearance. Setting one or the other on every bind keeps a recycled row from showing
        // another row's style. With a null array, the appearance is left as it is.
        if (textStyles != null) {
            int style = textStyles[position];
            if (style > 0) {
                holder.textView.setTextAppearance(context, style);
            } else {
                holder.textView.setTextAppearance(context, R.style.default_item_text_appearance);
            }
        }

        return view;
    }

    // The last item, and the first one when a header is enabled, get extra padding and height.
    private void applyPadding(int position, View view) {
        // Padding is built from dimension resources rather than from the view's current padding,
        // so a recycled row that had extra padding is reset.
        int edgeExtraPadding = context.getResources().getDimensionPixelSize(R.dimen.list_edge_extra_padding);
        int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.item_padding_top);
        int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.item_padding_left);
        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.item_padding_bottom);
        int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.item_padding_right);
        int minHeight = context.getResources().getDimensionPixelSize(R.dimen.item_min_height);

        // With a single item nothing is changed here, and the layout's own padding stays. The
        // last-row check comes first: with two items and a header, row 0 gets the top extra and
        // row 1 the bottom extra.
        if (getCount() > 1) {
            if (position == getCount() - 1) {
                paddingBottom += edgeExtraPadding;
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                minHeight += edgeExtraPadding;
            } else if (position == 0 && headerEnabled) {
                paddingTop += edgeExtraPadding;
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                minHeight += edgeExtraPadding;
            } else {
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }

            // The minimum height includes any extra padding, and for middle rows it is reset to
            // the base value.
            view.setMinimumHeight(minHeight);
        }
    }

    public class TextViewHolder {
        public TextView textView;
    }
}
