/*
 * Checks the song list read from the media store: the three one-second sounds are left out and the
 * rest come in title order. The very list object becomes the service's shared SongList. The cursor
 * the provider keeps in a static field must be closed after reading.
 */
package com.dorredor.radio.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dorredor.radio.musicplayer.fragments.SongDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongContentProviderTest {

    @Test
    public void hangoutsSoundsAreLeftOutAndTheRestSharedWithTheService() {
        Songs.onDevice();
        Host.launch(true);

        List<SongDetails> songs = new SongContentProvider(RuntimeEnvironment.getApplication()).getSongContentProvider();
        List<String> titles = new ArrayList<>();
        for (SongDetails song : songs) {
            titles.add(song.getTitle());
        }
        assertEquals(List.of("Always", "Bright Lights"), titles);
        // The same instance, not an equal copy, so the provider and the service see one list.
        assertSame(songs, MusicIntentService.SongList);
    }

    @Test
    public void mediaStoreCursorIsClosedOnceRead() {
        Songs.onDevice();
        Host.launch(true);

        new SongContentProvider(RuntimeEnvironment.getApplication()).getSongContentProvider();
        // music_cursor is private and static, so it is read by reflection.
        assertTrue(ReflectionHelpers.<Cursor>getStaticField(SongContentProvider.class, "music_cursor").isClosed());
    }
}
