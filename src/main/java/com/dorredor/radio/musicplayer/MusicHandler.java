/*
 * Starts a MediaPlayer passed in a message's obj field, after a 40 ms pause, on the thread of the
 * looper the handler is bound to. That thread is blocked for the whole pause.
 */
package com.dorredor.radio.musicplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MusicHandler extends Handler {

    public void handleMessage(Message msg) {
        MediaPlayer player = (MediaPlayer) msg.obj;

        playMusic(player);
    }

    public void playMusic(MediaPlayer player) {

        try {
            // If the sleep is interrupted, the player is still started.
            Thread.sleep(40);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        player.start();
        Log.e("media player thread", "new Thread bitch   " + Thread.currentThread().getName());

    }
}
