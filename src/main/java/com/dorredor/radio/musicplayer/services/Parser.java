/*
 * Wraps GetStreamingUrl with a fallback: when the fetch fails or no stream line is found, the
 * input url is returned, so a non-null url always yields a non-null address.
 */
package com.dorredor.radio.musicplayer.services;

import com.dorredor.radio.musicplayer.utility.GetStreamingUrl;

/**
 * Resolves an .m3u (or .pls) address to its stream address, as GetStreamingUrl does.
 */
public class Parser {

    /**
     * Returns the first stream address in the playlist at url, or url itself when it holds none.
     * This blocks on the network.
     */
    public static String parse(String url) {
        String stream = new GetStreamingUrl(null).getStreamingUrl(url);
        return stream != null ? stream : url;
    }
}
