/*
 * Activity whose synchronized getter stores its own cache directory in a shared static field and
 * returns it.
 */
package com.dorredor.radio.musicplayer;

import android.app.Activity;

import java.io.File;

public class GetCacheDirectory extends Activity {
    public static File cachedir;

    public synchronized File getCachedir() {
        cachedir = this.getCacheDir();
        return cachedir;
    }

}
