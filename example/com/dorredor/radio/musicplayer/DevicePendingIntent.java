/*
 * Makes broadcast PendingIntents act on copies of intents the way the system does. getBroadcast
 * hands Robolectric a copy of the app's intent when the PendingIntent is made, so the app's later
 * edits to its own object don't reach it. send delivers fresh copies of the kept intents for that
 * one send, then puts the kept ones back, so a receiver changing its intent leaves the
 * PendingIntent as it was.
 */
package com.dorredor.radio.musicplayer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.util.ReflectionHelpers;

/**
 * The system's part in a broadcast PendingIntent: a device keeps a copy of the intent as it was
 * when the PendingIntent was made, and delivers a copy of it as it is at each send, where
 * Robolectric keeps and delivers the intent itself. There, a change the app makes to that intent
 * afterwards (FLAG_UPDATE_CURRENT on the same request code) would reach the PendingIntent and the
 * sends still waiting for their receivers. Registered for the tests and the start example in
 * robolectric.properties.
 */
@Implements(PendingIntent.class)
public class DevicePendingIntent extends ShadowPendingIntent {

    @Implementation
    protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        // Copied before Robolectric stores it, so the stored intent is one the app holds no
        // reference to.
        return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
    }

    /** Every form of send() comes here. */
    @Implementation
    @Override
    protected void send(Context context, int code, Intent intent, PendingIntent.OnFinished onFinished, Handler handler,
            String requiredPermission, Bundle options) throws PendingIntent.CanceledException {
        // getSavedIntents returns the array Robolectric sends from; it is swapped out through
        // reflection because the field is private to ShadowPendingIntent.
        Intent[] kept = getSavedIntents();
        Intent[] sent = new Intent[kept.length];
        for (int i = 0; i < kept.length; i++) {
            sent[i] = new Intent(kept[i]);
        }
        // Robolectric delivers whatever savedIntents holds, so the copies are what receivers get.
        ReflectionHelpers.setField(ShadowPendingIntent.class, this, "savedIntents", sent);
        try {
            super.send(context, code, intent, onFinished, handler, requiredPermission, options);
        } finally {
            // Restored in finally, so a CanceledException still leaves the kept intents in place.
            ReflectionHelpers.setField(ShadowPendingIntent.class, this, "savedIntents", kept);
        }
    }
}
