/*
 * Posts and refreshes the player's notification from Constant. Each start copies the station name,
 * title and art address, posts at once, and, when the art is remote, downloads it on a new thread
 * and posts again with the picture. latestStart ties each download to its start, so a picture that
 * arrives after a newer start or after the service has stopped is dropped.
 */
package com.dorredor.radio.musicplayer.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.dorredor.radio.musicplayer.MainActivity;
import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.constants.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The radio notification, id 1: the playing station's name and stream title with its art. Each
 * start posts it again from the Constant fields; it is removed when the service stops.
 */
public class Notification_Service extends Service {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "radio";
    private NotificationManager notificationManager;
    // The start whose notification is showing; 0 once the service is stopped.
    private volatile int latestStart;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O onward; on older versions NotificationCompat ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Radio", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Start ids rise with each start, so the art thread compares its own id with this field to
        // learn whether a newer start has posted since.
        latestStart = startId;
        // Copied into finals so the art thread posts this start's text even if Constant changes
        // before the download ends.
        final String name = Constant.RADIO_STATION_NAME;
        final String title = Constant.RADIO_STATION_TITLE;
        final String imageUrl = Constant.IMAGE_URL;

        // "nothing" means the station's art is the bundled asset at IMAGE_PATH.
        if (imageUrl == null || imageUrl.isEmpty() || imageUrl.equalsIgnoreCase("nothing")) {
            notificationManager.notify(NOTIFICATION_ID, build(name, title, loadAsset(Constant.IMAGE_PATH)));
        } else {
            // Shown at once without art; the picture is fetched off the main thread.
            notificationManager.notify(NOTIFICATION_ID, build(name, title, null));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap art = loadUrl(imageUrl);
                    // A failed download keeps the notification without art that is already
                    // showing.
                    if (art != null && latestStart == startId) {
                        notificationManager.notify(NOTIFICATION_ID, build(name, title, art));
                    }
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    private android.app.Notification build(String name, String title, Bitmap art) {
        Intent clickIntent = new Intent(this, MainActivity.class);
        PendingIntent clickPI = PendingIntent.getActivity(this, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Ongoing follows IS_PLAYING, so the user can swipe the notification away only while
        // paused; the subtext shows the same state.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(name)
                .setContentText(title)
                .setSubText(Constant.IS_PLAYING ? "Playing" : "Paused")
                .setOngoing(Constant.IS_PLAYING)
                .setContentIntent(clickPI)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        if (art != null) {
            builder.setLargeIcon(art);
        }
        return builder.build();
    }

    private Bitmap loadAsset(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        // An asset that cannot be opened gives null, and decodeStream also returns null for data
        // it cannot decode, so in either case the notification has no art.
        try (InputStream in = getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap loadUrl(String address) {
        // A malformed address throws MalformedURLException, an IOException; RuntimeException is
        // caught too, since anything escaping this thread would end the process.
        try (InputStream in = new URL(address).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // Zeroed before cancelling so an art thread still running skips its post, since start ids
        // are never 0.
        latestStart = 0;
        notificationManager.cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
