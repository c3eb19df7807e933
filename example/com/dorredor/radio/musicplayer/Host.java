/*
 * Drives the app under Robolectric the way a device and its user would. The static block starts
 * the station server and sets the system properties before the app can read them; launch must come
 * before open, and open before leaveAndReturn, since both use the activity controller open keeps.
 * run and runMinutes move the main looper's clock and, on each step, start or stop the services
 * the app asked for and update whether music is playing, judged from the audio bytes the server
 * has sent. tap, type, drag and tapNotification find views the way a user sees them and act on
 * them.
 */
package com.dorredor.radio.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import station.StationServer;

/**
 * The host's part under Robolectric, for the start example and the tests: what Android and the
 * device do for the app and Robolectric leaves out. Loading it starts the stand-in station server
 * and points the app's directory, playlist and album-art settings at it, before the app reads
 * them. It answers the launch's permission request, starts and stops the services the app asks
 * for, runs the main looper while the app's background work goes on, and reports music playing
 * once a player has been sent audio. The app's media players refuse what a device's refuse.
 */
public final class Host {

    /**
     * Shared with the tests, which read what the app has fetched from it.
     */
    public static final StationServer server;
    /**
     * One controller per running service, by component; runServices adds and removes entries, and
     * service looks them up.
     */
    private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Set by open and used by leaveAndReturn.
     */
    private static ActivityController<MainActivity> main;
    /**
     * The server's audio byte count at the last increase, and when that increase was seen;
     * reportMusic compares against both.
     */
    private static long audioReported;
    private static long audioReportedAt;

    static {
        try {
            // Port 0 lets the server take any free port; the real one is read back below.
            server = StationServer.start(0, Paths.get("stubs/server/station/stations.txt"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Every setting points at the same local server.
        String address = "http://127.0.0.1:" + server.port();
        System.setProperty("radio.directory", address);
        System.setProperty("radio.playlist", address);
        System.setProperty("radio.albumart", address);
    }

    private Host() {
    }

    /**
     * Starts LaunchActivity as the launcher would and answers its permission request, granting or
     * refusing every permission. Returns the intent of the activity the app opens next, or null.
     * The device's media store holds the songs of the folder named by the system property "songs".
     */
    public static Intent launch(boolean grant) {
        // Rebuilt on each launch, since Robolectric clears providers between tests.
        DeviceMediaStore.install(System.getProperty("songs"));
        // A device's player refuses a call in the wrong state (start() before a song is set) and
        // reports an error to the app's listeners; Robolectric's goes ahead by default.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // A new launch is a new process: no service of an earlier one runs.
        services.clear();
        // setup takes the activity through create, start and resume, during which it makes its
        // permission request.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        // The array starts as zeros, which is PERMISSION_GRANTED, so granting only has to grant
        // the permissions on the application; refusing fills it with PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs what the result handler posted, so the app's next activity start has happened.
        shadowOf(Looper.getMainLooper()).idle();
        // The permission controller's request comes first; the app's own start follows it.
        Intent next;
        // Intents without a component are skipped; null means the app opened nothing.
        while ((next = shadowOf(launch).getNextStartedActivity()) != null && next.getComponent() == null) {
        }
        return next;
    }

    /** Opens the activity the launch led to and lets it settle. */
    public static MainActivity open(Intent next) {
        // With real graphics, the screen is drawn frame by frame as the clock moves, as on a device,
        // so what moves on while drawn (the drawer sliding open) does.
        if (ShadowView.useRealGraphics()) {
            // Views are measured, laid out and drawn as a device does, and frames come only when
            // the looper's clock moves.
            ShadowView.setUseRealDrawTraversals(true);
            ShadowChoreographer.setPaused(true);
            // Robolectric's native graphics runtime looks up its java.nio and FileDescriptor classes
            // at their first use, through one global JNIEnv that each caller overwrites. When two of
            // the app's image loads (Glide decoding album art from file descriptors) make that first
            // use at once, one thread's lookups run on the other's JNIEnv and the JVM aborts ("Class
            // not found: java/nio/FloatBuffer"). A first use here, on the main thread, leaves nothing
            // to look up later.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        }
        // The app's next intent is passed in, so the activity sees the extras the launch gave it.
        main = Robolectric.buildActivity(MainActivity.class, next).create().start();
        // As on a device, a service the activity starts is created before the activity's first layout.
        runServices();
        // Finishes bringing the activity to the front.
        main.postCreate(null).resume().visible().topActivityResumed(true);
        // Three seconds lets the app's first loads and animations finish before the caller looks.
        run(3000);
        return main.get();
    }

    /** The user leaves the opened activity for another app and comes back to it. */
    public static void leaveAndReturn() {
        // Pausing and stopping let the app release what it holds while hidden.
        main.pause().stop();
        run(500);
        main.restart().start().resume();
        run(3000);
    }

    /**
     * Taps the view on the activity's screen that shows the text (or has it as id), as a user would;
     * first on the dialog the app shows, which is drawn over the activity.
     */
    public static void tap(Activity activity, String text) {
        // Only the newest dialog is checked, and only if it is showing and has the text; otherwise
        // the activity's screen is searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
            tap(dialog.getWindow().getDecorView(), text);
        } else {
            tap(activity.getWindow().getDecorView(), text);
        }
    }

    /**
     * Types the text into the visible search box or text field that has the id name and submits it,
     * as the keyboard's search key does.
     */
    public static void type(Activity activity, String id, String text) {
        View view = find(activity.getWindow().getDecorView(), id);
        // A SearchView's typing field is its inner text view; any other view must itself be a
        // TextView.
        TextView field = view instanceof SearchView ? view.findViewById(R.id.search_src_text) : (TextView) view;
        field.setText(text);
        // Submits as the search key would, running the field's editor-action listener.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Taps the view showing the text within one part of the screen, such as a screen shown over the others. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new IllegalArgumentException("Nothing on the screen shows " + text);
        }
        // Climbs from the matched view to its nearest clickable parent, but stops at a list's
        // direct child so rows are tapped as list items.
        while (!view.isClickable() && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            // A list row goes through the list's item-click listener with its position and id, as
            // a real tap on the row would.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** Drags the seek bar that has the id name to the progress, as a user would. */
    public static void drag(Activity activity, String id, int progress) {
        SeekBar bar = (SeekBar) find(activity.getWindow().getDecorView(), id);
        // The listener is called around the change, so the app sees the start and end of a drag.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // setProgress also reports the change to the listener, marked as not from the user.
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    /** Taps the button that has the id name on the app's notification, as the system shows it. */
    public static void tapNotification(String button) {
        Context app = RuntimeEnvironment.getApplication();
        // The button's id is looked up by name in the app's own resources.
        int id = app.getResources().getIdentifier(button, "id", app.getPackageName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // Only notifications with a custom content view are searched; each one is inflated
            // fresh, and the first view with the id is clicked.
            View view = notification.contentView == null ? null
                    : notification.contentView.apply(app, new FrameLayout(app)).findViewById(id);
            if (view != null) {
                view.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("No notification shows " + button);
    }

    /**
     * The view showing the text (or having it as id name) that the user sees: the first on the
     * screen that no later child of one of its parents, drawn over it, covers; else the first that
     * is shown but off the screen (a page of a pager or a panel beside the one in view); never one
     * that something drawn over it hides.
     */
    private static View find(View root, String text) {
        // Candidates come in layout order, parents before children and earlier children first.
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        View offScreen = null;
        Rect rect = new Rect();
        for (View view : found) {
            // False means no part of the view is on the screen; the first such one is kept as the
            // fallback.
            if (!view.getGlobalVisibleRect(rect)) {
                offScreen = offScreen == null ? view : offScreen;
            } else if (!covered(view, rect)) {
                return view;
            }
        }
        return offScreen;
    }

    private static void collect(View view, String text, List<View> found) {
        // A hidden view and everything under it are skipped.
        if (!view.isShown()) {
            return;
        }
        // A match by text, by content description, or by an id from the app's own package (top
        // byte 0x7f) ends the search down that branch, so a matching group's children are not
        // searched.
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())
                || text.equalsIgnoreCase(String.valueOf(view.getContentDescription()))
                || view.getId() >>> 24 == 0x7f && text.equals(view.getResources().getResourceEntryName(view.getId()))) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Whether a later child of one of the view's parents is drawn over all of the view's visible part. */
    private static boolean covered(View view, Rect visible) {
        Rect rect = new Rect();
        // Walks up from the view, checking at each level the siblings drawn after the current one.
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View later = parent.getChildAt(i);
                // Only a later sibling whose visible part wholly contains the view's visible part
                // counts; a partial overlap leaves the view tappable.
                if (later.isShown() && later.getGlobalVisibleRect(rect) && rect.contains(visible)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the app run for the given time, as the device would. */
    public static void run(long millis) {
        // The loop runs at least once, so run(0) still makes one step.
        long end = System.currentTimeMillis() + millis;
        do {
            // Moves the device's clock on with the real one, so animations and delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            runServices();
            reportMusic();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is kept for the caller, and the final idle is skipped.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        // Runs what was already due, leaving the looper idle for the caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run while the device's clock moves on by the given minutes, a second at a time. */
    public static void runMinutes(int minutes) {
        // One looper step per simulated second, without sleeping: 5 minutes is 300 steps, each
        // followed by service handling.
        for (int second = 0; second < minutes * 60; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            runServices();
        }
        // A short real run afterwards lets what the last step started settle and updates the music
        // state.
        run(500);
    }

    /** The service the app runs under that class, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(
                new ComponentName(RuntimeEnvironment.getApplication(), type));
        // The cast is unchecked; the map is keyed by component name, so the class given decides
        // which entry is found.
        return controller == null ? null : (T) controller.get();
    }

    /**
     * Stops are handled before starts, so a stop and a restart queued in the same step end with a
     * fresh service.
     */
    private static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent());
            if (controller != null) {
                controller.destroy();
            }
        }
        while ((intent = app.getNextStartedService()) != null) {
            ServiceController<? extends Service> controller = services.get(intent.getComponent());
            if (controller == null) {
                // Created once per component; later starts of a running service only deliver a new
                // start command.
                controller = Robolectric.buildService(serviceClass(intent), intent).create();
                services.put(intent.getComponent(), controller);
            }
            // Flags 0 and start id 1 go with every delivery.
            controller.withIntent(intent).startCommand(0, 1);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            // The class is loaded by the name in the intent's component, which must be set.
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reportMusic() {
        long sent = server.audioBytesSent();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Music counts as active while the server's audio byte count keeps rising.
        if (sent > audioReported) {
            audioReported = sent;
            audioReportedAt = System.currentTimeMillis();
            shadowOf(audio).setIsMusicActive(true);
        } else if (System.currentTimeMillis() - audioReportedAt > 1000) {
            shadowOf(audio).setIsMusicActive(false);
        }
    }
}
