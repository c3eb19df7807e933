/*
 * Plays music for the app as a long-running started service. One static MediaPlayer plays songs
 * from the static SongList at index SongPos, and an equalizer, plus bass boost and virtualizer
 * effects created when asked for, attach to its audio session. Control arrives mostly as
 * broadcasts with action "notification_button_clicked", whose extras the receiver tests in a fixed
 * order to seek, change effects, toggle repeat or shuffle, skip, close, or pick a song by index.
 * playSong resets the player, saves the song's details to the "MusicPref" preferences, broadcasts
 * title and artist, loads album art in the background for a custom notification, and prepares the
 * track asynchronously. onPrepared then hands the prepared player to MusicThread's handler and
 * starts a 50 ms progress broadcast loop, while onCompletion chains to the next or the same song.
 */
package com.dorredor.radio.musicplayer;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.dorredor.radio.musicplayer.fragments.SlideFragOne;
import com.dorredor.radio.musicplayer.fragments.SlideFragTwo;
import com.dorredor.radio.musicplayer.fragments.SongDetails;
import com.dorredor.radio.musicplayer.services.Notification_Service;
import com.dorredor.radio.musicplayer.services.RadiophonyService;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

public class MusicIntentService extends IntentService implements MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Log tag; the log calls below pass the same text as a literal.
     */
    static final String TAG = "MUSER";
    /**
     * Static, so it is shared by every instance; onCreate creates it, playSong resets and reloads
     * it, and onDestroy releases it and sets it to null.
     */
    static MediaPlayer mediaPlayer;
    /**
     * Filled by setList from the song content provider; playSong, playNext and playPrev index into
     * it with SongPos, so it must be set and non-empty before any of them runs.
     */
    public static List<SongDetails> SongList;
    /**
     * Index into SongList of the current song; setSong, playNext and playPrev also save it under
     * the "songnum" preference.
     */
    public static int SongPos;
    /**
     * setShuffle and setRepeat each clear the other flag when turning theirs on, so through them
     * at most one of shuffle and repeat is true.
     */
    public static boolean shuffle = false;
    public static boolean repeat = false;
    AudioManager audioManager;
    SongDetails songDetails;
    SongContentProvider songContentProvider;
    private Random random;
    /**
     * True after play_pause has paused the player, false after play_pause has started it again.
     */
    public static boolean for_play_pause = false;
    MediaPlayer newMediaPlayer;
    /**
     * Set in onPrepared to the prepared player; for_stopTrackingTouch seeks through it, so
     * onPrepared must have run before a seek is applied.
     */
    MediaPlayer for_getting_Duration;
    Thread th;
    SlideFragOne slideFragOne;
    Virtualizer virtualizer;
    BassBoost bassBoost;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    /**
     * Cleared at the start of every playSong; the art loaded for the notification goes straight to
     * setupNotification rather than into this field.
     */
    public static Bitmap bittu;
    /**
     * One fixed id for the playback notification, so each setupNotification and play_pause call
     * replaces the same notification and the close action cancels it.
     */
    int notification_id = 125;
    private NotificationManager cancelNoti;
    /**
     * Values put under "id1" on the notification button broadcasts; the receiver maps 25000,
     * 26000, 27000 and 28000 to play/pause, previous, next and close.
     */
    int notification_id_Play, notification_id_Previous, notification_id_Next, notification_id_close;
    MusicIntentService musicIntentService;
    MainActivity mainActivity;
    private Context context;
    MusicThread musicThread;

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public MusicIntentService() {

        // The only argument is the worker thread's name.
        super("MusicIntentService");

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * Builds all playback state once: call listener, audio focus, notification channel, player,
     * equalizer, receiver, MusicThread and song provider. The player has to exist before
     * setupEqualizerFxAndUI and initMusicPlayer, which both use it.
     */
    @Override
    public void onCreate() {

        // Listening to call state lets phoneStateListener pause music during a call; the null
        // check covers a device that returns no telephony service.
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
        Log.e("MUSER", "oncreate serv :  " + Thread.currentThread().getName());
        // The service is being created
        super.onCreate();

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Focus is requested once here and the result kept; onPrepared only hands a prepared song
        // on when it equals AUDIOFOCUS_REQUEST_GRANTED.
        audio_focus_result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        musicIntentService = new MusicIntentService();
        mainActivity = new MainActivity();

        cancelNoti = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cancelNoti.createNotificationChannel(new NotificationChannel("music", "Music", NotificationManager.IMPORTANCE_LOW));
        }
        random = new Random();
        // Created before the equalizer, the listeners and the SlideFragOne instance, all of which
        // are given or use this player.
        mediaPlayer = new MediaPlayer();
        slideFragOne = new SlideFragOne();
        slideFragOne.setMediaPlayerObject(mediaPlayer);


        // Playback always starts at index 0 when the service is created.
        SongPos = 0;
        context = this;
        // Needs mediaPlayer's audio session id, so it must come after the player is created.
        setupEqualizerFxAndUI();
        // Builder on the "music" channel; setupNotification and play_pause both build from this
        // one builder.
        mBuilder = new NotificationCompat.Builder(context, "music");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notification_button_clicked");//action key
        // Not exported, so only broadcasts from this app reach the receiver; onDestroy unregisters
        // it.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Started here so that it is running before onPrepared posts the prepared player to its
        // musicHandler; onDestroy quits its looper.
        musicThread = new MusicThread();
        musicThread.setName("MusicThread");
        musicThread.start();
        // setList reads the song list through this provider.
        songContentProvider = new SongContentProvider(getApplicationContext());
        initMusicPlayer();


    }


    /**
     * START_STICKY asks the system to recreate the service after it is killed. This override does
     * not call the IntentService version, which is the one that passes each intent on to onStart
     * and the worker thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        Log.e("MUSER", "onstartcommand serv :  " + Thread.currentThread().getName());
        return START_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.e("MUSER", "onHandleIntent :  " + Thread.currentThread().getName());

    }

    /**
     * Teardown runs receiver, progress loop, player, call listener and then MusicThread's looper.
     */
    @Override
    public void onDestroy() {

        Log.e("MUSER", "onDestroy serv :  " + Thread.currentThread().getName());
        // The service is no longer used and is being destroyed
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);

        // The progress task is removed, then the static player is released and nulled.
        handler.removeCallbacks(mUpdateTimeTask);
        mediaPlayer.release();
        mediaPlayer = null;
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_NONE);
        }

        // Quitting the looper ends MusicThread's loop; messages still queued to it are dropped.
        musicThread.musicHandler.getLooper().quit();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Reapplies the saved "band" preset whenever onStart runs.
        setEqualizer();
    }

    /**
     * Sets up the playback notification; called from playSong()
     */
    public void setupNotification(String name, Bitmap art) {


        // The custom layout starts with the pause icon because a song is being started; play_pause
        // later swaps it between playnoti and pausenoti.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //CustomNotification
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
        remoteViews.setImageViewBitmap(R.id.image_view, art);
        remoteViews.setTextViewText(R.id.textView, name);
        remoteViews.setImageViewResource(R.id.play, R.mipmap.pausenoti);


        // These four values travel as "id1" extras and are matched by the receiver's playpause
        // checks.
        notification_id_Play = 25000;
        notification_id_Previous = 26000;
        notification_id_Next = 27000;
        notification_id_close = 28000;


        //NotificationIntents
        Intent notification_intent_Play = new Intent("notification_button_clicked");
        notification_intent_Play.putExtra("id1", notification_id_Play);


        // Request codes 45 to 48 keep the four button PendingIntents apart; with the same action
        // and request code, FLAG_UPDATE_CURRENT would merge them into one PendingIntent carrying
        // the last extra written.
        PendingIntent pendingIntent_Play = PendingIntent.getBroadcast(context, 45, notification_intent_Play, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.play, pendingIntent_Play);


        notification_intent_Play.putExtra("id1", notification_id_Previous);
        PendingIntent pendingIntent_Previous = PendingIntent.getBroadcast(context, 46, notification_intent_Play, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.previous, pendingIntent_Previous);

        notification_intent_Play.putExtra("id1", notification_id_Next);
        PendingIntent pendingIntent_Next = PendingIntent.getBroadcast(context, 47, notification_intent_Play, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.next, pendingIntent_Next);

        notification_intent_Play.putExtra("id1", notification_id_close);
        PendingIntent pendingIntent_close = PendingIntent.getBroadcast(context, 48, notification_intent_Play, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.close, pendingIntent_close);


        //CalllingMainActivity on Notification Click
        Intent clickIntent = new Intent(this, MainActivity.class);
        // Tapping the notification body opens MainActivity.
        PendingIntent clickPI = PendingIntent.getActivity(this, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // setAutoCancel removes the notification when its body is tapped; PRIORITY_MIN keeps it
        // low on releases that have no channels.
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContent(remoteViews)
                .setContentIntent(clickPI).setPriority(NotificationCompat.PRIORITY_MIN);

        // Posting under the fixed notification_id replaces the previous song's notification.
        notificationManager.notify(notification_id, mBuilder.build());

    }

    /**
     * Sets up the media player's wake mode, stream type and listeners
     */
    public void initMusicPlayer() {
        // The partial wake lock keeps the CPU running during playback while the screen is off.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // These listeners drive the playback chain: prepareAsync leads to onPrepared, and the end
        // of a track leads to onCompletion and the next song.
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    //plays the song at SongPos and publishes its details
    public void playSong() {
        // Base for album art URIs; the song's album id is appended to it below.
        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        // The shared artwork is cleared for every new song.
        bittu = null;

        // Starting local music stops the radio service and clears both radio flags first.
        stopService(new Intent(this, RadiophonyService.class));
        MainActivity.radio = false;
        SlideFragOne.radio_button = false;
        // reset returns the player to its idle state, which setDataSource requires.
        mediaPlayer.reset();

        //SharedPref
        SharedPreferences.Editor editor = forPreferences();
        Log.e("MUSER", "son pos" + SongPos);
        // SongList and SongPos must be valid here; an empty list or an index out of range throws.
        songDetails = SongList.get(SongPos);
        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, songDetails.getAlbum_id());

        long currentSong = songDetails.getSong_id();

        //tittle and AlbumName for everyfrag
        editor.putLong("albumId", songDetails.getAlbum_id());
        editor.putString("song", songDetails.getTitle());
        editor.putString("album", songDetails.getArtist_name());
        editor.apply();

        Intent intent = new Intent("sending song and album name");
        intent.putExtra("song_name", songDetails.getTitle());
        intent.putExtra("album_name", songDetails.getArtist_name());
        // Broadcasts title and artist with action "sending song and album name"; a cancelled
        // PendingIntent is only logged.
        PendingIntent sending = PendingIntent.getBroadcast(this, 39, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            sending.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

        //artUri

        new AsyncTask<Uri, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Uri... uris) {

                try {
                    // Glide's submit(...).get() blocks, so it runs in doInBackground, away from
                    // the main thread; the bitmap is sized 110 by 100, and an interrupt or load
                    // failure returns null.
                    return Glide.with(getBaseContext())
                            .asBitmap()
                            .load(uris[0])
                            .placeholder(R.mipmap.defaultshort)
                            .submit(110, 100)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {

                // Runs on the main thread. Without art the notification falls back to the
                // defaultbig drawable. It reads songDetails when it runs, so if a newer song has
                // started by then, the newer title is shown.
                if (bitmap != null) {
                    setupNotification(songDetails.getTitle(), bitmap);

                } else {
                    setupNotification(songDetails.getTitle(), BitmapFactory.decodeResource(getResources(), R.mipmap.defaultbig));
                }

            }
        }.execute(albumArtUri);


        Uri songUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, currentSong);
        Uri trackUri = Uri.parse(String.valueOf(songUri));
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // The duration is read separately from the player only so it can be logged.
        mmr.setDataSource(getApplicationContext(), trackUri);
        String durationString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // release declares IOException, so it is caught and logged.
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A track with no duration logs 0.
        int durationInList = durationString == null ? 0 : Integer.parseInt(durationString);
        Log.e("MUSER", "milli   " + durationInList);

        Log.e("MUSER", "trackuri   " + songUri);
        try {
            // A track that cannot be opened logs and returns, leaving the player reset and idle,
            // with no pause-state broadcast and no prepare.
            mediaPlayer.setDataSource(getApplicationContext(), songUri);
        } catch (Exception e) {
            Log.e("MUSER", "Error in setDataResource");
            return;
        }


        // Preparation happens in the background; playback continues in onPrepared, so the song is
        // not yet playing when this returns.
        mediaPlayer.prepareAsync();//main

        //it will turn the play_pause button to the Pause state
        forpause();


        // Radio and Notification_Service are stopped once the new song has been requested.
        stopService(new Intent(getApplicationContext(), RadiophonyService.class));
        stopService(new Intent(getApplicationContext(), Notification_Service.class));


    }

    /**
     * Result of the single focus request made in onCreate.
     */
    int audio_focus_result;

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        Log.e("MUSER", "onPrepared" + Thread.currentThread().getName());

        // Message.obtain gives what 0, so removeMessages(0, null) first drops any earlier player
        // hand-off still waiting; the new one then goes to the front of MusicThread's queue, ahead
        // of anything else queued.
        if (audio_focus_result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            musicThread.musicHandler.removeMessages(0, null);
            Message message = Message.obtain();
            message.obj = mediaPlayer;
            musicThread.musicHandler.sendMessageAtFrontOfQueue(message);

        } else {
            // Without focus the song is prepared but never handed on, and a toast says so.
            Toast.makeText(getBaseContext(), "Audiofocus not granted", Toast.LENGTH_LONG).show();
        }

        // Starts the 50 ms progress broadcasts and keeps this player for later seeks.
        updateProgressBar();
        for_getting_Duration = mediaPlayer;

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Returning false makes MediaPlayer call onCompletion, which moves to the next song or
        // repeats this one.
        mp.reset();
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {


        // Repeat replays the same index through setSong, which also saves it; otherwise playNext
        // advances. Both paths end in playSong.
        mp.reset();
        if (repeat) {


            setSong(SongPos);
            playSong();

        } else {
            playNext();
        }


    }

    /**
     * Must run before any play call, since playSong indexes this list.
     */
    public void setList() {
        SongList = songContentProvider.getSongContentProvider();
    }


    //sets the index of the song to play and stores it
    public void setSong(int songIndex) {
        // Only records the index and its "songnum" preference; the caller starts playback with
        // playSong.
        SharedPreferences.Editor editor = forPreferences();
        SongPos = songIndex;

        editor.putInt("songnum", SongPos);
        editor.apply();


    }

    /**
     * Shuffle draws random indexes until one differs from the current one, saving each draw; a
     * one-song list skips the loop and replays the same index. Otherwise the index moves up by one
     * and wraps, e.g. index 4 in a 5-song list goes to 0.
     */
    public void playNext() {
        int plush;
        SharedPreferences.Editor editor = forPreferences();
        int songNum = SongPos;


        if (shuffle) {
            plush = songNum;
            while (plush == songNum && SongList.size() > 1) {
                plush = random.nextInt(SongList.size());
                editor.putInt("songnum", plush);
                editor.apply();
            }
            SongPos = plush;
        } else {
            SongPos = SongPos + 1;
            if (SongPos == SongList.size()) SongPos = 0;

            editor.putInt("songnum", SongPos);
            editor.apply();


        }
        playSong();

    }

    /**
     * Steps back by one, e.g. from 3 to 2, saves "songnum" and plays.
     */
    public void playPrev() {
        int minus;
        SharedPreferences.Editor editor = forPreferences();

        if (SongPos > 0) {
            minus = SongPos - 1;
            SongPos = minus;
            editor.putInt("songnum", SongPos);
            editor.apply();

            playSong();

        } else {
            // Going back from index 0 wraps to the last song.
            SongPos = SongList.size() - 1;
            editor.putInt("songnum", SongPos);
            editor.apply();
            playSong();
        }

    }


    /**
     * Toggles shuffle; turning it on clears repeat, and turning it off leaves repeat unchanged.
     */
    public void setShuffle() {
        if (shuffle) {
            shuffle = false;
        } else {
            if (repeat) {
                repeat = false;
            }
            shuffle = true;
        }
    }

    /**
     * Toggles repeat; turning it on clears shuffle, and turning it off leaves shuffle unchanged.
     */
    public void setRepeat() {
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
        // A "RadioReceiver" broadcast with "reload" set goes out before the player is toggled.
        Intent intent = new Intent("RadioReceiver");
        intent.putExtra("reload", true);

        PendingIntent sending = PendingIntent.getBroadcast(getBaseContext(), 3069, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {

            sending.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        // Pausing also abandons audio focus and broadcasts the play state; resuming calls start
        // directly and broadcasts the pause state.
        if (mediaPlayer.isPlaying()) {
            for_play_pause = true;
            mediaPlayer.pause();
            forplay();
            audioManager.abandonAudioFocus(this);
            if (remoteViews != null) {
                remoteViews.setImageViewResource(R.id.play, R.mipmap.playnoti);
                notificationManager.notify(notification_id, mBuilder.build());
            }
        } else {
            mediaPlayer.start();
            for_play_pause = false;
            forpause();
            // remoteViews is only set once a notification has been built. Until the first song's
            // art load has finished, both paths skip the notification update.
            if (remoteViews != null) {
                remoteViews.setImageViewResource(R.id.play, R.mipmap.pausenoti);
                notificationManager.notify(notification_id, mBuilder.build());
            }
        }
    }

    /**
     * Created while the service's fields are initialised, which happens on the main thread, so
     * mUpdateTimeTask runs there.
     */
    final Handler handler = new Handler();

    /**
     * Posts the task once; it then reschedules itself every 50 ms until its callbacks are removed.
     */
    public void updateProgressBar() {

        handler.post(mUpdateTimeTask);

    }

    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // Progress is only broadcast while playing. The total is reported 16 ms short,
                // e.g. a 180000 ms track sends "179984"; both values go as strings under action
                // "for SlideFragOne".
                long totalDuration = mediaPlayer.getDuration() - 16;
                long currentDuration = mediaPlayer.getCurrentPosition();
                Intent intent = new Intent("for SlideFragOne");
                String totD = String.valueOf(totalDuration);
                String currD = String.valueOf(currentDuration);
                intent.putExtra("currentDur", currD);
                intent.putExtra("totDur", totD);
                // FLAG_CANCEL_CURRENT replaces the previous tick's PendingIntent with one that
                // carries the new extras.
                PendingIntent sending = PendingIntent.getBroadcast(getBaseContext(), 10, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                try {

                    sending.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }


            // Rescheduling happens even when nothing was sent, so the loop keeps running while
            // paused until removeCallbacks stops it.
            handler.postDelayed(this, 50);
        }
    };

    /**
     * Stops progress broadcasts while the seek bar is being dragged; the argument is not used.
     */
    public void for_startTrackingTouch(int progressValue) {
        handler.removeCallbacks(mUpdateTimeTask);
    }

    public void for_stopTrackingTouch(int seek_progress) {
        // removeCallbacks drops every pending tick before the seek, and updateProgressBar then
        // starts one loop again.
        handler.removeCallbacks(mUpdateTimeTask);
        for_getting_Duration.seekTo(seek_progress);
        updateProgressBar();

    }


    private Equalizer mEqualizer;
    /**
     * Band level limits in millibels, read once from the equalizer; myTreble and the receiver's
     * band slider both work from minEQLevel.
     */
    public static short minEQLevel, maxEQLevel;


    private void setupEqualizerFxAndUI() {


        // Priority 0 on the player's session; it is enabled at once so that presets and band
        // levels take effect.
        mEqualizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        mEqualizer.setEnabled(true);

        minEQLevel = mEqualizer.getBandLevelRange()[0];  //Lower limit of mb
        maxEQLevel = mEqualizer.getBandLevelRange()[1]; //Upper limit of mb

    }

    /**
     * The argument is not used. Strength comes from the "Bass" preference, which defaults to 0.
     * BassBoost strength runs from 0 to 1000, and on every call the previous effect is released
     * and a new one attached to the current session.
     */
    public void myBassBoost(int progressValue) {
        int bass;

        SharedPreferences sharedPref = getSharedPreferences(
                getPackageName() + "MusicPref", Context.MODE_PRIVATE);
        // A missing "Bass" preference gives strength 0.
        bass = sharedPref.getInt("Bass", 0);
        // Releasing the previous effect first leaves only one BassBoost attached to the session.
        if (bassBoost != null) {
            bassBoost.release();
        }
        bassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
        bassBoost.setEnabled(true);
        bassBoost.setStrength((short) bass);
    }

    /**
     * The argument is not used. Strength comes from the "Virtualizer" preference, which defaults
     * to 0; on every call the previous Virtualizer is released and a new one attached.
     */
    public void myVirtualizer(int progressValue) {
        int virtual;
        SharedPreferences sharedPref = getSharedPreferences(
                getPackageName() + "MusicPref", Context.MODE_PRIVATE);
        virtual = sharedPref.getInt("Virtualizer", 0);
        // Releasing the previous effect first leaves only one Virtualizer attached to the session.
        if (virtualizer != null) {
            virtualizer.release();
        }
        virtualizer = new Virtualizer(0, mediaPlayer.getAudioSessionId());
        virtualizer.setEnabled(true);
        virtualizer.setStrength((short) virtual);

    }

    /**
     * Treble: strength 0 to 1000 sets the equalizer's highest band across minEQLevel..maxEQLevel.
     * For example, with -1500..1500 mB, 600 gives 300 mB.
     */
    public void myTreble(int progressValue) {
        // The band index is the band count minus one, e.g. 4 on a five-band equalizer.
        short band = (short) (mEqualizer.getNumberOfBands() - 1);
        mEqualizer.setBandLevel(band, (short) (minEQLevel + (maxEQLevel - minEQLevel) * progressValue / 1000));
    }

    public void volume(int progressValue) {
        // Integer division maps the 0 to 100 range onto stream volume steps. For example, 100 / 7
        // gives 14 and 50 / 7 gives 7.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progressValue / 7, AudioManager.FLAG_SHOW_UI);
    }

    public void rightVolume(int progressValue) {
        // Called for values 0 to 50; this sets the left gain from 0.0 to 1.0, e.g. 25 gives 0.5,
        // while the right stays at 1.
        mediaPlayer.setVolume((float) (progressValue + progressValue) / 100, 1);
    }

    public void leftVolume(int progressLevel) {
        int circleLeft = 100;
        SharedPreferences sharedPref = getSharedPreferences(
                getPackageName() + "MusicPref", Context.MODE_PRIVATE);

        // Called for values above 50; the right gain falls as the value rises, e.g. 75 gives 0.25
        // and 100 gives 0.0, while the left stays at 1.
        mediaPlayer.setVolume(1, (float) (circleLeft - progressLevel) / 100);
    }

    public void forplay() {

        // Sends the "play" extra to two actions, "for playpauseButton" and "forbutton".
        Intent backIntent = new Intent("for playpauseButton");
        backIntent.putExtra("play", true);
        // Request code 84 is shared with forpause for the same action; FLAG_CANCEL_CURRENT
        // replaces the earlier PendingIntent, so each send carries only its own extra.
        PendingIntent backPendingIntent = PendingIntent.getBroadcast(getBaseContext()
                , 84, backIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            backPendingIntent.send();
        } catch (PendingIntent.CanceledException exp) {
            exp.printStackTrace();
        }


        Intent buttonIntent = new Intent("forbutton");
        buttonIntent.putExtra("play", true);
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(getBaseContext()
                , 2196, buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            buttonPendingIntent.send();
        } catch (PendingIntent.CanceledException exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Same two broadcasts as forplay but with the "pause" extra; the "forbutton" one uses request
     * code 2020 instead of 2196.
     */
    public void forpause() {
        Intent backIntent = new Intent("for playpauseButton");
        backIntent.putExtra("pause", true);
        PendingIntent backPendingIntent = PendingIntent.getBroadcast(getBaseContext()
                , 84, backIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            backPendingIntent.send();
        } catch (PendingIntent.CanceledException exp) {
            exp.printStackTrace();
        }

        Intent buttonIntent = new Intent("forbutton");
        buttonIntent.putExtra("pause", true);
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(getBaseContext()
                , 2020, buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            buttonPendingIntent.send();
        } catch (PendingIntent.CanceledException exp) {
            exp.printStackTrace();
        }


    }

    /**
     * Returns a new editor on the package-name-plus-"MusicPref" file that the effect methods also
     * read; callers must call apply for writes to be saved.
     */
    public SharedPreferences.Editor forPreferences() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                getApplicationContext().getPackageName() + "MusicPref", Context.MODE_PRIVATE);
        return sharedPreferences.edit();
    }

    public void setEqualizer() {


        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                getApplicationContext().getPackageName() + "MusicPref", Context.MODE_PRIVATE);
        short preset;
        // A missing "band" preference gives preset 0; a number the device doesn't offer makes
        // usePreset throw.
        preset = (short) sharedPref.getInt("band", 0);

        mEqualizer.usePreset(preset);

    }

    /**
     * Handles the button and slider broadcasts. Extras are read up front and tested in order: seek
     * stop, seek start, band slider, preset, circular seek, then the "id1" codes. Any other id1
     * from 0 up to the list size is taken as a song index, so an intent with none of these extras
     * (id1 0) plays song 0 when the list is loaded.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            SharedPreferences.Editor editor = forPreferences();


            //for circlular SeekBar
            boolean circularSeek = intent.getBooleanExtra("audioEffect", false);
            String myseek = intent.getStringExtra("seekcircle");

            //circularSeek
            int myprog = intent.getIntExtra("progvalue", 0);
            //EqualizerSeekbar
            boolean equi = intent.getBooleanExtra("myequal", false);
            short myband = (short) intent.getIntExtra("bandname", 0);
            // The slider sends an offset above minEQLevel and a missing "progress" gives 22; for
            // example, with minEQLevel -1500, progress 1500 gives 0 mB.
            short mybandprog = (short) (minEQLevel + intent.getIntExtra("progress", 22));
            //EqualizerSpinner
            boolean setPreset = intent.getBooleanExtra("setPreset", false);
            short currBand = (short) intent.getIntExtra("band", 0);
            //fr_playpauseButton
            int playpause = intent.getIntExtra("id1", 0);
            //fr_start_stop
            int startfrg = intent.getIntExtra("id1", 0);
            // playpause and startfrg both read "id1"; the seek target travels in "id2".
            int stopfrg = intent.getIntExtra("id2", 0);
            boolean starttouch = intent.getBooleanExtra("seekStarttouch", false);
            boolean stoptouch = intent.getBooleanExtra("seekStoptouch", false);
            if (stoptouch) {
                // Seeking is only applied while playing. This also keeps for_getting_Duration,
                // which is set in onPrepared, from being used before any song has been prepared.
                // While paused the progress task still starts again, so the time moves on resume.
                if (mediaPlayer.isPlaying()) {
                    for_stopTrackingTouch(stopfrg);
                } else {
                    updateProgressBar();
                }
            } else if (starttouch) {

                // Only pauses the progress broadcasts; the start value is not used.
                for_startTrackingTouch(startfrg);
            } else if (equi) {


                // Applies the level at once, then saves it as "bandprog" plus the band number;
                // bands outside 0 to 4 are applied but not saved.
                mEqualizer.setBandLevel(myband, mybandprog);


                short bassBoos = mEqualizer.getBandLevel((short) 0);

                switch (myband) {
                    case 0:
                        editor.putInt("bandprog0", mybandprog);
                        editor.apply();
                        break;
                    case 1:
                        editor.putInt("bandprog1", mybandprog);
                        editor.apply();
                        break;
                    case 2:
                        editor.putInt("bandprog2", mybandprog);
                        editor.apply();
                        break;
                    case 3:
                        editor.putInt("bandprog3", mybandprog);
                        editor.apply();
                        break;
                    case 4:
                        editor.putInt("bandprog4", mybandprog);
                        editor.apply();
                        break;
                }
            } else if (setPreset) {
                short band0, band1, band2, band3, band4;

                // Each preset case does the same: apply the preset, read back bands 0 to 4, save
                // the preset and the levels, and push the levels to SlideFragTwo's sliders.
                // Presets above 9 are ignored.
                switch (currBand) {
                    case 0:
                        mEqualizer.usePreset(currBand);
                        band0 = mEqualizer.getBandLevel((short) 0);
                        band1 = mEqualizer.getBandLevel((short) 1);
                        band2 = mEqualizer.getBandLevel((short) 2);
                        band3 = mEqualizer.getBandLevel((short) 3);
                        band4 = mEqualizer.getBandLevel((short) 4);
                        Log.e("MUSER", "     " + band0);
                        Log.e("MUSER", "     " + band1);
                        Log.e("MUSER", "     " + band2);
                        Log.e("MUSER", "     " + band3);
                        Log.e("MUSER", "     " + band4);

                        editor.putInt("band", currBand);
                        editor.putInt("bandprog0", band0);
                        editor.putInt("bandprog1", band1);
                        editor.putInt("bandprog2", band2);
                        editor.putInt("bandprog3", band3);
                        editor.putInt("bandprog4", band4);
                        editor.apply();

                        SlideFragTwo.setSeekbar(band0, band1, band2, band3, band4);
                        break;
                    case 1:

                        mEqualizer.usePreset(currBand);
                        band0 = mEqualizer.getBandLevel((short) 0);
                        band1 = mEqualizer.getBandLevel((short) 1);
                        band2 = mEqualizer.getBandLevel((short) 2);
                        band3 = mEqualizer.getBandLevel((short) 3);
                        band4 = mEqualizer.getBandLevel((short) 4);
                        Log.e("MUSER", "     " + band0);
                        Log.e("MUSER", "     " + band1);
                        Log.e("MUSER", "     " + band2);
                        Log.e("MUSER", "     " + band3);
                        Log.e("MUSER", "     " + band4);

                        editor.putInt("band", currBand);
                        editor.putInt("bandprog0", band0);
                        editor.putInt("bandprog1", band1);
                        editor.putInt("bandprog2", band2);
                        editor.putInt("bandprog3", band3);
                        editor.putInt("bandprog4", band4);
                        editor.apply();

                        SlideFragTwo.setSeekbar(band0, band1, band2, band3, band4);

                        break;
                    case 2:

                        mEqualizer.usePreset(currBand);
                        band0 = mEqualizer.getBandLevel((short) 0);
                        band1 = mEqualizer.getBandLevel((short) 1);
                        band2 = mEqualizer.getBandLevel((short) 2);
                        band3 = mEqualizer.getBandLevel((short) 3);
                        band4 = mEqualizer.getBandLevel((short) 4);
                        Log.e("MUSER", "     " + band0);
                        Log.e("MUSER", "     " + band1);
                        Log.e("MUSER", "     " + band2);
                        Log.e("MUSER", "     " + band3);
                        Log.e("MUSER", "     " + band4);

                        editor.putInt("band", currBand);
                        editor.putInt("bandprog0", band0);
                        editor.putInt("bandprog1", band1);
                        editor.putInt("bandprog2", band2);
                        editor.putInt("bandprog3", band3);
                        editor.putInt("bandprog4", band4);
                        editor.apply();

                        SlideFragTwo.setSeekbar(band0, band1, band2, band3, band4);

                        break;
                    case 3:

                        mEqualizer.usePreset(currBand);
                        band0 = mEqualizer.getBandLevel((short) 0);
                        band1 = mEqualizer.getBandLevel((short) 1);
                        band2 = mEqualizer.getBandLevel((short) 2);
                        band3 = mEqualizer.getBandLevel((short) 3);
                        band4 = mEqualizer.getBandLevel((short) 4);
                        Log.e("MUSER", "     " + band0);
                        Log.e("MUSER", "     " + band1);
                        Log.e("MUSER", "     " + band2);
                        Log.e("MUSER", "     " + band3);
                        Log.e("MUSER", "     " + band4);

                        editor.putInt("band", currBand);
                        editor.putInt("bandprog0", band0);
                        editor.putInt("bandprog1", band1);
                        editor.putInt("bandprog2", band2);
                        editor.putInt("bandprog3", band3);
                        editor.putInt("bandprog4", band4);
                        editor.apply();

                        SlideFragTwo.setSeekbar(band0, band1, band2, band3, band4);

                        break;
                    case 4:

                        mEqualizer.usePreset(currBand);
                        band0 = mEqualizer.getBandLevel((short) 0);
                        band1 = mEqualizer.getBandLevel((short) 1);
                        band2 = mEqualizer.getBandLevel((short) 2);
                        band3 = mEqualizer.getBandLevel((short) 3);
                        band4 = mEqualizer.getBandLevel((short) 4);
                        Log.e("MUSER", "     " + band0);
                        Log.e("MUSER", "     " + band1);
                        Log.e("MUSER", "     " + band2);
                        Log.e("MUSER", "     " + band3);
                        Log.e("MUSER", "     " + band4);

                        editor.putInt("band", currBand);
                        editor.putInt("bandprog0", band0);
                        editor.putInt("bandprog1", band1);
                        editor.putInt("bandprog2", band2);
                        editor.putInt("bandprog3", band3);
                        editor.putInt("bandprog4", band4);
                        editor.apply();

                        SlideFragTwo.setSeekbar(band0, band1, band2, band3, band4);

                        break;
                    case 5:

                        mEqualizer.usePreset(currBand);
                        band0 = mEqualizer.getBandLevel((short) 0);
                        band1 = mEqualizer.getBandLevel((short) 1);
                        band2 = mEqualizer.getBandLevel((short) 2);
                        band3 = mEqualizer.getBandLevel((short) 3);
                        band4 = mEqualizer.getBandLevel((short) 4);
                        Log.e("MUSER", "     " + band0);
                        Log.e("MUSER", "     " + band1);
                        Log.e("MUSER", "     " + band2);
                        Log.e("MUSER", "     " + band3);
                        Log.e("MUSER", "     " + band4);

                        editor.putInt("band", currBand);
                        editor.putInt("bandprog0", band0);
                        editor.putInt("bandprog1", band1);
                        editor.putInt("bandprog2", band2);
                        editor.putInt("bandprog3", band3);
                        editor.putInt("bandprog4", band4);
                        editor.apply();

                        SlideFragTwo.setSeekbar(band0, band1, band2, band3, band4);
                        break;
                    case 6:

                        mEqualizer.usePreset(currBand);
                        band0 = mEqualizer.getBandLevel((short) 0);
                        band1 = mEqualizer.getBandLevel((short) 1);
                        band2 = mEqualizer.getBandLevel((short) 2);
                        band3 = mEqualizer.getBandLevel((short) 3);
                        band4 = mEqualizer.getBandLevel((short) 4);
                        Log.e("MUSER", "     " + band0);
                        Log.e("MUSER", "     " + band1);
                        Log.e("MUSER", "     " + band2);
                        Log.e("MUSER", "     " + band3);
                        Log.e("MUSER", "     " + band4);

                        editor.putInt("band", currBand);
                        editor.putInt("bandprog0", band0);
                        editor.putInt("bandprog1", band1);
                        editor.putInt("bandprog2", band2);
                        editor.putInt("bandprog3", band3);
                        editor.putInt("bandprog4", band4);
                        editor.apply();

                        SlideFragTwo.setSeekbar(band0, band1, band2, band3, band4);
                        break;

                    case 7:

                        mEqualizer.usePreset(currBand);
                        band0 = mEqualizer.getBandLevel((short) 0);
                        band1 = mEqualizer.getBandLevel((short) 1);
                        band2 = mEqualizer.getBandLevel((short) 2);
                        band3 = mEqualizer.getBandLevel((short) 3);
                        band4 = mEqualizer.getBandLevel((short) 4);
                        Log.e("MUSER", "     " + band0);
                        Log.e("MUSER", "     " + band1);
                        Log.e("MUSER", "     " + band2);
                        Log.e("MUSER", "     " + band3);
                        Log.e("MUSER", "     " + band4);

                        editor.putInt("band", currBand);
                        editor.putInt("bandprog0", band0);
                        editor.putInt("bandprog1", band1);
                        editor.putInt("bandprog2", band2);
                        editor.putInt("bandprog3", band3);
                        editor.putInt("bandprog4", band4);
                        editor.apply();

                        SlideFragTwo.setSeekbar(band0, band1, band2, band3, band4);
                        break;
                    case 8:

                        mEqualizer.usePreset(currBand);
                        band0 = mEqualizer.getBandLevel((short) 0);
                        band1 = mEqualizer.getBandLevel((short) 1);
                        band2 = mEqualizer.getBandLevel((short) 2);
                        band3 = mEqualizer.getBandLevel((short) 3);
                        band4 = mEqualizer.getBandLevel((short) 4);
                        Log.e("MUSER", "     " + band0);
                        Log.e("MUSER", "     " + band1);
                        Log.e("MUSER", "     " + band2);
                        Log.e("MUSER", "     " + band3);
                        Log.e("MUSER", "     " + band4);

                        editor.putInt("band", currBand);
                        editor.putInt("bandprog0", band0);
                        editor.putInt("bandprog1", band1);
                        editor.putInt("bandprog2", band2);
                        editor.putInt("bandprog3", band3);
                        editor.putInt("bandprog4", band4);
                        editor.apply();

                        SlideFragTwo.setSeekbar(band0, band1, band2, band3, band4);
                        break;
                    case 9:

                        mEqualizer.usePreset(currBand);
                        band0 = mEqualizer.getBandLevel((short) 0);
                        band1 = mEqualizer.getBandLevel((short) 1);
                        band2 = mEqualizer.getBandLevel((short) 2);
                        band3 = mEqualizer.getBandLevel((short) 3);
                        band4 = mEqualizer.getBandLevel((short) 4);
                        Log.e("MUSER", "     " + band0);
                        Log.e("MUSER", "     " + band1);
                        Log.e("MUSER", "     " + band2);
                        Log.e("MUSER", "     " + band3);
                        Log.e("MUSER", "     " + band4);

                        editor.putInt("band", currBand);
                        editor.putInt("bandprog0", band0);
                        editor.putInt("bandprog1", band1);
                        editor.putInt("bandprog2", band2);
                        editor.putInt("bandprog3", band3);
                        editor.putInt("bandprog4", band4);
                        editor.apply();

                        SlideFragTwo.setSeekbar(band0, band1, band2, band3, band4);
                        break;

                }

            } else if (circularSeek) {
                // "seekcircle" must be present when "audioEffect" is true, since a switch on a
                // null string throws.
                switch (myseek) {
                    case "seek1":
                        myBassBoost(myprog);
                        break;
                    case "seek2":
                        myVirtualizer(myprog);
                        break;
                    case "seek3":

                        volume(myprog);
                        break;
                    case "seek4":
                        // Balance slider: up to 50 lowers the left channel and above 50 lowers the
                        // right, so 50 plays both at full volume.
                        if (myprog <= 50) {
                            rightVolume(myprog);
                        } else if (myprog > 50) {
                            leftVolume(myprog);
                        }
                        break;
                    case "seek5":
                        myTreble(myprog);
                        break;
                }
            } else if (playpause == 2320) {
                // Code 2320 resets the player to idle, which stops the song without changing
                // SongPos.
                mediaPlayer.reset();

            } else if (playpause == 2319) {
                // A player that is not playing refuses pause() with an error, which onError would
                // turn into the next song.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                forplay();
            } else if (playpause == 2705) {

                // The toggles on the instance made in onCreate change only the static repeat and
                // shuffle flags.
                musicIntentService.setRepeat();
            } else if (playpause == 2706) {
                musicIntentService.setShuffle();
            } else if (playpause == 25000) {
                // Notification buttons: 25000 to 28000 match the values set in setupNotification.
                MusicIntentService.this.play_pause();
            } else if (playpause == 26000) {
                MusicIntentService.this.playPrev();

            } else if (playpause == 27000) {

                MusicIntentService.this.playNext();
            } else if (playpause == 28000) {
                // Close stops this service, the radio and Notification_Service, cancels the
                // notification and ends the process.
                stopService(new Intent(getApplicationContext(), MusicIntentService.class));
                stopService(new Intent(getApplicationContext(), RadiophonyService.class));

                stopService(new Intent(getApplicationContext(), Notification_Service.class));

                mainActivity.finish();
                cancelNoti.cancel(notification_id);
                System.exit(0);

            } else if (SongList != null && playpause >= 0 && playpause < SongList.size()) {


                // Any other id1 in range selects that song index, e.g. 3 plays the fourth song in
                // the list.
                MusicIntentService.this.setSong(playpause);
                MusicIntentService.this.playSong();


            }
        }
    };

    @Override
    public void onAudioFocusChange(int focusChange) {

        switch (focusChange) {
            // A focus gain starts the shared player; ducking changes nothing.
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.e("MUSER", "AUDIOFOCUS_GAIN");
                mediaPlayer.start();
                // resume playback
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.e("MUSER", "AUDIOFOCUS_LOSS");
                newMediaPlayer.stop();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.e("MUSER", "AUDIOFOCUS_LOSS_TRANSIENT");
                newMediaPlayer.pause();
                forpause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.e("MUSER", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");

                //do nothing

                break;
        }


    }

    public void forthread(MediaPlayer player) {
    }

    /**
     * Registered in onCreate and removed in onDestroy with LISTEN_NONE.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String number) {
            // Going off-hook or ringing each pauses a playing song. Idle leaves the player as it
            // is, so playback is not resumed automatically after a call.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (mediaPlayer.isPlaying()) {
                        // play_pause toggles, so it is called only while playing, which makes it
                        // pause.
                        play_pause();
                    }
                    break;

                case TelephonyManager.CALL_STATE_IDLE:

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mediaPlayer.isPlaying()) {
                        play_pause();
                    }
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, number);
        }
    };


}
