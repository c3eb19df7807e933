/*
 * Drives the music service through the app as a user would: a test puts the generated songs on the
 * device, opens the app and taps a song. It then checks the service's static player state, the
 * main screen's views and the notification the service posts. MusicIntentService's static fields
 * (player, position, list, shuffle, repeat) are shared by the app and the tests, which read and
 * set them directly. Closing from the notification ends the process that runs it, so that case
 * runs in a child JVM.
 */
package com.dorredor.radio.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicIntentServiceTest {

    @Test
    public void tappedSongPlaysWithBarPlayerPageAndNotification() {
        // The app lists songs by title, so Always sits at position 0 and Bright Lights at 1.
        MainActivity main = Songs.playing("Bright Lights");

        assertTrue(MusicIntentService.mediaPlayer.isPlaying());
        assertEquals(1, MusicIntentService.SongPos);
        assertEquals("Bright Lights", ((TextView) main.findViewById(R.id.song_name)).getText().toString());
        assertEquals("The Testers", ((TextView) main.findViewById(R.id.album_name)).getText().toString());
        assertTrue(Songs.showsCover((ImageView) main.findViewById(R.id.imageView)));
        assertTrue(Songs.showsCover((ImageView) main.findViewById(R.id.mainactivity_imageview)));
        assertTrue(Songs.showsCover((ImageView) main.findViewById(R.id.track_bitmap)));
        // The notification's layout is inflated here as the system would show it, so its title and
        // cover can be read like any view.
        View notification = notificationView();
        assertEquals("Bright Lights", ((TextView) notification.findViewById(R.id.textView)).getText().toString());
        assertTrue(Songs.showsCover((ImageView) notification.findViewById(R.id.image_view)));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's channel must exist in the manager, not only be named by the
        // notification.
        assertNotNull(notifications.getNotificationChannel(notification().getChannelId()));
    }

    @Test
    public void notificationButtonsSkipAndPlayPause() {
        // Starting at Always, position 0: next moves to Bright Lights at 1, previous goes back to
        // 0, and the same play button pauses and then resumes.
        Songs.playing("Always");

        tapNotification("next");
        assertEquals("Bright Lights", MusicIntentService.SongList.get(MusicIntentService.SongPos).getTitle());
        tapNotification("previous");
        assertEquals(0, MusicIntentService.SongPos);
        tapNotification("play");
        assertFalse(MusicIntentService.mediaPlayer.isPlaying());
        tapNotification("play");
        assertTrue(MusicIntentService.mediaPlayer.isPlaying());
    }

    /**
     * Close ends the app's process, so it is followed in a JVM of its own (Close below), which
     * must end with the app's exit status 0, the services stopped and the notification gone.
     */
    @Test
    public void notificationCloseEndsTheProcess() throws Exception {
        List<String> command = new ArrayList<>();
        // The child runs on the same java binary, JVM options and class path, so it gets the same
        // Robolectric setup as this run.
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        // JUnitCore runs only the nested Close test. It exits 0 when all tests pass and 1 when one
        // fails. close() always fails if the tap returns, so status 0 can only come from the app
        // ending the process.
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), JUnitCore.class.getName(), Close.class.getName()));
        // Error output is merged so the whole child log becomes the assertion message on failure.
        // Reading to the end before waitFor keeps the child from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        assertEquals(output, 0, process.waitFor());
        // The shutdown hook's line proves the services stopped in this order and no notification
        // was left.
        assertTrue(output, output.contains("At exit: 0 notifications; stopped .MusicIntentService .services.RadiophonyService .services.Notification_Service"));
    }

    /**
     * Run only in the child JVM that notificationCloseEndsTheProcess starts.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Close {

        @Test
        public void close() {
            Songs.playing("Always");
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
            // The hook runs as the app ends the process. It drains the services stopped so far, in
            // the order they stopped, and prints them with the number of notifications still
            // shown, for the parent to match.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                StringBuilder stopped = new StringBuilder();
                for (Intent intent; (intent = application.getNextStoppedService()) != null; ) {
                    stopped.append(' ').append(intent.getComponent().getShortClassName());
                }
                System.out.println("At exit: " + shadowOf(notifications).size() + " notifications; stopped" + stopped);
            }));
            tapNotification("close");
            // Reached only if the close tap returned without ending the process.
            fail("The process still runs");
        }
    }

    @Test
    public void songWithoutDurationMetadataPlays() {
        Songs.onDevice();
        MainActivity main = Host.open(Host.launch(true));
        // Reset drops the metadata the shadow retriever holds, so the tapped song has no duration
        // read from it. Two seconds later it must still be playing.
        ShadowMediaMetadataRetriever.reset();

        Host.tap(main, "Always");
        Host.run(2000);
        assertTrue(MusicIntentService.mediaPlayer.isPlaying());
    }

    @Test
    public void ringingCallPausesAndAnsweringItKeepsThePause() {
        MainActivity main = Songs.playing("Always");
        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);

        // Ringing must pause playback; answering (off hook) must not resume it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Host.run(500);
        assertFalse(MusicIntentService.mediaPlayer.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        Host.run(500);
        assertFalse(MusicIntentService.mediaPlayer.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAroundAndShuffleDrawsAnotherSong() {
        Songs.playing("Bright Lights");
        MusicIntentService service = Host.service(MusicIntentService.class);

        // With two songs both ends wrap: next from 1 gives 0 and previous from 0 gives 1. With
        // shuffle on, another song can only be the other one, so positions still alternate.
        service.playNext();
        assertEquals(0, MusicIntentService.SongPos);
        service.playPrev();
        assertEquals(1, MusicIntentService.SongPos);
        MusicIntentService.shuffle = true;
        service.playNext();
        assertEquals(0, MusicIntentService.SongPos);
        service.playNext();
        assertEquals(1, MusicIntentService.SongPos);
    }

    @Test
    public void shuffleAndRepeatKeepEachOtherOff() {
        // A bare instance that is never started is enough, since setShuffle and setRepeat are
        // checked only through the static flags.
        MusicIntentService service = new MusicIntentService();
        MusicIntentService.shuffle = false;
        MusicIntentService.repeat = false;

        // Trace: repeat on; shuffle on turns repeat off; repeat on turns shuffle off; repeat again
        // turns itself off and leaves shuffle off.
        service.setRepeat();
        assertTrue(MusicIntentService.repeat);
        service.setShuffle();
        assertTrue(MusicIntentService.shuffle);
        assertFalse(MusicIntentService.repeat);
        service.setRepeat();
        assertTrue(MusicIntentService.repeat);
        assertFalse(MusicIntentService.shuffle);
        service.setRepeat();
        assertFalse(MusicIntentService.repeat);
        assertFalse(MusicIntentService.shuffle);
    }

    private static Notification notification() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification is looked up by the id it is posted under.
        return shadowOf(notifications).getNotification(125);
    }

    /** The notification as the system shows it. */
    private static View notificationView() {
        Application application = RuntimeEnvironment.getApplication();
        // contentView is a RemoteViews layout; applying it with a FrameLayout parent inflates real
        // views from it.
        return notification().contentView.apply(application, new FrameLayout(application));
    }

    private static void tapNotification(String button) {
        // A second of looper time after each tap lets the service handle the intent and post its
        // notification again.
        Host.tapNotification(button);
        Host.run(1000);
    }
}
