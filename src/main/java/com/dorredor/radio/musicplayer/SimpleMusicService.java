/*
 * Plays songs from the device's media store in the background and posts a custom notification
 * whose buttons send broadcasts back into this service. onCreate loads the song list through
 * SongContentProvider and wires the MediaPlayer listeners, and onStartCommand posts the
 * notification. The broadcast receiver turns an incoming "id1" extra into either a control action
 * or a song position. Playback then runs in a fixed order: setSong stores the position, playSong
 * resets the player and starts async preparation, and onPrepared starts it. Bound clients reach
 * the same instance through LocalBinder, and all of these paths share SongPos and the song list.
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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.dorredor.radio.musicplayer.fragments.SongDetails;

import java.util.List;

public class SimpleMusicService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {


    private static final String TAG = "MUSER";
    private MediaPlayer mediaPlayer;
    private Context context;
    /**
     * Filled by setList from the media-store query, and indexed by SongPos in playSong.
     */
    private List<SongDetails> fragmentOneArrayList;
    private final IBinder iBinder = new LocalBinder();
    /**
     * Index into fragmentOneArrayList; setSong stores it unchecked, and playSong rejects values
     * outside the list before using it.
     */
    private int SongPos;
    private NotificationManager notificationManager;
    int notification_id_Play, notification_id_Previous, notification_id_Next, notification_id_close;
    private RemoteViews remoteViews;
    /**
     * The same id is used when posting in setupNotification and when cancelling in
     * NotificationCancel, so both calls act on one notification.
     */
    int notification_id = 125;

    private NotificationCompat.Builder mBuilder;

    Notification_Receiver notification_receiver;
    SongContentProvider songContentProvider;

    @Override
    public void onCreate() {
        Log.d(TAG, "service onCreate called");
        super.onCreate();

        mediaPlayer = new MediaPlayer();
        SongPos = 0;

        context = this;
        mBuilder = new NotificationCompat.Builder(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notification_button_clicked");
        // The receiver is registered here and unregistered in onDestroy, so its lifetime matches
        // the service.
        registerReceiver(broadcastReceiver, intentFilter);

        // Must exist before setList runs, because setList queries through it.
        songContentProvider = new SongContentProvider(getApplicationContext());

        setList();

        initMusicPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "service onStartCommand");
        setupNotification();
        // START_STICKY asks the system to recreate the service if it is killed, which runs
        // onStartCommand again and re-posts the notification.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "services onDestroy called");
        super.onDestroy();

        // Unregister before releasing the player so no late button broadcast can reach playSong
        // after mediaPlayer becomes null.
        unregisterReceiver(broadcastReceiver);
        mediaPlayer.release();
        mediaPlayer = null;
        NotificationCancel();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return iBinder;
    }

    /**
     * Lets a client in the same process call service methods such as setSong and playSong directly
     * on the instance.
     */
    public class LocalBinder extends Binder {
        public SimpleMusicService getService() {
            return SimpleMusicService.this;
        }
    }

    /**
     * Rebuilds the RemoteViews and PendingIntents on every call and re-posts under
     * notification_id, so repeated starts replace the notification rather than adding one.
     */
    public void setupNotification() {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);

        remoteViews.setImageViewResource(R.id.image_view, R.drawable.notification_outline);

        remoteViews.setTextViewText(R.id.textView, "NOT POSSIBLE");

        notification_id_Play = 25000;
        notification_id_Previous = 26000;
        notification_id_Next = 27000;
        notification_id_close = 28000;

        // One intent reused for every button; distinct request codes keep the PendingIntents apart
        Intent button_intent = new Intent("notification_button_clicked");
        button_intent.putExtra("id1", notification_id_Play);
        // PendingIntent keeps a copy of the intent as it is at this moment, so changing "id1" on
        // button_intent afterwards does not alter this button's broadcast.
        PendingIntent button_pending_event_Play = PendingIntent.getBroadcast(context, 45, button_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.play, button_pending_event_Play);

        button_intent.putExtra("id1", notification_id_Previous);
        PendingIntent button_pending_event_Previous = PendingIntent.getBroadcast(context, 46, button_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.previous, button_pending_event_Previous);

        button_intent.putExtra("id1", notification_id_Next);
        PendingIntent button_pending_event_Next = PendingIntent.getBroadcast(context, 47, button_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.next, button_pending_event_Next);

        button_intent.putExtra("id1", notification_id_close);
        PendingIntent button_pending_event_Close = PendingIntent.getBroadcast(context, 48, button_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.close, button_pending_event_Close);

        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification body opens MainActivity rather than sending a broadcast.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false)
                .setContent(remoteViews)
                .setContentIntent(clickPendingIntent)
                .setPriority(Notification.PRIORITY_MAX);

        notificationManager.notify(notification_id, mBuilder.build());
    }

    public void initMusicPlayer() {
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    public void playSong() {

        // Guards against an empty or missing list and a stale position, for example SongPos 5 with
        // only 3 songs.
        if (fragmentOneArrayList == null || SongPos < 0 || SongPos >= fragmentOneArrayList.size()) {
            Log.e("MUSER", "Song position out of range: " + SongPos);
            return;
        }
        // reset returns the player to the idle state so a new data source can be set even while a
        // song is playing.
        mediaPlayer.reset();
        long playSongId = fragmentOneArrayList.get(SongPos).getSong_id();


        // This is for Getting Songs from SD Card
        Uri playSong = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, playSongId);
        try {
            mediaPlayer.setDataSource(getApplicationContext(), playSong);
        } catch (Exception e) {
            Log.e("MUSER", "Error in setDataResource");
            return;
        }
        // Preparation runs asynchronously, and playback begins only when onPrepared calls start.
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Toast.makeText(context, "onPrepared called", Toast.LENGTH_LONG).show();
        mp.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(context, "onError called", Toast.LENGTH_LONG).show();
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call
        // onCompletion.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Toast.makeText(context, "onSeekComplete called", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(context, "onCompletion called", Toast.LENGTH_LONG).show();

    }

    public void setList() {
        fragmentOneArrayList = songContentProvider.getSongContentProvider();
    }


    public void setSong(int songPosition) {
        SongPos = songPosition;
    }

    public void NotificationCancel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notification_id);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, which the branch below treats as position 0, the
            // first song.
            int notification_id_get = intent.getIntExtra("id1", 0);

            if (notification_id_get == 25000) {
                Toast.makeText(context, "PLAY", Toast.LENGTH_LONG).show();
            }
            // Any other value is treated as a song position to play
            if (!(notification_id_get == 25000) &&
                    !(notification_id_get == 26000) &&
                    !(notification_id_get == 27000) &&
                    !(notification_id_get == 28000)) {
                Toast.makeText(context, notification_id_get + "", Toast.LENGTH_LONG).show();
                // For example, an id1 of 3 selects the fourth entry in the list and starts it.
                setSong(notification_id_get);
                playSong();
            }

            if (notification_id_get == 26000) {
                Toast.makeText(context, "PREVIOUS", Toast.LENGTH_LONG).show();
            }
            if (notification_id_get == 27000) {
                Toast.makeText(context, "NEXT", Toast.LENGTH_LONG).show();
            }
            if (notification_id_get == 28000) {
                // stopSelf leads to onDestroy, which also cancels the notification, so the
                // explicit cancel here only removes it sooner.
                stopSelf();
                NotificationCancel();
                Toast.makeText(context, "CLOSE", Toast.LENGTH_LONG).show();
            }
        }
    };
}
