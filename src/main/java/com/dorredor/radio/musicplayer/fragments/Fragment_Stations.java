/*
 * Shows radio stations from a fixed stations URL as a two-column grid, and starts playback of a
 * station when it is tapped. onActivityCreated calls CallApi. CallApi hands the XML body to Parse,
 * which builds list_stations and installs a new StationsListAdapter; a failed or empty load shows
 * the reload panel, whose button calls CallApi again. Titles of the form "artist-album", taken
 * from the XML or later from stream metadata, trigger AlbumArtParsing, which appends image URLs to
 * list_image_url for the adapter to copy onto stations by index. A tap starts RadiophonyService,
 * then SetMusicData saves the now-playing data to preferences, sends broadcasts and sets static
 * Constant fields.
 */
package com.dorredor.radio.musicplayer.fragments;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorredor.radio.musicplayer.MainActivity;
import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.constants.Constant;
import com.dorredor.radio.musicplayer.interfaces.OnLoadMoreListener;
import com.dorredor.radio.musicplayer.models.Model_Stations;
import com.dorredor.radio.musicplayer.services.RadiophonyService;
import com.dorredor.radio.musicplayer.utility.MyPreference;
import com.dorredor.radio.musicplayer.utility.SpacesItemDecoration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.vodyasov.amr.AudiostreamMetadataManager;
import com.vodyasov.amr.OnNewMetadataListener;
import com.vodyasov.amr.UserAgent;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Fragment_Stations extends Fragment {

    /**
     * Replaced by a new adapter on each successful Parse.
     */
    StationsListAdapter adapter;
    RecyclerView recyclerView;
    AVLoadingIndicatorView avLoadingIndicatorView;
    Model_Stations station;
    Bitmap bitmap;
    LayoutInflater inflater;
    /**
     * Asset stream that SetMusicData opens for the playing station's image and closes right after
     * decoding.
     */
    InputStream is = null;
    RelativeLayout relative;
    ImageView iv_reload;
    /**
     * Replaced on each Parse; the adapter keeps this same list object as its list, so filter()
     * also changes what this field holds and what click handlers index into.
     */
    List<Model_Stations> list_stations;
    FragmentActivity mactivity;
    /**
     * Filled asynchronously by AlbumArtParsing callbacks: one entry per parsed response, with
     * "nothing" when the JSON lacks the expected fields. onBindViewHolder matches entries to
     * stations by index.
     */
    List<String> list_image_url;
    List<Model_Stations> list_stations_temp;
    String image_url = "nostring";
    /**
     * Static so other classes can read the last image SetMusicData prepared without holding this
     * fragment.
     */
    public static Bitmap staBitmap;
    static final String TAG = "FragSattion";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException; the adapter
        // uses it to start the service and to reach the favourites store.
        mactivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it fields such as list_stations, across configuration
        // changes, while onCreateView still rebuilds the views.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootview = inflater.inflate(R.layout.fragment, container, false);
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recycler_pager);
        avLoadingIndicatorView = (AVLoadingIndicatorView) rootview.findViewById(R.id.avi);
        relative = (RelativeLayout) rootview.findViewById(R.id.relative);
        iv_reload = (ImageView) rootview.findViewById(R.id.iv_reload);
        // Made fresh with each view, so album art URLs gathered for an earlier view are dropped.
        list_image_url = new ArrayList<>();

        // Reload hides the error panel, refetches and shows the spinner until CallApi's callbacks
        // hide it again.
        iv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relative.setVisibility(View.GONE);
                CallApi();
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            }
        });
        int spanCount = 3;

        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(spanCount);
        list_stations_temp = new ArrayList<>();
        // Two vertical staggered columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Without this, onCreateOptionsMenu below is never called for this fragment.
        setHasOptionsMenu(true);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The inflater is taken here because the context is available by now; the first station
        // load also starts here.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CallApi();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the menu that holds the search action handled below.
        inflater.inflate(R.menu.menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search screen opens over FragTwo's tabs.
        if (item.getItemId() == R.id.action_search)
            ((FragTwo) getParentFragment()).ShowFragment(new Search_Fragment());
        // The parent must be a FragTwo for the cast to succeed; the result returned is always
        // super's.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restyles the text field inside a SearchView: white hint and text at size 16. The view group
     * must contain search_src_text as a SearchAutoComplete, or the cast or the calls fail.
     */
    private void changeSearchViewTextColor(ViewGroup viewGroup) {
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) viewGroup.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(android.R.color.white));
        searchAutoComplete.setTextSize(16);
        searchAutoComplete.setTextColor(Color.WHITE);
    }

    public void CallApi() {
        // A new client per call. AsyncHttpResponseHandler posts its callbacks to the calling
        // thread's looper, here the main thread, which is why Parse may touch views.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constant.STATIONS_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // An array's toString gives its type and hash, not the body text.
                Log.d("response", responseBody.toString());


                // The whole body sits in memory; Parse closes this stream when done.
                ByteArrayInputStream in = new ByteArrayInputStream(responseBody);
                try {
                    Parse(in);
                } catch (OutOfMemoryError e) {

                    // Only a toast appears on this path; the spinner and reload panel keep their
                    // current state.
                    Toast.makeText(getContext(), "outofmemory", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("response", "failure");
                // Every failure, a timeout or any other, brings up the reload panel and stops
                // the loading indicator.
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
     * Pull-parses the station XML into Model_Stations objects, then switches the screen to either
     * the grid or the reload panel. Each station element's attributes are read at its start tag
     * and copied into the object at its end tag.
     */
    public void Parse(InputStream in) {

        // A new list per load, so the previous adapter keeps its list until the adapter is
        // replaced below.
        list_stations = new ArrayList<>();
        list_stations.clear();
        int event;
        // These values live outside the loop and are overwritten at each station start tag, so
        // every end tag copies the values of the most recent start tag.
        String station_name = "", genre_name = "", current_song = "", station_id = "", bit_rate = "", format = "", streaming_url = "";

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Attributes below are read with a null namespace, meaning unprefixed attributes.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            // A null encoding lets the parser detect it from the document.
            parser.setInput(in, null);
            event = parser.getEventType();
            Model_Stations stations = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events; it is only dereferenced inside the
                // two tag cases.
                String name = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Only station elements matter and the match ignores case; all other
                        // elements are skipped.
                        if (name.equalsIgnoreCase("station")) {

                            stations = new Model_Stations();

                            // getAttributeValue returns null for a missing attribute, and that
                            // null is stored on the model as is.
                            station_name = parser.getAttributeValue(null, "name");
                            genre_name = parser.getAttributeValue(null, "genre");
                            String br = parser.getAttributeValue(null, "br");
                            format = parser.getAttributeValue(null, "mt");
                            current_song = parser.getAttributeValue(null, "ct");
                            if (current_song != null) {
                                Log.d("current:", current_song);
                            }

                            // "ct" holds the current song as "artist-album"
                            if (current_song != null && (current_song.contains("-"))) {
                                String artist = current_song.substring(0, current_song.indexOf('-'));
                                String album = current_song.substring(current_song.indexOf('-') + 1, current_song.length());
                                Log.d("artist:", artist);
                                Log.d("album:", album);
                                if (artist != null && album != null) {
                                    try {
                                        // One lookup request per station that has a dashed title,
                                        // fired while parsing continues; results arrive later in
                                        // whatever order responses come back.
                                        AlbumArtParsing(artist, album);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            station_id = parser.getAttributeValue(null, "id");
                            // String concatenation turns a missing id into the text "null" at the
                            // end of the URL.
                            streaming_url = Constant.PLS_URL + station_id;
                            // For example, br "128" becomes "128kbps"; a missing br gives
                            // "nullkbps".
                            bit_rate = br + "kbps";
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Completes the object created at the matching start tag.
                        if (name.equalsIgnoreCase("station")) {
                            stations.setStation_name(station_name);
                            stations.setGenre_name(genre_name);
                            if (current_song != null) {
                                // A bare "-" or a missing ct both become "Not Available", the
                                // exact text SetMusicData tests for.
                                if (current_song.equalsIgnoreCase("-")) {
                                    stations.setCurrent_song("Not Available");
                                } else {
                                    stations.setCurrent_song(current_song);
                                }
                            } else {
                                stations.setCurrent_song("Not Available");
                            }
                            stations.setBit_rate(bit_rate);
                            stations.setStation_id(station_id);
                            stations.setStreaming_url(streaming_url);
                            // Document order becomes adapter position order.
                            list_stations.add(stations);
                        }
                        break;

                }
                event = parser.next();

            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Just assigned above, so it is never null here; an empty result shows the reload panel
        // instead of the grid.
        if (list_stations != null) {
            if (list_stations.isEmpty()) {
                relative.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.setVisibility(View.GONE);
            } else {
                relative.setVisibility(View.GONE);
                avLoadingIndicatorView.setVisibility(View.GONE);
                // The adapter takes this same list object, not a copy.
                adapter = new StationsListAdapter(list_stations);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }

        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a URL-encoded album info query from an artist and album and appends the third image
     * URL of the reply to list_image_url. For example, "Daft Punk " trims to "Daft Punk" and
     * encodes to "Daft+Punk", since URLEncoder writes spaces as '+'.
     */
    private void AlbumArtParsing(String artist, String album) throws UnsupportedEncodingException {
        artist = artist.trim();
        album = album.trim();
        artist = URLEncoder.encode(artist, "UTF-8");
        album = URLEncoder.encode(album, "UTF-8");
        // Asks for album info in JSON format.
        String url = Constant.ALBUM_ART_HOST + "/2.0/?method=album.getinfo&api_key=" + Constant.LAST_FM_KEY + "&artist=" + artist + "&album=" + album + "&format=json";
        // The key is masked before the URL is printed.
        System.out.println("---apiUrl----" + url.replace("api_key=" + Constant.LAST_FM_KEY, "api_key=***"));


        AsyncHttpClient client = new AsyncHttpClient();
        // Sent as POST with all parameters in the query string.
        client.post(url, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                System.out.println("----response album art 111----" + responseString);

                try {
                    JSONObject jObj = new JSONObject(responseString);

                    // Expects album.image to be an array with at least three entries; a missing
                    // key or a shorter array throws JSONException and records "nothing".
                    JSONObject jAlbum = jObj.getJSONObject("album");
                    JSONArray jImageArray = jAlbum.getJSONArray("image");

                    JSONObject jMega_Image_Obj = jImageArray.getJSONObject(2);
                    String image_url = jMega_Image_Obj.getString("#text");
                    // This local shadows the field of the same name; only the list receives the
                    // URL.
                    list_image_url.add(image_url);

                    System.out.println("----response album art----" + image_url);
                    Log.e(TAG, "image url" + image_url);


                } catch (JSONException e1) {
                    list_image_url.add("nothing");
                    e1.printStackTrace();
                }

            }

            // An HTTP failure appends nothing, so list_image_url can hold fewer entries than there
            // are stations.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

        });
    }

    /**
     * Publishes the service's currently playing station to the rest of the app: preferences,
     * broadcasts and static Constant fields. Runs right after a station tap has initialised the
     * service; if the service has no station, only the flag and the first two broadcasts happen.
     */
    public void SetMusicData() {
        // Static flag on MainActivity, set before anything else here.
        MainActivity.radio = true;
        station = RadiophonyService.getInstance().getPlayingRadioStation();
        // Preferences file named after the package plus "MusicPref"; nothing is written until
        // apply() in either branch.
        SharedPreferences.Editor edit_pref = getActivity().getSharedPreferences(getActivity().getPackageName() + "MusicPref", Context.MODE_PRIVATE).edit();
        Intent for_play_buu = new Intent("notification_button_clicked");

        for_play_buu.putExtra("id1", 2319);
        // send() dispatches the broadcast at once. The two PendingIntents with request code 50
        // have different actions, so they stay distinct.
        PendingIntent pITouchX = PendingIntent.getBroadcast(getContext(), 50, for_play_buu, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pITouchX.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        Intent playPauseIntent = new Intent("for playpauseButton");
        // Receivers of this action get radioButton set to true.
        playPauseIntent.putExtra("radioButton", true);
        PendingIntent pIToucuX = PendingIntent.getBroadcast(getContext(), 50, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pIToucuX.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        if (station != null) {

            String song_name = station.getStation_name();
            String album_name = station.getGenre_name();
            edit_pref.putString("song", song_name);
            edit_pref.putString("album", album_name);

            // "nothing" is the value set when the album lookup yielded no image; this branch
            // records the bundled asset image instead.
            if (station.getImage_url().equalsIgnoreCase("nothing")) {
                AssetManager assetManager = getActivity().getAssets();
                // The asset path was chosen by onBindViewHolder from the station's position.
                Constant.IMAGE_PATH = station.getImage_path();
                Constant.IMAGE_URL = "nothing";
                try {
                    is = assetManager.open(station.getImage_path());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The asset is decoded only for this log line; the image sent below is the default
                // large one.
                Log.e("Shitty", "bit" + BitmapFactory.decodeStream(is));
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                staBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.defaultbig);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                staBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] byteArray = baos.toByteArray();
                // Base64 text for the string preference and the SlideFragOne extra; raw bytes for
                // the song broadcast.
                String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                edit_pref.putString("imagebuddy", encodedImage);

                Intent intent = new Intent("sending song and album name");
                intent.putExtra("song_name", song_name);
                intent.putExtra("album_name", album_name);
                intent.putExtra("image", byteArray);
                PendingIntent pIToucX = PendingIntent.getBroadcast(getActivity(), 3009, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pIToucX.send();

                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                Intent intentt = new Intent("for SlideFragOne");
                intentt.putExtra("currentDur", "000");
                intentt.putExtra("totDur", "000");
                intentt.putExtra("imagebuddy", encodedImage);
                // FLAG_CANCEL_CURRENT drops any existing PendingIntent with request code 1110
                // before this one is made.
                PendingIntent pIToucoX = PendingIntent.getBroadcast(getActivity(), 1110, intentt, PendingIntent.FLAG_CANCEL_CURRENT);
                try {
                    pIToucoX.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                // apply() writes to disk asynchronously.
                edit_pref.apply();

            } else {

                Log.e(TAG, "setmusicdata clled");
                // Same default image, preference and broadcasts as the other branch; this branch
                // also sends the "forbutton" broadcast below.
                staBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.defaultbig);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                staBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] byteArray = baos.toByteArray();
                String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                edit_pref.putString("imagebuddy", encodedImage);

                Intent intent = new Intent("sending song and album name");
                intent.putExtra("song_name", song_name);
                intent.putExtra("album_name", album_name);
                intent.putExtra("image", byteArray);
                PendingIntent pIToucX = PendingIntent.getBroadcast(getActivity(), 3009, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pIToucX.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }


                Intent intentt = new Intent("for SlideFragOne");
                intentt.putExtra("currentDur", "000");
                intentt.putExtra("totDur", "000");
                intentt.putExtra("imagebuddy", encodedImage);
                PendingIntent pIToucoX = PendingIntent.getBroadcast(getActivity(), 1110, intentt, PendingIntent.FLAG_CANCEL_CURRENT);
                try {
                    pIToucoX.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                Intent intenttt = new Intent("forbutton");
                // Receivers of "forbutton" get pause set to true.
                intenttt.putExtra("pause", true);
                PendingIntent pIToucoXX = PendingIntent.getBroadcast(getContext(), 2094, intenttt, PendingIntent.FLAG_CANCEL_CURRENT);
                try {
                    pIToucoXX.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                edit_pref.apply();
            }
            Constant.RADIO_STATION_NAME = song_name;


            // Stream metadata is only read on API levels above KITKAT.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // Listens on Constant.STREAMING_URL, a value set outside this class, not on the
                // station's own URL.
                SetMetaData(Constant.STREAMING_URL);
            }
            // Initial title from the parsed XML; later stream metadata overwrites it while
            // playing.
            if (station.getCurrent_song().equalsIgnoreCase("Not Available")) {
                Constant.RADIO_STATION_TITLE = "Title Not Available";
            } else {
                Constant.RADIO_STATION_TITLE = station.getCurrent_song();
            }

        }
    }

    /**
     * Subscribes to in-stream title updates for a URL through the library's singleton manager;
     * each call reconfigures that same manager instance.
     */
    public void SetMetaData(String url) {

        Uri uri = Uri.parse(url);
        OnNewMetadataListener listener = new OnNewMetadataListener() {
            @Override
            public void onNewStreamTitle(String uri, String streamTitle) {
                Log.d("title2", streamTitle);
                // For example, "A - B StreamUrl=" followed by a URL: the regex removes the URL and
                // one trailing space, then the prefix is stripped, leaving "A - B ".
                if (streamTitle.contains("http")) {
                    streamTitle = streamTitle.replaceAll("https?://\\S+\\s?", "");
                    Log.d("title", streamTitle);
                    if (streamTitle.contains("StreamUrl=")) {
                        streamTitle = streamTitle.replace("StreamUrl=", "");
                        Log.d("title1", streamTitle);
                    }
                } else if (streamTitle.contains("StreamUrl=")) {
                    streamTitle = streamTitle.replace("StreamUrl=", "");
                }
                // Updates happen only after a station tap has set IS_PLAYING.
                if (Constant.IS_PLAYING) {
                    Constant.RADIO_STATION_TITLE = streamTitle;

                    // Same first-dash split as in Parse; the art URL is appended to
                    // list_image_url, the list the adapter reads by position.
                    if (streamTitle.contains("-")) {
                        String artist = streamTitle.substring(0, streamTitle.indexOf('-'));
                        String album = streamTitle.substring(streamTitle.indexOf('-') + 1, streamTitle.length());
                        try {
                            AlbumArtParsing(artist, album);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onNewHeaders(String uri, List<String> icyGenre, List<String> icyName, List<String> icyDescription, List<String> icyBr, List<String> icyUrl) {

            }
        };


        // Sends a Windows Media Player user agent to the stream server.
        AudiostreamMetadataManager.getInstance().setUri(uri).setOnNewMetadataListener(listener).setUserAgent(UserAgent.WINDOWS_MEDIA_PLAYER).start();
    }

    /**
     * Binds stations to grid cards and filters them by name. It keeps the list it was built with,
     * which is the fragment's list_stations, plus a private snapshot copy that filter() restores
     * from.
     */
    public class StationsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * temp is a snapshot copy taken at construction; list is the shared list that filter()
         * clears and refills.
         */
        List<Model_Stations> temp, list;
        String[] colors = {"#74AFAD", "#D9853B", "#ECECEA", "#000000", "#E9E581", "#A2AB58", "#404040", "#F2AE72", "#8C4646", "#D96459", "#BFAF80", "#59323C", "#EEAA7B", "#E7DFDD", "#6D7993"};
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;

        private boolean isLoading;

        private int lastVisibleItem, totalItemCount;
        private boolean hide_progress = false;

        private int visibleThreshold = 5;


        /**
         * The snapshot holds the same model objects, so later changes to a model show in both
         * lists.
         */
        StationsListAdapter(List<Model_Stations> list_stations) {
            this.list = list_stations;
            temp = new ArrayList<>();
            temp.addAll(list);
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry would be drawn as the loading row.
            return list_stations.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_list_row, parent, false);
                vh = new StationViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more, parent, false);
                vh = new LoadingViewHolder(view);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

            if (holder1 instanceof StationViewHolder) {
                StationViewHolder holder = (StationViewHolder) holder1;

                InputStream is = null;
                AssetManager assetManager = getContext().getAssets();
                // list_stations is the same object as this adapter's list, so filtering changes
                // what each position refers to.
                Model_Stations stations = list_stations.get(position);

                try {
                    is = assetManager.open("image/" + "image_" + (position % 41) + ".png");
                    stations.setImage_path("image/" + "image_" + (position % 41) + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The shared bitmap field ends up holding the image of the last card bound.
                bitmap = BitmapFactory.decodeStream(is);
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                holder.iv_station.setImageBitmap(bitmap);
                // Copies the art URL with the same index when one exists; positions past the end
                // of list_image_url keep their earlier image_url.
                if (!list_image_url.isEmpty()) {
                    if (position < list_image_url.size()) {
                        stations.setImage_url(list_image_url.get(position));
                    }
                }

                holder.tv_station_name.setText(stations.getStation_name());
                holder.tv_genre_name.setText(stations.getGenre_name());

                // The star reflects the persistent favourites store, not the model's own flag.
                if (MyPreference.getInstance(mactivity).isFavorite(stations)) {
                    holder.iv_fav.setImageDrawable(getResources().getDrawable(R.mipmap.myfav));
                } else {
                    holder.iv_fav.setImageDrawable(getResources().getDrawable(R.mipmap.star_empty));
                }

            }
            if (holder1 instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder1).avl.show();
            }

        }

        /**
         * Matches station names by substring, ignoring case in the default locale: "rock" matches
         * "Classic Rock FM". An empty query restores every station from the snapshot. The list is
         * cleared first, so the fragment's list_stations shrinks too.
         */
        public void filter(String newText) {
            newText = newText.toLowerCase(Locale.getDefault());
            list.clear();
            if (newText.length() == 0) {
                list.addAll(temp);

            } else {
                for (Model_Stations station : temp) {
                    if (station.getStation_name().toLowerCase(Locale.getDefault())
                            .contains(newText)) {
                        list.add(station);
                    }
                }

            }
            notifyDataSetChanged();
        }


        /**
         * Clears the load-more busy flag.
         */
        public void setLoaded() {
            isLoading = false;
        }

        public void hideprogress() {
            hide_progress = true;
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }


        @Override
        public int getItemCount() {
            // Counts the possibly filtered list.
            return list.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

        }

        @Override
        public long getItemId(int position) {
            // The item id is just its current position.
            return position;
        }

        /**
         * One card per station; tapping the card plays the station and tapping the star toggles it
         * as a favourite.
         */
        public class StationViewHolder extends RecyclerView.ViewHolder {

            TextView tv_station_name, tv_genre_name;
            CardView cardView;
            FrameLayout relative;
            ImageView iv_station;
            ImageView iv_fav;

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
                        // While an adapter update is still pending, this can be
                        // RecyclerView.NO_POSITION (-1), and the tap is ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;

                        // The service is started explicitly before initialize hands it the tapped
                        // station.
                        mactivity.startService(new Intent(mactivity, RadiophonyService.class));


                        RadiophonyService.initialize(mactivity, list_stations.get(position), 1);

                        // Enables the title updates in SetMetaData's listener.
                        Constant.IS_PLAYING = true;
                        Log.e(TAG, "viewback" + view.getBackground());

                        // Tells "RadioReceiver" listeners to reload, using its own request code
                        // 3069.
                        Intent intentt = new Intent("RadioReceiver");
                        intentt.putExtra("reload", true);
                        PendingIntent pIToucoX = PendingIntent.getBroadcast(getContext(), 3069, intentt, PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            pIToucoX.send();
                        } catch (PendingIntent.CanceledException e1) {
                            e1.printStackTrace();
                        }
                        // SetMusicData reads the playing station back from the service, so it runs
                        // after initialize.
                        SetMusicData();


                    }
                });
                iv_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        // Reads the adapter's list, the same object the card tap reads as
                        // list_stations.
                        Model_Stations stations = list.get(position);

                        if (MyPreference.getInstance(mactivity).isFavorite(stations)) {
                            Log.d("like", "dislike");
                            stations.setIs_favourite(false);
                            ((ImageView) v).setImageDrawable(getResources().getDrawable(R.mipmap.star_empty));
                            // Updates the model flag, the icon and the persistent store, then
                            // notifyDataSetChanged rebinds every card from the store.
                            MyPreference.getInstance(mactivity).removeFavorite(mactivity, stations);
                            notifyDataSetChanged();
                        } else {
                            Log.d("like", "liked");
                            stations.setIs_favourite(true);
                            ((ImageView) v).setImageDrawable(getResources().getDrawable(R.mipmap.myfav));
                            MyPreference.getInstance(mactivity).addFavorite(mactivity, stations);
                            notifyDataSetChanged();
                        }

                    }
                });
            }
        }

        /**
         * Holds the spinner row shown for null entries.
         */
        public class LoadingViewHolder extends RecyclerView.ViewHolder {
            public AVLoadingIndicatorView avl;

            public LoadingViewHolder(View itemView) {
                super(itemView);
                avl = (AVLoadingIndicatorView) itemView.findViewById(R.id.avi);
            }
        }
    }

}
