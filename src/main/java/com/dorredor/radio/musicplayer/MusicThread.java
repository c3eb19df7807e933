/*
 * Runs a Looper on a thread at audio priority and creates musicHandler on it. musicHandler stays
 * null until run reaches that point.
 */
package com.dorredor.radio.musicplayer;

import android.os.Looper;

public class MusicThread extends Thread {

    public MusicHandler musicHandler;

    @Override
    public void run() {


        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        Looper.prepare();
        musicHandler = new MusicHandler();
        Looper.loop();


    }
}
