/*
 * Plays music in the background. onCreate builds one static MediaPlayer, an equalizer on its audio
 * session, a custom notification with play, previous, next and close buttons, and the song list
 * from SongContentProvider. Commands arrive as broadcasts with the action
 * "notification_button_clicked", and one receiver picks one action per intent by testing its
 * extras in a fixed order. playSong resets the player, broadcasts the title and artist, and
 * prepares the track asynchronously. onPrepared starts the track and begins a 50 ms loop that
 * broadcasts position and duration. SongPos, shuffle and repeat are static, and onCompletion reads
 * them to replay the track or move on through playNext.
 */
package com.dorredor.radio.musicplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.EnvironmentalReverb;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dorredor.radio.musicplayer.fragments.SlideFragOne;
import com.dorredor.radio.musicplayer.fragments.SlideFragTwo;
import com.dorredor.radio.musicplayer.fragments.SongDetails;

import java.util.List;
import java.util.Random;

public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener {

    private SongContentProvider songContentProvider;
    private List<SongDetails> SongList;
    /**
     * Index into SongList of the current track. playNext and playPrev wrap it to stay within [0,
     * size), but setSong stores any value it is given.
     */
    private static int SongPos;
    /**
     * Package-visible and static, so other classes share this one player. It is created in
     * onCreate, and onDestroy releases it and sets it to null.
     */
    static MediaPlayer mediaPlayer;
    private Random random;
    private NotificationManager cancelNoti;
    private Context context;
    private static final String TAG = "MUSER";
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder mBuilder = null;
    /**
     * The same id posts the notification in setupNotification and cancels it when the close button
     * is pressed.
     */
    int notification_id = 125;
    int notification_id_Next;
    int notification_id_Previous;
    int notification_id_close;
    int notification_id_Play;
    private Equalizer mEqualizer;
    /**
     * setShuffle and setRepeat keep these two flags from both being true: turning one on clears
     * the other.
     */
    public static boolean shuffle = false;
    public static boolean repeat = false;
    public static boolean for_perm = false;
    public static boolean for_play_pause = false;

    MainActivity mainActivity;

    AudioManager audioManager;
    SlideFragOne slideFragOne;
    MusicService musicService;

    SongDetails songDetails;

    EnvironmentalReverb environmentalReverb;
    Virtualizer virtualizer;
    PresetReverb presetReverb;

    /**
     * Set from getBandLevelRange in setupEqualizerFxAndUI. Equalizer band levels are in millibels.
     */
    public static short minEQLevel;
    public static short maxEQLevel;
    BassBoost bassBoost;
    /**
     * Handler() binds to the Looper of the thread that constructs the service, so mUpdateTimeTask
     * runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * The player passed to onPrepared. for_stopTrackingTouch seeks through it, so it stays null
     * until the first track has been prepared.
     */
    MediaPlayer for_getting_Duration;
    public static Bitmap bittu;

    @Override
    public void onCreate() {

        Log.e(TAG, "Thread name :  " + Thread.currentThread().getName());
        super.onCreate();

        musicService = new MusicService();
        mainActivity = new MainActivity();

        cancelNoti = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        random = new Random();

        Toast.makeText(getApplicationContext(),Thread.currentThread().getName(),Toast.LENGTH_LONG).show();

        // The player must exist before setupEqualizerFxAndUI, which attaches the equalizer to its
        // audio session id, and before initMusicPlayer registers its listeners.
        mediaPlayer = new MediaPlayer();

        slideFragOne = new SlideFragOne();
        slideFragOne.setMediaPlayerObject(mediaPlayer);


        SongPos = 0;
        context = this;

        // The equalizer uses the session of the player created above. Only the player is recreated
        // elsewhere, with reset, and reset keeps the same session.
        setupEqualizerFxAndUI();

        // setupNotification configures and posts this builder, so it must be created first.
        mBuilder = new NotificationCompat.Builder(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction("notification_button_clicked");
        // Registered before the notification is posted, so its buttons have a receiver.
        // RECEIVER_NOT_EXPORTED stops broadcasts from other apps from reaching it.
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        setupNotification();

        songContentProvider = new SongContentProvider(getApplicationContext());

        // setList reads from songContentProvider, so it has to run after the provider is created.
        setList();

        initMusicPlayer();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onDestroy() {

        Log.e(TAG, "Thread name :  " + Thread.currentThread().getName());
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        // The progress callbacks are removed before the player is released and set to null,
        // because mUpdateTimeTask calls mediaPlayer.isPlaying() on every run.
        handler.removeCallbacks(mUpdateTimeTask);
        mediaPlayer.release();
        mediaPlayer = null;


        MainActivity mainActivity = new MainActivity();
        mainActivity.closeApplication();
    }

    /**
     * Each button gets a broadcast PendingIntent whose "id1" extra holds one of the four ids set
     * below. The receiver compares incoming ids against those same numbers.
     */
    public void setupNotification() {

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
        remoteViews.setImageViewResource(R.id.image_view, R.drawable.notification_outline);
        remoteViews.setTextViewText(R.id.textView, "NOT POSSIBLE");

        notification_id_Play = 25000;
        notification_id_Previous = 26000;
        notification_id_Next = 27000;
        notification_id_close = 28000;

        // One Intent is reused, but each PendingIntent copies its extras when it is created. The
        // distinct request codes 45 to 48 matter because extras are not part of PendingIntent
        // matching. With one shared code, FLAG_UPDATE_CURRENT would give every button the last id
        // written.
        Intent intent = new Intent("notification_button_clicked");
        intent.putExtra("id1", notification_id_Play);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 45, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.play, pendingIntent);

        intent.putExtra("id1", notification_id_Previous);
        pendingIntent = PendingIntent.getBroadcast(context, 46, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.previous, pendingIntent);

        intent.putExtra("id1", notification_id_Next);
        pendingIntent = PendingIntent.getBroadcast(context, 47, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.next, pendingIntent);

        intent.putExtra("id1", notification_id_close);
        pendingIntent = PendingIntent.getBroadcast(context, 48, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.close, pendingIntent);

        Intent opennotifcationIntent = new Intent(this, MainActivity.class);

        PendingIntent notificationPendingIntent = PendingIntent.getActivity(
                this, 0, opennotifcationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setAutoCancel removes the notification when its body is tapped, which opens MainActivity
        // through the content intent.
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContent(remoteViews)
                .setContentIntent(notificationPendingIntent)
                .setPriority(Notification.PRIORITY_MIN);
        notificationManager.notify(notification_id, mBuilder.build());

    }

    public void initMusicPlayer() {

        // PARTIAL_WAKE_LOCK keeps the CPU running during playback while the screen is off. This
        // requires the WAKE_LOCK permission.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnErrorListener(this);

        mediaPlayer.setOnPreparedListener(this);


        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Loads SongList[SongPos] by its MediaStore id and prepares it asynchronously; playback starts
     * in onPrepared. A track that cannot be opened is not prepared. SongList must be non-empty and
     * SongPos in range.
     */
    public void playSong() {

        // reset returns the player to the Idle state. setDataSource is only accepted in that
        // state, so this must come before it when switching tracks.
        mediaPlayer.reset();

        songDetails = SongList.get(SongPos);

        long currSong = songDetails.getSong_id();

        // Tells listeners which title and artist are loading. The broadcast goes out before the
        // data source is set, so it is sent even if the track then fails to open.
        Intent intent = new Intent("sending song and album name");
        intent.putExtra("song_name", songDetails.getTitle());
        intent.putExtra("album_name", songDetails.getArtist_name());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 39, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

        // Appends the MediaStore id to the external audio URI. For example, id 42 gives that URI
        // followed by "/42".
        Uri trackUri = ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currSong);

        try {

            mediaPlayer.setDataSource(getApplicationContext(), trackUri);

        } catch (Exception e) {
            Log.e(TAG, "Error in setDataResource");
            // The early return also skips forpause, so the play/pause controls are not switched to
            // the playing state.
            return;
        }

        mediaPlayer.prepareAsync();


        // Sends the same signal play_pause sends after starting playback, so the controls show the
        // playing state while the track is still preparing.
        forpause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        Log.e(TAG, "onPrepared" + Thread.currentThread().getName());
        // forthread starts the player after 40 ms on another thread. The progress task posted next
        // does not broadcast until isPlaying() becomes true.
        forthread(mp);
        updateProgressBar();
        // Kept so seeks from the seek bar go to the prepared player.
        for_getting_Duration = mp;


    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        Toast.makeText(context, "onError called", Toast.LENGTH_LONG).show();
        mp.reset();
        // Returning false makes MediaPlayer call the OnCompletionListener afterwards. onCompletion
        // then moves to the repeat or next track.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

        Toast.makeText(context, "onSeekComplete called", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onCompletion(MediaPlayer mp) {

        // reset clears the finished track before either branch calls playSong.
        mp.reset();

        if (repeat) {
            // Sets SongPos to itself, so repeat plays the same index again.
            setSong(SongPos);
            playSong();
        } else
            playNext();
    }

    public void setList() {
        // Replaces the list without changing SongPos. Callers must keep SongPos within the new
        // list's size.
        SongList = songContentProvider.getSongContentProvider();

    }

    public void setSong(int songIndex) {

        // No range check is done here. playSong indexes SongList with this value.
        SongPos = songIndex;
    }

    public void playNext() {

        if (shuffle) {
            // Starting from the current index forces at least one random draw when there are two
            // or more songs. With one song the loop never runs, and that song plays again.
            int newSong = SongPos;

            // pick a different song, unless there is only one
            while (newSong == SongPos && SongList.size() > 1) {

                newSong = random.nextInt(SongList.size());
            }

            SongPos = newSong;

        } else {
            // Wraps to the start. For example, with 10 songs, SongPos 9 becomes 10 and then 0.
            SongPos++;

            if (SongPos == SongList.size())
                SongPos = 0;
        }

        playSong();
    }

    public void playPrev() {
        // Wraps to the end. For example, with 10 songs, SongPos 0 becomes -1 and then 9.
        SongPos--;

        if (SongPos < 0)
            SongPos = SongList.size() - 1;

        playSong();
    }

    public void setShuffle() {

        // A toggle. Turning shuffle on also clears repeat, and turning it off leaves repeat
        // unchanged.
        if (shuffle) {
            shuffle = false;
        } else {

            if (repeat)
                repeat = false;

            shuffle = true;
        }

    }

    public void setRepeat() {

        // The mirror of setShuffle: turning repeat on clears shuffle.
        if (repeat) {
            repeat = false;
        } else {
            if (shuffle) {
                shuffle = false;
            }
            repeat = true;
        }

    }

    public void play_pause() {
        // for_play_pause is true only after this method pauses. forplay and forpause broadcast the
        // state that the play/pause controls should switch to.
        if (mediaPlayer.isPlaying()) {
            for_play_pause = true;
            mediaPlayer.pause();

            forplay();

        } else {
            mediaPlayer.start();

            for_play_pause = false;

            forpause();
        }
    }

    public void updateProgressBar() {
        // Each call starts a loop that reschedules itself. for_stopTrackingTouch removes the
        // pending run first so that only one loop is active.
        handler.post(mUpdateTimeTask);
    }


    private Runnable mUpdateTimeTask = new Runnable() {

        @Override
        public void run() {


            if (mediaPlayer.isPlaying()) {

                // Both values are milliseconds sent as decimal strings. The total is reduced by 16
                // before sending.
                String totDur = String.valueOf(mediaPlayer.getDuration() - 16);
                String currentDur = String.valueOf(mediaPlayer.getCurrentPosition());

                Intent intent = new Intent("for SlideFragOne");
                intent.putExtra("currentDur", currentDur);
                intent.putExtra("totDur", totDur);
                // FLAG_CANCEL_CURRENT with request code 10 drops the previous tick's PendingIntent
                // and builds a new one with the current extras.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 10, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
            // The loop reschedules itself even when the player is not playing, so it keeps polling
            // while paused until removeCallbacks is called.
            handler.postDelayed(this, 50);

        }
    };

    public void for_startTrackingTouch() {

        // Stops the position broadcasts while the seek bar is being dragged. for_stopTrackingTouch
        // starts them again.
        handler.removeCallbacks(mUpdateTimeTask);
    }

    public void for_stopTrackingTouch(int currentPosition) {

        handler.removeCallbacks(mUpdateTimeTask);


        // The receiver calls this only while mediaPlayer is playing. currentPosition is a target
        // in milliseconds.
        for_getting_Duration.seekTo(currentPosition);

        updateProgressBar();

    }

    private void setupEqualizerFxAndUI() {

        // Priority 0 on the session of the player created in onCreate. Effects on the same session
        // apply to whatever that player plays.
        mEqualizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        mEqualizer.setEnabled(true);

        int count = mEqualizer.getNumberOfBands();
        // Lower and upper limits of the band level range, in millibels.
        minEQLevel = mEqualizer.getBandLevelRange()[0];
        maxEQLevel = mEqualizer.getBandLevelRange()[1];

    }

    public void myBassBoost(int value) {


        // Each call releases the previous BassBoost and creates a new one on the same session.
        // BassBoost strength runs from 0 to 1000.
        if (bassBoost != null) {
            bassBoost.release();
        }
        bassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
        bassBoost.setEnabled(true);
        bassBoost.setStrength((short) value);

    }

    public void myVirtualizer(int value) {

        if (virtualizer != null) {
            virtualizer.release();
        }
        // Same replace-and-recreate pattern as myBassBoost. Virtualizer strength also runs from 0
        // to 1000.
        virtualizer = new Virtualizer(0, mediaPlayer.getAudioSessionId());
        virtualizer.setEnabled(true);
        virtualizer.setStrength((short) value);
    }

    public void volume(int value) {

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Integer division maps the slider to a stream volume index. For example, 70 gives 10 and
        // 6 gives 0. FLAG_SHOW_UI shows the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value / 7, AudioManager.FLAG_SHOW_UI);

    }

    public void rightVolume(int prog) {

        // The receiver sends values 0 to 50 here, which map to 0.0 to 1.0; for example, 25 gives
        // 0.5. The left channel takes vol and the right stays at full volume.
        float vol = (float) (prog + prog) / 100;
        mediaPlayer.setVolume(vol, 1);
        Toast.makeText(getBaseContext(), String.valueOf(vol), Toast.LENGTH_SHORT).show();
    }

    public void leftVolume(int prog) {

        // The receiver sends values 51 to 100 here, which map to 0.49 down to 0.0; for example, 75
        // gives 0.25. The right channel takes vol and the left stays at full volume.
        int val = 100 - prog;
        float vol = (float) val / 100;
        mediaPlayer.setVolume(1, vol);
        Toast.makeText(getBaseContext(), String.valueOf(vol), Toast.LENGTH_SHORT).show();

    }


    /**
     * Sends "play" on two actions. Request code 84 is shared with forpause, and with
     * FLAG_CANCEL_CURRENT each send replaces the other's PendingIntent. The "forbutton" broadcasts
     * use separate codes.
     */
    public void forplay() {

        Intent intent = new Intent("for playpauseButton");
        intent.putExtra("play", true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 84, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

        Intent buttonIntent = new Intent("forbutton");
        buttonIntent.putExtra("play", true);
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(getBaseContext(), 2196, buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            buttonPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public void forpause() {

        Intent intent = new Intent("for playpauseButton");
        intent.putExtra("pause", true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 84, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

        Intent buttonIntent = new Intent("forbutton");
        buttonIntent.putExtra("pause", true);
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(getBaseContext(), 2020, buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            buttonPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

    }


    /**
     * Sleeps 40 ms and then calls start on a new thread, so onPrepared returns at once.
     */
    public void forthread(final MediaPlayer player) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                player.start();

                Log.e(TAG, "new Thread bitch   " + Thread.currentThread().getName());

            }
        }).start();
    }

    /**
     * Reads every extra with a default, then runs only the first matching branch. The order is
     * seek stop, seek start, equalizer band, preset, audio effects, then the "id1" values. An
     * intent with none of these extras has notifyId 0, so it reaches the last branch and plays
     * song 0 when the list is non-empty.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean audioEffects = intent.getBooleanExtra("audioEffect", false);
            String seekbarId = intent.getStringExtra("seekcircle");
            int seekVolume = intent.getIntExtra("progvalue", 0);

            boolean equalizer = intent.getBooleanExtra("myequal", false);
            short band = (short) intent.getIntExtra("bandname", 0);
            short progress = (short) intent.getIntExtra("progress", 22);
            // Shifts the slider value by the minimum band level, so 0 on the slider is the lowest
            // level. For example, with a minimum of -1500, a slider value of 1500 gives 0 mB.
            progress = (short) (MusicIntentService.minEQLevel + progress);
            boolean preset = intent.getBooleanExtra("setPreset", false);
            short band_index = (short) intent.getIntExtra("band", 0);
            int notifyId = intent.getIntExtra("id1", 0);
            int for_stop = intent.getIntExtra("id2", 0);
            boolean startTrackSeekBar = intent.getBooleanExtra("seekStarttouch", false);
            boolean stopTrackingSeekBar = intent.getBooleanExtra("seekStoptouch", false);

            if (stopTrackingSeekBar) {

                if (mediaPlayer.isPlaying()) {
                    // Seeks only while playing. The target position comes from the "id2" extra.
                    for_stopTrackingTouch(for_stop);
                }
            } else if (startTrackSeekBar) {
                for_startTrackingTouch();
            } else if (equalizer) {

                mEqualizer.setBandLevel(band, progress);

            } else if (preset) {

                // Cases 0 to 9 all do the same thing: apply preset band_index, then send the
                // levels of bands 0 to 4 to SlideFragTwo. Any other index does nothing.
                switch (band_index) {

                    case 0:

                        mEqualizer.usePreset(band_index);

                        SlideFragTwo.setSeekbar(mEqualizer.getBandLevel((short) 0), mEqualizer.getBandLevel((short) 1),
                                mEqualizer.getBandLevel((short) 2), mEqualizer.getBandLevel((short) 3), mEqualizer.getBandLevel((short) 4));

                        break;

                    case 1:

                        mEqualizer.usePreset(band_index);

                        SlideFragTwo.setSeekbar(mEqualizer.getBandLevel((short) 0), mEqualizer.getBandLevel((short) 1),
                                mEqualizer.getBandLevel((short) 2), mEqualizer.getBandLevel((short) 3), mEqualizer.getBandLevel((short) 4));

                        break;

                    case 2:

                        mEqualizer.usePreset(band_index);

                        SlideFragTwo.setSeekbar(mEqualizer.getBandLevel((short) 0), mEqualizer.getBandLevel((short) 1),
                                mEqualizer.getBandLevel((short) 2), mEqualizer.getBandLevel((short) 3), mEqualizer.getBandLevel((short) 4));

                        break;

                    case 3:

                        mEqualizer.usePreset(band_index);

                        SlideFragTwo.setSeekbar(mEqualizer.getBandLevel((short) 0), mEqualizer.getBandLevel((short) 1),
                                mEqualizer.getBandLevel((short) 2), mEqualizer.getBandLevel((short) 3), mEqualizer.getBandLevel((short) 4));

                        break;

                    case 4:


                        mEqualizer.usePreset(band_index);

                        SlideFragTwo.setSeekbar(mEqualizer.getBandLevel((short) 0), mEqualizer.getBandLevel((short) 1),
                                mEqualizer.getBandLevel((short) 2), mEqualizer.getBandLevel((short) 3), mEqualizer.getBandLevel((short) 4));

                        break;

                    case 5:


                        mEqualizer.usePreset(band_index);

                        SlideFragTwo.setSeekbar(mEqualizer.getBandLevel((short) 0), mEqualizer.getBandLevel((short) 1),
                                mEqualizer.getBandLevel((short) 2), mEqualizer.getBandLevel((short) 3), mEqualizer.getBandLevel((short) 4));

                        break;
                    case 6:
                        mEqualizer.usePreset(band_index);

                        SlideFragTwo.setSeekbar(mEqualizer.getBandLevel((short) 0), mEqualizer.getBandLevel((short) 1),
                                mEqualizer.getBandLevel((short) 2), mEqualizer.getBandLevel((short) 3), mEqualizer.getBandLevel((short) 4));

                        break;

                    case 7:

                        mEqualizer.usePreset(band_index);

                        SlideFragTwo.setSeekbar(mEqualizer.getBandLevel((short) 0), mEqualizer.getBandLevel((short) 1),
                                mEqualizer.getBandLevel((short) 2), mEqualizer.getBandLevel((short) 3), mEqualizer.getBandLevel((short) 4));

                        break;

                    case 8:

                        mEqualizer.usePreset(band_index);

                        SlideFragTwo.setSeekbar(mEqualizer.getBandLevel((short) 0), mEqualizer.getBandLevel((short) 1),
                                mEqualizer.getBandLevel((short) 2), mEqualizer.getBandLevel((short) 3), mEqualizer.getBandLevel((short) 4));

                        break;

                    case 9:


                        mEqualizer.usePreset(band_index);

                        SlideFragTwo.setSeekbar(mEqualizer.getBandLevel((short) 0), mEqualizer.getBandLevel((short) 1),
                                mEqualizer.getBandLevel((short) 2), mEqualizer.getBandLevel((short) 3), mEqualizer.getBandLevel((short) 4));

                        break;

                }

            } else if (audioEffects) {

                int check = -1;
                // seekbarId must not be null when "audioEffect" is set, because a switch on a null
                // String throws NullPointerException.
                switch (seekbarId) {
                    case "seek1":
                        check = 0;
                        break;
                    case "seek2":
                        check = 1;
                        break;
                    case "seek3":
                        check = 2;
                        break;
                    case "seek4":
                        check = 3;
                        break;
                    case "seek5":
                        check = 4;
                        break;
                }
                switch (check) {

                    case 0:
                        myBassBoost(seekVolume);
                        break;
                    case 1:
                        myVirtualizer(seekVolume);
                        break;

                    case 2:
                        volume(seekVolume);
                        break;

                    case 3:
                        // Values up to 50 go to rightVolume and values above 50 go to leftVolume,
                        // so 50 is the split point of the balance slider.
                        if (seekVolume <= 50) {

                            rightVolume(seekVolume);

                        } else if (seekVolume > 50) {

                            leftVolume(seekVolume);

                        }
                        break;
                    // "seek5" matches, but nothing happens for it.
                    case 4:


                        break;
                    default:
                        Toast.makeText(getBaseContext(), "fuck off", Toast.LENGTH_SHORT).show();
                        break;
                }

            } else if (notifyId == 25000) {
                play_pause();


            } else if (notifyId == 26000) {
                playPrev();

            } else if (notifyId == 27000) {
                playNext();


            } else if (notifyId == 28000) {
                // Stops the service, cancels the notification and ends the process.
                stopService(new Intent(getApplicationContext(), MusicService.class));
                mainActivity.finish();
                cancelNoti.cancel(notification_id);
                System.exit(0);


            } else if (notifyId == 2705) {
                // repeat and shuffle are static, so toggling them through musicService changes the
                // flags this service reads.
                musicService.setRepeat();

            } else if (notifyId == 2706) {
                musicService.setShuffle();

            } else if (notifyId >= 0 && SongList != null && notifyId < SongList.size()) {
                // any other id is the index of the song to play
                setSong(notifyId);
                playSong();
            }
        }
    };


}
