/*
 * Robolectric tests of station playback through MainActivity. A test taps RADIO and Rock Antenna
 * and waits with Host.run. It then inspects RadiophonyService via Host.service, the static fields
 * of Constant, and Robolectric shadows of the notification, application and Wi-Fi managers. Pause
 * stops the service, so Host.service returns null until play starts it again. rockAntenna holds
 * the shared start-up steps.
 */
package com.dorredor.radio.musicplayer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorredor.radio.musicplayer.Host;
import com.dorredor.radio.musicplayer.MainActivity;
import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.constants.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayTest {

    @Test
    public void stationTapStreamsWithEqualizerNotificationAndPauseResume() {
        MainActivity main = Host.open(Host.launch(true));
        Host.tap(main, "RADIO");
        Host.run(1000);
        Host.tap(main, "Rock Antenna");
        Host.run(3000);

        // Only the ending of the stream address is checked, leaving the host and port out.
        assertTrue(Constant.STREAMING_URL.endsWith("/stream/1001"));
        RadiophonyService service = Host.service(RadiophonyService.class);
        assertNotNull("the stream was read and the equalizer attached", service.equalizer);
        ((SeekBar) main.findViewById(R.id.seekCircle1)).setProgress(50);
        Host.run(500);
        assertNotNull("the bass boost reached the radio", service.bassBoost);
        assertEquals("Rock Antenna", ((TextView) main.findViewById(R.id.song_name)).getText().toString());

        Host.tap(main, "radioPlayPause");
        Host.run(500);
        // After pause the flag is off and the service is gone, but notification 1 is still posted.
        assertFalse(Constant.IS_PLAYING);
        assertNull(Host.service(RadiophonyService.class));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1));

        Host.tap(main, "radioPlayPause");
        // Play gets a longer wait than pause, enough time for a new service to start and stream.
        Host.run(2000);
        assertTrue(Constant.IS_PLAYING);
        assertTrue(Host.service(RadiophonyService.class).isPlaying());
    }

    @Test
    public void streamTitleLooksUpAlbumArt() {
        MainActivity main = Host.open(Host.launch(true));
        Host.tap(main, "RADIO");
        Host.run(1000);
        Host.tap(main, "Rock Antenna");
        Host.run(3000);
        // The checks run after leaving the activity and coming back to it.
        Host.leaveAndReturn();

        assertEquals("Queen - A Night at the Opera", Constant.RADIO_STATION_TITLE);
        assertTrue(Constant.IMAGE_URL.endsWith("/art/queen_night_at_the_opera.png"));
        assertNotNull(((ImageView) main.findViewById(R.id.iv_station)).getDrawable());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void radioCommandsComeOnlyFromTheAppItself() {
        MainActivity main = rockAntenna();
        int found = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(main.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction("radio_service")) {
                // The & keeps only the not-exported bit, so other flags on the registration do not
                // affect the check.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        // Exactly one receiver may carry the action, so registering it a second time also fails
        // here.
        assertEquals(1, found);
    }

    @Test
    public void muteSilencesTheStationPlaying() {
        rockAntenna();
        // Mute is static and acts on the static exoPlayer. With the player class in the stubs,
        // sendMessage sets a renderer's volume at once, so it is read without a Host.run.
        // renderers[0] is the first renderer passed to prepare.
        RadiophonyService.Mute();
        Object[] renderers = ReflectionHelpers.getField(RadiophonyService.exoPlayer, "renderers");
        assertEquals(0f, (float) ReflectionHelpers.getField(renderers[0], "volume"), 0f);
    }

    @Test
    public void pauseAfterTheServiceStoppedItsPlayer() {
        MainActivity main = rockAntenna();
        // The service stops its own player first, and the tap must then still leave no service.
        Host.service(RadiophonyService.class).stop();
        Host.tap(main, "radioPlayPause");
        Host.run(500);
        assertNull(Host.service(RadiophonyService.class));
    }

    @Test
    public void pauseAndPlayLeaveNoWifiLockHeld() {
        MainActivity main = rockAntenna();
        Host.tap(main, "radioPlayPause");
        Host.run(500);
        Host.tap(main, "radioPlayPause");
        Host.run(2000);
        Host.tap(main, "radioPlayPause");
        Host.run(500);
        // Pause, play, pause: every Wi-Fi lock taken while playing must be released, so none stays
        // active.
        assertEquals(0, shadowOf((WifiManager) main.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount());
    }

    private static MainActivity rockAntenna() {
        MainActivity main = Host.open(Host.launch(true));
        Host.tap(main, "RADIO");
        Host.run(1000);
        Host.tap(main, "Rock Antenna");
        // Long enough for the stream's sound to be reported and the radio play/pause button shown.
        Host.run(4000);
        return main;
    }
}
