/*
 * Keeps recent search entries in the app's default SharedPreferences as one Gson JSON array under
 * its own key, with one shared instance. Adding and removing read the whole list through
 * GetRecent, change it in memory, and save the whole list again through SaveRecent. getInstance
 * builds a new instance when none exists or the held one has a null context.
 */
package com.dorredor.radio.musicplayer.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorredor.radio.musicplayer.models.Model_Recent_Search;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Recent_Search_Preference {

    private static final String SEARCH = "search";
    private SharedPreferences.Editor editor;


    private SharedPreferences mPreferences;
    private Context context;

    private static Recent_Search_Preference instance = null;

    private Recent_Search_Preference(Context context) {
        // A null context leaves mPreferences and context null, so getInstance rebuilds on its next
        // call.
        if (context == null) return;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    public static Recent_Search_Preference getInstance(Context c) {
        if (instance == null || instance.context == null)
            instance = new Recent_Search_Preference(c);
        return instance;
    }




    public void SaveRecent(Context context, List<Model_Recent_Search> favorites) {
        Gson gson = new Gson();
        Log.d("LOGG", "SAVED REmoved");

        // Replaces the stored list entirely. An empty list is saved as "[]".
        String jsonFavorites = gson.toJson(favorites);
        editor = mPreferences.edit();
        editor.putString(SEARCH, jsonFavorites);
        // commit blocks until the write is done.
        editor.commit();
    }

    public void AddRecent(Context context, Model_Recent_Search favorite) {
        List<Model_Recent_Search> favorites = GetRecent(context);
        if (favorites == null)
            favorites = new ArrayList<Model_Recent_Search>();
        // Entries are appended at the end with no duplicate check and no size limit, so the list
        // grows with every call.
        favorites.add(favorite);
        SaveRecent(context, favorites);
    }

    public boolean isFavorite(Model_Recent_Search app) {
        ArrayList<Model_Recent_Search> favorites = GetRecent(context);
        // Matching uses Model_Recent_Search equals, and the list is read with the context held by
        // the instance.
        if (favorites != null && favorites.contains(app)) {
            return true;
        }
        return false;
    }



    public void removeFavorite(Context context, Model_Recent_Search favorite) {
        ArrayList<Model_Recent_Search> favorites = GetRecent(context);
        if (favorites != null) {
            // Only the first equal entry is removed. When the key is absent, nothing is saved.
            favorites.remove(favorite);
            Log.d("favorite lis", favorites.toString());
            SaveRecent(context, favorites);
        }
    }

    public ArrayList<Model_Recent_Search> GetRecent(Context context) {
        // Null, not an empty list, means nothing was ever saved under the key.
        ArrayList<Model_Recent_Search> favorites = null;
        if (mPreferences.contains(SEARCH)) {
            String jsonFavorites = mPreferences.getString(SEARCH, null);
            Gson gson = new Gson();
            Model_Recent_Search[] favoriteItems = gson.fromJson(jsonFavorites,
                    Model_Recent_Search[].class);

            List<Model_Recent_Search> favoriteList = Arrays.asList(favoriteItems);
            // A growable copy, because the Arrays.asList view cannot be added to or removed from.
            favorites = new ArrayList<Model_Recent_Search>(favoriteList);
        }

        return favorites;
    }
}
