// Stand-in for ExoPlayer r1's AudioCapabilities (no registry serves ExoPlayer r1): only
// getCapabilities, whose result RadiophonyService hands to the renderer.
package com.google.android.exoplayer.audio;

import android.content.Context;

public final class AudioCapabilities {

    private static final AudioCapabilities DEFAULT = new AudioCapabilities();

    private AudioCapabilities() {
    }

    public static AudioCapabilities getCapabilities(Context context) {
        // Ignores context, unlike the library's HDMI check.
        return DEFAULT;
    }
}
