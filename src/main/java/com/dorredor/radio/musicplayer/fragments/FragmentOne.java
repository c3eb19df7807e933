/*
 * Lists songs from SongContentProvider and reacts to a tap. On a tap it writes for_radio=true to
 * preferences, stops RadiophonyService and Notification_Service, and then sends two broadcasts:
 * notification_button_clicked with the tapped position as id1, and SlideThree with view=true.
 * Separately, loadCacheData reads a JSON song list from the cache directory and publishes it
 * through the static MusicIntentService.SongList.
 */
package com.dorredor.radio.musicplayer.fragments;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorredor.radio.musicplayer.MusicIntentService;
import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.SongContentProvider;
import com.dorredor.radio.musicplayer.adapters.FragOneAdapter;
import com.dorredor.radio.musicplayer.services.Notification_Service;
import com.dorredor.radio.musicplayer.services.RadiophonyService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FragmentOne extends Fragment {

    private static final String TAG = "servival";
    private static final int BASIC_LOADER_ID = 0;
    ListView mListView;
    FragOneAdapter fragOneAdapter;
    ContentResolver contentResolver;
    SongContentProvider songContentProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(TAG, "Frag One onCreate");
        // The activity is attached by onCreate, so getActivity is non-null here.
        contentResolver = getActivity().getContentResolver();
        songContentProvider = new SongContentProvider(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "Frag One onCreateView called");
        return inflater.inflate(R.layout.fragone, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = view.findViewById(R.id.fragone_list);
        // The provider's songs are read once each time the view is created; the adapter gets that
        // result.
        fragOneAdapter = new FragOneAdapter(getContext(), songContentProvider.getSongContentProvider());
        mListView.setAdapter(fragOneAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "Frag One onActivityCreated called");

        // Attached here because onViewCreated has already set mListView by the time this runs.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SharedPreferences.Editor editor = forPreferences();

                editor.putBoolean("for_radio", true);
                // apply writes the flag in the background; the services are stopped right after,
                // without waiting for the write.
                editor.apply();

                // Both services are stopped before the broadcasts go out.
                getContext().stopService(new Intent(getActivity(), RadiophonyService.class));
                getContext().stopService(new Intent(getActivity(), Notification_Service.class));

                Intent in = new Intent("notification_button_clicked");
                in.putExtra("id1", position);
                // Request codes 45 and 46 keep the two PendingIntents distinct, and
                // FLAG_UPDATE_CURRENT replaces the extras of an existing one, so id1 always
                // carries this tap's position.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 45, in, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    // send delivers the broadcast at once; CanceledException only arises if the
                    // PendingIntent was cancelled.
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                Intent inttt = new Intent("SlideThree");
                inttt.putExtra("view", true);
                PendingIntent pendingIntent1 = PendingIntent.getBroadcast(getContext(), 46, inttt, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent1.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reads cacheDir/MUSICFILE.txt as UTF-8 text, one char at a time, and parses the result as a
     * JSON list of SongDetails.
     */
    public List<SongDetails> loadCacheData() {

        List<SongDetails> songDetailsList = new ArrayList<>();
        FileInputStream fileInputStream = null;
        StringBuffer stringBuffer = new StringBuffer();
        // Needs the fragment to be attached, because getContext is null otherwise.
        File cacheDir = getContext().getCacheDir();
        File cacheFile = new File(cacheDir, "MUSICFILE.txt");

        try {
            fileInputStream = new FileInputStream(cacheFile);
            InputStreamReader reader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            // Reads until read returns -1. A missing or unreadable file leaves the buffer with
            // what was read so far, possibly empty.
            while (true) {

                int m = reader.read();
                if (m != -1) {
                    stringBuffer.append((char) m);
                } else {
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Gson gson = new Gson();
        Type listType = new TypeToken<List<SongDetails>>(){}.getType();
        // Gson builds the list from the whole buffer; malformed text throws JsonSyntaxException,
        // which is not caught here.
        List<SongDetails> detailsList = gson.fromJson(stringBuffer.toString(), listType);

        // An empty or missing cache file parses to null
        if (detailsList != null) {
            for (SongDetails songDetails : detailsList){

                songDetailsList.add(songDetails);
            }
        }

        // Replaces the shared static list on every call, including with an empty list.
        MusicIntentService.SongList = songDetailsList;
        return songDetailsList;

    }

    /**
     * Each call returns a new editor, so the caller must apply or commit its own changes.
     */
    public SharedPreferences.Editor forPreferences() {
        // The preferences file is named after the package name plus "MusicPref".
        return getActivity().getSharedPreferences(getContext().getPackageName()+ "MusicPref", Context.MODE_PRIVATE).edit();
    }

}
