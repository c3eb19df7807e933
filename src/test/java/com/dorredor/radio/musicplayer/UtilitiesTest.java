/*
 * Checks Utilities' time text and the conversions between player position and seek percentage.
 */
package com.dorredor.radio.musicplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

    private final Utilities utilities = new Utilities();

    @Test
    public void timerShowsHoursOnlyFromOneHourAndPadsSeconds() {
        assertEquals("0:05", utilities.milliSecondsToTimer(5000));
        // 205999 ms shows as 3:25 because the part second is dropped; 3725000 ms is 1 h 2 min 5 s,
        // with minutes unpadded.
        assertEquals("3:25", utilities.milliSecondsToTimer(205999));
        assertEquals("1:2:05", utilities.milliSecondsToTimer(3725000));
    }

    @Test
    public void progressConversionsUseWholeSeconds() {
        // Whole seconds: 90 of 181 s is 49.7 percent, cut to 49.
        assertEquals(49, utilities.getProgressPercentage(90500, 181000));
        assertEquals(100, utilities.getProgressPercentage(181000, 181000));
        // Half of 181 s is 90.5 s, kept as 90000 ms.
        assertEquals(90000, utilities.progressToTimer(50, 181000));
        assertEquals(0, utilities.progressToTimer(0, 181000));
    }
}
