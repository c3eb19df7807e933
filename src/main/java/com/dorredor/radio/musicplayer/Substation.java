/*
 * Shows a two-column grid of radio stations and starts playback of the one tapped. Each time it
 * starts, it either downloads an XML station list from Constant.EXPAND_URL and parses it into
 * Model_Stations objects, or loads the saved favourites from MyPreference, depending on
 * Constant.FRAGMENT_TAG. StationsListAdapter gives each station bundled artwork and a favourite
 * star. A tap starts RadiophonyService; SetMusicData then reads the playing station back from the
 * service and publishes its name, genre and artwork through broadcasts and SharedPreferences, and
 * SetMetaData follows the stream's titles. Shared playback state lives in static Constant fields,
 * which these methods both read and write.
 */
package com.dorredor.radio.musicplayer;

import android.app.Activity;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

public class Substation extends Activity {
    /**
     * Rebuilt from scratch by every Parse call and handed to a new adapter, so a reload replaces
     * the grid rather than extending it.
     */
    List<Model_Stations> list_stations;
    StationsListAdapter adapter;
    /**
     * Set by SetMusicData to whatever RadiophonyService reports as playing, not directly to the
     * tapped row.
     */
    Model_Stations station;
    RecyclerView recyclerView;
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * relative is the reload panel shown when the remote list fails or comes back empty;
     * relative_fav is the panel shown when there are no favourites.
     */
    RelativeLayout relative,relative_fav;
    ImageView iv_reload, iv_back;
    TextView tv_title;
    Activity mactivity;
    /**
     * Used by SetMusicData to open the station's asset image; Parse takes its own stream parameter
     * of the same name.
     */
    InputStream is = null;
    Context context;


    /**
     * Static so other screens can read the last artwork; SetMusicData sets it to the
     * R.mipmap.defaultbig resource in both of its branches.
     */
    public static Bitmap staBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.substation);

        mactivity = this;

        recyclerView = (RecyclerView) findViewById(R.id.recycler_pager);
        avLoadingIndicatorView=(AVLoadingIndicatorView)findViewById(R.id.avi);
        relative=(RelativeLayout)findViewById(R.id.relative);
        relative_fav=(RelativeLayout)findViewById(R.id.relative_fav);
        iv_reload=(ImageView)findViewById(R.id.iv_reload);


        // This hides the error panel and shows the spinner. Parse or a failed request hides the
        // spinner again.
        iv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative.setVisibility(View.GONE);
                CallApi();
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
            }
        });

        // Two vertical columns; the staggered layout lets cards of different heights pack without
        // gaps.
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the activity becomes visible again, so the remote list is
        // refetched or the favourites reread on every return, not only on first launch.
        if (Constant.FRAGMENT_TAG.equalsIgnoreCase("other")) {
            CallApi();
        }
        else {
            ShowFavourites();
        }

    }

    public void ShowFavourites()
    {
        List<Model_Stations> fav_list=new ArrayList<>();
        // MyPreference may return null as well as an empty list; both cases show the
        // empty-favourites panel and hide the spinner.
        fav_list= MyPreference.getInstance(mactivity).getFavorites(mactivity);
        if(fav_list==null)
        {
            relative_fav.setVisibility(View.VISIBLE);
            avLoadingIndicatorView.setVisibility(View.GONE);
        }
        else
        {

            if(fav_list.isEmpty())
            {
                relative_fav.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.setVisibility(View.GONE);
            }
            else
            {
                // remove duplicate favourites
                Set<Model_Stations> uniqueFavourites = new HashSet<>();

                // A HashSet drops entries that Model_Stations equality treats as the same, and its
                // iteration order is not the saved order, so favourites may appear reordered after
                // this copy back.
                uniqueFavourites.addAll(fav_list);

                fav_list.clear();
                fav_list.addAll(uniqueFavourites);

                relative.setVisibility(View.GONE);
                relative_fav.setVisibility(View.GONE);
                avLoadingIndicatorView.setVisibility(View.GONE);
                // Each call creates a fresh adapter; the old one and its list are discarded.
                adapter = new StationsListAdapter(fav_list);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }
    }
    public void CallApi() {

        AsyncHttpClient client = new AsyncHttpClient();
        // The request is asynchronous; onSuccess hands the raw body to Parse, which both builds
        // the list and switches the panels.
        client.get(Constant.EXPAND_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d("response", response.toString());
                // Wraps the body bytes so Parse can read them as XML; Parse closes this stream
                // when it finishes.
                InputStream is = new ByteArrayInputStream(response);
                Parse(is);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d("response", "failure");

                // Every failure, a timeout or any other, shows the reload panel and stops the
                // spinner.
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
     * Pull-parses station elements. START_TAG copies the attributes into locals, and the matching
     * END_TAG turns them into one Model_Stations, so a station is added only once its closing tag
     * is reached. All other elements are ignored.
     */
    public void Parse(InputStream is)
    {

        list_stations = new ArrayList<>();
        list_stations.clear();

        XmlPullParserFactory factory;
        XmlPullParser parser;

        String name, genre, br, streaming_url, current_song, logo, id;
        // These carry over between stations; each station START_TAG overwrites all of them before
        // its END_TAG reads them.
        name = genre = br = streaming_url = current_song = logo = id = "";

        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            // A null encoding lets the parser work out the encoding from the XML declaration or
            // fall back to its default.
            parser.setInput(is, null);

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but only the tag-event cases below compare it.
                String node_name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.END_TAG:

                        if (node_name.equalsIgnoreCase("station")) {
                            Model_Stations station = new Model_Stations();
                            station.setStation_name(name);
                            station.setGenre_name(genre);
                            station.setBit_rate(br);
                            station.setStation_id(id);
                            station.setStreaming_url(streaming_url);
                            // getAttributeValue returns null when ct is missing. A missing ct and
                            // a ct of "-" both become "Not Available"; otherwise the bitrate is
                            // appended, e.g. ct "Tune" with br "128" gives "Tune-128kbps".
                            if (current_song != null) {
                                if (current_song.equalsIgnoreCase("-")) {

                                    station.setCurrent_song("Not Available");
                                } else {

                                    station.setCurrent_song(current_song + "-" + br);
                                }
                            } else {
                                station.setCurrent_song("Not Available");
                            }
                            // A missing logo is stored as the marker "nothing", which SetMusicData
                            // checks to choose its artwork branch.
                            if(logo==null)
                            {
                                station.setImage_url("nothing");
                            }
                            else
                            {
                                station.setImage_url(logo);
                            }
                            list_stations.add(station);
                        }
                        break;

                    case XmlPullParser.START_TAG:

                        if (node_name.equalsIgnoreCase("station")) {
                            name = parser.getAttributeValue(null, "name");
                            genre = parser.getAttributeValue(null, "genre");
                            br = parser.getAttributeValue(null, "br");
                            parser.getAttributeValue(null, "mt");
                            current_song = parser.getAttributeValue(null, "ct");
                            logo = parser.getAttributeValue(null, "logo");
                            id = parser.getAttributeValue(null, "id");
                            // The stream address is Constant.PLS_URL followed by the station id,
                            // e.g. an id of 42 gives PLS_URL + "42".
                            streaming_url = Constant.PLS_URL + id;

                            // Runs after the attribute reads, so a br of "128" is stored as
                            // "128kbps".
                            br = br + "kbps";

                        }
                        break;
                }

                eventType = parser.next();

            }


        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (list_stations != null) {
            // An empty result, from a document with no station elements or from an early parse
            // error, shows the reload panel instead of an empty grid.
            if(list_stations.isEmpty())
            {
                relative.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.setVisibility(View.GONE);
            }
            else
            {
                relative.setVisibility(View.GONE);
                avLoadingIndicatorView.setVisibility(View.GONE);

                adapter = new StationsListAdapter(list_stations);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        // Closes the stream passed in, which here is the ByteArrayInputStream from onSuccess.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }



    /**
     * Keeps a reference to the given list rather than a copy, so favourite flags set through it
     * land on the same Model_Stations objects the activity holds.
     */
    public class StationsListAdapter extends RecyclerView.Adapter<StationsListAdapter.StationViewHolder> {

        List<Model_Stations> list;

        String[] colors={"#74AFAD","#D9853B","#ECECEA","#000000","#E9E581","#A2AB58","#404040","#F2AE72","#8C4646","#D96459","#BFAF80","#59323C","#EEAA7B","#E7DFDD","#6D7993"};

        StationsListAdapter(List<Model_Stations> list) {
            this.list = list;
        }

        public class StationViewHolder extends RecyclerView.ViewHolder {
            TextView tv_station_name, tv_genre_name;
            ImageView iv_station;
            FrameLayout relative;
            CardView cardView;
            ImageView iv_fav;


            public StationViewHolder(View itemView) {
                super(itemView);
                cardView=(CardView)itemView.findViewById(R.id.card);
                tv_station_name = (TextView) itemView.findViewById(R.id.tv_station_name);
                tv_genre_name = (TextView) itemView.findViewById(R.id.tv_genre_name);
                relative = (FrameLayout) itemView.findViewById(R.id.relative);
                iv_station = (ImageView) itemView.findViewById(R.id.iv_station);
                iv_fav = (ImageView) itemView.findViewById(R.id.iv_fav);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        mactivity.startService(new Intent(mactivity, RadiophonyService.class));
                        // The service must hold the station before SetMusicData runs, because
                        // SetMusicData reads it back through getPlayingRadioStation.
                        RadiophonyService.initialize(mactivity, list.get(pos), 1);
                        Constant.IS_PLAYING = true;
                        Intent rec = new Intent("RadioReceiver");
                        rec.putExtra("reload", true);
                        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent carry the
                        // new extras; send then delivers the broadcast at once.
                        PendingIntent pendingReload = PendingIntent.getBroadcast(getBaseContext(), 3069, rec, PendingIntent.FLAG_UPDATE_CURRENT);
                        try {

                            pendingReload.send();
                        } catch (PendingIntent.CanceledException ee) {
                            ee.printStackTrace();
                        }
                        SetMusicData();
                    }
                });

                iv_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        // The star toggles on the saved favourite state, not on the model's
                        // is_favourite flag, which is only updated to match.
                        Model_Stations fav_station = list.get(pos);

                        if (MyPreference.getInstance(mactivity).isFavorite(fav_station)) {
                            Log.d("like","dislike");
                            fav_station.setIs_favourite(false);
                            ((ImageView) v).setImageDrawable(getResources().getDrawable(R.mipmap.star_empty));
                            MyPreference.getInstance(mactivity).removeFavorite(mactivity, fav_station);
                            // The rebind rereads isFavorite for every row, so the icon set just
                            // above is redrawn from the saved state.
                            notifyDataSetChanged();
                        } else {
                            Log.d("like","liked");
                            fav_station.setIs_favourite(true);
                            ((ImageView) v).setImageDrawable(getResources().getDrawable(R.mipmap.myfav));
                            MyPreference.getInstance(mactivity).addFavorite(mactivity, fav_station);
                            notifyDataSetChanged();
                        }

                    }
                });


            }
        }

        @Override
        public StationsListAdapter.StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching; RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_list_row, parent, false);
            return new StationsListAdapter.StationViewHolder(v);
        }

        @Override
        public void onBindViewHolder(StationViewHolder holder, int position) {

            holder.tv_station_name.setText(list.get(position).getStation_name());
            holder.tv_genre_name.setText(list.get(position).getGenre_name());

            AssetManager manager=gettingAssets();

            Model_Stations rowStation = list.get(position);
            InputStream inputStream = null;
            try {
                // Bundled artwork cycles by row position through image_0 to image_40, e.g. row 45
                // uses image/image_4.png. The chosen path is saved on the model so SetMusicData
                // can reopen the same file.
                inputStream = manager.open("image/image_" + (position % 41) + ".png");
                rowStation.setImage_path("image/image_" + (position % 41) + ".png");

            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the asset failed to open, inputStream is null, decodeStream returns null and the
            // row shows no image.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            holder.iv_station.setImageBitmap(bitmap);


            // Read from MyPreference on every bind so a recycled row does not keep the star of the
            // station it showed before.
            if (MyPreference.getInstance(mactivity).isFavorite(rowStation)) {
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
     * Lets the inner adapter reach the activity's AssetManager.
     */
    public AssetManager gettingAssets() {
        return getAssets();

    }


    /**
     * Publishes the station that RadiophonyService reports as playing. It first sends two control
     * broadcasts, then stores song and album in the "<package>MusicPref" preferences, sends the
     * default artwork as PNG bytes and as Base64 text, and finally sets the title fields in
     * Constant. Only MainActivity.radio and the two control broadcasts happen when the service has
     * no station.
     */
    public void SetMusicData() {
        MainActivity.radio = true;
        station = RadiophonyService.getInstance().getPlayingRadioStation();
        SharedPreferences.Editor editor = getSharedPreferences(getPackageName() + "MusicPref", Context.MODE_PRIVATE).edit();

        Intent disableEqualiser = new Intent("notification_button_clicked");
        disableEqualiser.putExtra("id1", 2319);
        // This PendingIntent and the play/pause one both use request code 50; their different
        // actions keep them distinct, so neither overwrites the other's extras.
        PendingIntent pendingDisableEqualiser = PendingIntent.getBroadcast(getBaseContext(), 50, disableEqualiser, PendingIntent.FLAG_UPDATE_CURRENT);
        try {

            pendingDisableEqualiser.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

        Intent playPauseIntent = new Intent("for playpauseButton");
        playPauseIntent.putExtra("radioButton", true);
        PendingIntent pendingPlayPause = PendingIntent.getBroadcast(getBaseContext(), 50, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {

            pendingPlayPause.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }


        if (station != null) {
            String title = station.getStation_name();
            String album = station.getGenre_name();

            editor.putString("song", title);
            editor.putString("album", album);


            // The branch follows the "nothing" marker that Parse stores for stations without a
            // logo. This branch also records the bundled asset path in Constant, while the other
            // branch sends an extra pause broadcast.
            if(station.getImage_url().equalsIgnoreCase("nothing"))
            {
                AssetManager manager=gettingAssets();

                // The image path comes from onBindViewHolder, which stores it when the row's asset
                // is opened.
                Constant.IMAGE_PATH=station.getImage_path();
                Constant.IMAGE_URL="nothing";


                try {
                    is = manager.open(station.getImage_path());

                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.e("Shitty", "bit" + BitmapFactory.decodeStream(is));
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                staBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.defaultbig);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The quality of 100 is ignored for PNG, which is lossless; the same bytes go out
                // raw in the broadcast and as Base64 in the preferences.
                staBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] b = baos.toByteArray();


                // Base64.DEFAULT wraps its output with line breaks, which
                // android.util.Base64.decode accepts.
                String imagebuddy = Base64.encodeToString(b, Base64.DEFAULT);

                editor.putString("imagebuddy", imagebuddy);


                //for the image
                Intent imageTask = new Intent("sending song and album name");
                imageTask.putExtra("song_name", title);
                imageTask.putExtra("album_name", album);
                imageTask.putExtra("image", b);
                PendingIntent pendingImageTask = PendingIntent.getBroadcast(getBaseContext(), 3009, imageTask, PendingIntent.FLAG_UPDATE_CURRENT);
                try {

                    pendingImageTask.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                Intent slideFragOneIntent = new Intent("for SlideFragOne");
                // Both durations are sent as the fixed string "000" for radio playback.
                String current = "000";
                String total = "000";
                slideFragOneIntent.putExtra("currentDur", current);
                slideFragOneIntent.putExtra("totDur", total);
                slideFragOneIntent.putExtra("imagebuddy", imagebuddy);
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so each SetMusicData
                // call requests it again.
                PendingIntent pendingSlideFragOne = PendingIntent.getBroadcast(getBaseContext(), 1110, slideFragOneIntent, PendingIntent.FLAG_ONE_SHOT);
                try {

                    pendingSlideFragOne.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }


                // apply saves asynchronously, so the broadcasts above may reach their receivers
                // before the preferences are written.
                editor.apply();

            }


            else {
                //for the image
                staBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.defaultbig);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                staBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] b = baos.toByteArray();
                String imagebuddy = Base64.encodeToString(b, Base64.DEFAULT);


                editor.putString("imagebuddy", imagebuddy);
                //for the image
                Intent imageTask = new Intent("sending song and album name");
                imageTask.putExtra("song_name", title);
                imageTask.putExtra("album_name", album);
                imageTask.putExtra("image", b);
                PendingIntent pendingImageTask = PendingIntent.getBroadcast(getBaseContext(), 3009, imageTask, PendingIntent.FLAG_UPDATE_CURRENT);
                try {

                    pendingImageTask.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }


                Intent slideFragOneIntent = new Intent("for SlideFragOne");
                String current = "000";
                String total = "000";
                slideFragOneIntent.putExtra("currentDur", current);
                slideFragOneIntent.putExtra("totDur", total);
                slideFragOneIntent.putExtra("imagebuddy", imagebuddy);
                PendingIntent pendingSlideFragOne = PendingIntent.getBroadcast(getBaseContext(), 1110, slideFragOneIntent, PendingIntent.FLAG_ONE_SHOT);
                try {

                    pendingSlideFragOne.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }


                Intent pauseIntent = new Intent("forbutton");
                pauseIntent.putExtra("pause", true);
                PendingIntent pendingPause = PendingIntent.getBroadcast(getBaseContext(), 2094, pauseIntent, PendingIntent.FLAG_ONE_SHOT);
                try {

                    pendingPause.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                editor.apply();
            }

            Constant.RADIO_STATION_NAME = title;


            // Stream titles are followed only above API 19. They are read from
            // Constant.STREAMING_URL rather than from the station's own streaming_url, so that
            // constant must already point at the current stream.
            if(Build.VERSION.SDK_INT>19) {

                SetMetaData(Constant.STREAMING_URL);
            }
            // Parse stores "Not Available" for a missing or "-" ct, and that is shown here as
            // "Title Not Available"; otherwise the stored song-and-bitrate text is the title until
            // SetMetaData replaces it.
            if(station.getCurrent_song().equalsIgnoreCase("Not Available"))
            {
                Constant.RADIO_STATION_TITLE = "Title Not Available";
            }
            else {
                Constant.RADIO_STATION_TITLE = station.getCurrent_song();
            }



            boolean isPlaying = Constant.IS_PLAYING;

        }



    }


    /**
     * Registers a title listener on the shared AudiostreamMetadataManager for the given stream,
     * identifying itself as Windows Media Player, and starts it. Each new title is cleared of
     * links and of the StreamUrl= prefix.
     */
    public void SetMetaData(String url) {
        Uri stream = Uri.parse(url);

        OnNewMetadataListener metadataListener = new OnNewMetadataListener() {
            @Override
            public void onNewStreamTitle(String url, String streamTitle) {
                Log.d("title2",streamTitle);
                String artist = null;
                String title = null;
                String Streaming_title=streamTitle;
                if(streamTitle.contains("http"))
                {
                     // strip links from the stream title
                     Streaming_title= streamTitle.replaceAll("https?://\\S+\\s?","");
                    Log.d("title",Streaming_title);

                    if(Streaming_title.contains("StreamUrl="))
                    {
                         Streaming_title = Streaming_title.replace("StreamUrl=","");
                        Log.d("title1",Streaming_title);

                    }
                }
                else if(streamTitle.contains("StreamUrl="))
                {
                     Streaming_title = streamTitle.replace("StreamUrl=","");

                }


                // Titles that arrive while Constant.IS_PLAYING is false are dropped, so they never
                // replace the shown title.
                if (Constant.IS_PLAYING) {

                    Constant.RADIO_STATION_TITLE=Streaming_title;

                    // Splits at the first hyphen without trimming, e.g. "Band - Tune" gives artist
                    // "Band " and title " Tune".
                    if(Streaming_title.contains("-")) {
                        artist = Streaming_title.substring(0, Streaming_title.indexOf('-'));
                        title = Streaming_title.substring(Streaming_title.indexOf('-') + 1, Streaming_title.length());
                    }
                }
            }

            @Override
            public void onNewHeaders(String url, List<String> icyGenre, List<String> icyName, List<String> icyDescription, List<String> icyBr, List<String> icyUrl) {
            }
        };
        AudiostreamMetadataManager.getInstance()
                .setUri(stream)
                .setOnNewMetadataListener(metadataListener)
                .setUserAgent(UserAgent.WINDOWS_MEDIA_PLAYER)
                .start();
    }


}
