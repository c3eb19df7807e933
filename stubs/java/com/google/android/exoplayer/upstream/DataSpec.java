// Stand-in for ExoPlayer r1's DataSpec (no registry serves ExoPlayer r1): the URI to open.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

public final class DataSpec {

    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
