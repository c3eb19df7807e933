/*
 * Shows radio stations in a two-column staggered grid, either downloaded as XML from a remote feed
 * or read from saved favourites, depending on Constant.FRAGMENT_TAG once the activity exists.
 * CallApi fetches the feed asynchronously and hands the bytes to Parse, which builds
 * Model_Stations objects and installs a StationsListAdapter, or shows the reload panel when
 * nothing was parsed. Tapping a row starts RadiophonyService with that station. SetMusicData then
 * reads the playing station back from the service, stores its name, genre and an encoded image in
 * shared preferences, and broadcasts them. SetMetaData listens to the stream's metadata and keeps
 * Constant.RADIO_STATION_TITLE current while Constant.IS_PLAYING is set. Static Constant fields
 * and the static staBitmap carry state between this fragment and the rest of the app.
 */
package com.dorredor.radio.musicplayer.fragments;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorredor.radio.musicplayer.MainActivity;
import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.constants.Constant;
import com.dorredor.radio.musicplayer.models.Model_Stations;
import com.dorredor.radio.musicplayer.services.RadiophonyService;
import com.dorredor.radio.musicplayer.utility.MyPreference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vodyasov.amr.AudiostreamMetadataManager;
import com.vodyasov.amr.OnNewMetadataListener;
import com.vodyasov.amr.UserAgent;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The back button casts getParentFragment() to FragTwo, so this fragment has to be a child of
 * FragTwo; under any other parent that click throws ClassCastException.
 */
public class Fragment_Expand extends Fragment {

    /**
     * Host activity captured in onAttach; the adapter, the favourites calls and the service start
     * all use it as their Context.
     */
    FragmentActivity mactivity;

    RecyclerView recyclerView;

    StationsListAdapter adapter;

    private static final String TAG = "FragmentExpend";

    AVLoadingIndicatorView avLoadingIndicatorView;

    List<Model_Stations> list_stations;

    RelativeLayout relative, relative_fav;

    TextView tv_title;

    ImageView iv_reload, iv_back;

    /**
     * Station reported by RadiophonyService; assigned only in SetMusicData.
     */
    Model_Stations station;

    /**
     * Static, so it is shared by every instance and outlives this fragment; SetMusicData
     * overwrites it with the bundled default artwork each time a station starts.
     */
    public static Bitmap staBitmap;

    /**
     * Asset stream used only by SetMusicData; it is reassigned on each call and closed after
     * decoding.
     */
    InputStream is = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host is not a FragmentActivity.
        mactivity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_expand, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_pager);
        avLoadingIndicatorView = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        relative = (RelativeLayout) v.findViewById(R.id.relative);
        relative_fav = (RelativeLayout) v.findViewById(R.id.relative_fav);
        iv_reload = (ImageView) v.findViewById(R.id.iv_reload);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        // The title is read once from static shared state, so it must be set before the view is
        // created; changing it later does not update this TextView.
        tv_title.setText(Constant.FRAGMENT_TITLE);
        iv_back = (ImageView) v.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            // Both steps go through the parent: the child back stack is popped and FragTwo is told
            // to hide its frame. Once this fragment is detached, getParentFragment() returns null
            // and the cast call fails.
            @Override
            public void onClick(View view) {
                ((FragTwo) getParentFragment()).getChildFragmentManager().popBackStack();
                ((FragTwo) getParentFragment()).SetFrameVisible(false);
            }
        });

        iv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the reload panel before the new request. The spinner stays up until Parse
                // or a failure hides it again.
                relative.setVisibility(View.GONE);
                // CallApi returns at once because the request is asynchronous, so the spinner is
                // shown before any callback can run on this thread.
                CallApi();
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            }
        });

        // Two vertical columns whose cells may differ in height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tag is compared ignoring case: "other" in any case loads the remote feed, and every
        // other value shows favourites. This runs after onCreateView, so all views touched by
        // CallApi and ShowFavourites already exist.
        if (Constant.FRAGMENT_TAG.equalsIgnoreCase("other")) {
            CallApi();
        } else {
            ShowFavourites();
        }
    }

    /**
     * Reads favourites synchronously from MyPreference. A null or empty result shows the
     * empty-favourites panel and hides the spinner; otherwise duplicates are dropped and the grid
     * is bound.
     */
    public void ShowFavourites() {

        List<Model_Stations> list = MyPreference.getInstance(mactivity).getFavorites(mactivity);

        if (list == null) {
            relative_fav.setVisibility(View.VISIBLE);
            avLoadingIndicatorView.setVisibility(View.GONE);
        } else {

            if (list.isEmpty()) {
                relative_fav.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.setVisibility(View.GONE);
            } else {

                // drop duplicate favourites
                Set<Model_Stations> myset = new HashSet<Model_Stations>();

                // What counts as a duplicate depends on Model_Stations.equals and hashCode, and
                // the rebuilt list follows the HashSet's iteration order rather than the saved
                // order.
                myset.addAll(list);
                // The same list instance is cleared and refilled, so the adapter below holds only
                // the deduplicated contents.
                list.clear();

                list.addAll(myset);
                // Both panels and the spinner are hidden so that only the grid shows.
                relative.setVisibility(View.GONE);
                relative_fav.setVisibility(View.GONE);
                avLoadingIndicatorView.setVisibility(View.GONE);
                adapter = new StationsListAdapter(list);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each call builds a new client and request, so several taps on reload can put several
     * requests in flight, and each successful one calls Parse. AsyncHttpClient posts its callbacks
     * to the looper of the calling thread, which is why the handlers below can touch views
     * directly.
     */
    public void CallApi() {
        AsyncHttpClient client = new AsyncHttpClient();

        client.get(Constant.EXPAND_URL, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d("response", response.toString());

                // Wraps the whole response body in memory; Parse closes this stream when it
                // finishes.
                InputStream inputStream = new ByteArrayInputStream(response);

                Parse(inputStream);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                // The reload panel is the only way to retry after a failed request.
                Log.d("response", "failure");

                // Every failure, a socket timeout or any other, shows the reload panel and hides
                // the spinner.
                relative.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Walks the XML with a pull parser, taking the fields from each station start tag and emitting
     * one Model_Stations at its end tag. The values live in locals that persist across events, so
     * an end tag always uses the attributes of the most recent station start tag.
     */
    public void Parse(InputStream inputStream) {
        String name = "";
        String station_name = "";
        String genre_name = "";
        String bit_rate = "";
        String station_id = "";
        String streaming_url = "";
        String current_song = "";
        String image_url = "";

        // A fresh list is made on every parse, so an earlier adapter keeps its old list while the
        // new adapter receives this one.
        list_stations = new ArrayList<>();
        list_stations.clear();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            // A null encoding lets the parser detect the encoding from the XML declaration or byte
            // order mark.
            xpp.setInput(inputStream, null);

            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                // getName is null for events without a name, such as text or the start of the
                // document. It is only dereferenced inside the START_TAG and END_TAG cases, where
                // it is set.
                name = xpp.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        // Tag names match ignoring case, so <Station> is accepted as well.
                        if (name.equalsIgnoreCase("station")) {
                            station_name = xpp.getAttributeValue(null, "name");
                            genre_name = xpp.getAttributeValue(null, "genre");
                            bit_rate = xpp.getAttributeValue(null, "br");
                            String media_type = xpp.getAttributeValue(null, "mt");
                            current_song = xpp.getAttributeValue(null, "ct");
                            image_url = xpp.getAttributeValue(null, "logo");
                            station_id = xpp.getAttributeValue(null, "id");
                            // The stream URL is Constant.PLS_URL with the station id appended. A
                            // missing id attribute is null, and string concatenation appends the
                            // text "null".
                            streaming_url = Constant.PLS_URL + station_id;
                            // Example: br="128" becomes "128kbps"; a missing br gives "nullkbps".
                            bit_rate = bit_rate + "kbps";

                        }
                        break;
                    case XmlPullParser.END_TAG:

                        if (name.equalsIgnoreCase("station")) {
                            Model_Stations model_stations = new Model_Stations();
                            model_stations.setStation_name(station_name);
                            model_stations.setGenre_name(genre_name);
                            model_stations.setBit_rate(bit_rate);
                            model_stations.setStation_id(station_id);
                            model_stations.setStreaming_url(streaming_url);
                            // ct maps three ways: absent or "-" becomes "Not Available", and
                            // anything else is joined to the bit rate. For example, ct "Song" with
                            // br "128" gives "Song-128kbps".
                            if (current_song == null) {
                                model_stations.setCurrent_song("Not Available");
                            } else if (current_song.equalsIgnoreCase("-")) {
                                model_stations.setCurrent_song("Not Available");
                            } else {
                                model_stations.setCurrent_song(current_song + "-" + bit_rate);
                            }

                            // A missing logo is stored as the marker "nothing". SetMusicData
                            // checks for that marker to choose how it fills in the artwork.
                            if (image_url == null) {

                                model_stations.setImage_url("nothing");

                            } else {
                                model_stations.setImage_url(image_url);
                            }
                            list_stations.add(model_stations);
                        }

                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (list_stations != null) {

            // An empty result, from an empty feed or from an error before the first station, shows
            // the reload panel instead of the grid.
            if (list_stations.isEmpty()) {

                relative.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.setVisibility(View.GONE);

            } else {
                relative.setVisibility(View.GONE);
                avLoadingIndicatorView.setVisibility(View.GONE);
                adapter = new StationsListAdapter(list_stations);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        try {
            // The stream is closed here rather than by the caller, so it cannot be reused after
            // Parse returns.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a list of stations to grid cells. The list reference is kept as passed, so later
     * changes to that list show after notifyDataSetChanged.
     */
    public class StationsListAdapter extends RecyclerView.Adapter<StationsListAdapter.StationViewHolder> {

        String[] colors = {"#74AFAD", "#D9853B", "#ECECEA", "#000000", "#E9E581", "#A2AB58", "#404040", "#F2AE72", "#8C4646", "#D96459", "#BFAF80", "#59323C", "#EEAA7B", "#E7DFDD", "#6D7993"};

        List<Model_Stations> list;

        /**
         * Caches the row's views and attaches both click listeners once per holder. The listeners
         * look up the station through getAdapterPosition at click time, so they follow the row as
         * holders are recycled.
         */
        public class StationViewHolder extends RecyclerView.ViewHolder {

            CardView cardView;

            TextView tv_station_name, tv_genre_name;

            FrameLayout relative;

            ImageView iv_station, iv_fav;

            public StationViewHolder(View itemView) {
                super(itemView);

                cardView = (CardView) itemView.findViewById(R.id.card);

                tv_station_name = (TextView) itemView.findViewById(R.id.tv_station_name);
                tv_genre_name = (TextView) itemView.findViewById(R.id.tv_genre_name);
                relative = (FrameLayout) itemView.findViewById(R.id.relative);

                iv_station = (ImageView) itemView.findViewById(R.id.iv_station);
                iv_fav = (ImageView) itemView.findViewById(R.id.iv_fav);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The position is read when the click happens; while an adapter update is
                        // still pending it is RecyclerView.NO_POSITION.
                        int position = getAdapterPosition();

                        // startService keeps the service running on its own, beyond this fragment.
                        // initialize then hands it the chosen station.
                        mactivity.startService(
                                new Intent(
                                        mactivity,
                                        RadiophonyService.class
                                ));

                        RadiophonyService.initialize(
                                mactivity,
                                list.get(position),
                                1
                        );

                        // Set before SetMusicData starts the metadata reader, whose listener
                        // updates the title only while this flag is true.
                        Constant.IS_PLAYING = true;

                        // Sent through a PendingIntent carrying only an action string; any
                        // receiver registered for "RadioReceiver" gets reload=true.
                        Intent reloadIntent = new Intent("RadioReceiver");
                        reloadIntent.putExtra("reload", true);
                        PendingIntent reloadPendingIntent = PendingIntent.getBroadcast(getContext(), 3069, reloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            reloadPendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }

                        // Runs after initialize, so RadiophonyService.getInstance() reports the
                        // station just chosen.
                        SetMusicData();
                    }
                });


                iv_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int position = getAdapterPosition();

                        Model_Stations model_stations = list.get(position);

                        // The stored state in MyPreference decides the branch, not the model flag.
                        // The flag and this star icon are updated, then notifyDataSetChanged
                        // rebinds every row, and each cell re-reads its star from preferences.
                        if (MyPreference.getInstance(mactivity).isFavorite(model_stations)) {
                            Log.d("like", "dislike");
                            model_stations.setIs_favourite(false);
                            ((ImageView) view).setImageDrawable(getResources().getDrawable(R.mipmap.star_empty));
                            MyPreference.getInstance(mactivity).removeFavorite(mactivity, model_stations);
                            notifyDataSetChanged();
                        } else {
                            Log.d("like", "liked");
                            model_stations.setIs_favourite(true);
                            ((ImageView) view).setImageDrawable(getResources().getDrawable(R.mipmap.myfav));
                            MyPreference.getInstance(mactivity).addFavorite(mactivity, model_stations);
                            notifyDataSetChanged();
                        }

                    }
                });
            }
        }

        /**
         * Built by ShowFavourites and by Parse.
         */
        StationsListAdapter(List<Model_Stations> list) {
            this.list = list;
        }

        @Override
        public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false; RecyclerView adds the row view itself.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_list_row, parent, false);

            return new StationViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(StationViewHolder holder, int position) {

            holder.tv_station_name.setText(list.get(position).getStation_name());

            holder.tv_genre_name.setText(list.get(position).getGenre_name());

            // getContext() is the fragment's context and is null once the fragment is detached.
            AssetManager manager = getContext().getAssets();

            Model_Stations model_stations = list.get(position);

            InputStream stream = null;

            // station images are taken from the 41 bundled assets in turn
            try {
                stream = manager.open("image/image_" + (position % 41) + ".png");
                // Example: position 45 gives 45 % 41 = 4, so the row shows image/image_4.png. That
                // path is saved on the model so SetMusicData can open the same asset.
                model_stations.setImage_path("image/image_" + (position % 41) + ".png");
            } catch (IOException e) {
                // If the asset cannot be opened, stream stays null and no path is saved.
                // decodeStream then returns null, which leaves the ImageView empty.
                e.printStackTrace();
            }

            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            holder.iv_station.setImageBitmap(bitmap);

            // The star is read from preferences on every bind rather than from the model's
            // favourite flag, so it always follows the stored state.
            if (MyPreference.getInstance(mactivity).isFavorite(model_stations)) {
                holder.iv_fav.setImageDrawable(getResources().getDrawable(R.mipmap.myfav));
            } else {
                holder.iv_fav.setImageDrawable(getResources().getDrawable(R.mipmap.star_empty));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }

    /**
     * Reads the playing station back from the service, stores its display data in the "MusicPref"
     * preferences named after the package, and broadcasts it. The two control broadcasts go out
     * before the null check, so they are sent even when the service reports no station.
     */
    public void SetMusicData() {

        MainActivity.radio = true;

        station = RadiophonyService.getInstance().getPlayingRadioStation();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "MusicPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Intent intent = new Intent("notification_button_clicked");
        intent.putExtra("id1", 2319);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 50, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

        Intent playPauseIntent = new Intent("for playpauseButton");
        playPauseIntent.putExtra("radioButton", true);
        PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(getContext(), 419, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            playPausePendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

        if (station != null) {


            String song_name = station.getStation_name();
            String album_name = station.getGenre_name();

            editor.putString("song", song_name);
            editor.putString("album", album_name);

            // The marker "nothing" comes from Parse when the feed had no logo. Only this branch
            // sets Constant.IMAGE_PATH and IMAGE_URL, and only the other branch sends the
            // "forbutton" pause broadcast.
            if (station.getImage_url().equalsIgnoreCase("nothing")) {

                AssetManager manager = getActivity().getAssets();

                Constant.IMAGE_PATH = station.getImage_path();

                Constant.IMAGE_URL = "nothing";

                try {
                    is = manager.open(station.getImage_path());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Bitmap bitmap = BitmapFactory.decodeStream(is);
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.e("Shitty", "bit" + bitmap);

                // In both branches the artwork sent is the bundled defaultbig drawable. It is
                // compressed to PNG, where the quality argument has no effect, and stored as
                // Base64 under "imagebuddy" so it can live as a string.
                staBitmap = BitmapFactory.decodeResource(Fragment_Expand.this.getResources(), R.mipmap.defaultbig);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                staBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                editor.putString("imagebuddy", encodedImage);

                Intent songIntent = new Intent("sending song and album name");
                songIntent.putExtra("song_name", song_name);
                songIntent.putExtra("album_name", album_name);
                // The raw PNG bytes travel in this intent, while the Base64 text goes to
                // preferences and to the slide broadcast.
                songIntent.putExtra("image", byteArray);
                PendingIntent songPendingIntent = PendingIntent.getBroadcast(getActivity(), 3009, songIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    songPendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                Intent slideIntent = new Intent("for SlideFragOne");
                slideIntent.putExtra("currentDur", "000");
                slideIntent.putExtra("totDur", "000");
                slideIntent.putExtra("imagebuddy", encodedImage);
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with this request code,
                // while the song broadcast uses FLAG_UPDATE_CURRENT to refresh its extras. Both
                // deliver the current extras when sent.
                PendingIntent slidePendingIntent = PendingIntent.getBroadcast(getActivity(), 1110, slideIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                try {
                    slidePendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                // Nothing is stored until apply. It updates the in-memory preferences at once and
                // writes them to disk in the background.
                editor.apply();
            } else {

                Log.e(TAG, "setmusicdata clled");

                staBitmap = BitmapFactory.decodeResource(Fragment_Expand.this.getResources(), R.mipmap.defaultbig);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                staBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                editor.putString("imagebuddy", encodedImage);

                Intent songIntent = new Intent("sending song and album name");
                songIntent.putExtra("song_name", song_name);
                songIntent.putExtra("album_name", album_name);
                songIntent.putExtra("image", byteArray);
                PendingIntent songPendingIntent = PendingIntent.getBroadcast(getActivity(), 3009, songIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    songPendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                Intent slideIntent = new Intent("for SlideFragOne");
                slideIntent.putExtra("currentDur", "000");
                slideIntent.putExtra("totDur", "000");
                slideIntent.putExtra("imagebuddy", encodedImage);
                PendingIntent slidePendingIntent = PendingIntent.getBroadcast(getActivity(), 1110, slideIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                try {
                    slidePendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                // Sent only when the station carries a logo URL.
                Intent intentbutton = new Intent("forbutton");
                intentbutton.putExtra("pause", true);
                PendingIntent pendingIntentB = PendingIntent.getBroadcast(getContext(), 2094, intentbutton, PendingIntent.FLAG_CANCEL_CURRENT);
                try {
                    pendingIntentB.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                editor.apply();
            }

            // Exposed through static Constant fields for other screens to read.
            Constant.RADIO_STATION_NAME = song_name;

            // The metadata reader starts only on API levels above KitKat (19). At or below that
            // level, the title stays as set from the station data below. The URL comes from
            // Constant.STREAMING_URL, not from this station object.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                SetMetaData(Constant.STREAMING_URL);
            }

            // For stations built by Parse, this holds either "Not Available" or the
            // song-and-bit-rate text, so the first case shows as "Title Not Available".
            if (station.getCurrent_song().equalsIgnoreCase("Not Available")) {
                Constant.RADIO_STATION_TITLE = "Title Not Available";
            } else {

                Constant.RADIO_STATION_TITLE = station.getCurrent_song();


            }


        }
    }

    /**
     * Parses the URL and starts the shared AudiostreamMetadataManager instance with a Windows
     * Media Player user agent. The listener handles each new stream title.
     */
    public void SetMetaData(String url) {
        Uri uri = Uri.parse(url);

        OnNewMetadataListener listener = new OnNewMetadataListener() {
            // Header values are ignored; only stream titles are used.
            @Override
            public void onNewHeaders(String uri, List<String> icyGenre, List<String> icyName, List<String> icyDescription, List<String> icyBr, List<String> icyUrl) {
            }

            @Override
            public void onNewStreamTitle(String uri, String streamTitle) {

                Log.d("title2", streamTitle);

                String title = streamTitle;

                // strip links and the StreamUrl= prefix from the stream title
                if (title.contains("http")) {
                    // The pattern removes each link together with one whitespace character after
                    // it. For example, "StreamUrl=<link> Song" becomes "StreamUrl=Song", and the
                    // prefix removal then leaves "Song".
                    title = title.replaceAll("https?://\\S+\\s?", "");
                    Log.d("title", title);
                    if (title.contains("StreamUrl=")) {
                        title = title.replace("StreamUrl=", "");
                        Log.d("title1", title);
                    }
                } else if (title.contains("StreamUrl=")) {
                    // replace removes every occurrence of the prefix, not just a leading one.
                    title = title.replace("StreamUrl=", "");
                }

                // Titles that arrive while Constant.IS_PLAYING is false are dropped; the row click
                // sets that flag to true.
                if (Constant.IS_PLAYING) {
                    Constant.RADIO_STATION_TITLE = title;

                    String artist = "";
                    String track = "";

                    if (title.contains("-")) {
                        int position = title.indexOf('-');
                        artist = title.substring(0, position);
                        track = title.substring(position + 1, title.length());
                    }
                }

            }
        };
        AudiostreamMetadataManager manager = AudiostreamMetadataManager.getInstance();
        // setUri and setOnNewMetadataListener both return the manager, so the configuration is
        // chained before start.
        manager.setUri(uri).setOnNewMetadataListener(listener).setUserAgent(UserAgent.WINDOWS_MEDIA_PLAYER).start();
    }


}
