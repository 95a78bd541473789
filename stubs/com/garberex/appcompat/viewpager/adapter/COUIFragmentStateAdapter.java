/*
 * Stand-in for the vendor UI library (outside code, no registry serves it): its pager adapter of
 * fragments, here the androidx ViewPager2 one.
 */
package com.garberex.appcompat.viewpager.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class COUIFragmentStateAdapter extends FragmentStateAdapter {

    public COUIFragmentStateAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public COUIFragmentStateAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public COUIFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }
}
