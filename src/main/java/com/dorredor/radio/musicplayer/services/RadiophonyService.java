/*
 * Plays an internet radio station through ExoPlayer's renderer-based API, and keeps the player,
 * renderer, station and Wi-Fi lock in static fields so other code can reach them without binding.
 * initialize must run first, because both load tasks read the stored context and station. Each
 * start command runs ProgressTask: it resolves the stream URL off the main thread, builds an
 * OkHttp-backed extractor source and audio renderer, and prepares the player. It then takes a
 * Wi-Fi lock on the main thread, starts playback, and launches a thread that broadcasts once music
 * is audible. The renderer's session callback creates the equalizer and records the session that
 * the bass boost and virtualizer attach to, and the receiver registered in onCreate applies effect
 * commands to them.
 */
package com.dorredor.radio.musicplayer.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.dorredor.radio.musicplayer.constants.Constant;
import com.dorredor.radio.musicplayer.models.Model_Stations;
import com.dorredor.radio.musicplayer.utility.GetStreamingUrl;
import com.dorredor.radio.musicplayer.utility.OkHttpDataSource;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.FrameworkSampleSource;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.exoplayer.util.Util;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;

public class RadiophonyService extends Service implements AudioManager.OnAudioFocusChangeListener {
    Equalizer equalizer;
    Virtualizer virtualizer;
    BassBoost bassBoost;
    FrameworkSampleSource frameworksampleSource;
    private static final String TAG = "RadiophonyService";
    /**
     * Shared player created in onCreate and set to null by stop(). Mute, Play, playNext,
     * playprevious and ProgressTask use it without a null check, so they rely on onCreate having
     * run and stop not having run since.
     */
    public static ExoPlayer exoPlayer;
    private static MediaCodecAudioTrackRenderer audioRenderer;
    private static Context context;
    /**
     * Upper bound of the equalizer band level range in millibels, filled in by onAudioSessionId;
     * the receiver adds a slider value to the lower bound.
     */
    public static short maxEQLevelRadio;
    public static short minEQLevelRadio;
    private AudioManager mAudioManager;
    private static WifiManager.WifiLock wifiLock;
    /**
     * 64 KiB per allocator segment; 256 segments give the extractor a buffer target of 256 ×
     * 65,536 = 16,777,216 bytes.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;
    /**
     * Reset to 1 by onStartCommand and pause, and read through GetCount.
     */
    public static int count;
    private static Model_Stations station;
    /**
     * Mode value handed to initialize; the load tasks compare it with 2 after a successful start.
     */
    private static int inwhich;
    /**
     * Last resolved stream URL. Both load tasks write it, and playNext and playprevious reuse it
     * without resolving again.
     */
    public static String url = "";
    public static int list;
    public static Uri equalizerUri;
    /**
     * Only getInstance assigns this, and onAudioFocusChange calls pause and PlayStation on it.
     */
    private static RadiophonyService service;
    private static final int NOTIFICATION_ID = 1;
    static ProgressDialog dialog;
    static ProgressTask task;
    Runnable runnable;
    Thread musicActive;
    PlayerControl playerControl;
    public static volatile boolean MusicActive = true;
    /**
     * Session id of the current audio output; stays 0 until the renderer first reports one.
     */
    static int audiosession;

    /**
     * Must be called before the service is started or PlayStation runs. A null station makes both
     * load tasks return false, so nothing plays.
     */
    public static void initialize(Context parent, Model_Stations model_stations, int value){
        context = parent;
        station = model_stations;
        inwhich = value;
        Log.e("inwhich",""+inwhich);
    }


    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static RadiophonyService getInstance() {
        if (service == null) {
            service = new RadiophonyService();
        }
        return service;
    }

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Removes notification 1 and gives up audio focus when the app's task is swiped away.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // clearing the notification when the task is removed
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
        mAudioManager.abandonAudioFocus(this);


    }


    /**
     * Reads every extra up front, so one intent can both set a band level and apply a preset, in
     * that order. Nothing happens until an equalizer exists, that is, until a session id has been
     * reported.
     */
    private BroadcastReceiver RadioBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isPreset = intent.getBooleanExtra("radioPreset", false);
            short band = (short) intent.getIntExtra("band", 0);
            boolean threadstop = intent.getBooleanExtra("threadstop", false);
            boolean threadstart = intent.getBooleanExtra("threadstart", false);
            boolean radioEqual = intent.getBooleanExtra("radioEqual", false);
            short bandLevel = (short) intent.getIntExtra("bandname", 0);
            // The slider value is an offset from the lowest level. For example, with a minimum of
            // -1500 mB, a progress of 1500 gives 0 mB; without the extra, 22 gives -1478 mB.
            short progress = (short) (minEQLevelRadio + intent.getIntExtra("progress", 22));
            boolean audioEffect = intent.getBooleanExtra("audioEffect", false);
            String seekCircle = intent.getStringExtra("seekcircle");
            int progvalue = intent.getIntExtra("progvalue", 0);
            if (equalizer != null) {
                if (radioEqual) {
                    equalizer.setBandLevel(bandLevel, progress);
                }

                if (isPreset) {
                    equalizer.usePreset(band);

                }
                if (audioEffect) {
                    // Only "seek1" (bass boost) and "seek2" (virtualizer) trigger an effect; any
                    // other value does nothing.
                    switch (seekCircle) {
                        case "seek1":
                            myBassBoost(progvalue);
                            break;
                        case "seek2":
                            myVirtualizer(progvalue);
                            break;

                    }
                }

            }
        }
    };


    @Override
    public void onCreate() {
        // One renderer slot, matching the single audio renderer that the load code prepares.
        exoPlayer = ExoPlayer.Factory.newInstance(1);
        // AudioManager initialized
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Audio focus requested
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // Intent filter to receive equalizer broadcasts
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("radio_service");

        // Paired with unregisterReceiver in onDestroy. The equalizer and effect commands arrive
        // here under the "radio_service" action, from the app's own sends only where the system
        // allows keeping other apps out (Android 13 on).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(RadioBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(RadioBroadCast, intentFilter);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command launches a fresh load. START_NOT_STICKY stops the system from
        // recreating the service after a kill unless a new start is pending.
        count = 1;
        task = new ProgressTask();
		task.execute();
        return START_NOT_STICKY ;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(RadioBroadCast);
        // stop() may have released the player already.
        if (exoPlayer != null)
            exoPlayer.stop();
        if (wifiLock != null && wifiLock.isHeld())
            wifiLock.release();
        Log.e("Destroyed", "Called");

    }

    public void onStop() {
        if (dialog != null && dialog.isShowing()) {
            // cancel(true) interrupts the loading thread if doInBackground is running.
            task.cancel(true);
        }
    }


    /**
     * This releases the player and nulls the shared static, but only while playWhenReady is set.
     */
    public void stop() {


        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {

            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
            wifiLock.release();
            // Passing true also removes the notification attached to foreground mode.
            stopForeground(true);

        }
    }

    public void pause() {


        // Stops without releasing, so the same player can be prepared again later by PlayStation.
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.stop();
            count = 1;
        }

    }

    /**
     * Repeats the resolve-and-prepare work in the background. Unlike ProgressTask, it sends no UI
     * broadcasts, installs no session callback and starts no polling thread, and it skips
     * preparing once stop has nulled the player.
     */
    public void PlayStation() {
        new PlayCurrentTask().execute();

    }

    private Uri uri;
    private String userAgent;

    /**
     * Returns the uri field that playNext and playprevious set, not the local one the tasks build.
     */
    private Uri GetUri() {
        return uri;
    }

    private class PlayCurrentTask extends AsyncTask<String, Void, Boolean> {
        public PlayCurrentTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... stations) {
            if (station != null) {
                try {
                    // Resolution may touch the network, which is why it runs in doInBackground; a
                    // null result ends the task with false.
                    url = new GetStreamingUrl(context).getStreamingUrl(station.getStreaming_url());
                    if (url == null) {
                        return false;
                    }
                    Log.d("url", url);
                } catch (IllegalArgumentException e) {
                    return false;
                } catch (IllegalStateException e) {
                    return false;
                } catch (SecurityException e) {
                    return false;
                }
                try {
                    Uri uri;
                    if (url.endsWith(".m3u")) {
                        uri = Uri.parse(url);

                    } else {
                        uri = Uri.parse(url);
                    }

                    final DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);

                    String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
                    OkHttpClient client = new OkHttpClient();
                    // FORCE_NETWORK bypasses the HTTP cache, so every read of the live stream goes
                    // to the server.
                    DefaultUriDataSource dataSource = new DefaultUriDataSource(context, null, new OkHttpDataSource(client, userAgent, null, null, CacheControl.FORCE_NETWORK));
                    ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
                    // Plain renderer with no session callback, so the equalizer created by an
                    // earlier ProgressTask is not replaced here.
                    audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT, null, true, null, null, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
                    if (exoPlayer != null)
                        exoPlayer.prepare(audioRenderer);
                } catch (IllegalArgumentException e) {
                    // preparation errors still report success
                } catch (IllegalStateException e) {
                } catch (SecurityException e) {
                }

                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result == true) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // Each successful start releases the lock held before, then creates and acquires a
                // new full-mode Wi-Fi lock, which keeps Wi-Fi on while the screen is off. stop()
                // and onDestroy release it.
                if (wifiLock != null && wifiLock.isHeld())
                    wifiLock.release();
                wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "RadiophonyLock");
                wifiLock.acquire();
                if (exoPlayer != null)
                    exoPlayer.setPlayWhenReady(true);
                if (inwhich != 2) {
                    switch (inwhich) {

                    }
                }

            }
        }
    }


    /**
     * The volume message goes to the static audioRenderer, which the load tasks, playprevious and
     * playNext assign.
     */
    public static void Mute() {
        // Sets renderer volume to 0 while the player keeps decoding.
        exoPlayer.sendMessage(RadiophonyService.audioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 0f);

    }

    /**
     * Sends volume 1.0, the full level; it changes volume only and does not restart a stopped
     * player.
     */
    public static void Play() {
        exoPlayer.sendMessage(RadiophonyService.audioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 1f);
    }

    /**
     * Reports the play-when-ready request, not whether audio is actually coming out; false once
     * stop has cleared the player.
     */
    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Loss codes are negative (-1 loss, -2 transient, -3 may duck), so every loss pauses.
        // Gains are positive and restart the station only when Constant.IS_PLAYING is set.
        if (focusChange <= 0) {
            service.pause();
        } else {
            if (Constant.IS_PLAYING)
                service.PlayStation();
        }
    }

    public static int GetCount() {
        return count;
    }

    public Model_Stations getPlayingRadioStation() {
        return station;
    }

    /**
     * AsyncTask to load and play radio stations .
     */
    private class ProgressTask extends AsyncTask<String, Void, Boolean> {
        public ProgressTask() {
        }

        @Override
        protected void onPreExecute() {

            // Three broadcasts go out before loading starts. The request codes 49, 59 and 23 and
            // the different actions keep the PendingIntents apart, and FLAG_UPDATE_CURRENT
            // refreshes their extras.
            Intent btnLargeplaypause = new Intent("SlideThree");
            btnLargeplaypause.putExtra("hide", true);
            PendingIntent pendingNotifyButton = PendingIntent.getBroadcast(RadiophonyService.this.getBaseContext(), 49, btnLargeplaypause,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pendingNotifyButton.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }


            Intent btnplaypause = new Intent("notification_button_clicked");
            btnplaypause.putExtra("id1", 2320);
            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(RadiophonyService.this, 59, btnplaypause,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pendingSwitchIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
            Intent displayPendingIndent = new Intent("small_album_art");
            PendingIntent changeSmallAlbumArt = PendingIntent
                    .getBroadcast(RadiophonyService.this,
                            23, displayPendingIndent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                changeSmallAlbumArt.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }


        }

        @Override
        protected Boolean doInBackground(String... stations) {
            if (station != null) {

                try {
                    url = new GetStreamingUrl(context).getStreamingUrl(station.getStreaming_url());

                    if (url == null) {
                        return false;
                    }
                    Log.d(TAG, url);
                    // Published for other code; only this task updates it, PlayCurrentTask does
                    // not.
                    Constant.STREAMING_URL = url;
                } catch (IllegalArgumentException e) {

                    return false;
                } catch (IllegalStateException e) {

                    return false;
                } catch (SecurityException e) {

                    return false;
                }
                try {
                    Uri uri;
                    if (url.endsWith(".m3u")) {
                        uri = Uri.parse(url);

                    } else {
                        uri = Uri.parse(url);
                    }

                    final DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);

                    String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");

                    OkHttpClient client = new OkHttpClient();
                    DefaultUriDataSource dataSource = new DefaultUriDataSource(context, null, new OkHttpDataSource(client, userAgent, null, null, CacheControl.FORCE_NETWORK));
                    ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
                    audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT, null, true, null, null, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC){
                        @Override
                        protected void onAudioSessionId(int audioSessionId) {
                            // A new Equalizer with priority 1 replaces the one before, which is
                            // released, each time a session id is reported. The band level range
                            // is read from it in millibels, and the session id is kept so the bass
                            // boost and virtualizer can attach to the same output.
                            if (equalizer != null)
                                equalizer.release();
                            equalizer = new Equalizer(1, audioSessionId);
                            equalizer.setEnabled(true);
                            minEQLevelRadio = equalizer.getBandLevelRange()[0];
                            maxEQLevelRadio = equalizer.getBandLevelRange()[1];
                            audiosession = audioSessionId;

                        }
                    };
                    // exoPlayer was created in onCreate.
                    exoPlayer.prepare(audioRenderer);
                } catch (IllegalArgumentException e) {
                    // preparation errors still report success
                } catch (IllegalStateException e) {
                } catch (SecurityException e) {
                }

                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.e(TAG, "onPost");
            if (result == true) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiLock != null && wifiLock.isHeld())
                    wifiLock.release();
                wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "RadiophonyLock");

                wifiLock.acquire();
                // No null check: this depends on the player made in onCreate not having been
                // released by stop.
                exoPlayer.setPlayWhenReady(true);
                // Starts the watcher thread only after playback has been requested.
                forCheckingMusic();
                if (inwhich != 2) {
                    switch (inwhich) {
                    }
                }

            }
        }
    }

    /**
     * Updates the station, so getPlayingRadioStation reports it, but streams url from the last
     * resolution instead of the new station's address. For a station ending in .m3u, that url
     * first goes through Parser.parse. The work runs on the calling thread.
     */
    public void playprevious(Model_Stations v) {
        station = v;

        if (station.getStreaming_url().endsWith(".m3u")) {
            uri = Uri.parse(Parser.parse(url));

        } else {
            uri = Uri.parse(url);
        }

        final DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);

        userAgent = Util.getUserAgent(context, "ExoPlayerDemo");

        OkHttpClient client = new OkHttpClient();
        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, null, new OkHttpDataSource(client, userAgent, null, null, CacheControl.FORCE_NETWORK));
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
        audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT, null, true, null, null, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
        exoPlayer.prepare(audioRenderer);
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Like playprevious, this replaces the station but plays the stored url as it is in both
     * branches, preparing and starting on the calling thread.
     */
    public void playNext(Model_Stations stations) {

        station = stations;
        if (station.getStreaming_url().endsWith(".m3u")) {
            uri = Uri.parse(url);

        } else {
            uri = Uri.parse(url);
        }

        final DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);

        userAgent = Util.getUserAgent(context, "ExoPlayerDemo");

        OkHttpClient client = new OkHttpClient();
        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, null, new OkHttpDataSource(client, userAgent, null, null, CacheControl.FORCE_NETWORK));
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
        audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT, null, true, null, null, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
        exoPlayer.prepare(audioRenderer);
        exoPlayer.setPlayWhenReady(true);

    }

    /**
     * Strength comes from the saved "Bass" preference, default 0, in the file named after the
     * package plus "MusicPref". The int is cast to short, so 500 becomes setStrength(500) and
     * values above 32767 wrap.
     */
    public void myBassBoost(int strength) {
        // Loading Music Pref.
        String MyPREFERENCES = getPackageName() + "MusicPref";
        SharedPreferences Bass = getSharedPreferences(MyPREFERENCES, 0);

        int bass = Bass.getInt("Bass", 0);

        // audiosession stays 0 until playback has reported a session, so this call does nothing
        // before then. Each call releases the BassBoost before and creates a new one on that
        // session.
        if (audiosession != 0) {
            if (bassBoost != null)
                bassBoost.release();
            bassBoost = new BassBoost(0, audiosession);
            bassBoost.setEnabled(true);
            short bassboost = (short) bass;
            bassBoost.setStrength(bassboost);
        }

    }

    /**
     * Same pattern as myBassBoost: the "Virtualizer" preference (default 0) is cast to short and
     * applied to a fresh Virtualizer with priority 0 on the recorded session.
     */
    public void myVirtualizer(int strength) {
        // Loading Music Pref.
        String MyPREFERENCES = getPackageName() + "MusicPref";
        SharedPreferences Virtualizer = getSharedPreferences(MyPREFERENCES, 0);

        int virtualizer = Virtualizer.getInt("Virtualizer", 0);

        if (audiosession != 0) {
            //Creating the Virtualizer Object With the Audiosession
            if (this.virtualizer != null)
                this.virtualizer.release();
            this.virtualizer = new Virtualizer(0, audiosession);
            this.virtualizer.setEnabled(true);
            short virtualizerStrength = (short) virtualizer;

            this.virtualizer.setStrength(virtualizerStrength);

        }

    }


    /**
     * After a one-second wait, a new thread checks AudioManager.isMusicActive over and over, with
     * no pause between checks and a log line on each pass. When music is active it sends "for
     * playpauseButton" with radio=true once and stops. Its only other exit is an interrupt during
     * the first sleep.
     */
    public void forCheckingMusic() {
        System.gc();

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(1000);
                    boolean con = true;
                    // loop polls until music becomes active on the device
                    while (con) {
                        Log.e(TAG, "while");
                        if (mAudioManager.isMusicActive()) {
                            Intent btnplaypause = new Intent("for playpauseButton");

                            btnplaypause.putExtra("radio", true);
                            // Request code 59 is shared with the ProgressTask broadcast, but the
                            // different action makes it a separate PendingIntent.
                            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(RadiophonyService.this, 59, btnplaypause,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            try {
                                pendingSwitchIntent.send();
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }
                            con = false;
                        }
                    }

                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
    }


}// end class
