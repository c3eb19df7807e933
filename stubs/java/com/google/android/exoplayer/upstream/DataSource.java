// Stand-in for ExoPlayer r1's DataSource (no registry serves ExoPlayer r1): a source of bytes that
// is opened, read and closed.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource {

    /** Opens the source and returns its length, or C.LENGTH_UNBOUNDED when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to readLength bytes, returning the count or C.RESULT_END_OF_INPUT at the end. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
