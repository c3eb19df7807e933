/*
 * Settings page shown inside FragTwo. It offers a switch saved as a 0 or 1 count in MyPreference,
 * a link that opens the equalizer page of the main activity's sliding panel, and a sleep timer
 * dialog. The switch is set from the stored value before its listener is attached, so loading the
 * page writes nothing back. Back pops FragTwo's child back stack and hides its frame. For this to
 * work, the parent must be a FragTwo and the host a MainActivity.
 */
package com.dorredor.radio.musicplayer.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorredor.radio.musicplayer.MainActivity;
import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.utility.MyPreference;
import com.dorredor.radio.musicplayer.utility.SleepCounter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class Fragment_Settings extends Fragment implements View.OnClickListener{

    FragmentActivity mactivity;
    ImageView iv_back;
    TextView tv_equalizer,tv_sleep_timer;
    Switch switch_push;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept for preference access and dialogs. The equalizer link further casts it
        // to MainActivity.
        mactivity=(FragmentActivity)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = inflater.inflate(R.layout.fragment_settings, container, false);

        iv_back=rootview.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FragTwo) getParentFragment()).getChildFragmentManager().popBackStack();
                ((FragTwo) getParentFragment()).SetFrameVisible(false);
            }
        });
        switch_push=rootview.findViewById(R.id.switch_push);

        // A stored count of 1 means on; any other value shows the switch off.
        int count= MyPreference.getInstance(mactivity).getCount();
        if(count==1)
            switch_push.setChecked(true);
        else
            switch_push.setChecked(false);

        tv_equalizer=rootview.findViewById(R.id.tv_equalizer);
        tv_sleep_timer=rootview.findViewById(R.id.tv_sleep_timer);

        SetListners();

        return rootview;
    }

    public void SetListners(){

        // Each toggle stores 1 for on and 0 for off, the same values read when the page is built.
        switch_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    MyPreference.getInstance(mactivity).setCount(1);
                else
                    MyPreference.getInstance(mactivity).setCount(0);
            }
        });

        // Both text links go to this fragment's onClick, which tells them apart by view id.
        tv_equalizer.setOnClickListener(this);
        tv_sleep_timer.setOnClickListener(this);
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
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.tv_equalizer:
                // The sliding panel opened on its second page, the equalizer.
                ((MainActivity) mactivity).mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                ((MainActivity) mactivity).slidepager.setCurrentItem(1);
                break;

            case R.id.tv_sleep_timer:
                // The dialog lists these labels, and the chosen index maps back to its number,
                // e.g. index 2 gives 30 minutes.
                final String[] minutes = {"5", "15", "30", "60"};
                new AlertDialog.Builder(mactivity).setTitle("Sleep timer (minutes)").setItems(minutes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // FragTwo's receiver stops playback when the counter finishes.
                        FragTwo.SLIDER_VALUE = Integer.parseInt(minutes[i]);
                        SleepCounter.activity = mactivity;
                        // Minutes become milliseconds: 30 gives 30 × 60000 = 1,800,000 ms, counted
                        // in steps of 1000 ms. The long literal keeps the multiplication in long
                        // arithmetic.
                        new SleepCounter(FragTwo.SLIDER_VALUE * 60000L, 1000);
                    }
                }).show();
                break;

        }
    }
}
