/*
 * Keeps a list of stations and an int count in the app's default SharedPreferences, with one
 * shared instance. The list is stored as a single Gson JSON array under one key. Add and remove
 * read the whole list through getFavorites, change it in memory, and write the whole list back
 * through saveFavorites. getInstance builds a new instance when none exists or when the held one
 * was built with a null context, which leaves it without a preferences object.
 */
package com.dorredor.radio.musicplayer.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorredor.radio.musicplayer.models.Model_Stations;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyPreference {

    private static final String FAVORITES = "favorite";
    private int count = 0;

    private SharedPreferences.Editor editor;
    public int getCount() {

        // Returns 1 until setCount has stored a value.
        return mPreferences.getInt("count", 1);
    }

    public void setCount(int  count) {
        editor = mPreferences.edit();
        editor.putInt("count", count);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    private SharedPreferences mPreferences;
    private Context context;

    private static MyPreference instance = null;

    private MyPreference(Context context) {
        // With a null context both fields stay null, so the next getInstance call replaces this
        // instance.
        if (context == null) return;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    public static MyPreference getInstance(Context c) {
        // The instance keeps whichever context was passed first. Later contexts are ignored while
        // that one is non-null.
        if (instance == null || instance.context == null)
            instance = new MyPreference(c);
        return instance;
    }




    public void saveFavorites(Context context, List<Model_Stations> favorites) {
        Gson gson = new Gson();
        Log.d("LOGG", "SAVED REmoved");

        // The whole list replaces whatever was stored before. An empty list is stored as "[]", so
        // getFavorites then returns an empty list, not null.
        String jsonFavorites = gson.toJson(favorites);
        editor = mPreferences.edit();
        editor.putString(FAVORITES, jsonFavorites);
        editor.commit();
    }

    public void addFavorite(Context context, Model_Stations favorite) {
        List<Model_Stations> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<Model_Stations>();
        // No duplicate check: adding the same station twice stores it twice, in call order.
        favorites.add(favorite);
        saveFavorites(context, favorites);
    }

    public boolean isFavorite(Model_Stations station) {
        ArrayList<Model_Stations> favorites = getFavorites(context);
        // contains compares with equals, so whether a station matches depends on how
        // Model_Stations defines equality.
        if (favorites != null && favorites.contains(station)) {
            return true;
        }
        return false;
    }



    public void removeFavorite(Context context, Model_Stations favorite) {
        ArrayList<Model_Stations> favorites = getFavorites(context);
        if (favorites != null) {
            // remove(Object) drops only the first equal entry. If there is none, the unchanged
            // list is written back. When nothing is stored yet, nothing is written.
            favorites.remove(favorite);
            Log.d("favorite lis", favorites.toString());
            saveFavorites(context, favorites);
        }
    }

    public ArrayList<Model_Stations> getFavorites(Context context) {
        // Stays null when the key was never written, which is why callers check for null.
        ArrayList<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {
            String jsonFavorites = mPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites,
                    Model_Stations[].class);

            List<Model_Stations> favoriteList = Arrays.asList(favoriteItems);
            // Copied because Arrays.asList is fixed-size, and callers add to or remove from the
            // returned list.
            favorites = new ArrayList<Model_Stations>(favoriteList);
        }

        return favorites;
    }
}
