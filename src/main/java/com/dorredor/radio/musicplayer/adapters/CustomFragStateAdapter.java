/*
 * Pages a fixed list of fragments: the page at a position is the list entry at that index, and the
 * count is the list's size. FragmentStatePagerAdapter saves and removes pages that are out of
 * view.
 */
package com.dorredor.radio.musicplayer.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages without titles.
 */
public class CustomFragStateAdapter extends FragmentStatePagerAdapter {

    /**
     * Held as given; changing the list changes the pages only once the pager is told its data has
     * changed.
     */
    private List<Fragment> fragmentList;

    public CustomFragStateAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment object each time a page is built for that position.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
