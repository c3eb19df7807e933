/*
 * Supplies the artists string-array and the "artist" category, which makes SearchUrl build the
 * now-playing lookup.
 */
package com.dorredor.radio.musicplayer.fragments;

import com.dorredor.radio.musicplayer.R;

/**
 * FragTwo's Artists tab: the artists list, searched as "artist".
 */
public class Fragment_Artist extends Fragment_Category {

    @Override
    int ArrayId() {
        return R.array.artists;
    }

    @Override
    String Category() {
        return "artist";
    }
}
