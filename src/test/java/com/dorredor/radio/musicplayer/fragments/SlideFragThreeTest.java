/*
 * Robolectric tests of the seek circles that shape the playing music. Each drag is followed by
 * Host.run so the change is applied before anything is checked. The checks read the effects held
 * by MusicIntentService through ReflectionHelpers, the stream volume from AudioManager, and the
 * seek bars of a newly launched MainActivity, which shows whether the values were kept. One test
 * keeps the first effect objects and shows they are released once the circles are dragged again.
 * Another switches from a station to a song and checks which circles are shown.
 */
package com.dorredor.radio.musicplayer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.view.View;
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
public class SlideFragThreeTest {

    @Test
    public void bassVolumeAndTrebleCirclesReachTheMusicAndAreRestored() {
        MainActivity main = Songs.playing("Always");

        Host.drag(main, "seekCircle1", 40);
        Host.run(500);
        Host.drag(main, "seekCircle3", 70);
        Host.run(500);
        Host.drag(main, "seekCircle5", 60);
        Host.run(500);
        assertEquals("40%", ((TextView) main.findViewById(R.id.bassrpercent)).getText().toString());
        // The field is read by name through reflection, so renaming bassBoost in
        // MusicIntentService makes this fail at run time, not at compile time. The expected
        // strength is ten times the progress: 40% gives 400.
        BassBoost bassBoost = ReflectionHelpers.getField(Host.service(MusicIntentService.class), "bassBoost");
        assertEquals(400, bassBoost.getRoundedStrength());
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Equalizer equalizer = ReflectionHelpers.getField(Host.service(MusicIntentService.class), "mEqualizer");
        // The treble level runs from -1500 to 1500 mB, so 60% gives -1500 + 0.6 × 3000 = 300. Band
        // 4 is the band checked for treble.
        assertEquals("treble 60% of -1500..1500 mB", 300, equalizer.getBandLevel((short) 4));

        // A new launch goes through start-up again, so the asserts below pass only if the circle
        // values were stored and read back.
        MainActivity reopened = Host.open(Host.launch(true));
        assertEquals(40, ((SeekBar) reopened.findViewById(R.id.seekCircle1)).getProgress());
        // The field is read again because the reopened activity may give the service a different
        // BassBoost; the earlier reference would not show whether the kept value was applied.
        bassBoost = ReflectionHelpers.getField(Host.service(MusicIntentService.class), "bassBoost");
        assertEquals("the kept bass reaches the new player", 400, bassBoost.getRoundedStrength());
        assertEquals(70, ((SeekBar) reopened.findViewById(R.id.seekCircle3)).getProgress());
    }

    @Test
    public void bassAndVirtualizerDraggedAgainReleaseTheirEarlierEffects() {
        MainActivity main = Songs.playing("Always");
        MusicIntentService service = Host.service(MusicIntentService.class);

        Host.drag(main, "seekCircle1", 20);
        Host.drag(main, "seekCircle2", 20);
        Host.run(500);
        // The first effect objects are kept before the second drags. They are typed as AudioEffect
        // because only the base class's getEnabled is called on them.
        AudioEffect bassBoost = ReflectionHelpers.getField(service, "bassBoost");
        AudioEffect virtualizer = ReflectionHelpers.getField(service, "virtualizer");
        Host.drag(main, "seekCircle1", 40);
        Host.drag(main, "seekCircle2", 40);
        Host.run(500);
        // AudioEffect throws IllegalStateException when it is used after release, so these asserts
        // pass only if the second drags released the earlier bass boost and virtualizer.
        assertThrows(IllegalStateException.class, bassBoost::getEnabled);
        assertThrows(IllegalStateException.class, virtualizer::getEnabled);
    }

    @Test
    public void leftRightAndTrebleHiddenForAStationAndShownForASong() {
        Songs.onDevice();
        MainActivity main = Host.open(Host.launch(true));
        Host.tap(main, "RADIO");
        Host.run(1000);
        Host.tap(main, "Rock Antenna");
        Host.run(3000);
        // Circles 4 and 5 are hidden while a station plays and shown again once a song is chosen
        // from TRACKS, so the same activity toggles them both ways.
        assertEquals(View.GONE, main.findViewById(R.id.seekCircle4).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.seekCircle5).getVisibility());

        Host.tap(main, "TRACKS");
        Host.run(500);
        Host.tap(main, "Always");
        Host.run(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.seekCircle4).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.seekCircle5).getVisibility());
    }
}
