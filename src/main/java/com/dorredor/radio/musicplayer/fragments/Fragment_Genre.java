/*
 * Supplies the genres string-array; "genre" makes SearchUrl build the genre search with the entry.
 */
package com.dorredor.radio.musicplayer.fragments;

import com.dorredor.radio.musicplayer.R;

/**
 * FragTwo's Genres tab: the genres list, searched as "genre".
 */
public class Fragment_Genre extends Fragment_Category {

    @Override
    int ArrayId() {
        return R.array.genres;
    }

    @Override
    String Category() {
        return "genre";
    }
}
