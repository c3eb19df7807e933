/*
 * Builds the test songs once per JVM in a temporary folder. Each SONGS entry becomes a WAV file
 * written byte by byte: a RIFF header, silent 8-bit samples and an INFO list for title and artist.
 * A 16 by 16 red PNG cover sits beside them. The folder path goes into the "songs" property, and
 * showsCover checks a view's bitmap for that red. All files are deleted when the JVM exits.
 */
package com.dorredor.radio.musicplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Test data: a folder of small tagged WAV songs with a red cover picture, given to the host as
 * the device's songs (the system property "songs" that Host.launch reads).
 */
public final class Songs {

    /** Title, artist, seconds: in title order Always and Bright Lights, then three Hangouts sounds. */
    private static final Object[][] SONGS = {{"Bright Lights", "The Testers", 125}, {"Always", "Ann Example", 205},
            {"Hangouts Message", "Google", 1}, {"Hangouts Call", "Google", 1}, {"Hangouts Incoming", "Google", 1}};

    /**
     * Null until the first onDevice call; later calls and later tests reuse the same files.
     */
    private static File folder;

    private Songs() {
    }

    /**
     * Puts the songs on the device, opens the app and plays the song with that title from the list,
     * shuffle and repeat off as in a new process.
     */
    public static MainActivity playing(String title) {
        onDevice();
        // The flags are static and outlive a test, so they are reset before the app opens.
        MusicIntentService.shuffle = false;
        MusicIntentService.repeat = false;
        MainActivity main = Host.open(Host.launch(true));
        Host.tap(main, title);
        // Two seconds let the service prepare and start the tapped song.
        Host.run(2000);
        return main;
    }

    /** Whether the image view shows the songs' red cover (under native graphics). */
    public static boolean showsCover(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is tested; the cover is red throughout, so scaling keeps that
        // pixel red.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == android.graphics.Color.RED;
    }

    public static void onDevice() {
        try {
            if (folder == null) {
                folder = Files.createTempDirectory("songs").toFile();
                folder.deleteOnExit();
                // Files are named track0 to track4 in array order; the title order comes from the
                // app, not from the names.
                for (int i = 0; i < SONGS.length; i++) {
                    write(new File(folder, "track" + i + ".wav"), wav((String) SONGS[i][0], (String) SONGS[i][1], (int) SONGS[i][2]));
                }
                BufferedImage cover = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                Graphics paint = cover.getGraphics();
                paint.setColor(Color.RED);
                paint.fillRect(0, 0, 16, 16);
                File picture = new File(folder, "cover.png");
                ImageIO.write(cover, "png", picture);
                picture.deleteOnExit();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Set on every call, even when the files already exist.
        System.setProperty("songs", folder.getPath());
    }

    private static void write(File file, byte[] bytes) throws IOException {
        Files.write(file.toPath(), bytes);
        file.deleteOnExit();
    }

    /** 8-bit mono PCM at 100 samples a second, with a RIFF INFO list naming title and artist. */
    private static byte[] wav(String title, String artist, int seconds) {
        byte[] info = concat(chunk("INAM", title), chunk("IART", artist));
        // One byte per sample at 100 samples a second: Bright Lights' 125 s give 12500 data bytes.
        int data = seconds * 100;
        // The 44 header bytes, the samples, 12 bytes of LIST and INFO heads, then the INFO chunks.
        ByteBuffer wav = ByteBuffer.allocate(44 + data + 12 + info.length).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8-byte head. The fmt chunk holds 16 bytes:
        // PCM (1), one channel, 100 Hz, 100 bytes a second, 1-byte blocks, 8 bits.
        wav.put(ascii("RIFF")).putInt(wav.capacity() - 8).put(ascii("WAVEfmt ")).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(100).putInt(100).putShort((short) 1).putShort((short) 8)
                .put(ascii("data")).putInt(data).put(new byte[data])
                .put(ascii("LIST")).putInt(4 + info.length).put(ascii("INFO")).put(info);
        return wav.array();
    }

    private static byte[] chunk(String id, String text) {
        // The text is stored with its ending NUL and padded to an even length: "Always" gives 7
        // bytes plus one pad byte, making a 16-byte chunk.
        byte[] value = ascii(text + "\0");
        return concat(ascii(id), ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value.length).array(), value,
                new byte[value.length % 2]);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
