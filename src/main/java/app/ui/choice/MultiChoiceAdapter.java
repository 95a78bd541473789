/*
 * Supplies rows for a list of text choices, drawn either as state checkboxes in checkable mode or
 * as radio buttons, with optional subtitles, per-row enabled flags and an optional cap on how many
 * rows may be checked. Checked and enabled state live in arrays sized to the items and filled from
 * the caller's arrays at construction. getView binds a new or recycled row through
 * ChoiceViewHolder. In checkable mode it installs a click handler that toggles the row, enforces
 * the cap through OnCheckLimitListener and reports the result through OnItemStateChangeListener.
 * updateCheckState lets outside code set a row's state, redrawing the row when it is on screen.
 */
package app.ui.choice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garberex.appcompat.checkbox.COUICheckBox;

import com.oplus.game.empowerment.folder.R;

public class MultiChoiceAdapter extends BaseAdapter {

    private OnItemStateChangeListener stateListener;
    private OnCheckLimitListener checkListener;

    private Context context;
    private int layoutRes;
    private CharSequence[] items;
    /**
     * One flag per item; getView reads it, and the click handler and updateCheckState write it.
     */
    private boolean[] checked;
    private boolean[] enabled;
    private boolean checkable;
    private CharSequence[] subtitles;
    /**
     * Zero or less means there is no cap on checked rows.
     */
    private int maxSelection;

    public MultiChoiceAdapter(Context context, int layoutRes, CharSequence[] items, CharSequence[] subtitles) {
        this(context, layoutRes, items, subtitles, null, false);
    }

    public MultiChoiceAdapter(Context context, int layoutRes, CharSequence[] items, CharSequence[] subtitles, boolean[] checked, boolean checkable) {
        this(context, layoutRes, items, subtitles, checked, null, checkable);
    }

    public MultiChoiceAdapter(Context context, int layoutRes, CharSequence[] items, CharSequence[] subtitles, boolean[] checked, boolean[] enabled, boolean checkable) {
        this(context, layoutRes, items, subtitles, checked, enabled, checkable, 0);
    }

    public MultiChoiceAdapter(Context context, int layoutRes, CharSequence[] items, CharSequence[] subtitles, boolean[] checked, boolean[] enabled, boolean checkable, int maxSelection) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
        this.subtitles = subtitles;
        this.checkable = checkable;

        // Sized from items, not from the caller's array, so every row has a flag; rows without an
        // input entry stay false.
        this.checked = new boolean[items.length];
        if (checked != null) {
            copyChecked(checked);
        }

        this.enabled = new boolean[this.items.length];
        // Rows are enabled unless the array says otherwise.
        java.util.Arrays.fill(this.enabled, true);
        if (enabled != null) {
            copyEnabled(enabled);
        }

        this.maxSelection = maxSelection;
    }

    /**
     * Counts checked items.
     *
     * @return the number of checked items
     */
    private int countChecked() {
        // Walks the whole array on each call, so the click handler always checks the cap against
        // the current count.
        int count = 0;

        for (boolean check : checked) {
            if (check) {
                count++;
            }
        }

        return count;
    }

    /**
     * Copies checked state from input array.
     *
     * @param checked input array
     */
    private void copyChecked(boolean[] checked) {
        // Input entries beyond the item count are ignored, and a shorter input leaves the
        // remaining rows unchecked. Example: 5 items and a 3-entry input set rows 0 to 2 and leave
        // rows 3 and 4 false.
        for (int i = 0; i < checked.length; i++) {
            if (i >= this.checked.length) {
                break;
            }

            this.checked[i] = checked[i];
        }
    }

    /**
     * Copies enabled state from input array.
     *
     * @param enabled input array
     */
    private void copyEnabled(boolean[] enabled) {
        // Truncates the same way as copyChecked, but rows without an input entry stay enabled
        // because the array was filled with true first.
        for (int i = 0; i < enabled.length; i++) {
            if (i >= this.enabled.length) {
                break;
            }

            this.enabled[i] = enabled[i];
        }
    }

    private void setBottomPadding(View view, int bottom) {
        if (view == null) {
            return;
        }

        // Keeps the other three sides and replaces only the bottom, so a later call with 0 undoes
        // earlier padding.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    /**
     * Returns the item-checked state.
     *
     * @return the item-checked state
     */
    public boolean[] getChecked() {
        // Returns the adapter's own array, the same one the click handler and updateCheckState
        // write to.
        return checked;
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
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ChoiceViewHolder holder;

        // A new row gets its holder filled with either the checkbox or the radio views, matching
        // the mode; a recycled row reuses the holder stored in its tag.
        if (view == null) {
            holder = new ChoiceViewHolder();
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder.container = view.findViewById(R.id.choice_item_container);
            holder.titleView = view.findViewById(android.R.id.text1);
            holder.subtitleView = view.findViewById(R.id.summary_text);

            if (checkable) {
                holder.checkBox = (COUICheckBox) view.findViewById(R.id.checkbox);
            } else {
                holder.radioContainer = view.findViewById(R.id.radio_container);
                holder.radioButton = view.findViewById(R.id.radio_button);
            }

            view.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) view.getTag();
        }

        // Applied on every bind, so a recycled row never keeps another row's state.
        boolean rowEnabled = enabled[position];
        holder.titleView.setEnabled(rowEnabled);
        holder.subtitleView.setEnabled(rowEnabled);
        if (checkable) {
            holder.checkBox.setEnabled(rowEnabled);
        } else {
            holder.radioButton.setEnabled(rowEnabled);
        }
        // Returning true consumes every touch, so a disabled row never reaches its click listener.
        view.setOnTouchListener(rowEnabled ? null : (v, event) -> true);

        if (checkable) {
            // COUICheckBox states: 2 is checked, 0 is unchecked
            int checkState = checked[position] ? 2 : 0;
            holder.checkBox.setState(checkState);

            // A fresh listener is set on every bind, so the captured position matches the row the
            // view now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = v.findViewById(R.id.checkbox);

                    if (view instanceof COUICheckBox) {
                        COUICheckBox cb = (COUICheckBox) view;

                        // Unchecking is always allowed; checking is allowed only when there is no
                        // cap or fewer rows than the cap are checked. Example: a cap of 3 with 3
                        // rows checked gives 3 > 3, which is false, so onMaxReached(3) fires and
                        // the box stays unchecked.
                        if (cb.getState() == 2) {
                            cb.setState(0);
                            checked[position] = false;
                        } else {
                            if (maxSelection <= 0 || maxSelection > countChecked()) {
                                cb.setState(2);
                                checked[position] = true;
                            } else if (checkListener != null) {
                                checkListener.onMaxReached(maxSelection);
                            }
                        }

                        // This also runs when the cap blocked the change, and then reports the row
                        // as still unchecked.
                        if (stateListener != null) {
                            stateListener.onItemStateChanged(position, cb.getState() == 2);
                        }
                    } else if (view instanceof CheckBox) {
                        CheckBox cb = (CheckBox) view;
                        cb.setChecked(!cb.isChecked());

                        if (stateListener != null) {
                            stateListener.onItemStateChanged(position, cb.isChecked());
                        }
                    }
                }
            });
        } else {
            // Radio mode only mirrors the checked array; this adapter sets no click handler for
            // it.
            holder.radioButton.setChecked(checked[position]);
        }

        CharSequence itemString = getItem(position);
        CharSequence subtitleString = getSubtitle(position);
        holder.titleView.setText(itemString);

        // A null or empty subtitle hides the view, so the title alone fills the row.
        if (TextUtils.isEmpty(subtitleString)) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(subtitleString);
        }

        // Only the radio list layout gets this: the last row takes the bottom padding dimension
        // and every other row is reset to 0, which clears padding left on a recycled view.
        if (!checkable && layoutRes == R.layout.radio_choice_list_item) {
            boolean isLastItem = position == getCount() - 1;
            int pg8 = isLastItem ?
                    context.getResources().getDimensionPixelOffset(R.dimen.radio_last_item_padding_bottom) : 0;

            setBottomPadding(holder.container, pg8);
            setBottomPadding(holder.radioContainer, pg8);
        }

        return view;
    }

    @Override
    public CharSequence getItem(int position) {
        return items == null ? null : items[position];
    }

    public OnItemStateChangeListener getStateListener() {
        return this.stateListener;
    }

    /**
     * Returns null when there are no subtitles or fewer subtitles than items, which getView treats
     * as no subtitle.
     */
    public CharSequence getSubtitle(int position) {
        if (subtitles == null) {
            return null;
        }

        if (position >= subtitles.length) {
            return null;
        }

        return subtitles[position];
    }

    public void updateCheckState(int checkState, int position, @NonNull ListView listView) {
        // Converts the adapter position into an index among the visible children. Rows above the
        // first visible one and past the last give a null child; only their stored state changes.
        int delta = position - listView.getFirstVisiblePosition();

        View view = listView.getChildAt(delta);

        // In radio mode an off-screen row keeps its stored state unchanged.
        if (view == null) {
            if (checkable) checked[position] = checkState == 2;
            return;
        }

        // On-screen rows change only in checkable mode and only when the holder has a checkbox;
        // the view and the array are updated together.
        ChoiceViewHolder holder = (ChoiceViewHolder) view.getTag();
        if (checkable && holder.checkBox != null) {
            holder.checkBox.setState(checkState);
            checked[position] = checkState == 2;
        }
    }

    public void setCheckListener(OnCheckLimitListener listener) {
        this.checkListener = listener;
    }

    public void setStateListener(OnItemStateChangeListener listener) {
        this.stateListener = listener;
    }

    public interface OnCheckLimitListener {

        void onMaxReached(int maximum);
    }

    public interface OnItemStateChangeListener {

        void onItemStateChanged(int position, boolean checked);
    }

    /**
     * Holds the views found once at inflation; container and the text views are looked up in both
     * modes, and either the checkbox or the radio fields are set, depending on mode.
     */
    public static class ChoiceViewHolder {

        public LinearLayout container;
        public TextView titleView;
        public TextView subtitleView;
        public COUICheckBox checkBox;
        public FrameLayout radioContainer;
        public RadioButton radioButton;
    }
}
