/*
 * Builds an empty pager adapter whose lists are then filled with AddFragment; the same list
 * objects are passed to the parent and kept here, so each addition shows through
 * CustomFragmentAdapter's lookups.
 */
package com.dorredor.radio.musicplayer.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages added one at a time with their tab titles.
 */
public class SectionsPagerAdapter extends CustomFragmentAdapter {

    private final List<Fragment> fragmentList;
    private final List<String> titleList;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        this(fm, new ArrayList<Fragment>(), new ArrayList<String>());
    }

    private SectionsPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm, fragmentList, titleList);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    /**
     * Adding both in one call keeps the two lists the same length and in step.
     */
    public void AddFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }
}
