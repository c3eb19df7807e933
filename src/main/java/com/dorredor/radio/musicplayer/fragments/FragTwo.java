/*
 * Hosts the radio's main screen: a toolbar with a navigation drawer, a tab pager of five child
 * fragments for browsing stations, and an overlay container that ShowFragment fills with detail,
 * search or settings screens on the back stack. On start and resume, SetMusicData reads the
 * station the RadiophonyService singleton is playing, copies its name and image choice into shared
 * static Constant fields, and on newer devices starts listening for stream metadata. Each new
 * stream title is cleaned and split at its first hyphen into artist and album. AlbumArtParsing
 * then requests artwork for that pair and shows it in the station image, a blurred background and
 * the notification service. A local broadcast on COPA_MESSAGE is registered in onCreate and
 * removed in onDestroy, and it stops playback.
 */
package com.dorredor.radio.musicplayer.fragments;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.adapters.SectionsPagerAdapter;
import com.dorredor.radio.musicplayer.constants.Constant;
import com.dorredor.radio.musicplayer.models.Model_Stations;
import com.dorredor.radio.musicplayer.services.Notification_Service;
import com.dorredor.radio.musicplayer.services.RadiophonyService;
import com.google.android.material.tabs.TabLayout;
import com.like.LikeButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.vodyasov.amr.AudiostreamMetadataManager;
import com.vodyasov.amr.OnNewMetadataListener;
import com.vodyasov.amr.UserAgent;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragTwo extends Fragment implements AdapterView.OnItemClickListener, AudioManager.OnAudioFocusChangeListener {

    public static int SLIDER_VALUE;
    public static final String COPA_MESSAGE = "main1";
    public static String RECIEVER_NOTI_PLAYPAUSE = "com.sekhontech.noti.playpause";
    public static String RECIEVER_NOTI_CROSS = "com.sekhontech.noti.cross";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "MainActivity";
    public boolean click_check = false;
    SectionsPagerAdapter pagerAdapter;
    ViewPager pager;
    TabLayout tabLayout;
    ListView lv_drawer;
    CircleImageView iv_station;
    TextView tv, tv_category_name, tv_title, tv_radio_station_name, tv_title_small;
    DrawerAdapter drawerAdapter;
    Model_Stations station;
    RadiophonyService service;
    ImageView iv_background, iv_share, iv_playpause, iv_playpause_small;
    InputStream is = null;
    LinearLayout linearLayout;
    FrameLayout fragExpand;
    FrameLayout relative;
    Animation anim;
    FragmentActivity mactivity;
    View fragment;
    FrameLayout fragment_container;
    ImageView iv_uparrow;
    Toolbar toolbar;
    LikeButton like_button;
    private DrawerLayout drawerLayout;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private boolean isReceiverRegistered;
    private AudioManager mAudioManager;ActionBarDrawerToggle drawerToggle;

    public FragTwo() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast makes attaching to any host that is not an AppCompatActivity throw
        // ClassCastException; onCreateView relies on it to install the toolbar as the action bar.
        mactivity = (AppCompatActivity) context;


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sleep timer's end: stop the radio and pause the music.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Clearing IS_PLAYING first also makes the metadata listener in SetMetaData drop
                // any later titles, because it only updates the title while this flag is set.
                Constant.IS_PLAYING = false;
                RadiophonyService.getInstance().pause();
                mactivity.stopService(new Intent(mactivity, RadiophonyService.class));
                // This is sent through the Context, not LocalBroadcastManager, so receivers
                // registered with the system see it; id1 carries 2319 as given.
                mactivity.sendBroadcast(new Intent("notification_button_clicked").putExtra("id1", 2319));
            }
        };
        // Only sends made through this same LocalBroadcastManager with action COPA_MESSAGE reach
        // the receiver; onDestroy unregisters it from the same manager so it does not outlive the
        // fragment.
        LocalBroadcastManager.getInstance(mactivity).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(COPA_MESSAGE));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A retained instance skips onCreate and onDestroy when the activity is recreated, so the
        // receiver stays registered exactly once across rotations.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragtwo, container, false);


        toolbar = view.findViewById(R.id.toolbar);
        pager = view.findViewById(R.id.container);
        tabLayout = view.findViewById(R.id.tabs);
        lv_drawer = view.findViewById(R.id.lv_drawer);
        drawerLayout = view.findViewById(R.id.drawerlayout);
        iv_station = view.findViewById(R.id.iv_station);
        iv_background = view.findViewById(R.id.iv_background);


        fragExpand = view.findViewById(R.id.fragment_container);
        linearLayout = view.findViewById(R.id.linear);

        ((AppCompatActivity) mactivity).setSupportActionBar(toolbar);
        drawerAdapter = new DrawerAdapter(mactivity);
        lv_drawer.setAdapter(drawerAdapter);
        // The toggle must exist before AddListener registers it on drawerLayout; syncState then
        // matches the toolbar icon to the drawer's current open or closed state.
        drawerToggle = setupDrawerToggle();
        AddListener();
        drawerToggle.syncState();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();


        // Builds a new adapter and five new tab fragments on every start, not only the first, then
        // selects Constant.DEFAULT_POSITION.
        SetupPager();

        // Cached here so that GetRadioInstance can return the singleton without looking it up
        // again.
        service = RadiophonyService.getInstance();

        SetMusicData();

        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested for the music stream on each start; onAudioFocusChange ignores every
        // change, so losing focus does not affect playback from here.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mactivity).unregisterReceiver(mRegistrationBroadcastReceiver);
    }


    public void SetupPager() {

        pagerAdapter = new SectionsPagerAdapter(this.getActivity(), getChildFragmentManager());
        // The order of these calls is the tab order: Stations is index 0 and Artists index 4. For
        // example, a Constant.DEFAULT_POSITION of 2 opens Languages.
        pagerAdapter.AddFragment(new Fragment_Stations(), "Stations");
        pagerAdapter.AddFragment(new Fragment_Country(), "Countries");
        pagerAdapter.AddFragment(new Fragment_Language(), "Languages");
        pagerAdapter.AddFragment(new Fragment_Genre(), "Genres");
        pagerAdapter.AddFragment(new Fragment_Artist(), "Artists");
        pager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page, using the titles given to AddFragment.
        tabLayout.setupWithViewPager(pager);
        pager.setCurrentItem(Constant.DEFAULT_POSITION);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#faf9f9"));
        tabLayout.setTabTextColors(Color.parseColor("#4DFFFFFF"), Color.parseColor("#faf9f9"));

        pagerAdapter.notifyDataSetChanged();

    }

    private ActionBarDrawerToggle setupDrawerToggle() {
        // Passing the toolbar puts the drawer icon on it; the two strings are the accessibility
        // descriptions for the open and closed states.
        return new ActionBarDrawerToggle(this.getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    private void AddListener() {
        drawerLayout.addDrawerListener(drawerToggle);

        lv_drawer.setOnItemClickListener(this);

    }


    public void clearNotification() {
        NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes only this app's notification that was posted with id 1; other ids stay.
        nMgr.cancel(1);
    }

    public RadiophonyService GetRadioInstance() {
        // Covers callers that arrive before onStart has cached the singleton.
        if (service == null)

        {
            service = RadiophonyService.getInstance();
        }
        return service;

    }


    public void CreateFragment(String tag) {
        // The tag reaches the new screen only through the static Constant.FRAGMENT_TAG, so it is
        // set before the fragment is created, and each call overwrites the previous value.
        Constant.FRAGMENT_TAG = tag;
        ShowFragment(new Fragment_Expand());
    }

    public void CreateSearchFragment(String title) {
        Constant.FRAGMENT_TITLE = title;
        ShowFragment(new Fragment_Search_Expand());
    }

    public void CreateSettingsFragment(String title) {
        ShowFragment(new Fragment_Settings());
    }

    /**
     * Shows the screen over the tabs, in fragment_container, on the back stack.
     */
    public void ShowFragment(Fragment fragment) {
        // Replace keeps a single overlay in fragment_container at a time, and the back-stack entry
        // lets Back pop it off again.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
        SetFrameVisible(true);
    }

    public void SetMusicData() {


        // When nothing is playing, the station is null and all of the steps below are skipped.
        station = RadiophonyService.getInstance().getPlayingRadioStation();
        if (station != null) {
            String name = station.getStation_name();
            String category = station.getGenre_name();
            Constant.RADIO_STATION_NAME = name;

            // An image URL of "nothing", compared case-insensitively, marks a station whose
            // artwork is a bundled asset at getImage_path; the Constant fields record that choice
            // in shared state.
            if (station.getImage_url().equalsIgnoreCase("nothing")) {
                AssetManager assetManager = getActivity().getAssets();
                Constant.IMAGE_PATH = station.getImage_path();
                Constant.IMAGE_URL = "nothing";
                try {

                    is = assetManager.open(station.getImage_path());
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

            } else {
                isAdded();
            }

            // Metadata is read only on API levels above KitKat, that is 20 and higher, and always
            // from Constant.STREAMING_URL rather than from the station object.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

                SetMetaData(Constant.STREAMING_URL);
            }


            // Only this exact placeholder, ignoring case, replaces the shared title; any other
            // current song leaves the title to the metadata listener.
            if (station.getCurrent_song().equalsIgnoreCase("Not Available")) {
                Constant.RADIO_STATION_TITLE = "Title Not Available";

            }


        }

    }

    public void SetMetaData(String path) {
        Uri uri = Uri.parse(path);
        OnNewMetadataListener onNewMetadataListener = new OnNewMetadataListener() {
            @Override
            public void onNewStreamTitle(String url, String streamTitle) {
                Log.d("title2", streamTitle);
                if (streamTitle.contains("http")) {
                    // Strip links embedded in the stream title
                    streamTitle = streamTitle.replaceAll("https?://\\S+\\s?", "");
                    Log.d("title", streamTitle);
                    if (streamTitle.contains("StreamUrl=")) {
                        streamTitle = streamTitle.replace("StreamUrl=", "");
                        Log.d("title1", streamTitle);
                    }
                } else if (streamTitle.contains("StreamUrl=")) {
                    streamTitle = streamTitle.replace("StreamUrl=", "");
                }
                if (Constant.IS_PLAYING) {
                    Constant.RADIO_STATION_TITLE = streamTitle;
                    if (streamTitle.contains("-")) {
                        // The split is at the first hyphen only: "Foo-Bar - Baz" gives artist
                        // "Foo" and album "Bar - Baz". Titles without a hyphen set the title but
                        // fetch no art.
                        String artist = streamTitle.substring(0, streamTitle.indexOf('-'));
                        String album = streamTitle.substring(streamTitle.indexOf('-') + 1, streamTitle.length());

                        try {
                            AlbumArtParsing(artist, album);
                        } catch (UnsupportedEncodingException mue) {
                            mue.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onNewHeaders(String url, List<String> icyGenre, List<String> icyName, List<String> icyDescription, List<String> icyBr, List<String> icyUrl) {
            }
        };
        AudiostreamMetadataManager mAudiostreamMetadataManager = AudiostreamMetadataManager.getInstance();
        // The manager is a shared singleton, so each call resets its URI and listener before
        // starting it again.
        mAudiostreamMetadataManager.setUri(uri).setOnNewMetadataListener(onNewMetadataListener).setUserAgent(UserAgent.WINDOWS_MEDIA_PLAYER).start();
    }

    private void AlbumArtParsing(String artist, String album) throws UnsupportedEncodingException {
        //Safe input parameters to get a correct URL
        artist = artist.trim();
        album = album.trim();
        // Form encoding turns "Foo Bar" into "Foo+Bar" and escapes '&' and '='. UTF-8 is always
        // supported, so the declared exception does not occur in practice.
        artist = URLEncoder.encode(artist, "UTF-8");
        album = URLEncoder.encode(album, "UTF-8");


        // The request asks for album info as JSON; the key comes from Constant.
        String apiUrl = Constant.ALBUM_ART_HOST + "/2.0/?method=album.getinfo&api_key=" + Constant.LAST_FM_KEY + "&artist=" + artist + "&album=" + album + "&format=json";
        System.out.println("---apiUrl----" + apiUrl);
        Log.d("apiUrl", apiUrl);

        AsyncHttpClient client = new AsyncHttpClient();

        // All parameters travel in the query string, and the request body is empty. Each call uses
        // a new client.
        client.post(apiUrl, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The user may have left and the fragment been detached while the request ran.
                if (!isAdded()) {
                    return;
                }

                System.out.println("----response album art 111----" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);

                    // The art is expected at album.image[2]["#text"]. A missing album, or fewer
                    // than three image entries, throws JSONException and falls through to the
                    // bundled-asset branch below.
                    JSONObject albumObject = jsonObject.getJSONObject("album");
                    JSONArray jsonArray = albumObject.getJSONArray("image");
                    JSONObject imageObject = jsonArray.getJSONObject(2);
                    String albumArtUrl = imageObject.getString("#text");


                    // An empty URL or a null station changes nothing, and in that case the
                    // notification service is not started.
                    if (station != null && !albumArtUrl.isEmpty()) {
                        station.setImage_url(albumArtUrl);

                        Picasso.with(getContext())
                                .load(station.getImage_url())
                                .placeholder(getResources().getDrawable(R.mipmap.default_1))
                                .into(iv_station);

                        Picasso.with(getContext())
                                .load(station.getImage_url())
                                .placeholder(getResources().getDrawable(R.mipmap.default_1))
                                .into(iv_background);

                        // Blurs whatever iv_station shows at this moment into iv_background,
                        // drawing over the Picasso load for that view.
                        Blurry.with(getContext()).capture(iv_station).into(iv_background);

                        // The shared URL is updated before the notification service is started.
                        Constant.IMAGE_URL = albumArtUrl;


                        getActivity().startService(new Intent(getActivity(), Notification_Service.class));

                    }

                    System.out.println("----response album art----" + albumArtUrl);
                } catch (JSONException ex) {
                    // No usable album art: fall back to the station's bundled image
                    AssetManager assetManager = getActivity().getAssets();

                    try {
                        Constant.IMAGE_URL = "nothing";
                        Constant.IMAGE_PATH = station.getImage_path();
                        is = assetManager.open(station.getImage_path());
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
                    // If the asset could not be opened, the decoded bitmap is null and both views
                    // are cleared.
                    iv_station.setImageBitmap(bitmap);
                    iv_background.setImageBitmap(bitmap);
                    Blurry.with(getContext()).capture(iv_station).into(iv_background);

                    getActivity().startService(new Intent(getActivity(), Notification_Service.class));
                    ex.printStackTrace();
                }
            }

            // On a network or HTTP failure, the current images and notification stay unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow DrawerAdapter's list: 0 Home, 1 Following, 2 Rate App, 3 More Apps, 4
        // Settings. Any other position does nothing.
        switch (position) {
            case 0:
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case 1:
                drawerLayout.closeDrawer(Gravity.LEFT);
                // The title is stored in shared state before CreateFragment shows the favourites
                // screen.
                Constant.FRAGMENT_TITLE = "Following";
                CreateFragment("favourites");
                break;
            case 2:
            case 3:
                drawerLayout.closeDrawer(Gravity.LEFT);

                // Rate App opens this app's page, More Apps the developer's.
                String page = position == 2 ? "details?id=" + mactivity.getPackageName() : "developer?id=Example+Developer";
                Uri uri = Uri.parse("https://play.google.com/store/apps/" + page);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT together
                // with MULTIPLE_TASK opens it in its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);

                } catch (ActivityNotFoundException e) {
                    // Retries the same URI with a plain VIEW intent and no flags.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/" + page)));
                }
                break;
            case 4:

                drawerLayout.closeDrawer(Gravity.LEFT);
                CreateSettingsFragment("Settings");
                break;

        }


    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the shared station data each time the screen returns to the foreground.
        SetMusicData();
    }

    /**
     * Returns the toolbar's title TextView, read by reflection.
     *
     * @return the title TextView, or null if it cannot be accessed
     */
    private TextView getActionBarTextView() {
        TextView titleTextView = null;

        try {
            // Reads Toolbar's private title field by reflection; a failed lookup or failed access
            // leaves the result null.
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return titleTextView;
    }

    public void SetFrameVisible(boolean isVisible) {
        if (isVisible) {
            // GONE, unlike INVISIBLE, also removes the container from layout, so the tabs take
            // back its space.
            fragExpand.setVisibility(View.VISIBLE);
        } else {
            fragExpand.setVisibility(View.GONE);
        }
    }

    /**
     * Drawer rows: each position indexes both the label list and the icon array, and onItemClick
     * uses the same positions.
     */
    public class DrawerAdapter extends BaseAdapter {
        List<String> list;
        LayoutInflater inflater;
        Context context;
        /**
         * Must stay the same length and order as Populate_List; a sixth label without a sixth icon
         * would throw ArrayIndexOutOfBoundsException in getView.
         */
        int[] images = {R.mipmap.home, R.mipmap.follow, R.mipmap.stars, R.mipmap.playstore, R.mipmap.settings};

        public DrawerAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            Populate_List();
        }

        public void Populate_List() {
            list = new ArrayList<>();
            list.clear();
            list.add("Home");
            list.add("Following");
            list.add("Rate App");
            list.add("More Apps");
            list.add("Settings");
        }

        @Override
        public int getCount() {
            return list.size();

        }

        @Override
        public Object getItem(int position) {
            return list.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // With one view type per row (five here), ListView only reuses a row's view for that
            // same position.
            return getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are inflated once and their child views cached in the tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);

                holder = new ViewHolder();

                holder.tv_item = convertView.findViewById(R.id.tv_item);
                holder.iv_item = convertView.findViewById(R.id.iv_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_item.setText(list.get(position));
            holder.iv_item.setImageDrawable(getResources().getDrawable(images[position]));
            return convertView;
        }


        public class ViewHolder {
            TextView tv_item;
            ImageView iv_item;
        }


    }


}
