/*
 * Base fragment pager adapter taking a FragmentManager, with a per-position item width hook that
 * returns 0 unless a subclass overrides it.
 */
package app.ui.layout;

import androidx.fragment.app.FragmentManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class ItemPagerAdapter extends FragmentPagerAdapter {

    public int getItemWidth(int position) {
        return 0;
    }

    public ItemPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
}
