/*
 * Serves three playlists from a local JDK HttpServer. It checks that GetStreamingUrl returns the
 * first stream of a PLS and of an M3U, and returns null for a playlist with no entries.
 */
package com.dorredor.radio.musicplayer.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorredor.radio.musicplayer.services.Parser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GetStreamingUrlTest {

    @Test
    public void firstStreamOfPlsAndM3uAndNoneForAnEmptyPlaylist() throws IOException {
        // Bound to loopback on port 0 so the system picks a free port, which is read back below to
        // build the base address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.equals("/a.pls")
                    ? "[playlist]\nnumberofentries=2\nFile1=http://127.0.0.1/one\nTitle1=One\nFile2=http://127.0.0.1/two\n"
                    : path.equals("/b.m3u")
                    ? "#EXTM3U\n\n#EXTINF:-1,Three\nhttp://127.0.0.1/three\nhttp://127.0.0.1/four\n"
                    : "[playlist]\nnumberofentries=0\nVersion=2\n";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, which is what the client reads.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            GetStreamingUrl resolver = new GetStreamingUrl(null);
            assertEquals("http://127.0.0.1/one", resolver.getStreamingUrl(base + "/a.pls"));
            // The blank line and the #EXTINF line are skipped, and the first address, three, wins
            // over four.
            assertEquals("http://127.0.0.1/three", resolver.getStreamingUrl(base + "/b.m3u"));
            assertNull(resolver.getStreamingUrl(base + "/empty.pls"));
            // Parser keeps the address it was given when the playlist names no stream.
            assertEquals(base + "/empty.pls", Parser.parse(base + "/empty.pls"));
        } finally {
            // Stopped with no delay in finally so the port is freed even when an assert fails.
            server.stop(0);
        }
    }
}
