// Stand-in for ExoPlayer r1's MediaCodecSelector (no registry serves ExoPlayer r1): only the
// DEFAULT instance RadiophonyService passes to the renderer.
package com.google.android.exoplayer;

public final class MediaCodecSelector {

    public static final MediaCodecSelector DEFAULT = new MediaCodecSelector();

    private MediaCodecSelector() {
    }
}
