/*
 * Runs under Robolectric and checks both outcomes of Host.launch: when permission is granted it
 * must return an intent for MainActivity, whose main pager then holds TRACKS, RADIO and LIVE and
 * whose slide pager holds three pages; when it is refused it returns null and the app's user data
 * is cleared.
 */
package com.dorredor.radio.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void grantedOpensMainActivityWithTabsAndPlayerPages() {
        Intent next = Host.launch(true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the tasks posted to the main looper so the pagers are filled before their adapters
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, main.mViewPager.getAdapter().getCount());
        assertEquals("TRACKS", main.mViewPager.getAdapter().getPageTitle(0));
        assertEquals("RADIO", main.mViewPager.getAdapter().getPageTitle(1));
        assertEquals("LIVE", main.mViewPager.getAdapter().getPageTitle(2));
        assertEquals(3, main.slidepager.getAdapter().getCount());
    }

    @Test
    public void refusedClearsDataAndOpensNothing() {
        assertNull(Host.launch(false));
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric's ActivityManager shadow records the clear request instead of wiping data.
        assertTrue(shadowOf(am).isApplicationUserDataCleared());
    }
}
