/*
 * Search landing page inside FragTwo. Four category buttons open Fragment_Search_Expand for genre,
 * artist, country or language through FragTwo.CreateSearchFragment. A list below them shows past
 * searches, reloaded from Recent_Search_Preference on each onResume, thinned by SortList and cut
 * to its last six entries. Tapping a past search puts its stored url into Constant.EXPAND_URL and
 * opens the expand page in "recent" mode, which fetches that url as it is.
 */
package com.dorredor.radio.musicplayer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.constants.Constant;
import com.dorredor.radio.musicplayer.models.Model_Recent_Search;
import com.dorredor.radio.musicplayer.utility.Recent_Search_Preference;

import java.util.ArrayList;
import java.util.List;

public class Search_Fragment extends Fragment implements View.OnClickListener {

    FragmentActivity mactivity;
    TextView tv_genre, tv_artist, tv_country, tv_language;
    ListView lv_recent;
    /**
     * Filled in onResume. The adapter reads this field directly rather than holding its own copy.
     */
    List<Model_Recent_Search> list_recent;
    RecentSearchAdapter recentSearchAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mactivity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = inflater.inflate(R.layout.fragment_search, container, false);

        tv_genre = rootview.findViewById(R.id.tv_genre);
        tv_artist = rootview.findViewById(R.id.tv_artist);
        tv_country = rootview.findViewById(R.id.tv_country);
        tv_language = rootview.findViewById(R.id.tv_languages);
        lv_recent = rootview.findViewById(R.id.lv_recent);

        tv_genre.setOnClickListener(this);
        tv_artist.setOnClickListener(this);
        tv_country.setOnClickListener(this);
        tv_language.setOnClickListener(this);

        // A recent search is replayed from its stored url.
        lv_recent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This must be set before CreateSearchFragment: the expand page in recent mode
                // leaves Constant.EXPAND_URL as it is and fetches it.
                Constant.EXPAND_URL = list_recent.get(i).getUrl();
                ((FragTwo) getParentFragment()).CreateSearchFragment("recent");
            }
        });

        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, so searches saved while the expand page was open appear on return.
        list_recent = Recent_Search_Preference.getInstance(mactivity).GetRecent(mactivity);
        SetRecentList();
    }

    @Override
    public void onClick(View view) {

        // Each button passes its category title, and the expand page builds its url from that
        // title.
        switch (view.getId()) {

            case R.id.tv_genre:
                ((FragTwo) getParentFragment()).CreateSearchFragment("genre");
                break;

            case R.id.tv_artist:
                ((FragTwo) getParentFragment()).CreateSearchFragment("artist");
                break;
            case R.id.tv_country:
                ((FragTwo) getParentFragment()).CreateSearchFragment("country");
                break;

            case R.id.tv_languages:
                ((FragTwo) getParentFragment()).CreateSearchFragment("language");
                break;


        }
    }

    /**
     * Only a non-empty list is shown. With none, the ListView keeps whatever adapter it already
     * had, if any.
     */
    public void SetRecentList() {
        if (list_recent != null && !list_recent.isEmpty()) {

            list_recent = SortList(list_recent);
            if (list_recent.size() > 5) {
                // keep only the last six entries
                List<Model_Recent_Search> temp_list_recent = new ArrayList<>();
                temp_list_recent.addAll(list_recent);
                list_recent.clear();

                // For example, with 9 entries the copy is cleared from list_recent and indices 3
                // to 8 are added back, in their old order.
                for (int i = temp_list_recent.size() - 6; i < temp_list_recent.size(); i++)
                    list_recent.add(temp_list_recent.get(i));
            }

            // The adapter reads list_recent itself, so building it after the trimming shows the
            // trimmed list.
            recentSearchAdapter = new RecentSearchAdapter();
            lv_recent.setAdapter(recentSearchAdapter);
            recentSearchAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Despite its name, this doesn't reorder anything. It removes, in place, the entry at j
     * whenever its name matches entry i's name, ignoring case, and returns the same list. For
     * example, ["Rock", "Jazz", "rock"] loses index 2 when i is 0 and becomes ["Rock", "Jazz"].
     */
    public List<Model_Recent_Search> SortList(List<Model_Recent_Search> list) {

        for (int i = 0; i < list.size(); i++) {

            for (int j = 0; j < list.size(); j++) {

                // Bounds are checked again because removals shorten the list while both loops are
                // running.
                if (i != j && i < list.size() && j < list.size()) {
                    if (list.get(i).getName().equalsIgnoreCase(list.get(j).getName())) {
                        list.remove(j);
                    }
                }
            }
        }

        return list;
    }

    public class RecentSearchAdapter extends BaseAdapter {

        /**
         * Taken from the host when the adapter is created, so the fragment must already be
         * attached.
         */
        LayoutInflater inflater = (LayoutInflater) mactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return list_recent.size();
        }

        @Override
        public Object getItem(int i) {
            return list_recent.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just its position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            // A recycled row already carries its holder in its tag, so the lookup by id runs only
            // for new rows.
            if (view == null) {
                view = inflater.inflate(R.layout.simple_list_row, viewGroup, false);
                holder = new ViewHolder();
                holder.tv_name = view.findViewById(R.id.tv_country_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_name.setText(list_recent.get(i).getName());

            return view;
        }

        public class ViewHolder {
            TextView tv_name;
        }
    }


}
