/*
 * Stand-in for the vendor UI library (outside code, no registry serves it): the page of a tab
 * whose content is itself a tab list; it shows that item data's tabs over a pager of their pages.
 */
package com.garberex.appcompat.tablist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.adapter.COUIMultiTabAdapter;
import com.garberex.appcompat.tablayout.COUITabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class ListItemFragment extends Fragment {

    private COUIMultiTabAdapter.TableItemData itemData;

    public void setItemData(COUIMultiTabAdapter.TableItemData itemData) {
        this.itemData = itemData;
    }

    public COUIMultiTabAdapter.TableItemData getItemData() {
        return itemData;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (itemData == null) {
            return root;
        }
        COUITabLayout tabs = new COUITabLayout(requireContext());
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewPager2 pager = new ViewPager2(requireContext());
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        pager.setAdapter(new COUIMultiTabAdapter(this, itemData));
        new TabLayoutMediator(tabs, pager, (tab, position) -> {
            String name = itemData.getTabNames().get(position).getName();
            tab.setText(name == null ? "" : name);
        }).attach();
        return root;
    }
}
