/*
 * Supplies the countries string-array; "country" matches no SearchUrl case, so entries use the
 * station search.
 */
package com.dorredor.radio.musicplayer.fragments;

import com.dorredor.radio.musicplayer.R;

/**
 * FragTwo's Countries tab: the countries list, searched as "country".
 */
public class Fragment_Country extends Fragment_Category {

    @Override
    int ArrayId() {
        return R.array.countries;
    }

    @Override
    String Category() {
        return "country";
    }
}
