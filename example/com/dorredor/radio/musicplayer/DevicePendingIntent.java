package com.dorredor.radio.musicplayer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * The system's part in a broadcast PendingIntent: a device keeps a copy of the intent as it was
 * when the PendingIntent was made, where Robolectric keeps the intent itself, so a change the app
 * makes to that intent afterwards would reach the PendingIntent. Registered for the tests and the
 * start example in robolectric.properties.
 */
@Implements(PendingIntent.class)
public class DevicePendingIntent extends ShadowPendingIntent {

    @Implementation
    protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
    }
}
