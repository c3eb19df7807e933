/*
 * Shows the live station's name and stream title from Constant in two text views. The views are
 * found in onCreateView, and ShowLive copies the current values into them on resume and whenever
 * the pager makes the page visible; nothing updates them while the page stays on screen.
 */
package com.dorredor.radio.musicplayer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.constants.Constant;

/**
 * The LIVE tab: the playing station's name and its stream title, read again each time the tab
 * comes to the front.
 */
public class FragThree extends Fragment {

    TextView tv_live_station, tv_live_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragthree, container, false);
        tv_live_station = view.findViewById(R.id.tv_live_station);
        tv_live_title = view.findViewById(R.id.tv_live_title);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The values may have changed while the fragment was stopped, so they are copied in again
        // here.
        ShowLive();
    }

    /**
     * The pager keeps this page resumed while it is off screen, so being swiped to also refreshes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before onCreateView, while the views are still null; the check
        // skips that call.
        if (isVisibleToUser && tv_live_station != null) {
            ShowLive();
        }
    }

    public void ShowLive() {
        tv_live_station.setText(Constant.RADIO_STATION_NAME);
        tv_live_title.setText(Constant.RADIO_STATION_TITLE);
    }
}
