/*
 * Callback interface for handing a MediaPlayer to an implementing class.
 */
package com.dorredor.radio.musicplayer;

import android.media.MediaPlayer;

public interface PassObject {

    public void passingob(MediaPlayer mediaPlayer);
}
