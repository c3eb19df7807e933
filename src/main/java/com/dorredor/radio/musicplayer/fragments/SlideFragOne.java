/*
 * Fragment for a track player panel with a seek bar, elapsed and total time labels, and previous,
 * next, play, repeat and shuffle buttons. Taps and seek touches do not drive a player here; each
 * one sends a "notification_button_clicked" broadcast through a PendingIntent, carrying an int
 * code in "id1" or seek flags. Two receivers registered in onCreate feed state back. One updates
 * the times and seek bar from "for SlideFragOne" broadcasts. The other swaps the track controls
 * for radio play, seek and progress views on "for playpauseButton" broadcasts, using the slots
 * recorded in onActivityCreated, while saved preferences let onResume restore the times.
 */
package com.dorredor.radio.musicplayer.fragments;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorredor.radio.musicplayer.MusicIntentService;
import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.Utilities;
import com.dorredor.radio.musicplayer.services.Notification_Service;
import com.dorredor.radio.musicplayer.services.RadiophonyService;

public class SlideFragOne extends Fragment {

    TextView left;
    TextView right;
    static final String TAG = "slideone";
    MediaPlayer mediaPlayer;
    ImageView previous;
    ImageView next;
    ImageView play;
    ImageView pause;
    public static final int ids = 1278;
    Utilities utilities = new Utilities();
    SeekBar seekBar;
    Handler handler = new Handler();
    MusicIntentService musicIntentService;
    /**
     * Child index of the play button inside parentplay, captured in onActivityCreated, so the
     * receiver can put views back in the same slot.
     */
    int indexplay;
    /**
     * Child index of the seek bar inside parentseekbar, captured alongside indexplay.
     */
    int indexseek;
    /**
     * Child index of radio_progress inside parentRadioProgress, set by the radioButton branch and
     * read by the radio branch.
     */
    int indexradioProgress;
    public Intent playIntent;

    /**
     * Parents of the play button and seek bar; both stay null until onActivityCreated runs, and
     * the play/pause receiver dereferences them.
     */
    ViewGroup parentplay;
    ViewGroup parentseekbar;
    Context context;
    LinearLayout linearLayout;
    LinearLayout linearparent;
    ImageView trackimage;
    View radio_play;
    View radio_seek;
    View radio_progress;
    /**
     * Latest current and total track positions in milliseconds, parsed from the duration
     * broadcast.
     */
    int curd, totd;
    ImageView repeat;
    ImageView shuffle;

    ImageView radioImaze;
    ProgressBar progressBar;
    LayoutInflater inflater;
    /**
     * Parent of radio_progress, assigned only in the radioButton branch of the play/pause
     * receiver; the radio branch dereferences it, so a radioButton broadcast has to come first.
     */
    ViewGroup parentRadioProgress;
    /**
     * Shared "loading" dialog created in onCreate; being static, a newer fragment instance
     * replaces it.
     */
    public static ProgressDialog pd;
    /**
     * Static flags shared by every instance; radio_progress_bar true means the seek bar has not
     * yet been swapped for radio_seek in this radio session, and both are reset to true by play
     * and pause broadcasts.
     */
    static boolean radio_progress_bar = true;
    public static boolean radio_button = true;
    static int index_radio_play;
    static int index_radio_seek;
    Typeface typefaceBold;
    Typeface typefaceNormal;
    boolean mbounds = false;
    /**
     * Codes placed in the "id1" extra so the receiver of "notification_button_clicked" can tell
     * which control was pressed.
     */
    private int for_play = 25000;
    private int for_previous = 26000;
    private int for_next = 27000;
    private int for_seek = 333;
    private int for_repeat = 2705;
    private int for_shuffle = 2706;

    public void setMediaPlayerObject(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept because onCreate needs a Context for the inflater before any view exists.
        this.context = context;
        Log.e(TAG, "one onAttach context");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Same preferences file, package name plus "MusicPref", that forPreferences and the
        // duration receiver write to.
        SharedPreferences preferences = getActivity().getSharedPreferences(getContext().getPackageName() + "MusicPref", Context.MODE_PRIVATE);
        String imagebuddy = preferences.getString("imagebuddy", null);

        preferences.getInt("PlayPause", R.drawable.play);
        preferences.getInt("shuffle", R.mipmap.shuffle_inactive);
        preferences.getInt("repeat", R.mipmap.shuffle_inactive);

        // "for_radio" is set true by the radio branch and false by play or pause, so while radio
        // views are showing, the track times are not restored.
        boolean radioMode = preferences.getBoolean("for_radio", false);
        if (!radioMode) {
            // With no saved image string, imagebuddy is null and the resulting
            // NullPointerException is caught and logged instead of ending onResume.
            try {
                Base64.decode(imagebuddy.getBytes(), Base64.DEFAULT);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }


            // Defaults of "0" and 0 apply when no duration broadcast has been saved yet.
            String cur = preferences.getString("cur", "0");
            String tot = preferences.getString("tot", "0");
            int max = preferences.getInt("seekmax", 0);
            int progress = preferences.getInt("seekProgress", 0);
            Log.e(TAG, "seek  " + progress);
            // Max is set before progress because a SeekBar clamps progress to its max; with saved
            // max 180000 and progress 65000 the thumb lands at about 36%, whereas the defaults
            // give max 0 and progress 0.
            seekBar.setMax(max);
            seekBar.setProgress(progress);
            left.setText(cur);
            right.setText(tot);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both typefaces load from app assets here, before onCreateView applies the bold one to
        // the time labels.
        typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arialbold.otf");
        typefaceNormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arialreg.otf");
        Log.e(TAG, "one onCreate");
        // Uses the context stored in onAttach; the receivers later inflate radio views with this
        // inflater.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        linearLayout = (LinearLayout) getActivity().findViewById(R.id.player_buttons);
        playIntent = new Intent(getActivity(), MusicIntentService.class);

        // Registered on the activity as not exported, so other apps cannot send these actions to
        // it; the matching unregister is in onDetach.
        IntentFilter filter = new IntentFilter();
        filter.addAction("for SlideFragOne");
        ContextCompat.registerReceiver(getActivity(), broadcastReceiver_img_songdur, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("for playpauseButton");
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverforPlayPause, filter1, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Built here with its message, but it is not shown by this fragment.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("loading");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "one onCreateView");
        View view = inflater.inflate(R.layout.slide_frag_one, container, false);
        previous = (ImageView) view.findViewById(R.id.previous);
        next = (ImageView) view.findViewById(R.id.next);
        repeat = (ImageView) view.findViewById(R.id.repeat);
        shuffle = (ImageView) view.findViewById(R.id.shuffle);
        play = (ImageView) view.findViewById(R.id.play_pause_but);
        left = (TextView) view.findViewById(R.id.lefttext);
        left.setTypeface(typefaceBold);
        right = (TextView) view.findViewById(R.id.righttext);
        right.setTypeface(typefaceBold);
        linearparent = (LinearLayout) view.findViewById(R.id.slide_frag_one);
        trackimage = (ImageView) view.findViewById(R.id.track_bitmap);
        seekBar = (SeekBar) view.findViewById(R.id.song_seek);
        // Starts at 0 out of 100 until a duration broadcast or onResume sets real millisecond
        // bounds.
        seekBar.setProgress(0);
        seekBar.setMax(100);

        previous.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Request code 49 keeps this PendingIntent separate from play's 50. Next, repeat
                // and shuffle share 51 with the same action, and FLAG_UPDATE_CURRENT rewrites the
                // extras on each creation, so every send carries the code of the button just
                // pressed.
                Intent broadcastIntent = new Intent("notification_button_clicked");
                broadcastIntent.putExtra("id1", for_previous);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 49, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    // A cancelled PendingIntent is only logged, so the tap has no effect.
                    pendingIntent.send();

                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent broadcastIntent = new Intent("notification_button_clicked");
                broadcastIntent.putExtra("id1", for_next);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 51, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    pendingIntent.send();

                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forPreferences();
                // Reads the service's repeat flag before this tap's broadcast is sent, so the icon
                // and toast show the state after toggling: on becomes off, and off becomes on with
                // shuffle shown inactive.
                if (MusicIntentService.repeat) {
                    repeat.setImageDrawable(getResources().getDrawable(R.mipmap.repeat_inactive));
                    final Toast toast = Toast.makeText(getContext(), "Repeat is OFF", Toast.LENGTH_SHORT);
                    toast.show();
                    // The toast is cancelled after 300 ms, so it only flashes briefly.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 300);
                } else {
                    repeat.setImageDrawable(getResources().getDrawable(R.mipmap.repeat_active));
                    shuffle.setImageDrawable(getResources().getDrawable(R.mipmap.shuffle_inactive));
                    final Toast toast = Toast.makeText(getContext(), "Reapeat is ONN", Toast.LENGTH_SHORT);
                    toast.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 300);
                }
                Intent broadcastIntent = new Intent("notification_button_clicked");
                broadcastIntent.putExtra("id1", for_repeat);
                // Shares request code 51 with next and shuffle; FLAG_UPDATE_CURRENT makes
                // for_repeat the delivered code.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 51, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    pendingIntent.send();

                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

            }
        });
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forPreferences();
                // Same pattern as repeat: the current shuffle flag decides the new icons, and
                // turning shuffle on shows repeat as inactive. These toasts run their full short
                // duration.
                if (MusicIntentService.shuffle) {
                    shuffle.setImageDrawable(getResources().getDrawable(R.mipmap.shuffle_inactive));


                    Toast.makeText(getContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();

                } else {
                    shuffle.setImageDrawable(getResources().getDrawable(R.mipmap.shhuffle_active));
                    repeat.setImageDrawable(getResources().getDrawable(R.mipmap.repeat_inactive));
                    Toast.makeText(getContext(), "Shuffle is ONN", Toast.LENGTH_SHORT).show();

                }
                Intent broadcastIntent = new Intent("notification_button_clicked");
                broadcastIntent.putExtra("id1", for_shuffle);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 51, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    pendingIntent.send();

                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }


            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Stop the radio before handing play/pause to the music service
                getActivity().stopService(new Intent(getContext(), RadiophonyService.class));
                // The notification service is stopped along with the radio before the play code is
                // sent.
                getActivity().stopService(new Intent(getActivity(), Notification_Service.class));

                Intent broadcastIntent = new Intent("notification_button_clicked");
                broadcastIntent.putExtra("id1", for_play);
                // Request code 50 is used only by the play button.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 50, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    pendingIntent.send();

                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }


    /**
     * Durations arrive as decimal strings of milliseconds in "currentDur" and "totDur". Values are
     * also saved so onResume can restore them.
     */
    private BroadcastReceiver broadcastReceiver_img_songdur = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A fresh editor is taken on each broadcast; nothing is saved until apply below.
            SharedPreferences.Editor editor = forPreferences();
            if (intent.getAction().equals("for SlideFragOne")) {

                getActivity().getSharedPreferences(getContext().getPackageName() + "MusicPref", Context.MODE_PRIVATE);

                String strCurd = intent.getStringExtra("currentDur");
                String strTotd = intent.getStringExtra("totDur");
                // Integer.parseInt throws NumberFormatException if either extra is missing or not
                // a decimal number, and that ends this onReceive.
                curd = Integer.parseInt(strCurd);
                totd = Integer.parseInt(strTotd);
                // Formatted strings go to "cur" and "tot" for the labels, and raw milliseconds go
                // to "seekProgress" and "seekmax" for the seek bar, which are the keys onResume
                // reads.
                editor.putString("cur", utilities.milliSecondsToTimer(curd));
                editor.putString("tot", utilities.milliSecondsToTimer(totd));

                left.setText(utilities.milliSecondsToTimer(curd));
                right.setText(utilities.milliSecondsToTimer(totd));

                // Max before progress, as in onResume; with totDur "180000" and currentDur "65000"
                // the bar becomes 65000 of 180000, with no clamping against an old max such as
                // 100.
                seekBar.setMax(Integer.parseInt(strTotd));
                seekBar.setProgress(Integer.parseInt(strCurd));
                editor.putInt("seekProgress", Integer.parseInt(strCurd));
                editor.putInt("seekmax", Integer.parseInt(strTotd));
                editor.apply();

            }
        }
    };

    private BroadcastReceiver broadcastReceiverforPlayPause = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // New radio views are inflated on every broadcast, unattached, with parentplay only
            // supplying layout params; the instances added below are these new ones.
            radio_play = inflater.inflate(R.layout.radio_play_pause, parentplay, false);
            radio_seek = inflater.inflate(R.layout.radio_seekbar, parentplay, false);
            radio_progress = inflater.inflate(R.layout.radio_progress_dialog, parentplay, false);
            radioImaze = (ImageView) radio_play.findViewById(R.id.radioPlayPause);
            progressBar = (ProgressBar) radio_progress.findViewById(R.id.radioProgress);
            // The four flags are checked in separate ifs, so one broadcast can run several
            // branches, in the order play, pause, radio, radioButton.
            boolean playFlag = intent.getBooleanExtra("play", false);
            boolean pauseFlag = intent.getBooleanExtra("pause", false);
            boolean for_radio = intent.getBooleanExtra("radio", false);
            boolean for_radioButton = intent.getBooleanExtra("radioButton", false);
            SharedPreferences.Editor editor = forPreferences();
            // Track playback resumed in play state. The play icon is saved and "for_radio" is
            // cleared, so onResume restores times again.
            if (playFlag) {
                editor.putInt("PlayPause", R.drawable.play);
                editor.putBoolean("for_radio", false);
                editor.apply();

                play.setImageDrawable(getResources().getDrawable(R.drawable.play));
                radio_button = true;
                radio_progress_bar = true;
                // Put the track seek bar and play button back in place of the radio views
                parentseekbar.removeViewAt(indexseek);
                parentplay.removeViewAt(indexplay);
                // Removing first matters because addView throws IllegalStateException for a child
                // that still has a parent; when the seek bar or play button is already in its slot
                // it is removed and added back.
                parentseekbar.addView(seekBar, indexseek);
                parentplay.addView(play, indexplay);
                previous.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                repeat.setVisibility(View.VISIBLE);
                shuffle.setVisibility(View.VISIBLE);
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
            }
            // Same restoration as the play branch, but the saved and shown icon is pause.
            if (pauseFlag) {
                radio_button = true;
                radio_progress_bar = true;
                editor.putInt("PlayPause", R.drawable.pause);
                editor.putBoolean("for_radio", false);
                editor.apply();
                parentseekbar.removeViewAt(indexseek);
                parentplay.removeViewAt(indexplay);
                parentseekbar.addView(seekBar, indexseek);
                parentplay.addView(play, indexplay);
                play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                previous.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                repeat.setVisibility(View.VISIBLE);
                shuffle.setVisibility(View.VISIBLE);
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
            }
            // Radio audio has started. Default artwork is shown, and the radio play button with a
            // pause icon replaces the progress view in the slot recorded by the radioButton
            // branch.
            if (for_radio) {

                trackimage.setImageResource(R.mipmap.defaultbig);
                if (radio_button) {
                    radio_button = false;
                }
                radioImaze.setImageResource(R.drawable.pause);
                // Replace the radio progress view with the radio play/pause button
                parentRadioProgress.removeViewAt(indexradioProgress);
                Log.e(TAG, "ind  " + indexradioProgress);
                parentRadioProgress.addView(radio_play, indexradioProgress);
                Log.e(TAG, "radio but");
                // Makes onResume skip restoring track times while radio is on screen; written by
                // the apply below.
                editor.putBoolean("for_radio", true);
                index_radio_play = parentseekbar.indexOfChild(radio_seek);
                index_radio_seek = parentplay.indexOfChild(radio_play);
                // INVISIBLE keeps each control's layout space, so the row does not shift while the
                // radio views are shown.
                previous.setVisibility(View.INVISIBLE);
                next.setVisibility(View.INVISIBLE);
                repeat.setVisibility(View.INVISIBLE);
                shuffle.setVisibility(View.INVISIBLE);
                left.setVisibility(View.INVISIBLE);
                right.setVisibility(View.INVISIBLE);
                editor.apply();

            }

            // Radio was requested. The seek bar is swapped for radio_seek, and the play button for
            // radio_progress until the radio branch replaces it.
            if (for_radioButton) {
                Log.e(TAG, "for radio but");
                index_radio_play = parentseekbar.indexOfChild(radio_play);
                index_radio_seek = parentplay.indexOfChild(radio_seek);
                // True on the first radio request after play or pause; two radio requests in a row
                // swap only once, since the second sees the flag false and radio_seek, not the
                // seek bar, at indexseek.
                if (radio_progress_bar) {
                    Log.e(TAG, "condition false");
                    radio_progress_bar = false;
                    parentseekbar.removeView(seekBar);
                    parentseekbar.addView(radio_seek, indexseek);
                }
                // Also swaps when the flag is already false but the seek bar sits in its slot
                // again.
                if (parentseekbar.getChildAt(indexseek) == seekBar) {
                    Log.e(TAG, "condition");
                    parentseekbar.removeView(seekBar);
                    parentseekbar.addView(radio_seek, indexseek);

                }
                // Show the radio loading progress in place of the play button
                parentplay.removeViewAt(indexplay);
                parentplay.addView(radio_progress, indexplay);
                // Records where radio_progress was placed, so the radio branch can put radio_play
                // in exactly that position.
                parentRadioProgress = (ViewGroup) radio_progress.getParent();
                indexradioProgress = parentRadioProgress.indexOfChild(radio_progress);
                parentseekbar.invalidate();
                previous.setVisibility(View.INVISIBLE);
                next.setVisibility(View.INVISIBLE);
                repeat.setVisibility(View.INVISIBLE);
                shuffle.setVisibility(View.INVISIBLE);
                left.setVisibility(View.INVISIBLE);
                right.setVisibility(View.INVISIBLE);

            }

        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so play and seekBar exist and are attached;
        // these slots are what the play/pause receiver swaps views in and out of.
        parentplay = (ViewGroup) play.getParent();
        parentseekbar = (ViewGroup) seekBar.getParent();

        indexplay = parentplay.indexOfChild(play);
        indexseek = parentseekbar.indexOfChild(seekBar);
        Log.e(TAG, "one onActivityCreated");
        // Resets the range to 100; real millisecond bounds arrive with the next duration
        // broadcast.
        seekBar.setMax(100);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Signals that the user started dragging, with no position; request code 2391
                // keeps it apart from the stop message.
                Intent broadcastIntent = new Intent("notification_button_clicked");
                broadcastIntent.putExtra("seekStarttouch", true);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 2391, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Intent broadcastIntent = new Intent("notification_button_clicked");
                // Sent in "id2" when the drag ends; after a duration broadcast the progress is in
                // milliseconds, so dropping the thumb halfway along a 180000 bar sends 90000.
                int progress = seekBar.getProgress();
                broadcastIntent.putExtra("seekStoptouch", true);
                broadcastIntent.putExtra("id2", progress);
                // Request code 2392 differs from the start message, so FLAG_UPDATE_CURRENT cannot
                // overwrite one with the other.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 2392, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "one onStart");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onCreate on the same activity.
        getActivity().unregisterReceiver(broadcastReceiver_img_songdur);
        getActivity().unregisterReceiver(broadcastReceiverforPlayPause);
    }

    /**
     * Returns a new editor on the shared "MusicPref" file; changes take effect only when the
     * caller calls apply or commit.
     */
    public SharedPreferences.Editor forPreferences() {

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getContext().getPackageName() + "MusicPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        return editor;

    }
}
