package app.ui.layout;

import androidx.fragment.app.FragmentManager;

import androidx.annotation.NonNull;
import b.r.b.x;

public abstract class ItemPagerAdapter extends x {

    /**
     * This returns 0 for every position unless a subclass overrides it.
     */
    public int getItemWidth(int position) {
        return 0;
    }

    public ItemPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
}
