/*
 * Lists one category's entries and turns a tap into a station search: the tapped text goes into
 * Constant as the title, SearchUrl builds the directory address from the subclass's category, and
 * the parent FragTwo is asked to show the "other" page, which reads those fields. Subclasses only
 * supply the array and the category string.
 */
package com.dorredor.radio.musicplayer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.constants.Constant;

/**
 * The list shared by FragTwo's Countries, Languages, Genres and Artists tabs. Each tab names its
 * string-array and its search category; choosing an entry opens that entry's stations in
 * Fragment_Expand through the hosting FragTwo.
 */
public abstract class Fragment_Category extends Fragment {

    ListView lv_category;

    /**
     * The string-array resource listed.
     */
    abstract int ArrayId();

    /**
     * "country", "language", "genre" or "artist", as Fragment_Search_Expand names them.
     */
    abstract String Category();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        lv_category = view.findViewById(R.id.lv_category);
        // Each entry is shown in the tv_country_name view of the shared row layout, for every
        // category, not only countries.
        lv_category.setAdapter(new ArrayAdapter<>(getContext(), R.layout.simple_list_row, R.id.tv_country_name,
                getResources().getStringArray(ArrayId())));
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String entry = (String) parent.getItemAtPosition(position);
                // All three fields are set before CreateFragment, because the page it opens reads
                // them from Constant.
                Constant.FRAGMENT_TAG = "other";
                Constant.FRAGMENT_TITLE = entry;
                Constant.EXPAND_URL = SearchUrl(Category(), entry);
                ((FragTwo) getParentFragment()).CreateFragment("other");
            }
        });
        return view;
    }

    /**
     * The directory search for one entry, in the form Fragment_Search_Expand.CallApi sends.
     */
    static String SearchUrl(String category, String query) {
        // The category is matched ignoring case; "country", "language" and any other value fall to
        // the station search. The query is appended as given, e.g. ("Genre", "Rock") gives the
        // genresearch path with limit=20 and genre=Rock.
        if (category.equalsIgnoreCase("genre"))
            return Constant.DIRECTORY_HOST + "/legacy/genresearch?k=" + Constant.DIRECTORY_KEY +
                    "&limit=20&genre=" + query;
        else if (category.equalsIgnoreCase("artist"))
            return Constant.DIRECTORY_HOST + "/station/nowplaying?k=" + Constant.DIRECTORY_KEY +
                    "&limit=20&ct=" + query + "&f=xml";
        else
            return Constant.DIRECTORY_HOST + "/legacy/stationsearch?k=" + Constant.DIRECTORY_KEY +
                    "&limit=20&search=" + query;
    }
}
