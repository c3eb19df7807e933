/*
 * A single callback, so a lambda or anonymous class can implement it.
 */
package com.dorredor.radio.musicplayer.interfaces;

/**
 * Told when a list has scrolled near its end and more rows may be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
