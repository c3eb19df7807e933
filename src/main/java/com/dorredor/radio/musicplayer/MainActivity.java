/*
 * Hosts the player's main screen: a pager of track, radio and live pages, a sliding-up panel with
 * its own three-tab pager, and a mini bar with song name, album name, small album art and a
 * play/pause icon. Three broadcast receivers keep that bar in step with playback. One refreshes
 * the names, the artwork and a blurred background from the album id stored in the "MusicPref"
 * preferences, one swaps the play/pause icon and shows or hides a loading dialog, and one resets
 * the small art. onStart registers the receivers and starts a service, and onResume restores the
 * saved names and redraws the blurred background. The bar and radio buttons toggle the radio
 * service through the shared Constant.IS_PLAYING flag and the static radio field.
 */
package com.dorredor.radio.musicplayer;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dorredor.radio.musicplayer.adapters.CustomFragStateAdapter;
import com.dorredor.radio.musicplayer.adapters.CustomFragmentAdapter;
import com.dorredor.radio.musicplayer.constants.Constant;
import com.dorredor.radio.musicplayer.fragments.FragThree;
import com.dorredor.radio.musicplayer.fragments.FragTwo;
import com.dorredor.radio.musicplayer.fragments.FragmentOne;
import com.dorredor.radio.musicplayer.fragments.SlideFragOne;
import com.dorredor.radio.musicplayer.fragments.SlideFragThree;
import com.dorredor.radio.musicplayer.fragments.SlideFragTwo;
import com.dorredor.radio.musicplayer.services.Notification_Service;
import com.dorredor.radio.musicplayer.services.RadiophonyService;
import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.blurry.Blurry;

public class MainActivity extends AppCompatActivity {

    /**
     * Mini-bar labels, filled by the name receiver from its intent extras and by onResume from the
     * saved "song" and "album" preferences.
     */
    TextView songname, album_name;
    /**
     * Holds the same view as slidingUpPanelLayout, since both are looked up from
     * R.id.sliding_layout.
     */
    public SlidingUpPanelLayout mSlidingUpPanelLayout;
    TabLayout slideTablayout;
    /**
     * Main pager of the track, radio and live pages, with page titles taken from getStringList.
     */
    public ViewPager mViewPager;
    /**
     * Pager inside the sliding panel, holding the three fragments from getSlideFragment.
     */
    public ViewPager slidepager;
    CustomFragmentAdapter customFragmentAdapter;
    boolean mbounds = false;
    SlidingUpPanelLayout slidingUpPanelLayout;
    SmartTabLayout smartTabLayout;
    final String TAG = "Sliding";
    Typeface typefaceBold, typefaceNormal;
    LayoutInflater layoutInflater;
    /**
     * Static, so it is shared by every instance: true from onStart until onStop.
     */
    static boolean foractivity;
    /**
     * Each of these lists is appended to by its getter on every call, so each getter is called
     * once, from onCreate.
     */
    List<Fragment> mFragmentList = new ArrayList<Fragment>();
    List<String> mStringList = new ArrayList<String>();
    List<Fragment> slidFragList = new ArrayList<Fragment>();
    TextView left, rieght;
    ImageView img, image_play_pause_bar;
    ImageView small_album_art;
    /**
     * Indeterminate spinner built in onCreate, shown and dismissed only on request from the button
     * receiver.
     */
    ProgressDialog progressDoalog;
    public Intent playIntent;
    /**
     * Static flag read by barPlayMusic to choose between toggling the radio stream and stopping
     * radio playback outright.
     */
    public  static boolean radio ;

    /**
     * Full-screen background that receives the blurred album art.
     */
    ImageView mainImageView ;

    /*Receiver for song and album name updates*/

    private BroadcastReceiver MainActivituBroadCastReceiver = new BroadcastReceiver() {

        // Handles the "sending song and album name" action. Names come from the song_name and
        // album_name extras, but artwork comes from the stored albumId (0 when absent), so that
        // preference has to be written before the broadcast for the art to match the names.
        @Override
        public void onReceive(Context context, Intent intent) {

            // The same preference file, named from the package name plus "MusicPref", is read by
            // both receivers and by onResume.
            SharedPreferences mSharedPreferences = getSharedPreferences(getPackageName() +"MusicPref", MODE_PRIVATE);

            String songName = intent.getStringExtra("song_name");
            String albumName = intent.getStringExtra("album_name");

            Long albumId = mSharedPreferences.getLong("albumId" , 0);

            final Uri artworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
          // The placeholder stays in the view when the album has no art or the load fails.
          Glide.with(MainActivity.this).load(artworkUri).placeholder(R.mipmap.defaultshort).into(small_album_art);
          Glide.with(MainActivity.this).load(artworkUri).placeholder(R.mipmap.defaultbig).into((ImageView) findViewById(R.id.track_bitmap));

            songname.setText(songName);
            album_name.setText(albumName);

            // Blurring runs only on API 16 and later; older devices get the unblurred art loaded
            // straight into the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {

                //For Background Blur

                new AsyncTask<Uri, Void, Bitmap>() {

                    // Runs off the main thread because Glide's get() blocks until the 100x100
                    // bitmap is decoded. An interrupted or failed load returns null.
                    @Override

                    protected Bitmap doInBackground(Uri... params) {

                        try {
                            return Glide
                                    .with(getBaseContext())
                                    .asBitmap()
                                    .load(params[0])
                                    .placeholder(R.mipmap.defaultshort)
                                    .into(100,100) // Width and height
                                    .get();

                        } catch (InterruptedException e) {

                            e.printStackTrace();

                        } catch (ExecutionException e) {

                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {

                        // onPostExecute runs on the main thread, so the view can be touched here;
                        // a null result blurs the bundled defaultbig image, so the background is
                        // always replaced.
                        if (result != null) {
                           Blurry.with(MainActivity.this).from(result).into(mainImageView);

                        } else {
                            Blurry.with(MainActivity.this).from(BitmapFactory.decodeResource(getResources() ,R.mipmap.defaultbig)).into(mainImageView);

                        }
                    }

                }.execute(artworkUri);

            } else {

                Glide.with(MainActivity.this).load(artworkUri).placeholder(R.mipmap.defaultshort).into(mainImageView);
            }
        }
    };


    private BroadcastReceiver broadcastReceiverForButton = new BroadcastReceiver() {

        // Handles the "forbutton" action. Every extra defaults to false, so an intent acts only on
        // the flags it carries, and several can act in one broadcast.
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean playOrPause = intent.getBooleanExtra("play", false);

            boolean playOrPauseforbarrr = intent.getBooleanExtra("pause", false);

            boolean showdialog = intent.getBooleanExtra("dialogshow", false);
            boolean hidedialog = intent.getBooleanExtra("dialoghide", false);



            SharedPreferences mSharedPreferences = getSharedPreferences(getPackageName() +"MusicPref", MODE_PRIVATE);
            SharedPreferences.Editor mEditor ;

            mEditor = mSharedPreferences.edit();

            // "play" means playback stopped: the bar shows the small play icon and the play
            // drawable id is saved under "PlayPause".
            if (playOrPause) {
                mEditor.putInt("PlayPause", R.drawable.play);
              image_play_pause_bar.setImageDrawable(getResources().getDrawable(R.drawable.small_play)) ;


            }
            // "pause" saves under the separate "PausePause" key, so "PlayPause" keeps its last
            // value.
            if (playOrPauseforbarrr) {
                mEditor.putInt("PausePause", R.drawable.pause);
                image_play_pause_bar.setImageDrawable(getResources().getDrawable(R.drawable.small_pause)) ;
            }

            // If both dialog flags arrive together, the dialog is shown and then dismissed at
            // once.
            if(showdialog){
            progressDoalog.show();
            }

            if(hidedialog){
            progressDoalog.dismiss();
            }

            // Writes asynchronously; when neither play flag is set the edit is empty.
            mEditor.apply();

        }

    };

    /*Receiver that resets the small album art*/

    private BroadcastReceiver for_radio_small_album_art = new BroadcastReceiver() {

        // Handles the "small_album_art" action by restoring the default image, whatever the intent
        // carries.
        @Override
        public void onReceive(Context context, Intent intent) {

            small_album_art.setImageResource(R.mipmap.defaultshort);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below, or every lookup returns
        // null.
        setContentView(R.layout.activity_main);

        // Created once here and reused, so the button receiver can show and dismiss the same
        // dialog.
        progressDoalog = new ProgressDialog(MainActivity.this);
        progressDoalog.setMessage("Loading Music");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.setIndeterminate(true);

        mainImageView = findViewById(R.id.mainactivity_imageview);

        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        image_play_pause_bar = (ImageView)findViewById(R.id.image_play_pause_bar) ;
        left = (TextView) findViewById(R.id.lefttext);
        rieght = (TextView) findViewById(R.id.righttext);
        songname = (TextView) findViewById(R.id.song_name);
        album_name = (TextView) findViewById(R.id.album_name);
        small_album_art = (ImageView)findViewById(R.id.imageView);
        slideTablayout = (TabLayout) findViewById(R.id.slide_tab_layout);

        mSlidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        mViewPager = (ViewPager) findViewById(R.id.jazzy_pager);
        slidepager = (ViewPager) findViewById(R.id.slide_pager);

        smartTabLayout = (SmartTabLayout) findViewById(R.id.smart_tab_first);


        // createFromAsset throws if the font file is missing from assets.
        typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/arialbold.otf");
        typefaceNormal = Typeface.createFromAsset(getAssets(), "fonts/arialreg.otf");


        songname.setTypeface(typefaceBold);
        songname.setSelected(true);
        album_name.setTypeface(typefaceNormal);
        album_name.setSelected(true);

        layoutInflater = getLayoutInflater();


        // A limit of 2 keeps all three main pages alive: the current page plus up to two on either
        // side.
        mViewPager.setOffscreenPageLimit(2);
        // A limit of 3 keeps all three panel pages alive, so their state survives tab switches.
        slidepager.setOffscreenPageLimit(3);

        CustomFragStateAdapter mCustomFragStateAdapter = new CustomFragStateAdapter(getSupportFragmentManager(), getSlideFragment());
        slidepager.setAdapter(mCustomFragStateAdapter);

        // The titles list matches the fragment list in length: three entries on API 21 and later,
        // two below.
        customFragmentAdapter = new CustomFragmentAdapter(getSupportFragmentManager(), getFragmentList(), getStringList());
        mViewPager.setAdapter(customFragmentAdapter);


        // setupWithViewPager creates one tab per adapter page; the three getTabAt calls rely on
        // getSlideFragment always supplying three pages.
        slideTablayout.setupWithViewPager(slidepager);
        slideTablayout.getTabAt(0).setIcon(R.drawable.music);
        slideTablayout.getTabAt(1).setIcon(R.drawable.equalizer);
        slideTablayout.getTabAt(2).setIcon(R.drawable.knob);

        smartTabLayout.setViewPager(mViewPager);


        // true draws pages in reverse order while the accordion transform runs.
        mViewPager.setPageTransformer(true, new AccordionTransformer());

    }



    @Override
    protected void onStart() {
        super.onStart();


        /*Registered MainActivityBroadCast REceiver*/

        IntentFilter mFilter = new IntentFilter();
        // These action strings must match the senders' actions exactly, or the broadcasts never
        // arrive.
        mFilter.addAction("sending song and album name");
        registerReceiver(MainActivituBroadCastReceiver, mFilter);

        IntentFilter mFilterforRadio = new IntentFilter();
        mFilterforRadio.addAction("forbutton");
        registerReceiver(broadcastReceiverForButton, mFilterforRadio);

        /*Registered MainActivityBroadCast REceiver*/

        IntentFilter mFilterforradiosmallImage = new IntentFilter();
        mFilterforradiosmallImage.addAction("small_album_art");
        registerReceiver(for_radio_small_album_art, mFilterforradiosmallImage);

        /*Check for Activity is Running*/

        foractivity = true;

        // Runs on every onStart; for a service that is already running, startService delivers a
        // new start command instead of creating a second instance.
        playIntent = new Intent(this, MusicIntentService.class);
        startService(playIntent);

    }

    @Override
    protected void onResume() {
        mSlidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                // v is the slide offset, from 0 collapsed to 1 expanded, so the bar icon shows
                // only when the panel is fully collapsed and hides at any offset above 0.
                if(v==0) {
                    image_play_pause_bar.setVisibility(View.VISIBLE);
                }else
                image_play_pause_bar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState panelState, SlidingUpPanelLayout.PanelState panelState1) {

            }
        });
        Log.d(TAG,"onResume Called");
        super.onResume();

       SharedPreferences mSharedPreferences = getSharedPreferences(getPackageName() +"MusicPref", MODE_PRIVATE);

        // Base64 image text stored under "imagebuddy", or null when absent; decoding null throws
        // the caught NullPointerException and leaves b null.
        String  imagebuddyMain = mSharedPreferences.getString("imagebuddy", null);

        byte[] b = null;
        try {
            b = Base64.decode(imagebuddyMain.getBytes(), Base64.DEFAULT);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // A missing albumId defaults to 0 and still yields a URI; a failed load then falls back to
        // the default blur.
        Long albumId = mSharedPreferences.getLong("albumId" , 0);
        final Uri artworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);

        // Saved song and album names are restored only when a stored image exists; otherwise the
        // labels keep their current text.
        if(imagebuddyMain!=null) {
            Bitmap btrans = BitmapFactory.decodeByteArray(b, 0, b.length);
            new BitmapDrawable(getResources(), btrans);

            Log.e(TAG, "imgad" + b);
            songname.setText(mSharedPreferences.getString("song",null));
            album_name.setText(mSharedPreferences.getString("album",null));

        }

        //For Background Blur

        new AsyncTask<Uri, Void, Bitmap>() {

            // Same blur pipeline as the name receiver, so returning to the screen redraws the
            // background from the stored album id.
            @Override

            protected Bitmap doInBackground(Uri... params) {

                try {
                    return Glide
                            .with(getBaseContext())
                            .asBitmap()
                            .load(params[0])
                            .placeholder(R.mipmap.defaultshort)
                            .into(100,100) // Width and height
                            .get();

                } catch (InterruptedException e) {

                    e.printStackTrace();

                } catch (ExecutionException e) {

                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {

                if (result != null) {
                    Blurry.with(MainActivity.this).from(result).into(mainImageView);

                } else {
                    Blurry.with(MainActivity.this).from(BitmapFactory.decodeResource(getResources() ,R.mipmap.defaultbig)).into(mainImageView);

                }
            }

        }.execute(artworkUri);


    }

    @Override
    protected void onStop() {
        Log.d(TAG,"onStop called");
        super.onStop();

        // Cleared on stop, so the flag is false whenever the activity is not visible.
        foractivity = false;

        if (mbounds)
        {
            mbounds = false;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Sliding","Main Destroy");
        // Unregisters the three receivers registered in onStart.
        unregisterReceiver(MainActivituBroadCastReceiver);
        unregisterReceiver(broadcastReceiverForButton);
        unregisterReceiver(for_radio_small_album_art);
    }

    /**
     * FragThree is added only on API 21 and later, which matches the "LIVE" title added in
     * getStringList.
     */
    public List<Fragment> getFragmentList() {
        mFragmentList.add(new FragmentOne());
        mFragmentList.add(new FragTwo());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mFragmentList.add(new FragThree());
        }

        return mFragmentList;
    }

    /**
     * Always returns three fragments, matching the three tab icons set in onCreate.
     */
    public List<Fragment> getSlideFragment(){
        slidFragList.add(new SlideFragOne());
        slidFragList.add(new SlideFragTwo());
        slidFragList.add(new SlideFragThree());
        return slidFragList;
    }

    public List<String> getStringList() {
        mStringList.add("TRACKS");
        mStringList.add("RADIO");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStringList.add("LIVE");
        }

        return mStringList;


    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Checks whether SimpleMusicService is running each time the window gains focus.
            isMyServiceRunning(SimpleMusicService.class);
        }
    }


    /**
     * Matches fully qualified class names against the running-services list; Integer.MAX_VALUE
     * asks for every entry. Returns false when no entry matches.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void closeApplication() {

        this.finish();
        // Ends the whole process once the activity has been asked to finish.
        System.exit(0);

    }

    /**
     * In radio mode this toggles the stream and updates both the bar icon and the radio page icon.
     * Otherwise it stops the radio and notification services and sends two broadcasts.
     */
    public  void barPlayMusic(View view){

        if (radio)
        {

            small_album_art.setImageResource(R.mipmap.defaultshort);
            // The radio page's button may not be in the current view hierarchy, so img can be
            // null; that case is checked below.
            img = (ImageView) findViewById(R.id.radioPlayPause);
            // IS_PLAYING is shared with radioPlayPause, so flipping it here keeps the bar and the
            // radio page agreeing on the state.
            if (Constant.IS_PLAYING)
            {
                image_play_pause_bar.setImageDrawable(getResources().getDrawable(R.drawable.small_play)) ;
                Constant.IS_PLAYING = false;
                // The singleton is paused before its service is stopped.
                RadiophonyService.getInstance().pause();
                stopService(new Intent(MainActivity.this,RadiophonyService.class));


                /*Image change accordingly*/
                if(img!=null)
                {
                    img.setImageResource(R.drawable.play);
                }

                Intent intent = new Intent("RadioReceiver");
                intent.putExtra("reload" , true);
                // Request code 3069 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras; send() delivers the "RadioReceiver" broadcast immediately.
                PendingIntent notificationClicked = PendingIntent.getBroadcast(getBaseContext(), 3069, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                try {
                    notificationClicked.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }



            }else {
                image_play_pause_bar.setImageDrawable(getResources().getDrawable(R.drawable.small_pause)) ;
                Constant.IS_PLAYING = true;
                RadiophonyService.getInstance().PlayStation();
                startService(new Intent(MainActivity.this,RadiophonyService.class));

                /*Image change accordingly*/
                if(img!=null)
                {
                    img.setImageResource(R.drawable.pause);
                }
            }

        }else{


            // Outside radio mode, both services are stopped regardless of the playing state.
            stopService(new Intent(getApplicationContext() ,RadiophonyService.class));
            stopService(new Intent(getApplicationContext() , Notification_Service.class));

            Intent intent = new Intent("notification_button_clicked");
            intent.putExtra("id1" , 25000 );
            PendingIntent notificationClicked = PendingIntent.getBroadcast(getBaseContext(), 243, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            try {
                notificationClicked.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }


            Intent intent1 = new Intent("RadioReceiver");
            intent1.putExtra("reload" , true);
            // The same request code 3069 as the radio-pause path, so both paths share and update
            // one PendingIntent.
            PendingIntent notificationClicked1 = PendingIntent.getBroadcast(getBaseContext(), 3069, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            try {
                notificationClicked1.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Does nothing if the radioPlayPause view cannot be found. Both branches start
     * Notification_Service after changing the radio service's state.
     */
    public void radioPlayPause(View view){
        img = (ImageView) findViewById(R.id.radioPlayPause);
        if(img!=null)
        {
            if (Constant.IS_PLAYING) {
                img.setImageResource(R.drawable.play);
                Constant.IS_PLAYING = false;
                RadiophonyService.getInstance().pause();
                stopService(new Intent(this, RadiophonyService.class));
                startService(new Intent(this, Notification_Service.class));
                image_play_pause_bar.setImageDrawable(getResources().getDrawable(R.drawable.small_play));

            } else {
                img.setImageResource(R.drawable.pause);
                Constant.IS_PLAYING = true;
                RadiophonyService.getInstance().PlayStation();
                startService(new Intent(this, RadiophonyService.class));
                startService(new Intent(this, Notification_Service.class));
                image_play_pause_bar.setImageDrawable(getResources().getDrawable(R.drawable.small_pause));

            }

        }

    }

    /**
     * Sends the user to the home screen instead of finishing, so the activity stays alive in its
     * task.
     */
    @Override
    public void onBackPressed() {

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}
