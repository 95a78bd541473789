/*
 * Binds cursor rows to inflated list rows that show a title, an optional subtitle and, in
 * checkable mode, a checkbox. The seven-argument constructor resolves the column indices once.
 * When checkable, it also walks the cursor and collects the positions whose check column is 1 into
 * a set. bindView reads that set to draw each checkbox, and updateCheckState changes both the set
 * and any visible checkbox. Check state is keyed by cursor position, so the set and the cursor
 * must describe rows in the same order.
 */
package app.ui.choice;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.garberex.appcompat.checkbox.COUICheckBox;

import java.util.HashSet;

import com.oplus.game.empowerment.folder.R;

public class CursorChoiceAdapter extends CursorAdapter {

    private int layoutRes;
    private String titleColumn;
    private String subtitleColumn;
    private int titleIndex;
    private int subtitleIndex;
    /**
     * Cursor positions that are currently checked; bindView and updateCheckState both read it, and
     * it is created in the seven-argument constructor.
     */
    private HashSet<Integer> checkedPositions;
    private int checkIndex = 0;
    private String checkColumn;
    private boolean checkable = false;

    public CursorChoiceAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public CursorChoiceAdapter(Context context, Cursor c, int layoutRes, String titleColumn, String subtitleColumn) {
        this(context, c, layoutRes, titleColumn, null, subtitleColumn, false);
    }

    public CursorChoiceAdapter(Context context, Cursor c, int layoutRes, String titleColumn, String checkColumn, String subtitleColumn, boolean checkable) {
        this(context, c);
        this.checkable = checkable;
        this.titleColumn = titleColumn;
        this.subtitleColumn = subtitleColumn;
        this.checkColumn = checkColumn;
        this.layoutRes = layoutRes;
        this.checkedPositions = new HashSet<>();
        // Indices are resolved once here so bindView can read by index; a missing title column
        // throws IllegalArgumentException when the adapter is built rather than when a row is
        // bound.
        this.titleIndex = c.getColumnIndexOrThrow(this.titleColumn);

        if (this.subtitleColumn != null) {
            this.subtitleIndex = c.getColumnIndexOrThrow(this.subtitleColumn);
        }

        if (checkable) {
            this.checkIndex = c.getColumnIndexOrThrow(this.checkColumn);

            // Remember the rows whose check column is 1
            if (c.moveToFirst()) {
                do {
                    int checked = c.getInt(checkIndex);
                    if (checked == 1) {
                        checkedPositions.add(c.getPosition());
                    }
                } while (c.moveToNext());
            }

            // The scan leaves the cursor past the last row; this puts it back on the first row.
            c.moveToFirst();
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView titleView = view.findViewById(android.R.id.text1);
        TextView subtitleView = view.findViewById(R.id.summary_text);
        // COUICheckBox states: 2 is checked, 0 is unchecked
        int checkState = checkedPositions.contains(cursor.getPosition()) ? 2 : 0;

        if (checkable) {
            COUICheckBox checkBox = view.findViewById(R.id.checkbox);
            checkBox.setState(checkState);
        }

        titleView.setText(cursor.getString(titleIndex));

        // When no subtitle column was given, subtitleIndex was never resolved, so the subtitle
        // view is hidden instead of read.
        if (subtitleColumn == null) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(cursor.getString(subtitleIndex));
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing false lets the parent's layout params size the row while the list attaches it
        // itself.
        return inflater.inflate(layoutRes, parent, false);
    }

    public void updateCheckState(int checkState, int position, ListView listView) {
        // Rows off the screen have no child view, so only their stored state changes.
        int delta = position - listView.getFirstVisiblePosition();

        // Example: with first visible position 10, position 12 maps to child 2.
        View view = listView.getChildAt(delta);
        if (view != null) {
            COUICheckBox checkBox = view.findViewById(R.id.checkbox);
            checkBox.setState(checkState);
        }

        // 2 is the checked state; any other value removes the position from the set.
        if (checkState == 2) {
            checkedPositions.add(position);
        } else {
            checkedPositions.remove(position);
        }
    }
}
