// Stand-in for ExoPlayer r1's UriDataSource (no registry serves ExoPlayer r1): a DataSource that
// reads from a URI.
package com.google.android.exoplayer.upstream;

public interface UriDataSource extends DataSource {

    /** The URI being read, or null when not open. */
    String getUri();
}
