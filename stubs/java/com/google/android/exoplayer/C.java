// Stand-in for ExoPlayer r1's C constants (no registry serves ExoPlayer r1): only the values the
// data sources here use.
package com.google.android.exoplayer;

public final class C {

    /** Length returned by a data source's open when the length is not known. */
    public static final int LENGTH_UNBOUNDED = -1;

    /** Returned by a data source's read at the end of the input. */
    public static final int RESULT_END_OF_INPUT = -1;

    private C() {
    }
}
