package app.popup;

import android.view.View;
import android.widget.AdapterView;

/**
 * Told when a row of a nested (second-level) list popup is picked.
 */
public interface ItemSelectListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
