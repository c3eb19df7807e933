/*
 * Checks that the classic preset and a band bar reach the equalizer of MusicIntentService, and
 * that a relaunched MainActivity shows the same bars and the same preset. The levels helper reads
 * the five band levels so they can be compared as one array.
 */
package com.dorredor.radio.musicplayer.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.audiofx.Equalizer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorredor.radio.musicplayer.Host;
import com.dorredor.radio.musicplayer.MainActivity;
import com.dorredor.radio.musicplayer.MusicIntentService;
import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.Songs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SlideFragTwoTest {

    @Test
    public void presetAndBandReachTheMusicEqualizerAndAreRestored() {
        MainActivity main = Songs.playing("Always");
        Equalizer equalizer = ReflectionHelpers.getField(Host.service(MusicIntentService.class), "mEqualizer");

        Host.tap(main, "classicimage");
        Host.run(500);
        assertArrayEquals(new short[]{500, 300, -200, 400, 400}, levels(equalizer));
        // The numbers fit a 0..3000 bar over -1500..1500 mB. Progress 2000 is 500 mB for band 0,
        // and 2000/3000 = 66.7% is shown as 66%.
        assertEquals(2000, ((SeekBar) main.findViewById(R.id.SeekBar1)).getProgress());
        assertEquals("66%", ((TextView) main.findViewById(R.id.seekbar1text)).getText().toString());
        Host.drag(main, "SeekBar3", 2400);
        Host.run(500);
        // Bar 3 drives band 2: 2400 - 1500 = 900 mB.
        assertEquals(900, equalizer.getBandLevel((short) 2));

        MainActivity reopened = Host.open(Host.launch(true));
        assertEquals(2000, ((SeekBar) reopened.findViewById(R.id.SeekBar1)).getProgress());
        assertEquals(2400, ((SeekBar) reopened.findViewById(R.id.SeekBar3)).getProgress());
        // White text on the classic label marks the preset as still selected after the relaunch.
        assertEquals(reopened.getResources().getColor(R.color.White), ((TextView) reopened.findViewById(R.id.classic)).getCurrentTextColor());
    }

    /**
     * Reads bands 0 to 4 in order, matching the five values the preset check expects.
     */
    private static short[] levels(Equalizer equalizer) {
        short[] levels = new short[5];
        for (short band = 0; band < levels.length; band++) {
            levels[band] = equalizer.getBandLevel(band);
        }
        return levels;
    }
}
