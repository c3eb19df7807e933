/*
 * Reads audio rows from the external media store and turns each one into a SongDetails holding id,
 * title, artist, formatted duration and album id. On Android N and later the query runs
 * synchronously and the list is complete on return. On older versions an AsyncQueryHandler fills
 * the same list later, so the caller first receives an empty list that grows once the query
 * finishes. Either way, the list is also assigned to MusicIntentService.SongList.
 */
package com.dorredor.radio.musicplayer;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.dorredor.radio.musicplayer.fragments.SongDetails;

import java.util.ArrayList;
import java.util.List;

public class SongContentProvider {

    /**
     * Static, so every instance shares this cursor slot, and each query path overwrites it before
     * use.
     */
    private static Cursor music_cursor;
    private static final String sort_order = MediaStore.Audio.Media.TITLE + " DESC";
    /**
     * Column order here does not matter, because each column is looked up by name with
     * getColumnIndex.
     */
    private static final String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID};

    private Context context;
    private Utilities utilities = new Utilities();

    /**
     * Rows are appended to this instance's list, which nothing in this class clears, so a second
     * call adds the rows again after the first set.
     */
    private List<SongDetails> songDetailsList = new ArrayList<SongDetails>();
    private Uri musicuri;

    public SongContentProvider(Context context) {
        this.context = context;
    }

    private static final String TAG = "servival";

    public List<SongDetails> getSongContentProvider() {
        Long albumIdLong;

        musicuri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Passing TITLE without ASC or DESC sorts by title in ascending order.
            music_cursor = context.getContentResolver().query(musicuri, projection, null, null, MediaStore.Audio.Media.TITLE);
            if (music_cursor != null && music_cursor.moveToFirst()) {
                int titleColumn = music_cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int idColumn = music_cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int artistColumn = music_cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int albumIdColumn = music_cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int durationColumn = music_cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

                // do-while is used because moveToFirst has already placed the cursor on the first
                // row, and that row must be read before advancing.
                do {
                    long albumId = music_cursor.getLong(albumIdColumn);
                    albumIdLong = albumId;
                    long thisId = music_cursor.getLong(idColumn);
                    String thisTitle = music_cursor.getString(titleColumn);
                    String thisArtist = music_cursor.getString(artistColumn);
                    // The raw duration in milliseconds is passed as an int to Utilities, which
                    // formats it for display.
                    String duration_music = utilities.milliSecondsToTimer(music_cursor.getInt(durationColumn));

                    // Skip Hangouts notification sounds
                    if (thisTitle.equals("Hangouts Message") || thisTitle.equals("Hangouts Call") || thisTitle.equals("Hangouts Incoming")) {

                    } else {
                        songDetailsList.add(new SongDetails(thisId, thisTitle, thisArtist, duration_music, albumIdLong));
                    }
                }
                while (music_cursor.moveToNext());

            }
            // Closed in every case, including a cursor with no rows where the loop never ran.
            if (music_cursor != null) {
                music_cursor.close();
            }
        } else {
            @SuppressLint({"StaticFieldLeak", "HandlerLeak"}) AsyncQueryHandler asyncQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    Long albumIdLong;
                    // The delivered cursor goes into the shared static field, and the rest mirrors
                    // the synchronous branch row for row.
                    music_cursor = cursor;
                    if (music_cursor != null && music_cursor.moveToFirst()) {
                        int titleColumn = music_cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                        int idColumn = music_cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                        int artistColumn = music_cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                        int albumIdColumn = music_cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                        int durationColumn = music_cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

                        do {
                            long albumId = music_cursor.getLong(albumIdColumn);
                            albumIdLong = albumId;
                            long thisId = music_cursor.getLong(idColumn);
                            String thisTitle = music_cursor.getString(titleColumn);
                            String thisArtist = music_cursor.getString(artistColumn);
                            String duration_music = utilities.milliSecondsToTimer(music_cursor.getInt(durationColumn));

                            if (thisTitle.equals("Hangouts Message") || thisTitle.equals("Hangouts Call") || thisTitle.equals("Hangouts Incoming")) {

                            } else {
                                songDetailsList.add(new SongDetails(thisId, thisTitle, thisArtist, duration_music, albumIdLong));
                            }
                        }
                        while (music_cursor.moveToNext());

                    }
                    if (music_cursor != null) {
                        music_cursor.close();
                    }
                }
            };
            // Token 1 and a null cookie are passed to onQueryComplete unchanged; this call returns
            // immediately, before any rows are read.
            asyncQueryHandler.startQuery(1, null, musicuri, projection, null, null, MediaStore.Audio.Media.TITLE);
        }
        // Assigns the list reference, not a copy, so on older versions MusicIntentService.SongList
        // also sees the rows that the async callback adds later.
        MusicIntentService.SongList = songDetailsList;
        return songDetailsList;
    }
}
