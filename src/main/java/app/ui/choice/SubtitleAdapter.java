/*
 * Builds list rows with a title, an optional subtitle and an optional per-row title color. It adds
 * extra edge padding to the first and last rows, depending on the item count and on whether the
 * list has a header or footer. getView inflates a new row on every call and then hands it to
 * applyPadding, which adds to the padding the layout already set.
 */
package app.ui.choice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oplus.game.empowerment.folder.R;

public class SubtitleAdapter extends BaseAdapter {

    private static final int layoutRes = R.layout.subtitle_list_item;

    /**
     * Read only by applyPadding; when either flag is set, the first row gets no extra top padding.
     */
    private boolean hasHeader;
    private boolean hasFooter;
    private Context context;
    private CharSequence[] items;
    private CharSequence[] subtitles;
    private int[] colors;

    public SubtitleAdapter(Context context, boolean hasHeader, boolean hasFooter, CharSequence[] items, CharSequence[] subtitles, int[] colors) {
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
        this.context = context;
        this.items = items;
        this.subtitles = subtitles;
        this.colors = colors;
    }

    // The last item gets extra bottom padding; without header and footer the first item gets extra top padding.
    private void applyPadding(int position, View view) {
        // Padding is added to the view's current values, which stays correct because getView never
        // reuses convertView, so each view starts from the layout's padding.
        int edgeExtraPadding = context.getResources().getDimensionPixelSize(R.dimen.list_edge_extra_padding);
        int paddingTop = view.getPaddingTop();
        int paddingStart = view.getPaddingLeft();
        int paddingBottom = view.getPaddingBottom();
        int paddingEnd = view.getPaddingRight();

        // Example with three items and no header or footer: row 0 gains the first-item top
        // padding, row 2 gains the edge padding at the bottom, and row 1 is set to its own
        // padding. With a header or footer, rows other than the last are left untouched.
        if (getCount() > 1) {
            if (position == getCount() - 1) {
                view.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom + edgeExtraPadding);
                view.setMinimumHeight(view.getMinimumHeight() + edgeExtraPadding);
            } else if (!hasHeader && !hasFooter) {
                if (position == 0) {
                    int hep = context.getResources().getDimensionPixelSize(R.dimen.list_first_item_extra_padding_top);
                    paddingTop += hep;

                    view.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
                    view.setMinimumHeight(view.getMinimumHeight() + hep);
                } else {
                    view.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
                }
            }
        } else if (getCount() == 1) {
            // A single row is both first and last. With a header or footer it gets only the bottom
            // extra; otherwise it gets both the top and bottom extras, and its minimum height
            // grows by the same amounts.
            if (hasHeader || hasFooter) {
                view.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom + edgeExtraPadding);
                view.setMinimumHeight(view.getMinimumHeight() + edgeExtraPadding);
            } else {
                int hep = context.getResources().getDimensionPixelSize(R.dimen.list_first_item_extra_padding_top);
                paddingTop += hep;
                paddingBottom += edgeExtraPadding;

                view.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
                view.setMinimumHeight(view.getMinimumHeight() + edgeExtraPadding + hep);
            }
        }
    }

    @Override
    public CharSequence getItem(int position) {
        return items == null ? null : items[position];
    }

    public CharSequence getSubtitle(int position) {
        if (subtitles == null) {
            return null;
        }

        if (position >= subtitles.length) {
            return null;
        }

        return subtitles[position];
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ids equal positions over an items array that is set once in the constructor.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row; applyPadding depends on
        // this.
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        TextView titleView = view.findViewById(android.R.id.text1);
        TextView subtitleView = view.findViewById(R.id.summary_text);

        CharSequence itemString = getItem(position);
        CharSequence subtitleString = getSubtitle(position);
        titleView.setText(itemString);

        if (TextUtils.isEmpty(subtitleString)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitleString);
        }

        applyPadding(position, view);

        // A colors array shorter than the items leaves later titles in the layout's text color.
        if (colors != null && position >= 0 && position < colors.length) {
            titleView.setTextColor(colors[position]);
        }

        return view;
    }
}
