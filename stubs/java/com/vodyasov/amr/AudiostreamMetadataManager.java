// Stand-in for com.vodyasov.amr's AudiostreamMetadataManager (no registry serves that library),
// written from the project's calls. start() requests the stream with "Icy-MetaData: 1" on a
// background thread, reports its icy headers, then each StreamTitle found in the metadata blocks
// that follow every icy-metaint bytes, until the stream ends or start() is called again.
package com.vodyasov.amr;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

public class AudiostreamMetadataManager {

    private static final String TAG = "AudiostreamMetadata";
    private static final String TITLE_START = "StreamTitle='";

    private static AudiostreamMetadataManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private Uri uri;
    private OnNewMetadataListener listener;
    private UserAgent userAgent = UserAgent.WINDOWS_MEDIA_PLAYER;
    private volatile Thread reader;

    private AudiostreamMetadataManager() {
    }

    public static synchronized AudiostreamMetadataManager getInstance() {
        if (instance == null) {
            instance = new AudiostreamMetadataManager();
        }
        return instance;
    }

    public AudiostreamMetadataManager setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public AudiostreamMetadataManager setOnNewMetadataListener(OnNewMetadataListener listener) {
        this.listener = listener;
        return this;
    }

    public AudiostreamMetadataManager setUserAgent(UserAgent userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /** Starts reading the set URI; a read started earlier ends. */
    public synchronized void start() {
        final String url = String.valueOf(uri);
        final OnNewMetadataListener listener = this.listener;
        final String agent = userAgent.value;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(url, listener, agent);
            }
        }, TAG);
        reader.setDaemon(true);
        reader.start();
    }

    private void read(final String url, final OnNewMetadataListener listener, String agent) {
        Thread self = Thread.currentThread();
        Request request;
        try {
            request = new Request.Builder().url(url)
                    .header("Icy-MetaData", "1")
                    .header("User-Agent", agent)
                    .build();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Cannot open " + url);
            return;
        }
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || reader != self) {
                return;
            }
            final List<String> genre = response.headers("icy-genre");
            final List<String> name = response.headers("icy-name");
            final List<String> description = response.headers("icy-description");
            final List<String> br = response.headers("icy-br");
            final List<String> icyUrl = response.headers("icy-url");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNewHeaders(url, genre, name, description, br, icyUrl);
                }
            });

            String metaint = response.header("icy-metaint");
            if (metaint == null) {
                return;
            }
            int interval = Integer.parseInt(metaint.trim());
            BufferedSource source = response.body().source();
            while (reader == self) {
                source.skip(interval);
                int length = (source.readByte() & 0xff) * 16;
                if (length == 0) {
                    continue;
                }
                final String title = streamTitle(source.readString(length, StandardCharsets.UTF_8));
                if (title != null && reader == self) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNewStreamTitle(url, title);
                        }
                    });
                }
            }
        } catch (IOException | RuntimeException e) {
            // The stream ended or could not be read.
            Log.w(TAG, "Metadata read of " + url + " ended: " + e);
        }
    }

    /** Returns the value in StreamTitle='...'; of a metadata block, or null when it has none. */
    private static String streamTitle(String metadata) {
        metadata = metadata.trim();
        int start = metadata.indexOf(TITLE_START);
        if (start < 0) {
            return null;
        }
        start += TITLE_START.length();
        int end = metadata.indexOf("';", start);
        if (end < 0) {
            end = metadata.lastIndexOf('\'');
        }
        return end < start ? metadata.substring(start) : metadata.substring(start, end);
    }
}
