// Stand-in for ExoPlayer r1's DefaultAllocator (no registry serves ExoPlayer r1): holds the segment
// size only, since nothing is buffered.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator {

    private final int individualAllocationSize;

    public DefaultAllocator(int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }

    public int getIndividualAllocationLength() {
        return individualAllocationSize;
    }
}
