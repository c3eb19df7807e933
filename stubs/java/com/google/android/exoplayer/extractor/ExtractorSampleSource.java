// Stand-in for ExoPlayer r1's ExtractorSampleSource (no registry serves ExoPlayer r1), written from
// RadiophonyService's calls. It extracts nothing: while loading it reads the stream through its
// data source on a background thread and discards the bytes.
package com.google.android.exoplayer.extractor;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer.C;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.DefaultAllocator;

import java.io.IOException;

public final class ExtractorSampleSource {

    private static final String TAG = "ExtractorSampleSource";

    private final Uri uri;
    private final DataSource dataSource;
    private final int readLength;
    private volatile Thread loader;

    /**
     * requestedBufferSize is ignored here; the library uses it to cap buffered bytes, while this
     * reads in chunks of the allocator's allocation length.
     */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, DefaultAllocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.readLength = allocator.getIndividualAllocationLength();
    }

    /** Starts reading; onFirstBytes runs on the reading thread once the first bytes arrive. */
    public synchronized void startLoading(final Runnable onFirstBytes) {
        if (loader != null) {
            return;
        }
        loader = new Thread(new Runnable() {
            @Override
            public void run() {
                load(onFirstBytes);
            }
        }, TAG);
        loader.setDaemon(true);
        loader.start();
    }

    /**
     * Ends the read. The reading thread sees this at its next read (or when the read times out)
     * and closes the data source itself, as the data source is not safe to close from another
     * thread while it is being read.
     */
    public synchronized void stopLoading() {
        loader = null;
    }

    private void load(Runnable onFirstBytes) {
        Thread self = Thread.currentThread();
        byte[] buffer = new byte[readLength];
        boolean first = true;
        try {
            dataSource.open(new DataSpec(uri));
            while (loader == self) {
                int read = dataSource.read(buffer, 0, buffer.length);
                if (read == C.RESULT_END_OF_INPUT) {
                    break;
                }
                if (read > 0 && first && loader == self) {
                    first = false;
                    onFirstBytes.run();
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Stream read ended: " + e);
        } finally {
            try {
                dataSource.close();
            } catch (IOException e) {
                Log.w(TAG, "Close failed: " + e);
            }
            synchronized (this) {
                if (loader == self) {
                    loader = null;
                }
            }
        }
    }
}
