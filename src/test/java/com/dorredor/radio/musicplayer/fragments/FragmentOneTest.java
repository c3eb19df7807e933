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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentOneTest {

    @Test
    public void tracksListedByTitleWithArtistDurationAndArt() {
        Songs.onDevice();
        MainActivity main = Host.open(Host.launch(true));

        ListView list = main.findViewById(R.id.fragone_list);
        assertEquals(2, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("Always", text(first, R.id.listitem));
        assertEquals("Ann Example", text(first, R.id.trackArtist));
        assertEquals("3:25", text(first, R.id.time));
        assertTrue(Songs.showsCover((ImageView) first.findViewById(R.id.listimage)));
        assertEquals("Bright Lights", text(list.getChildAt(1), R.id.listitem));
        assertEquals("2:05", text(list.getChildAt(1), R.id.time));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
