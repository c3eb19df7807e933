// Stand-in for ExoPlayer r1's Predicate (no registry serves ExoPlayer r1): the content type check
// that OkHttpDataSource takes.
package com.google.android.exoplayer.util;

public interface Predicate<T> {

    boolean evaluate(T input);
}
