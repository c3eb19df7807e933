/*
 * Plays a station from the radio tab, then checks that the LIVE tab shows that station's name and
 * the title line while it plays.
 */
package com.dorredor.radio.musicplayer.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dorredor.radio.musicplayer.Host;
import com.dorredor.radio.musicplayer.MainActivity;
import com.dorredor.radio.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragThreeTest {

    @Test
    public void liveTabShowsThePlayingStationAndItsTitle() {
        MainActivity main = Host.open(Host.launch(true));
        Host.tap(main, "RADIO");
        Host.run(1000);
        Host.tap(main, "Rock Antenna");
        // Three seconds let the stream start and its title arrive before the LIVE tab opens.
        Host.run(3000);

        Host.tap(main, "LIVE");
        Host.run(500);
        assertEquals("Rock Antenna", ((TextView) main.findViewById(R.id.tv_live_station)).getText().toString());
        assertEquals("Queen - A Night at the Opera", ((TextView) main.findViewById(R.id.tv_live_title)).getText().toString());
    }
}
