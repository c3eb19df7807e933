/*
 * Covers the song list tab: the rows built from the device songs, with title, artist, time and
 * cover art, and the JSON cache file the tab reads back. Native graphics give the row image real
 * pixels to check for the red cover.
 */
package com.dorredor.radio.musicplayer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorredor.radio.musicplayer.Host;
import com.dorredor.radio.musicplayer.MainActivity;
import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.Songs;
import com.dorredor.radio.musicplayer.adapters.CustomFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentOneTest {

    @Test
    public void tracksListedByTitleWithArtistDurationAndArt() {
        Songs.onDevice();
        MainActivity main = Host.open(Host.launch(true));

        ListView list = main.findViewById(R.id.fragone_list);
        // Five files are on the device but only two rows show, since the three one-second sounds
        // are left out.
        assertEquals(2, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("Always", text(first, R.id.listitem));
        assertEquals("Ann Example", text(first, R.id.trackArtist));
        // Always lasts 205 s and shows as 3:25; Bright Lights lasts 125 s and gives 2:05.
        assertEquals("3:25", text(first, R.id.time));
        assertTrue(Songs.showsCover((ImageView) first.findViewById(R.id.listimage)));
        assertEquals("Bright Lights", text(list.getChildAt(1), R.id.listitem));
        assertEquals("2:05", text(list.getChildAt(1), R.id.time));
    }

    @Test
    public void cachedSongsKeepTheirAccentedTitles() throws Exception {
        MainActivity main = Host.open(Host.launch(true));
        // The cache is written as UTF-8 with accented letters, so loadCacheData must decode it in
        // that charset to keep them.
        Files.write(new File(main.getCacheDir(), "MUSICFILE.txt").toPath(),
                "[{\"song_id\":1,\"title\":\"Caf\u00e9 Noir\",\"artist_name\":\"Zo\u00eb\",\"songDur\":\"1000\"}]".getBytes(StandardCharsets.UTF_8));
        // Item 0 of the pager's adapter is the tracks tab.
        FragmentOne tracks = (FragmentOne) ((CustomFragmentAdapter) main.mViewPager.getAdapter()).getItem(0);
        SongDetails song = tracks.loadCacheData().get(0);
        assertEquals("Caf\u00e9 Noir", song.getTitle());
        assertEquals("Zo\u00eb", song.getArtist_name());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
