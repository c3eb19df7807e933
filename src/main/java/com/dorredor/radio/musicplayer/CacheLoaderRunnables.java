/*
 * Rebuilds the cached song list off the main thread. It first deletes everything under the given
 * Context's cache directory, then repeats the MediaStore scan that BasicLoader performs and writes
 * the result as JSON to MUSICFILE.txt in that directory. The Context passed to execute is the only
 * input and is handed back unchanged; onPostExecute does nothing with it, so the file is the only
 * output.
 */
package com.dorredor.radio.musicplayer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.dorredor.radio.musicplayer.fragments.SongDetails;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CacheLoaderRunnables extends AsyncTask<Context, Void, Context> {
    /**
     * Expects at least one Context in params; only params[0] is used, for the query, the track
     * opens and the cache directory.
     */
    @Override
    protected Context doInBackground(Context... params) {
        Log.e("doInBackground    ","deggddg" );
        // Clearing the cache first means the rewrite below starts from an empty directory, and any
        // other cached files are lost too.
        deleteCache(params[0]);
        List<SongDetails> currentSongList = new ArrayList<SongDetails>();
        Utilities utils=new Utilities();
        String[] projection = new String[]{
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM_ID};
        Uri sourceUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cur=params[0].getContentResolver().query(sourceUri,projection,null,null,null);
        if(cur!=null) {
            if (cur.moveToFirst()) {
                int titleColumn = cur.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
                int idColumn = cur.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
                int artistColumn = cur.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
                int albumColumn = cur.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                do {
                    Long album_id = cur.getLong(albumColumn);
                    long thisId = cur.getLong(idColumn);
                    String thisTitle = cur.getString(titleColumn);
                    String artistName = cur.getString(artistColumn);
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    Uri songUri= ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,thisId);
                    mmr.setDataSource(params[0], Uri.parse(String.valueOf(songUri)));
                    // Duration is in milliseconds; a track with no duration counts as 0.
                    String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try {
                        mmr.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    long dur = duration == null ? 0 : Integer.parseInt(duration);
                    String songDur = utils.milliSecondsToTimer(dur);
                    // Same filter as BasicLoader: the three exact Hangouts titles are left out of
                    // the list.
                    if(!thisTitle.equals("Hangouts Message")&&!thisTitle.equals("Hangouts Call")&&!thisTitle.equals("Hangouts Incoming")) {
                        currentSongList.add(new SongDetails(thisId, thisTitle, artistName,songDur, album_id));
                    }
                } while (cur.moveToNext());
            }
            cur.close();
        }
        Gson gson = new Gson();
        String json = gson.toJson(currentSongList);

        File cacheDir = params[0].getCacheDir();
        File mytextfile = new File(cacheDir, "MUSICFILE.txt");
        FileOutputStream fos = null;

        try {
            // Creates or overwrites MUSICFILE.txt; failures are printed and the task still returns
            // its Context.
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
        Log.e("Basic",json);
        return params[0];
    }

    /**
     * Any exception from reaching or clearing the cache is printed and swallowed, so the scan
     * still runs.
     */
    private static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes depth first, each child recursively before the directory itself, stopping at the
     * first child that fails and returning false. For cache/a/b.txt it deletes b.txt, then a, then
     * cache; a plain file skips the loop and is deleted directly. The top directory is removed
     * too, not just emptied.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Left empty; the returned Context is not used.
     */
    @Override
    protected void onPostExecute(Context context) {

    }
}
