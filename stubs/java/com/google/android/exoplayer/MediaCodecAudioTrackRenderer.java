// Stand-in for ExoPlayer r1's MediaCodecAudioTrackRenderer (no registry serves ExoPlayer r1),
// written from RadiophonyService's calls. It decodes nothing: it has its sample source read the
// stream and reports an audio session once, after the first bytes arrive.
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecAudioTrackRenderer {

    public static final int MSG_SET_VOLUME = 1;

    /** Fixed session id reported to onAudioSessionId, since no AudioTrack is made. */
    private static final int AUDIO_SESSION_ID = 1;

    private final ExtractorSampleSource sampleSource;
    private boolean sessionReported;
    volatile float volume = 1f;

    /**
     * Only the sample source is used. The DRM session manager and event listener are not part of
     * this stand-in (callers pass null).
     */
    public MediaCodecAudioTrackRenderer(ExtractorSampleSource sampleSource, MediaCodecSelector mediaCodecSelector,
                                        Object drmSessionManager, boolean playClearSamplesWithoutKeys,
                                        Handler eventHandler, Object eventListener,
                                        AudioCapabilities audioCapabilities, int streamType) {
        this.sampleSource = sampleSource;
    }

    protected void onAudioSessionId(int audioSessionId) {
    }

    void start() {
        sampleSource.startLoading(new Runnable() {
            @Override
            public void run() {
                reportSession();
            }
        });
    }

    void stop() {
        sampleSource.stopLoading();
    }

    private void reportSession() {
        synchronized (this) {
            if (sessionReported) {
                return;
            }
            sessionReported = true;
        }
        // Called on the reading thread here, not on the library's playback thread.
        onAudioSessionId(AUDIO_SESSION_ID);
    }
}
