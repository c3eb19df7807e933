/*
 * Serves a folder of audio files as the device's media store. install reads every file once with
 * jaudiotagger into static rows and album-art files, registers each song's length with
 * Robolectric's player and retriever, then creates this provider. query and openFile only read
 * that shared static state; writes are refused. install must run before the app queries, and again
 * on every launch, because each call clears and rebuilds the rows.
 */
package com.dorredor.radio.musicplayer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The device's media store, the host's part: a content provider under the "media" authority that
 * lists each audio file of one folder in MediaStore.Audio.Media's external table, as a device's
 * media scanner would: title, artist and album from the file's tags (else the file name,
 * "&lt;unknown&gt;" and the folder's name), its length, path, id and album id. It serves each
 * album's art (the file's own picture, else an image in its folder) as
 * content://media/external/audio/albumart/ID, and tells Robolectric's MediaPlayer and
 * MediaMetadataRetriever, which read no files, each song's length.
 */
public class DeviceMediaStore extends ContentProvider {

    /**
     * The order of each song row built in install; query finds a requested column by its index
     * here.
     */
    private static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
    /**
     * Static so that install fills it and the provider instance Robolectric creates reads it;
     * sorted by title once the scan ends.
     */
    private static final List<Object[]> songs = new ArrayList<>();
    /**
     * Album id to its art file, or null when the album has none.
     */
    private static final Map<Long, File> art = new HashMap<>();

    /**
     * Scans the folder (none: an empty store) and puts the store on the device. Robolectric forgets
     * providers and media data after each test, so this runs on every launch.
     */
    static void install(String folder) {
        // Silences jaudiotagger's logging of each file it reads.
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        songs.clear();
        art.clear();
        // A null folder, or one that cannot be listed, gives no files and so an empty store.
        File[] files = folder == null ? null : new File(folder).listFiles();
        Map<String, Long> albums = new HashMap<>();
        for (File file : files == null ? new File[0] : files) {
            AudioFile audio;
            try {
                audio = AudioFileIO.read(file);
            } catch (Exception notAudio) {
                // A file jaudiotagger cannot read as audio is left out of the store.
                continue;
            }
            Tag tag = audio.getTag();
            // Strips the last extension only: "a.b.mp3" gives "a.b", and a name without a dot is
            // kept whole.
            String title = tag(tag, FieldKey.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
            String album = tag(tag, FieldKey.ALBUM, file.getAbsoluteFile().getParentFile().getName());
            // Ids are given by album name in scan order: the first album seen is 1, the next new
            // name 2; the same name in another folder shares the id.
            Long albumId = albums.computeIfAbsent(album, name -> albums.size() + 1L);
            // Ids are 1, 2, 3 in scan order; the later sort by title reorders rows but keeps each
            // id.
            long id = songs.size() + 1;
            // Seconds to rounded milliseconds: 183.4567 s gives 183457.
            int duration = (int) Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            songs.add(new Object[]{id, title, tag(tag, FieldKey.ARTIST, "<unknown>"), album, albumId, duration,
                    file.getAbsolutePath()});
            // The first song scanned in an album decides that album's art.
            if (!art.containsKey(albumId)) {
                art.put(albumId, art(tag, file));
            }
            // Keyed by the same content URI the app builds from a song's id, so a player or
            // retriever given that URI finds the length.
            DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 0));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        }
        // Case is ignored, so "abba" and "Beatles" keep that order.
        songs.sort(Comparator.comparing(song -> (String) song[1], String.CASE_INSENSITIVE_ORDER));
        Robolectric.buildContentProvider(DeviceMediaStore.class).create("media");
    }

    private static String tag(Tag tag, FieldKey key, String otherwise) {
        // A missing tag, or a value that is blank after trimming, falls back to otherwise.
        String value = tag == null ? "" : tag.getFirst(key).trim();
        return value.isEmpty() ? otherwise : value;
    }

    private static File art(Tag tag, File song) {
        Artwork picture = tag == null ? null : tag.getFirstArtwork();
        try {
            if (picture != null) {
                // Copied to a temp file because openFile serves files; it is deleted when the JVM
                // exits.
                File file = File.createTempFile("albumart", null);
                file.deleteOnExit();
                return Files.write(file.toPath(), picture.getBinaryData()).toFile();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The lowest-named image in the song's folder is used; matching ignores case, so
        // "Cover.JPG" counts.
        File[] images = song.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.matches("(?i).*\\.(jpe?g|png)"));
        Arrays.sort(images);
        return images.length > 0 ? images[0] : null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Every song of the folder, in title order, the one order the app asks for. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI, selection and sort order are not read; every row comes back in the order
        // install left them.
        List<String> columns = Arrays.asList(COLUMNS);
        // A null projection returns all columns in COLUMNS order.
        String[] names = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(names);
        for (Object[] song : songs) {
            Object[] row = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                // A name not in COLUMNS gives index -1, and the row lookup then throws.
                row[i] = song[columns.indexOf(names[i])];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only album-art paths are served; the id at the end selects the album.
        File file = uri.getPath().startsWith("/external/audio/albumart/") ? art.get(ContentUris.parseId(uri)) : null;
        // Both an unknown album and an album with no art end up here.
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
