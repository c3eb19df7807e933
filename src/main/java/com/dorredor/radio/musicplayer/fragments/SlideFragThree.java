/*
 * Shows five circular seek bars for bass, virtualizer, volume, left/right and treble, each with a
 * percent readout, and keeps their positions in a private preferences file. onCreate loads the
 * fonts and registers a receiver, onCreateView binds the views, onActivityCreated attaches the
 * listeners, and onResume restores the saved positions. That order matters because the listeners
 * already exist when setProgress runs, so restoring a value also runs the listener. Each change
 * writes the raw position and a scaled value to preferences, then broadcasts the new value through
 * pending intents. A "SlideThree" broadcast hides or shows the left/right and treble controls.
 */
package com.dorredor.radio.musicplayer.fragments;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorredor.radio.musicplayer.R;

public class SlideFragThree extends Fragment {
    public static final String TAG = "sach";
    /**
     * Captions (bass, virtualizer, volume, lr, treble) get the bold face in onCreateView;
     * bassPercent, virtualizerPercent, VolumePercent, LeftRight and Treble are the percent
     * readouts the listeners rewrite.
     */
    TextView trebleLable, leftRightLable, bass, virtualizer, volume, lr, treble, bassPercent, VolumePercent,  LeftRight,  Treble, virtualizerPercent;
    /**
     * Bars 1 to 5 map in order to bass, virtualizer, volume, left/right and treble, and each saves
     * its raw position under its own "seekCircleN" key.
     */
    SeekBar seekCircle1, seekCircle2, seekCircle3, seekCircle4, seekCircle5;
    /**
     * Loaded in onCreate, before onCreateView applies the bold face to the captions.
     */
    Typeface typefaceBold, typefaceNormal;


   /**
    * Restores each bar from preferences, with 0 for a missing key. Because the listeners were
    * attached in onActivityCreated, a restored value that differs from the bar's current one runs
    * onProgressChanged with fromUser false. That refreshes the readout, writes preferences again
    * and re-sends the effect broadcasts.
    */
   @Override
    public void onResume(){
        super.onResume();
        //seek circles
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences( getContext().getPackageName() + "MusicPref", Context.MODE_PRIVATE);

        // These keys match the ones the listeners write through forPreferences, in the same file.
        int getSaveProgressCircle1 = sharedPreferences.getInt("seekCircle1",0);
        int getSaveProgressCircle2 = sharedPreferences.getInt("seekCircle2",0);
        int getSaveProgressCircle3 = sharedPreferences.getInt("seekCircle3",0);
        int getSaveProgressCircle4 = sharedPreferences.getInt("seekCircle4",0);
        int getSaveProgressCircle5 = sharedPreferences.getInt("seekCircle5",0);

        seekCircle1.setProgress(getSaveProgressCircle1);
        seekCircle2.setProgress(getSaveProgressCircle2);
        seekCircle3.setProgress(getSaveProgressCircle3);
        seekCircle4.setProgress(getSaveProgressCircle4);
        seekCircle5.setProgress(getSaveProgressCircle5);
    }
    /**
     * Handles the "SlideThree" action registered in onCreate; it changes view fields, so those
     * must already have been bound by onCreateView.
     */
    private BroadcastReceiver SlideThreeBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //receive values
            boolean getHide = intent.getBooleanExtra("hide", false);
            // The two flags are read independently; if both are true, the hide block runs and then
            // the view block, so the controls end up visible.
            boolean getview = intent.getBooleanExtra("view", false);

            //check for view and hide
            if (getHide)
            {
                // Only the left/right and treble captions, bars and readouts are hidden; bass,
                // virtualizer and volume stay on screen.
                treble.setVisibility(View.GONE);
                lr.setVisibility(View.GONE);
                seekCircle4.setVisibility(View.GONE);
                seekCircle5.setVisibility(View.GONE);


                LeftRight.setVisibility(View.GONE);
                Treble.setVisibility(View.GONE);


            }
            if (getview)
            {
                treble.setVisibility(View.VISIBLE);
                lr.setVisibility(View.VISIBLE);

                seekCircle4.setVisibility(View.VISIBLE);
                seekCircle5.setVisibility(View.VISIBLE);
                LeftRight.setVisibility(View.VISIBLE);
                Treble.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //for Broadcast
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SlideThree");
        // Registered on the host activity and released in onDestroy, so the receiver lives for the
        // whole fragment, not just while its view exists.
        getActivity().registerReceiver(SlideThreeBroadcast, intentFilter);

        //fonts
        typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arialbold.otf");
        // Both fonts come from the app's assets and are created here so they are ready when
        // onCreateView runs.
        typefaceNormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arialreg.otf");
    }

    /**
     * Must pair with the registration in onCreate; unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //UnRegister Broadcast
        getActivity().unregisterReceiver(SlideThreeBroadcast);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container.
        View view = inflater.inflate(R.layout.slide_frag_three, container, false);

        //seek circles
        seekCircle1 = view.findViewById(R.id.seekCircle1);
        seekCircle2 = view.findViewById(R.id.seekCircle2);
        seekCircle3 = view.findViewById(R.id.seekCircle3);
        seekCircle4 = view.findViewById(R.id.seekCircle4);
        seekCircle5 = view.findViewById(R.id.seekCircle5);
        //Bass,virtualizer, volume, L/R, Treble
        bass = view.findViewById(R.id.bass);
        bass.setTypeface(typefaceBold);

        // The ids are spelled as the layout declares them (vitualizer, left_rirht), so renaming
        // here alone would break the lookup.
        virtualizer = view.findViewById(R.id.vitualizer);
        virtualizer.setTypeface(typefaceBold);

        volume = view.findViewById(R.id.volume);
        volume.setTypeface(typefaceBold);

        lr = view.findViewById(R.id.left_rirht);
        lr.setTypeface(typefaceBold);

        treble = view.findViewById(R.id.treble);
        treble.setTypeface(typefaceBold);

        // The readouts get no typeface here, so they keep the layout's font.
        bassPercent = view.findViewById(R.id.bassrpercent);
        virtualizerPercent = view.findViewById(R.id.vitualizerpercent);

        VolumePercent = view.findViewById(R.id.volumepercent);
        LeftRight = view.findViewById(R.id.LRpercent);
        Treble = view.findViewById(R.id.Treblepercent);



        return view;
    }

    /**
     * Attaches one listener per bar once the views exist. Each listener follows the same steps:
     * write the raw position, update the readout, store a scaled value, apply, then send one or
     * two broadcasts.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

                //change progress values and save instance along seekbar movment
                seekCircle1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Each callback gets a new editor, so the two puts for this change are
                        // committed together by the single apply below.
                        SharedPreferences.Editor editor = forPreferences();
                        editor.putInt("seekCircle1", progress);

                        if (bassPercent != null) {
                            if (seekBar != null) {
                                // The bar's progress equals the progress argument, so a position
                                // of 7 shows "7%".
                                int value = seekBar.getProgress();
                                bassPercent.setText(Integer.toString(value) + "%");
                            }
                        }
                        // For progress 7, progvalue is 70 and "Bass" stores 70; the "seek1" tag
                        // tells the receiver which effect changed.
                        Intent in = new Intent("notification_button_clicked");
                        in.putExtra("audioEffect",true);
                        in.putExtra("seekcircle","seek1");
                        in.putExtra("progvalue",progress*10);
                        editor.putInt("Bass", progress * 10);
                        editor.apply();

                        // Request code 121 with the same action gives back the same pending intent
                        // each time, and FLAG_UPDATE_CURRENT swaps in the new extras before send;
                        // bars 3 to 5 also use 121.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),121,in,PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            // A cancelled pending intent is only logged; the preference write
                            // above has already been applied.
                            e.printStackTrace();
                        }
                        //To change music service seek values
                        Intent in1 = new Intent("radio_service");
                        // A second broadcast to the "radio_service" action carries the same
                        // payload and uses its own request code, 221.
                        in1.putExtra("audioEffect",true);
                        in1.putExtra("seekcircle", "seek1");
                        in1.putExtra("progvalue", progress * 10);
                        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(getContext(),221,in1,PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            pendingIntent1.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                seekCircle2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Same flow as bar 1, with key seekCircle2, tag "seek2", stored key
                        // "Virtualizer" and request codes 122 and 222.
                        SharedPreferences.Editor editor = forPreferences();
                        editor.putInt("seekCircle2", progress);

                        if (virtualizerPercent != null) {
                            if (seekBar != null) {
                                int value = seekBar.getProgress();
                                virtualizerPercent.setText(Integer.toString(value) + "%");
                            }
                        }
                        Intent in = new Intent("notification_button_clicked");
                        in.putExtra("audioEffect",true);
                        in.putExtra("seekcircle","seek2");
                        in.putExtra("progvalue",progress*10);
                        editor.putInt("Virtualizer", progress * 10);
                        editor.apply();

                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),122,in,PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                        //To change music service seek values
                        Intent in1 = new Intent("radio_service");
                        in1.putExtra("audioEffect",true);
                        in1.putExtra("seekcircle", "seek2");
                        in1.putExtra("progvalue", progress * 10);
                        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(getContext(),222,in1,PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            pendingIntent1.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }
                });
                seekCircle3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        SharedPreferences.Editor editor = forPreferences();
                        editor.putInt("seekCircle3", progress);

                        if (VolumePercent != null) {
                            if (seekBar != null) {
                                int value = seekBar.getProgress();
                                VolumePercent.setText(Integer.toString(value) + "%");
                            }
                        }
                        // Bar 3 sends progvalue as the raw position while "Volume" stores progress
                        // times 10, so 4 sends 4 and stores 40. It sends only the notification
                        // broadcast, not the radio_service one.
                        Intent in = new Intent("notification_button_clicked");
                        in.putExtra("audioEffect",true);
                        in.putExtra("seekcircle","seek3");
                        in.putExtra("progvalue",progress);
                        editor.putInt("Volume", progress * 10);
                        editor.apply();

                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),121,in,PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }
                });
                seekCircle4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        SharedPreferences.Editor editor = forPreferences();
                        editor.putInt("seekCircle4", progress);

                        if (LeftRight != null) {
                            if (seekBar != null) {
                                int value = seekBar.getProgress();
                                LeftRight.setText(Integer.toString(value) + "%");
                            }
                        }
                        // Bar 4 likewise sends the raw position but stores "L/R" as progress times
                        // 10, and sends only the notification broadcast.
                        Intent in = new Intent("notification_button_clicked");
                        in.putExtra("audioEffect",true);
                        in.putExtra("seekcircle","seek4");
                        in.putExtra("progvalue",progress);
                        editor.putInt("L/R", progress * 10);
                        editor.apply();

                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),121,in,PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }
                });
                seekCircle5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        SharedPreferences.Editor editor = forPreferences();
                        editor.putInt("seekCircle5", progress);

                        if (Treble != null) {
                            if (seekBar != null) {
                                int value = seekBar.getProgress();
                                Treble.setText(Integer.toString(value) + "%");
                            }
                        }
                        // Bar 5 scales both values, as bars 1 and 2 do, so progress 5 sends 50 and
                        // stores 50 under "Treble". It sends only the notification broadcast.
                        Intent in = new Intent("notification_button_clicked");
                        in.putExtra("audioEffect",true);
                        in.putExtra("seekcircle","seek5");
                        in.putExtra("progvalue",progress*10);
                        editor.putInt("Treble", progress * 10);
                        editor.apply();

                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),121,in,PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }
                });


    }
    /**
     * Opens the same private file that onResume reads (package name plus "MusicPref") and returns
     * a fresh editor each call; callers must apply it for changes to persist.
     */
    public SharedPreferences.Editor forPreferences()
    {
        SharedPreferences sh = getActivity().getSharedPreferences( getContext().getPackageName() + "MusicPref", Context.MODE_PRIVATE);
        return sh.edit();
    }
}
