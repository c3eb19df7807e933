/*
 * Adapts OkHttp to the player's UriDataSource: open runs a blocking GET and checks its status and
 * content type, read copies from the response body stream, and close releases the response. The
 * response and its stream are the only state, set by open and cleared by close, so read works only
 * between a successful open and close.
 */
package com.dorredor.radio.musicplayer.utility;

import com.google.android.exoplayer.C;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.TransferListener;
import com.google.android.exoplayer.upstream.UriDataSource;
import com.google.android.exoplayer.util.Predicate;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The player's network source: a GET through OkHttp with the given user agent and cache control,
 * opened, read and closed by the player on its reading thread.
 */
public class OkHttpDataSource implements UriDataSource {

    private final OkHttpClient client;
    private final String userAgent;
    private final Predicate<String> contentTypePredicate;
    private final CacheControl cacheControl;
    private Response response;
    private InputStream responseByteStream;

    /**
     * A null contentTypePredicate accepts every content type. No transfer events are reported, so
     * the listener is not kept.
     */
    public OkHttpDataSource(OkHttpClient client, String userAgent, Predicate<String> contentTypePredicate,
                            TransferListener listener, CacheControl cacheControl) {
        this.client = client;
        this.userAgent = userAgent;
        this.contentTypePredicate = contentTypePredicate;
        this.cacheControl = cacheControl;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Request.Builder builder = new Request.Builder()
                .url(dataSpec.uri.toString())
                .header("User-Agent", userAgent);
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }
        // execute blocks until the headers arrive, so open must run off the main thread; a network
        // failure throws IOException straight to the player.
        response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            // Closing before throwing frees the connection even if the caller never calls close.
            close();
            throw new IOException("Response code " + code + " for " + dataSpec.uri);
        }
        String contentType = response.header("Content-Type");
        if (contentTypePredicate != null && !contentTypePredicate.evaluate(contentType)) {
            close();
            throw new IOException("Content type " + contentType + " refused for " + dataSpec.uri);
        }
        responseByteStream = response.body().byteStream();
        // A body without a known length gives -1, reported as C.LENGTH_UNBOUNDED so the player
        // reads until end of input, as a live stream needs.
        long length = response.body().contentLength();
        return length >= 0 ? length : C.LENGTH_UNBOUNDED;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = responseByteStream.read(buffer, offset, readLength);
        // The player expects C.RESULT_END_OF_INPUT rather than -1 at the end of data.
        return read == -1 ? C.RESULT_END_OF_INPUT : read;
    }

    @Override
    public void close() throws IOException {
        // With no response held, a second call or a call before open does nothing.
        if (response != null) {
            response.close();
            response = null;
            responseByteStream = null;
        }
    }

    @Override
    public String getUri() {
        return response == null ? null : response.request().url().toString();
    }
}
