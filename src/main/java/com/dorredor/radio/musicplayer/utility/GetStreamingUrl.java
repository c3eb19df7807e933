/*
 * Downloads a playlist with OkHttp and scans it line by line for the first stream address. The
 * body is read into a buffer capped at MAX_PLAYLIST_BYTES and decoded as UTF-8, and one pass then
 * handles both formats, switching to .pls rules once a [playlist] header is seen.
 */
package com.dorredor.radio.musicplayer.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Resolves a station's .pls or .m3u playlist to the first stream address in it.
 */
public class GetStreamingUrl {

    private static final String TAG = "GetStreamingUrl";
    /** A playlist is a few lines; reading stops here so that a stream given by mistake ends too. */
    private static final long MAX_PLAYLIST_BYTES = 16 * 1024;

    /**
     * Each instance builds its own OkHttpClient, so Parser's new instance per call shares no
     * connection pool between calls.
     */
    private final OkHttpClient client = new OkHttpClient();

    /** The context is not needed to fetch; Parser passes null. */
    public GetStreamingUrl(Context context) {
    }

    /**
     * Fetches the playlist at url and returns its first stream address: the first FileN= entry of
     * a .pls, or the first line of an .m3u that is neither empty nor a comment and holds "://".
     * Returns null when there is none or the fetch fails. This blocks, so call it off the main
     * thread.
     */
    public String getStreamingUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        String playlist;
        try (Response response = client.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            BufferedSource source = response.body().source();
            Buffer buffer = new Buffer();
            // read returns at most the bytes asked for, so the request shrinks as the buffer fills
            // and the loop ends at 16 KiB or at the end of the body, e.g. after 10,000 bytes at
            // most 6,384 more are asked for.
            while (buffer.size() < MAX_PLAYLIST_BYTES
                    && source.read(buffer, MAX_PLAYLIST_BYTES - buffer.size()) != -1) {
                // keep reading
            }
            playlist = buffer.readUtf8();
        } catch (IOException e) {
            Log.w(TAG, "Cannot fetch " + url + ": " + e);
            return null;
        }

        boolean pls = false;
        for (String line : playlist.split("\r?\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equalsIgnoreCase("[playlist]")) {
                pls = true;
                continue;
            }
            int equals = line.indexOf('=');
            // The "File" prefix is matched ignoring case and needs the = past index 4, so
            // "File1=x" gives x while a bare "File=x" is skipped.
            if (line.regionMatches(true, 0, "File", 0, 4) && equals > 4) {
                return line.substring(equals + 1).trim();
            }
            // After a [playlist] header only FileN lines count, so Title or Length lines that
            // contain "://" are not taken.
            if (!pls && line.contains("://")) {
                return line;
            }
        }
        return null;
    }
}
