/*
 * Exercises the player controls on the main screen and the sliding player page: skipping, pausing,
 * dragging the seek bar, shuffle and repeat. It also checks that the seek bar and time labels
 * follow the song and come back when the app is opened again. State checks read
 * MusicIntentService's static fields and player, and each action is followed by Host.run so posted
 * work completes.
 */
package com.dorredor.radio.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    @Test
    public void buttonsSkipPlayPauseShuffleAndRepeatAndTimeMovesAfterAPausedDrag() {
        MainActivity main = Songs.playing("Always");

        // From Always at position 0, next shows Bright Lights and previous returns to Always.
        Host.tap(main, "next");
        Host.run(1000);
        assertEquals("Bright Lights", ((TextView) main.findViewById(R.id.song_name)).getText().toString());
        Host.tap(main, "previous");
        Host.run(1000);
        assertEquals("Always", ((TextView) main.findViewById(R.id.song_name)).getText().toString());
        Host.tap(main, "play_pause_but");
        Host.run(500);
        assertFalse(MusicIntentService.mediaPlayer.isPlaying());
        // The drag to 30 s happens while paused. After resuming from the bar, progress must grow
        // by at least 1000 ms within 1500 ms, so the update loop must run again after a paused
        // drag.
        Host.drag(main, "song_seek", 30000);
        Host.run(500);
        Host.tap(main, "image_play_pause_bar");
        Host.run(500);
        assertTrue(MusicIntentService.mediaPlayer.isPlaying());
        SeekBar seek = main.findViewById(R.id.slide_frag_one).findViewById(R.id.song_seek);
        int resumed = seek.getProgress();
        Host.run(1500);
        assertTrue("the time moves after a drag while paused", seek.getProgress() >= resumed + 1000);
        Host.tap(main, "shuffle");
        Host.run(500);
        assertTrue(MusicIntentService.shuffle);
        // Repeat turned on just after shuffle leaves only repeat on, as the two flags exclude each
        // other.
        Host.tap(main, "repeat");
        Host.run(500);
        assertTrue(MusicIntentService.repeat);
        assertFalse(MusicIntentService.shuffle);
    }

    @Test
    public void barPlayBeforeAnySongLeavesTheAppToPlayATappedOne() {
        Songs.onDevice();
        MainActivity main = Host.open(Host.launch(true));
        // With no song chosen, the bar's play button must leave the app so that a tapped song
        // still plays and is named.
        Host.tap(main, "image_play_pause_bar");
        Host.run(1000);
        Host.tap(main, "Always");
        Host.run(1000);
        assertTrue(MusicIntentService.mediaPlayer.isPlaying());
        assertEquals("Always", ((TextView) main.findViewById(R.id.song_name)).getText().toString());
    }

    @Test
    public void seekBarFollowsTheSongSeeksAndIsRestored() {
        MainActivity main = Songs.playing("Bright Lights");
        View page = main.findViewById(R.id.slide_frag_one);
        SeekBar seek = page.findViewById(R.id.song_seek);

        // The max is the duration the player reports in ms; 124984 ms shows as 2:04 because the
        // timer drops part seconds.
        assertEquals(124984, seek.getMax());
        assertEquals("2:04", ((TextView) page.findViewById(R.id.righttext)).getText().toString());
        int before = seek.getProgress();
        Host.run(1500);
        assertTrue(seek.getProgress() >= before + 1000);
        // Dragging to 60000 must seek the player, so its position reaches at least 60 s and the
        // left label reads 1:00.
        Host.drag(main, "song_seek", 60000);
        Host.run(500);
        assertTrue(MusicIntentService.mediaPlayer.getCurrentPosition() >= 60000);
        assertEquals("1:00", ((TextView) page.findViewById(R.id.lefttext)).getText().toString());

        // Paused first, so progress cannot move before the app is launched again and its page
        // compared.
        Host.tap(main, "play_pause_but");
        Host.run(500);
        View reopened = Host.open(Host.launch(true)).findViewById(R.id.slide_frag_one);
        assertEquals(seek.getProgress(), ((SeekBar) reopened.findViewById(R.id.song_seek)).getProgress());
        assertEquals(124984, ((SeekBar) reopened.findViewById(R.id.song_seek)).getMax());
        assertEquals("1:00", ((TextView) reopened.findViewById(R.id.lefttext)).getText().toString());
        assertEquals("2:04", ((TextView) reopened.findViewById(R.id.righttext)).getText().toString());
    }
}
