/*
 * Loads the device's audio library on a background thread for a Loader, turning each MediaStore
 * audio row into a SongDetails with a formatted duration. onStartLoading forces loadInBackground,
 * which calls getSongContentProvider. That method queries the external audio table and opens each
 * track with MediaMetadataRetriever to read its duration. It skips three named system sounds, then
 * writes the whole list as JSON to MUSICFILE.txt in the cache directory before returning it.
 */
package com.dorredor.radio.musicplayer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.dorredor.radio.musicplayer.fragments.SongDetails;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BasicLoader extends AsyncTaskLoader<List<SongDetails>> {

    public BasicLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Forces a load on every start, so each start rescans the library instead of reusing an
        // earlier result.
        forceLoad(); //start work on background
    }

    @Override
    public List<SongDetails> loadInBackground() {
        return getSongContentProvider();
    }
    /**
     * Runs on the loader's worker thread and returns an empty list when the query yields no cursor
     * or no rows; that empty list is still written as JSON to the cache file.
     */
    public List<SongDetails> getSongContentProvider() {
        List<SongDetails> currentSongList = new ArrayList<SongDetails>();
        Utilities utils=new Utilities();
        String[] projection = new String[]{
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM_ID};
        Uri sourceUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // With no selection or sort order, every row of the external audio table is read, in the
        // provider's default order.
        Cursor cur=getContext().getContentResolver().query(sourceUri,projection,null,null,null);
        if(cur!=null) {
            if (cur.moveToFirst()) {
                int titleColumn = cur.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
                int idColumn = cur.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
                int artistColumn = cur.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                // Album id comes from ALBUM_ID.
                int albumColumn = cur.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                do {
                    Long album_id = cur.getLong(albumColumn);
                    long thisId = cur.getLong(idColumn);
                    String thisTitle = cur.getString(titleColumn);
                    String artistName = cur.getString(artistColumn);
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    Uri songUri= ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,thisId);
                    // Each track is opened through its content URI, made by appending the row's
                    // _ID to the external audio URI.
                    mmr.setDataSource(getContext(), Uri.parse(String.valueOf(songUri)));
                    // Duration is in milliseconds, e.g. "215000" gives 215000 before formatting; a
                    // track with no duration counts as 0.
                    String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try {
                        mmr.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    long dur = duration == null ? 0 : Integer.parseInt(duration);
                    String songDur = utils.milliSecondsToTimer(dur);
                    // Rows titled exactly "Hangouts Message", "Hangouts Call" or "Hangouts
                    // Incoming" are dropped; the match is case-sensitive and on the whole title.
                    if(!thisTitle.equals("Hangouts Message")&&!thisTitle.equals("Hangouts Call")&&!thisTitle.equals("Hangouts Incoming")) {
                        currentSongList.add(new SongDetails(thisId, thisTitle, artistName,songDur, album_id));
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }
        Gson gson = new Gson();
        String json = gson.toJson(currentSongList);

        File cacheDir = getContext().getCacheDir();
        // The file is overwritten on each load, so it holds the latest list; write failures are
        // only printed and the list is still returned.
        File mytextfile = new File(cacheDir, "MUSICFILE.txt");
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(mytextfile);
            fos.write(json.getBytes());
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fos!=null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Logs the full JSON at error level on every load.
        Log.e("Basic",json);
        return currentSongList;
    }


}
