/*
 * Runs the app once under Robolectric from the command line, through Host alone. It launches with
 * the permission answer from -Drefuse, stops there if the app opens nothing further, and otherwise
 * opens the next screen and plays the -Dtaps steps in order. Each step is followed by four seconds
 * of running, and the screen as it then is gets written out even if a step fails.
 */
package com.dorredor.radio.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The start example: Robolectric is the app's host, and Host does the host's part and no more. It
 * starts LaunchActivity as the launcher would, answers the permission request (granted, or refused
 * with -Drefuse=true), follows the app to the screen it opens, and writes that screen as a PNG
 * picture and its visible texts to target/start/. The device's songs are the audio files of the
 * folder given as -Dsongs=/path/to/folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Output goes under the working directory; mkdirs leaves an existing folder as it is.
        File out = new File("target/start");
        out.mkdirs();
        // Anything but "true" (ignoring case) leaves the permissions granted.
        boolean refuse = Boolean.getBoolean("refuse");
        Intent next = Host.launch(!refuse);
        // A null intent means the app opened no further screen after the permission answer.
        if (next == null) {
            ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            System.out.println("Permissions refused; app data cleared: " + shadowOf(am).isApplicationUserDataCleared());
            return;
        }
        MainActivity main = Host.open(next);
        // -Dtaps="RADIO|Rock Antenna" taps, in turn, the visible view showing each text (or with that
        // id); "name=N" drags the seek bar of that id name to N, "notification:name" taps that button
        // of the notification, "type:name=text" types the text into that search box or text field
        // and submits it, "minutes:N" moves the device's clock on by N minutes, and "away" leaves
        // the app for another and comes back.
        try {
            // With no taps given, split yields one empty string, which is skipped without running.
            for (String text : System.getProperty("taps", "").split("\\|")) {
                // The order of checks matters: "type:q=rock" and "minutes:N" could contain '=', so
                // they are tested before the drag form.
                if (text.equals("away")) {
                    Host.leaveAndReturn();
                } else if (text.startsWith("notification:")) {
                    Host.tapNotification(text.substring("notification:".length()));
                } else if (text.startsWith("type:")) {
                    // The name runs up to the first '=', the text is everything after it, so the
                    // text may contain '='.
                    Host.type(main, text.substring("type:".length(), text.indexOf('=')), text.substring(text.indexOf('=') + 1));
                } else if (text.startsWith("minutes:")) {
                    Host.runMinutes(Integer.parseInt(text.substring("minutes:".length())));
                } else if (text.contains("=")) {
                    Host.drag(main, text.substring(0, text.indexOf('=')), Integer.parseInt(text.substring(text.indexOf('=') + 1)));
                } else if (!text.isEmpty()) {
                    Host.tap(main, text);
                } else {
                    continue;
                }
                // Each step gets four seconds of running before the next.
                Host.run(4000);
            }
        } finally {
            // In finally, so a failing step still leaves the screen it reached written out.
            write(out, "Screen: " + main.getClass().getSimpleName(), main.getWindow().getDecorView());
        }
    }

    private static void write(File out, String title, View root) throws Exception {
        // Uses the decor view's laid-out size; the screen must already have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            // PNG is lossless, so the quality argument of 100 does not change the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder texts = new StringBuilder(title).append('\n');
        collectTexts(root, texts);
        try (PrintWriter writer = new PrintWriter(new File(out, "screen.txt"))) {
            writer.print(texts);
        }
        System.out.println(texts + "Picture: " + new File(out, "screen.png").getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Only views that are shown and at least partly on the screen are listed, along with the
        // children under them.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A TextView's own text is listed, then its children if it is also a group.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
