/*
 * Supplies the languages string-array; "language" falls to SearchUrl's default station search by
 * entry text.
 */
package com.dorredor.radio.musicplayer.fragments;

import com.dorredor.radio.musicplayer.R;

/**
 * FragTwo's Languages tab: the languages list, searched as "language".
 */
public class Fragment_Language extends Fragment_Category {

    @Override
    int ArrayId() {
        return R.array.languages;
    }

    @Override
    String Category() {
        return "language";
    }
}
