// Stand-in for ExoPlayer r1's ExoPlayer (no registry serves ExoPlayer r1), written from
// RadiophonyService's calls. A plain player that decodes nothing: while prepared and set to play,
// each renderer's sample source reads the stream and discards the bytes.
package com.google.android.exoplayer;

public class ExoPlayer {

    public static final class Factory {

        private Factory() {
        }

        /**
         * rendererCount is ignored here; the library sizes its player for that many renderers.
         */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer();
        }
    }

    private MediaCodecAudioTrackRenderer[] renderers;
    private boolean playWhenReady;
    private boolean running;

    private ExoPlayer() {
    }

    public synchronized void prepare(MediaCodecAudioTrackRenderer... renderers) {
        stopRenderers();
        this.renderers = renderers;
        update();
    }

    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        update();
    }

    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public synchronized void stop() {
        stopRenderers();
        renderers = null;
    }

    public synchronized void release() {
        stop();
    }

    /**
     * Only volume is handled, applied at once on the caller's thread; the library delivers
     * messages on its playback thread.
     */
    public synchronized void sendMessage(MediaCodecAudioTrackRenderer target, int messageType, Object message) {
        if (target != null && messageType == MediaCodecAudioTrackRenderer.MSG_SET_VOLUME) {
            target.volume = (Float) message;
        }
    }

    /** Starts reading when prepared and set to play, and stops it when no longer set to play. */
    private void update() {
        if (renderers == null) {
            return;
        }
        if (playWhenReady && !running) {
            for (MediaCodecAudioTrackRenderer renderer : renderers) {
                renderer.start();
            }
            running = true;
        } else if (!playWhenReady) {
            stopRenderers();
        }
    }

    private void stopRenderers() {
        if (running) {
            for (MediaCodecAudioTrackRenderer renderer : renderers) {
                renderer.stop();
            }
            running = false;
        }
    }
}
