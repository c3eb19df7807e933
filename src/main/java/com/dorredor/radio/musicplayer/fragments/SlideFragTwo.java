/*
 * Shows an equalizer screen with ten preset buttons and five vertical band bars, and reports every
 * change as two broadcasts: one with action notification_button_clicked and one with action
 * radio_service. The lifecycle sets the order of work. onCreate loads the fonts and the vibrator,
 * onCreateView binds the views and sets each bar's range from MusicIntentService's level bounds,
 * onActivityCreated attaches the listeners, and onResume restores caption colours and bar
 * positions from the preferences file that forPreferences also opens. A preset tap sends its index
 * and then calls one of the ten colour methods, which highlight that preset and store white for it
 * and black for the other nine. The five bar listeners share one editor and one last-progress
 * field, and the bars and percent labels are static so setSeekbar can move them without an
 * instance.
 */
package com.dorredor.radio.musicplayer.fragments;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorredor.radio.musicplayer.MusicIntentService;
import com.dorredor.radio.musicplayer.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import widget.VerticalSeekBar;

/**
 * Each instance keeps its own preset views and captions, but the bar and percent-label fields are
 * static and shared by every instance. Whichever instance ran onCreateView last is the one
 * setSeekbar moves.
 */
public class SlideFragTwo extends Fragment {

    LayoutInflater layoutInflater;
    View slideview;
    /**
     * Static so the static setSeekbar can reach it without an instance. Only onCreateView assigns
     * it, so it refers to the bar of the most recently inflated view.
     */
    static VerticalSeekBar seekBar1;
    static VerticalSeekBar seekBar2;
    static VerticalSeekBar seekBar3;
    static VerticalSeekBar seekBar4;
    static VerticalSeekBar seekBar5;
    /**
     * Preset buttons. Their click handlers send band indexes 0 to 9 in this declaration order,
     * from normal as 0 to rock as 9.
     */
    ImageView normalimage, classicimage,danceimage,flatimage,folkimage,metalimage,hiphopimage,jazzimage,popimage,rockimage;


    /**
     * Preset captions. Their text colour comes from the colour resource ids stored under the
     * matching preference keys, and the colour methods repaint them after each tap.
     */
    TextView normal, clssic, dance, flat, folk, metal, hiphop, jazz, pop, rock;

    SlidingUpPanelLayout slidingUpPanelLayout;


    /**
     * Last progress reported by any of the five bar listeners, shared across all bars. With bar
     * one at 1500, moving bar two to 1500 gives no vibration, while any other value does. It
     * starts at 0 for each new instance.
     */
    int progressHandl;

    /**
     * Log tag for every lifecycle and progress message in this class; each is logged at error
     * level.
     */
    static final String TAG = "slidetwo";

    /**
     * Percent labels, static for the same reason as the bars. onCreateView fills them before any
     * listener or setSeekbar can write their text.
     */
    static TextView seekbar1text, seekbar2text, seekbar3text, seekbar4text, seekbar5text;

    /**
     * Created from asset fonts in onCreate, which runs before onCreateView applies the bold face
     * to every label and caption.
     */
    Typeface typefaceBold, typefaceNormal;

    /**
     * Gives a 12 ms tick whenever a bar lands on a value different from the shared last progress.
     */
    Vibrator vibrator;



    /**
     * Runs before onCreateView, so both typefaces exist by the time labels are bound. getActivity
     * is non-null here because the fragment is already attached.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);


        Log.e(TAG, "onCreate two");
        // Typeface.createFromAsset throws a RuntimeException if the font file is not in assets,
        // which would stop the fragment from being created.
        typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arialbold.otf");
        typefaceNormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arialreg.otf");

    }

    /**
     * Runs after onActivityCreated and again on every return to the foreground. The views are
     * bound and the listeners attached, so the restore below drives those listeners.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume two");


        // Same file name as forPreferences (package name plus MusicPref), so this reads what the
        // colour methods and the bar editor write.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getContext().getPackageName() + "MusicPref", Context.MODE_PRIVATE);

        // stored colour resource ids of the preset labels
        int normaltxtclr = sharedPreferences.getInt("normal", android.R.color.black);
        int classictxtclr = sharedPreferences.getInt("classic", android.R.color.black);
        int dancetxtclr = sharedPreferences.getInt("dance", android.R.color.black);
        int flattxtclr = sharedPreferences.getInt("flat", android.R.color.black);
        int folktxtclr = sharedPreferences.getInt("folk", android.R.color.black);
        int metaltxtclr = sharedPreferences.getInt("metal", android.R.color.black);
        int hiphoptxtclr = sharedPreferences.getInt("hiphop", android.R.color.black);
        int jazztxtclr = sharedPreferences.getInt("jazz", android.R.color.black);
        int poptxtclr = sharedPreferences.getInt("pop", android.R.color.black);
        int rocktxtclr = sharedPreferences.getInt("rock", android.R.color.black);

        // getColor resolves each stored resource id. This class writes only R.color.White or
        // android.R.color.black and defaults to black, so these lookups find a colour for every
        // value written here.
        normal.setTextColor(getResources().getColor(normaltxtclr));
        clssic.setTextColor(getResources().getColor(classictxtclr));
        dance.setTextColor(getResources().getColor(dancetxtclr));
        flat.setTextColor(getResources().getColor(flattxtclr));
        metal.setTextColor(getResources().getColor(metaltxtclr));
        hiphop.setTextColor(getResources().getColor(hiphoptxtclr));
        jazz.setTextColor(getResources().getColor(jazztxtclr));
        pop.setTextColor(getResources().getColor(poptxtclr));
        rock.setTextColor(getResources().getColor(rocktxtclr));
        folk.setTextColor(getResources().getColor(folktxtclr));

        // Band levels are stored as ints and narrowed to short. A band never stored reads 0,
        // which puts its bar at progress 0 - minEQLevel. The seek listeners are already attached by now, so every
        // bar whose progress changes here also vibrates, buffers its percent key and broadcasts
        // its band to both receivers again.
        setSeekbar((short)sharedPreferences.getInt("bandprog0", 0),(short)sharedPreferences.getInt("bandprog1", 0),(short)sharedPreferences.getInt("bandprog2", 0),(short)sharedPreferences.getInt("bandprog3", 0),(short)sharedPreferences.getInt("bandprog4", 0));

    }

    /**
     * Inflates the page and caches every view. It runs after onCreate, which the bold typeface
     * needs, and before onActivityCreated, which needs these views to attach its listeners.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.slide_frag_two, container, false);
        Log.e(TAG, "onCreateView two");
        // Writes the static field, replacing the label of any view inflated earlier by this or
        // another instance.
        seekbar1text = (TextView) view.findViewById(R.id.seekbar1text);
        seekbar1text.setTypeface(typefaceBold);
        seekbar2text = (TextView) view.findViewById(R.id.seekbar2text);
        seekbar2text.setTypeface(typefaceBold);
        seekbar3text = (TextView) view.findViewById(R.id.seekbar3text);
        seekbar3text.setTypeface(typefaceBold);
        seekbar4text = (TextView) view.findViewById(R.id.seekbar4text);
        seekbar4text.setTypeface(typefaceBold);
        seekbar5text = (TextView) view.findViewById(R.id.seekbar5text);
        seekbar5text.setTypeface(typefaceBold);

        // The images get no typeface or listener here; onActivityCreated sets their click handlers
        // once the activity exists.
        normalimage = (ImageView)view.findViewById(R.id.normalimage);
        classicimage = (ImageView)view.findViewById(R.id.classicimage);
        danceimage = (ImageView)view.findViewById(R.id.danceimage);
        flatimage = (ImageView)view.findViewById(R.id.flatimage);
        folkimage = (ImageView)view.findViewById(R.id.folkimage);
        metalimage = (ImageView)view.findViewById(R.id.metalimage);
        hiphopimage = (ImageView)view.findViewById(R.id.hiphopimage);
        jazzimage = (ImageView)view.findViewById(R.id.jazzimage);
        popimage = (ImageView)view.findViewById(R.id.popimage);
        rockimage = (ImageView)view.findViewById(R.id.rockimage);

        // The view id is classic while the field is clssic. onResume and every colour method use
        // the field name.
        normal = (TextView) view.findViewById(R.id.normal);
        normal.setTypeface(typefaceBold);
        clssic = (TextView) view.findViewById(R.id.classic);
        clssic.setTypeface(typefaceBold);
        dance = (TextView) view.findViewById(R.id.dance);
        dance.setTypeface(typefaceBold);
        flat = (TextView) view.findViewById(R.id.flat);
        flat.setTypeface(typefaceBold);
        folk = (TextView) view.findViewById(R.id.folk);
        folk.setTypeface(typefaceBold);
        metal = (TextView) view.findViewById(R.id.metal);
        metal.setTypeface(typefaceBold);
        hiphop = (TextView) view.findViewById(R.id.hiphop);
        hiphop.setTypeface(typefaceBold);
        jazz = (TextView) view.findViewById(R.id.jazz);
        jazz.setTypeface(typefaceBold);
        pop = (TextView) view.findViewById(R.id.pop);
        pop.setTypeface(typefaceBold);
        rock = (TextView) view.findViewById(R.id.rock);
        rock.setTypeface(typefaceBold);



        // Progress is an offset of the level, running from 0 to maxEQLevel minus minEQLevel. For
        // example, with bounds of -1500 and 1500 the max is 3000, progress 0 means level -1500 and
        // progress 1500 means level 0.
        seekBar1 = (VerticalSeekBar) view.findViewById(R.id.SeekBar1);
        seekBar1.setMax(MusicIntentService.maxEQLevel - MusicIntentService.minEQLevel);
        seekBar2 = (VerticalSeekBar) view.findViewById(R.id.SeekBar2);
        seekBar2.setMax(MusicIntentService.maxEQLevel - MusicIntentService.minEQLevel);

        seekBar3 = (VerticalSeekBar) view.findViewById(R.id.SeekBar3);
        seekBar3.setMax(MusicIntentService.maxEQLevel - MusicIntentService.minEQLevel);
        seekBar4 = (VerticalSeekBar) view.findViewById(R.id.SeekBar4);
        seekBar4.setMax(MusicIntentService.maxEQLevel - MusicIntentService.minEQLevel);
        seekBar5 = (VerticalSeekBar) view.findViewById(R.id.SeekBar5);
        seekBar5.setMax(MusicIntentService.maxEQLevel - MusicIntentService.minEQLevel);


        // Returned to the fragment manager. The cached fields stay set after this and are read by
        // the later lifecycle steps.
        return view;
    }

    /**
     * Attaches all listeners once the views exist. The one editor taken here is captured by the
     * five bar listeners, so all their puts go into one pending batch.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Puts queued in this editor stay in memory until an onStopTrackingTouch applies them. The
        // percent puts caused by setSeekbar in onResume therefore wait for the next finished drag.
        final SharedPreferences.Editor editor = forPreferences();
        Log.e(TAG, "onActivityCreated two");



        // Normal preset, band 0. The click first sends setPreset with band 0 under
        // notification_button_clicked, then radioPreset with band 0 under radio_service, and only
        // after both calls repaints through normalcolour.
        normalimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preset = new Intent("notification_button_clicked");
                preset.putExtra("setPreset", true);
                preset.putExtra("band",0);
                // Request code 222 belongs to this preset alone. With FLAG_UPDATE_CURRENT, an
                // existing PendingIntent with the same action and code keeps its identity but
                // takes this intent's extras, so the band delivered is the one just put.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),222,preset,PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    // send throws CanceledException only if the PendingIntent has been cancelled.
                    // The exception is printed, and the handler still goes on to the radio
                    // broadcast and the repaint.
                    pendingIntent.send();
                }catch (PendingIntent.CanceledException e){
                    e.printStackTrace();
                }


                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioPreset", true);
                radio.putExtra("band",0);
                // Every preset handler and bar one's radio broadcast use code 458 with this same
                // action, so they share one PendingIntent. FLAG_UPDATE_CURRENT replaces its extras
                // on each call, leaving only radioPreset and band from this tap.
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 458, radio, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }


                // Runs after both sends, so the preset is stored and highlighted even when a send
                // was cancelled.
                normalcolour();

            }
        });
        // Classic preset, band 1, preset code 223. It sends the same two broadcasts as the normal
        // handler, then calls classicColour.
        classicimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preset = new Intent("notification_button_clicked");
                preset.putExtra("setPreset", true);
                preset.putExtra("band",1);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),223,preset,PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                }catch (PendingIntent.CanceledException e){
                    e.printStackTrace();
                }


                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioPreset", true);
                radio.putExtra("band",1);
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 458, radio, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }


                classicColour();

            }
        });
        // Dance preset, band 2, preset code 224, repainted through dancecolour.
        danceimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preset = new Intent("notification_button_clicked");
                preset.putExtra("setPreset", true);
                preset.putExtra("band",2);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),224,preset,PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                }catch (PendingIntent.CanceledException e){
                    e.printStackTrace();
                }


                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioPreset", true);
                radio.putExtra("band",2);
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 458, radio, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                dancecolour();

            }
        });
        // Flat preset, band 3, preset code 225, repainted through flatColour.
        flatimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preset = new Intent("notification_button_clicked");
                preset.putExtra("setPreset", true);
                preset.putExtra("band",3);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),225,preset,PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                }catch (PendingIntent.CanceledException e){
                    e.printStackTrace();
                }


                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioPreset", true);
                radio.putExtra("band",3);
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 458, radio, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                flatColour();

            }
        });
        // Folk preset, band 4, preset code 226, repainted through folkColour.
        folkimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preset = new Intent("notification_button_clicked");
                preset.putExtra("setPreset", true);
                preset.putExtra("band",4);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),226,preset,PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                }catch (PendingIntent.CanceledException e){
                    e.printStackTrace();
                }


                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioPreset", true);
                radio.putExtra("band",4);
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 458, radio, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                folkColour();

            }
        });
        // Metal preset, band 5, preset code 227, repainted through metalColour.
        metalimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preset = new Intent("notification_button_clicked");
                preset.putExtra("setPreset", true);
                preset.putExtra("band",5);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),227,preset,PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                }catch (PendingIntent.CanceledException e){
                    e.printStackTrace();
                }


                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioPreset", true);
                radio.putExtra("band",5);
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 458, radio, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                metalColour();

            }
        });
        // Hiphop preset, band 6, preset code 228, repainted through hiphopColour.
        hiphopimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preset = new Intent("notification_button_clicked");
                preset.putExtra("setPreset", true);
                preset.putExtra("band",6);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),228,preset,PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                }catch (PendingIntent.CanceledException e){
                    e.printStackTrace();
                }


                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioPreset", true);
                radio.putExtra("band",6);
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 458, radio, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                hiphopColour();

            }
        });
        // Jazz preset, band 7, preset code 229, repainted through jazzColour.
        jazzimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preset = new Intent("notification_button_clicked");
                preset.putExtra("setPreset", true);
                preset.putExtra("band",7);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),229,preset,PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                }catch (PendingIntent.CanceledException e){
                    e.printStackTrace();
                }


                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioPreset", true);
                radio.putExtra("band",7);
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 458, radio, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                jazzColour();

            }
        });
        // Pop preset, band 8. Its code 330 leaves the 222 to 229 run, but it still matches no
        // other preset's code, so each preset keeps its own PendingIntent.
        popimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preset = new Intent("notification_button_clicked");
                preset.putExtra("setPreset", true);
                preset.putExtra("band",8);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),330,preset,PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                }catch (PendingIntent.CanceledException e){
                    e.printStackTrace();
                }


                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioPreset", true);
                radio.putExtra("band",8);
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 458, radio, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                popColour();

            }
        });
        // Rock preset, band 9, preset code 331, repainted through rockColour.
        rockimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preset = new Intent("notification_button_clicked");
                preset.putExtra("setPreset", true);
                preset.putExtra("band",9);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),331,preset,PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                }catch (PendingIntent.CanceledException e){
                    e.printStackTrace();
                }


                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioPreset", true);
                radio.putExtra("band",9);
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 458, radio, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                rockColour();

            }
        });



        // Bar one, band 0. onProgressChanged never checks fromUser, so it handles a drag and a
        // programmatic setProgress from setSeekbar the same way. onStartTrackingTouch does
        // nothing.
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "progress  " + progress);
                // Compares with the last value from any bar, so repeated callbacks at the same
                // progress stay silent and only real changes tick.
                if (progressHandl != progress) {
                    vibrator.vibrate(12);
                }
                progressHandl = progress;



                // Integer percent of a fixed 3000 span, truncated toward zero: progress 1500 gives
                // 50, 29 gives 0 and 3000 gives 100.
                int percent = (progress * 100) / 3000;
                // Queued in the shared editor only. It reaches the preferences file when a drag on
                // any bar ends and onStopTrackingTouch applies the batch.
                editor.putInt("seekbar1percent", percent);
                // Uses the same truncated percent as setSeekbar, so after a restore the text this
                // listener writes matches the text setSeekbar writes next.
                seekbar1text.setText(percent + "%");


                // Carries raw progress, which is the level minus minEQLevel, not the level itself;
                // bandname 0 marks this bar.
                Intent equal = new Intent("notification_button_clicked");
                equal.putExtra("myequal", true);
                equal.putExtra("bandname", 0);
                equal.putExtra("progress", progress);
                // Code 991 gives this bar its own PendingIntent under the shared action. Bars two
                // to five use 992 to 995, so a bar's extras never overwrite another bar's.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 991, equal, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioEqual", true);
                radio.putExtra("bandname", 0);
                radio.putExtra("progress", progress);
                // Code 458 is the same one the preset handlers use for radio_service, so this
                // update replaces the extras there with radioEqual, bandname and progress.
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 458, radio, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies every pending put in the shared editor, including those queued by other
                // bars or by a restore through setSeekbar.
                editor.apply();

            }
        });

        // Bar two, band 1. It works like bar one except for its percent key, its band index and
        // its request codes, 992 and 457.
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "progress  " + progress);
                if (progressHandl != progress) {
                    vibrator.vibrate(12);
                }
                progressHandl = progress;

                // Truncated percent over 3000, as for bar one: progress 750 gives 25 and 2999
                // gives 99.
                int percent = (progress * 100) / 3000;
                editor.putInt("seekbar2percent", percent);
                seekbar2text.setText(percent + "%");


                Intent equal = new Intent("notification_button_clicked");
                equal.putExtra("myequal", true);
                equal.putExtra("bandname", 1);
                equal.putExtra("progress", progress);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 992, equal, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioEqual", true);
                radio.putExtra("bandname", 1);
                radio.putExtra("progress", progress);
                // Code 457 is used by no preset handler, so this bar's radio extras live in a
                // PendingIntent of their own.
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 457, radio, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.apply();

            }
        });

        // Bar three, band 2, with request codes 993 and 456, otherwise like bar one.
        seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "progress  " + progress);
                if (progressHandl != progress) {
                    vibrator.vibrate(12);
                }
                progressHandl = progress;



                // Progress 1000 gives 33, since 100000 / 3000 truncates 33.3.
                int percent = (progress * 100) / 3000;
                editor.putInt("seekbar3percent", percent);
                seekbar3text.setText(percent + "%");

                Intent equal = new Intent("notification_button_clicked");
                equal.putExtra("myequal", true);
                equal.putExtra("bandname", 2);
                equal.putExtra("progress", progress);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 993, equal, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioEqual", true);
                radio.putExtra("bandname", 2);
                radio.putExtra("progress", progress);
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 456, radio, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.apply();
            }
        });

        // Bar four, band 3, with request codes 994 and 455, otherwise like bar one.
        seekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "progress  " + progress);
                if (progressHandl != progress) {
                    vibrator.vibrate(12);
                }
                progressHandl = progress;

                int percent = (progress * 100) / 3000;
                editor.putInt("seekbar4percent", percent);
                seekbar4text.setText(percent + "%");

                Intent equal = new Intent("notification_button_clicked");
                equal.putExtra("myequal", true);
                equal.putExtra("bandname", 3);
                equal.putExtra("progress", progress);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 994, equal, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioEqual", true);
                radio.putExtra("bandname", 3);
                radio.putExtra("progress", progress);
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 455, radio, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.apply();

            }
        });

        // Bar five, band 4, with request codes 995 and 454, otherwise like bar one.
        seekBar5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "progress  " + progress);
                if (progressHandl != progress) {
                    vibrator.vibrate(12);
                }
                progressHandl = progress;

                int percent = (progress * 100) / 3000;
                editor.putInt("seekbar5percent", percent);
                seekbar5text.setText(percent + "%");

                Intent equal = new Intent("notification_button_clicked");
                equal.putExtra("myequal", true);
                equal.putExtra("bandname", 4);
                equal.putExtra("progress", progress);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 995, equal, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }

                //for radio
                Intent radio = new Intent("radio_service");
                radio.putExtra("radioEqual", true);
                radio.putExtra("bandname", 4);
                radio.putExtra("progress", progress);
                PendingIntent radioIntent = PendingIntent.getBroadcast(getContext(), 454, radio, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    radioIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.apply();

            }
        });

        editor.apply();
    }
    /**
     * Moves the five bars to the given equalizer levels and rewrites their percent labels. It is
     * static and works on the static view fields, so it may only be called after onCreateView has
     * run at least once. It touches views, so it must run on the main thread.
     */
    public static void setSeekbar(short band0,short band1,short band2,short band3,short band4){
        Log.e(TAG, "setSeekbar two");
        // Progress is the level minus minEQLevel, computed in int after the short widens. For
        // example, if minEQLevel is -1500, a band0 of 0 gives progress 1500 and a label of
        // 1500*100/3000 = 50%. setProgress clamps to 0 through max, but the label below uses the
        // unclamped value.
        seekBar1.setProgress(band0 - MusicIntentService.minEQLevel);
        // Overwrites the text the bar listener wrote during setProgress. Both use the same
        // formula, so they agree whenever the level lies between minEQLevel and maxEQLevel.
        seekbar1text.setText(String.valueOf(((band0 - MusicIntentService.minEQLevel)*100)/3000)+"%");
        seekBar1.updateThumb();
        // Bars two to five repeat the same three steps for band1 to band4 and their own labels.
        seekBar2.setProgress(band1 - MusicIntentService.minEQLevel);
        seekbar2text.setText(String.valueOf(((band1 - MusicIntentService.minEQLevel)*100)/3000)+"%");
        seekBar2.updateThumb();
        seekBar3.setProgress(band2 - MusicIntentService.minEQLevel);
        seekbar3text.setText(String.valueOf(((band2 - MusicIntentService.minEQLevel)*100)/3000)+"%");
        seekBar3.updateThumb();
        seekBar4.setProgress(band3 - MusicIntentService.minEQLevel);
        seekbar4text.setText(String.valueOf(((band3 - MusicIntentService.minEQLevel)*100)/3000)+"%");
        seekBar4.updateThumb();
        seekBar5.setProgress(band4 - MusicIntentService.minEQLevel);
        seekbar5text.setText(String.valueOf(((band4 - MusicIntentService.minEQLevel)*100)/3000)+"%");
        seekBar5.updateThumb();
    }
    /**
     * Highlights the normal preset. It stores R.color.White under normal and black under the nine
     * other keys so onResume can repaint the captions later, then swaps the images and caption
     * colours to match. It needs views bound by onCreateView and an attached fragment, because
     * getResources fails on a detached one.
     */
    public void normalcolour(){
        Log.e(TAG, "normalcolour two");
        SharedPreferences.Editor editor = forPreferences();
        // Stores a colour resource id, not a colour value; onResume turns it back into a colour
        // with getColor.
        editor.putInt("normal", R.color.White);
        editor.putInt("classic",android.R.color.black );
        editor.putInt("dance", android.R.color.black);
        editor.putInt("flat", android.R.color.black);
        editor.putInt("folk", android.R.color.black);
        editor.putInt("metal", android.R.color.black);
        editor.putInt("hiphop", android.R.color.black);
        editor.putInt("jazz", android.R.color.black);
        editor.putInt("pop", android.R.color.black);
        editor.putInt("rock", android.R.color.black);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an onResume that follows already sees the new ids.
        editor.apply();


        // Normal gets its on-click image, and the other nine images are reset so the highlight of
        // an earlier preset does not remain.
        normalimage.setImageResource(R.mipmap.normalonclick);
        normal.setTextColor(getResources().getColor(R.color.White));
        classicimage.setImageResource(R.mipmap.classic);
        danceimage.setImageResource(R.mipmap.dance);
        flatimage.setImageResource(R.mipmap.flat);
        folkimage.setImageResource(R.mipmap.folk);
        metalimage.setImageResource(R.mipmap.heavymetal);
        hiphopimage.setImageResource(R.mipmap.hiphop);
        jazzimage.setImageResource(R.mipmap.jazz);
        popimage.setImageResource(R.mipmap.pop);
        rockimage.setImageResource(R.mipmap.pop);
        // The nine other captions go back to black, matching the values just stored for their
        // keys.
        clssic.setTextColor(getResources().getColor(android.R.color.black));
        dance.setTextColor(getResources().getColor(android.R.color.black));
        flat.setTextColor(getResources().getColor(android.R.color.black));
        folk.setTextColor(getResources().getColor(android.R.color.black));
        metal.setTextColor(getResources().getColor(android.R.color.black));
        hiphop.setTextColor(getResources().getColor(android.R.color.black));
        jazz.setTextColor(getResources().getColor(android.R.color.black));
        pop.setTextColor(getResources().getColor(android.R.color.black));
        rock.setTextColor(getResources().getColor(android.R.color.black));

    }
    /**
     * Highlights the classic preset with the same three steps as normalcolour. Because all ten
     * keys are written before apply, exactly one key holds white afterwards, whatever was stored
     * before.
     */
    public void classicColour(){
        Log.e(TAG, "classiccolour two");
        SharedPreferences.Editor editor = forPreferences();
        // Key order does not matter: the single apply below commits all ten puts together.
        editor.putInt("classic", R.color.White);
        editor.putInt("normal",android.R.color.black );
        editor.putInt("dance", android.R.color.black);
        editor.putInt("flat", android.R.color.black);
        editor.putInt("folk", android.R.color.black);
        editor.putInt("metal", android.R.color.black);
        editor.putInt("hiphop", android.R.color.black);
        editor.putInt("jazz", android.R.color.black);
        editor.putInt("pop", android.R.color.black);
        editor.putInt("rock", android.R.color.black);
        editor.apply();


        // Caption colour is set before the images here, which has no effect on the result since
        // all changes are drawn on the next frame.
        clssic.setTextColor(getResources().getColor(R.color.White));
        normalimage.setImageResource(R.mipmap.normal);
        classicimage.setImageResource(R.mipmap.classiconclick);
        danceimage.setImageResource(R.mipmap.dance);
        flatimage.setImageResource(R.mipmap.flat);
        folkimage.setImageResource(R.mipmap.folk);
        metalimage.setImageResource(R.mipmap.heavymetal);
        hiphopimage.setImageResource(R.mipmap.hiphop);
        jazzimage.setImageResource(R.mipmap.jazz);
        popimage.setImageResource(R.mipmap.pop);
        rockimage.setImageResource(R.mipmap.pop);
        normal.setTextColor(getResources().getColor(android.R.color.black));
        dance.setTextColor(getResources().getColor(android.R.color.black));
        flat.setTextColor(getResources().getColor(android.R.color.black));
        folk.setTextColor(getResources().getColor(android.R.color.black));
        metal.setTextColor(getResources().getColor(android.R.color.black));
        hiphop.setTextColor(getResources().getColor(android.R.color.black));
        jazz.setTextColor(getResources().getColor(android.R.color.black));
        pop.setTextColor(getResources().getColor(android.R.color.black));
        rock.setTextColor(getResources().getColor(android.R.color.black));


    }
    /**
     * Highlights the dance preset with the same storage, image and caption steps as the methods
     * above. Unlike the first two colour methods, it logs nothing.
     */
    public void dancecolour(){
        SharedPreferences.Editor editor = forPreferences();
        editor.putInt("dance", R.color.White);
        editor.putInt("normal", android.R.color.black);
        editor.putInt("classic", android.R.color.black);
        editor.putInt("flat", android.R.color.black);
        editor.putInt("folk", android.R.color.black);
        editor.putInt("metal", android.R.color.black);
        editor.putInt("hiphop", android.R.color.black);
        editor.putInt("jazz", android.R.color.black);
        editor.putInt("pop", android.R.color.black);
        editor.putInt("rock", android.R.color.black);
        // Committed before the views change, so the stored state is already updated if a later
        // view call throws.
        editor.apply();
        normalimage.setImageResource(R.mipmap.normal);
        classicimage.setImageResource(R.mipmap.classic);
        danceimage.setImageResource(R.mipmap.danceonclick);
        flatimage.setImageResource(R.mipmap.flat);
        folkimage.setImageResource(R.mipmap.folk);
        metalimage.setImageResource(R.mipmap.heavymetal);
        hiphopimage.setImageResource(R.mipmap.hiphop);
        jazzimage.setImageResource(R.mipmap.jazz);
        popimage.setImageResource(R.mipmap.pop);
        rockimage.setImageResource(R.mipmap.pop);

        // Dance turns white, and the captions below reset every other preset to black.
        dance.setTextColor(getResources().getColor(R.color.White));
        clssic.setTextColor(getResources().getColor(android.R.color.black));
        normal.setTextColor(getResources().getColor(android.R.color.black));
        flat.setTextColor(getResources().getColor(android.R.color.black));
        folk.setTextColor(getResources().getColor(android.R.color.black));
        metal.setTextColor(getResources().getColor(android.R.color.black));
        hiphop.setTextColor(getResources().getColor(android.R.color.black));
        jazz.setTextColor(getResources().getColor(android.R.color.black));
        pop.setTextColor(getResources().getColor(android.R.color.black));
        rock.setTextColor(getResources().getColor(android.R.color.black));


    }
    /**
     * Highlights the flat preset. It writes white for flat and black for the other nine keys,
     * swaps flat's image to its on-click version and recolours all ten captions.
     */
    public void flatColour(){
        SharedPreferences.Editor editor = forPreferences();
        editor.putInt("flat", R.color.White);
        editor.putInt("normal", android.R.color.black);
        editor.putInt("classic", android.R.color.black);
        editor.putInt("dance", android.R.color.black);
        editor.putInt("folk", android.R.color.black);
        editor.putInt("metal", android.R.color.black);
        editor.putInt("hiphop", android.R.color.black);
        editor.putInt("jazz", android.R.color.black);
        editor.putInt("pop", android.R.color.black);
        editor.putInt("rock", android.R.color.black);
        editor.apply();
        normalimage.setImageResource(R.mipmap.normal);
        classicimage.setImageResource(R.mipmap.classic);
        danceimage.setImageResource(R.mipmap.dance);
        // Only this image changes to its on-click resource; the other nine are set to their
        // resting resources.
        flatimage.setImageResource(R.mipmap.flatonclick);
        folkimage.setImageResource(R.mipmap.folk);
        metalimage.setImageResource(R.mipmap.heavymetal);
        hiphopimage.setImageResource(R.mipmap.hiphop);
        jazzimage.setImageResource(R.mipmap.jazz);
        popimage.setImageResource(R.mipmap.pop);
        rockimage.setImageResource(R.mipmap.pop);

        flat.setTextColor(getResources().getColor(R.color.White));
        dance.setTextColor(getResources().getColor(android.R.color.black));
        clssic.setTextColor(getResources().getColor(android.R.color.black));
        normal.setTextColor(getResources().getColor(android.R.color.black));
        folk.setTextColor(getResources().getColor(android.R.color.black));
        metal.setTextColor(getResources().getColor(android.R.color.black));
        hiphop.setTextColor(getResources().getColor(android.R.color.black));
        jazz.setTextColor(getResources().getColor(android.R.color.black));
        pop.setTextColor(getResources().getColor(android.R.color.black));
        rock.setTextColor(getResources().getColor(android.R.color.black));


    }
    /**
     * Highlights the folk preset in the same way. The caption text is always repainted here,
     * independent of what onResume last restored.
     */
    public void folkColour(){
        SharedPreferences.Editor editor = forPreferences();
        editor.putInt("folk", R.color.White);
        editor.putInt("normal", android.R.color.black);
        editor.putInt("classic", android.R.color.black);
        editor.putInt("dance", android.R.color.black);
        editor.putInt("flat", android.R.color.black);
        editor.putInt("metal", android.R.color.black);
        editor.putInt("hiphop", android.R.color.black);
        editor.putInt("jazz", android.R.color.black);
        editor.putInt("pop", android.R.color.black);
        editor.putInt("rock", android.R.color.black);
        editor.apply();
        normalimage.setImageResource(R.mipmap.normal);
        classicimage.setImageResource(R.mipmap.classic);
        danceimage.setImageResource(R.mipmap.dance);
        flatimage.setImageResource(R.mipmap.flat);
        // Folk's on-click image; the other images reset to their resting resources.
        folkimage.setImageResource(R.mipmap.folkonclick);
        metalimage.setImageResource(R.mipmap.heavymetal);
        hiphopimage.setImageResource(R.mipmap.hiphop);
        jazzimage.setImageResource(R.mipmap.jazz);
        popimage.setImageResource(R.mipmap.pop);
        rockimage.setImageResource(R.mipmap.pop);

        folk.setTextColor(getResources().getColor(R.color.White));
        flat.setTextColor(getResources().getColor(android.R.color.black));
        dance.setTextColor(getResources().getColor(android.R.color.black));
        clssic.setTextColor(getResources().getColor(android.R.color.black));
        normal.setTextColor(getResources().getColor(android.R.color.black));
        metal.setTextColor(getResources().getColor(android.R.color.black));
        hiphop.setTextColor(getResources().getColor(android.R.color.black));
        jazz.setTextColor(getResources().getColor(android.R.color.black));
        pop.setTextColor(getResources().getColor(android.R.color.black));
        rock.setTextColor(getResources().getColor(android.R.color.black));




    }
    /**
     * Highlights the metal preset. Its image resources are named heavymetal, while its preference
     * key and caption field are named metal.
     */
    public void metalColour(){
        SharedPreferences.Editor editor = forPreferences();
        editor.putInt("metal", R.color.White);
        editor.putInt("normal", android.R.color.black);
        editor.putInt("classic", android.R.color.black);
        editor.putInt("dance", android.R.color.black);
        editor.putInt("flat", android.R.color.black);
        editor.putInt("folk", android.R.color.black);
        editor.putInt("hiphop", android.R.color.black);
        editor.putInt("jazz", android.R.color.black);
        editor.putInt("pop", android.R.color.black);
        editor.putInt("rock", android.R.color.black);
        editor.apply();
        normalimage.setImageResource(R.mipmap.normal);
        classicimage.setImageResource(R.mipmap.classic);
        danceimage.setImageResource(R.mipmap.dance);
        flatimage.setImageResource(R.mipmap.flat);
        folkimage.setImageResource(R.mipmap.folk);
        // Metal's on-click image is heavymetalonclick; the other images reset.
        metalimage.setImageResource(R.mipmap.heavymetalonclick);
        hiphopimage.setImageResource(R.mipmap.hiphop);
        jazzimage.setImageResource(R.mipmap.jazz);
        popimage.setImageResource(R.mipmap.pop);
        rockimage.setImageResource(R.mipmap.pop);

        metal.setTextColor(getResources().getColor(R.color.White));
        folk.setTextColor(getResources().getColor(android.R.color.black));
        flat.setTextColor(getResources().getColor(android.R.color.black));
        dance.setTextColor(getResources().getColor(android.R.color.black));
        clssic.setTextColor(getResources().getColor(android.R.color.black));
        normal.setTextColor(getResources().getColor(android.R.color.black));
        hiphop.setTextColor(getResources().getColor(android.R.color.black));
        jazz.setTextColor(getResources().getColor(android.R.color.black));
        pop.setTextColor(getResources().getColor(android.R.color.black));
        rock.setTextColor(getResources().getColor(android.R.color.black));


    }
    /**
     * Highlights the hiphop preset: one white key and nine black keys in a fresh editor from
     * forPreferences, then the matching images and captions.
     */
    public void hiphopColour(){
        SharedPreferences.Editor editor = forPreferences();
        editor.putInt("hiphop", R.color.White);
        editor.putInt("metal",  android.R.color.black);
        editor.putInt("normal",  android.R.color.black);
        editor.putInt("classic",  android.R.color.black);
        editor.putInt("dance",  android.R.color.black);
        editor.putInt("flat",  android.R.color.black);
        editor.putInt("folk",  android.R.color.black);
        editor.putInt("jazz",  android.R.color.black);
        editor.putInt("pop",  android.R.color.black);
        editor.putInt("rock",  android.R.color.black);
        editor.apply();
        normalimage.setImageResource(R.mipmap.normal);
        classicimage.setImageResource(R.mipmap.classic);
        danceimage.setImageResource(R.mipmap.dance);
        flatimage.setImageResource(R.mipmap.flat);
        folkimage.setImageResource(R.mipmap.folk);
        metalimage.setImageResource(R.mipmap.heavymetal);
        // Hiphop's on-click image; the other images reset.
        hiphopimage.setImageResource(R.mipmap.hiphoponclick);
        jazzimage.setImageResource(R.mipmap.jazz);
        popimage.setImageResource(R.mipmap.pop);
        rockimage.setImageResource(R.mipmap.pop);


        hiphop.setTextColor(getResources().getColor(R.color.White));
        metal.setTextColor(getResources().getColor(android.R.color.black));
        folk.setTextColor(getResources().getColor(android.R.color.black));
        flat.setTextColor(getResources().getColor(android.R.color.black));
        dance.setTextColor(getResources().getColor(android.R.color.black));
        clssic.setTextColor(getResources().getColor(android.R.color.black));
        normal.setTextColor(getResources().getColor(android.R.color.black));
        jazz.setTextColor(getResources().getColor(android.R.color.black));
        pop.setTextColor(getResources().getColor(android.R.color.black));
        rock.setTextColor(getResources().getColor(android.R.color.black));


    }
    /**
     * Highlights the jazz preset with the same steps. Each colour method takes its own editor, so
     * these puts never mix with the bar listeners' pending batch.
     */
    public void jazzColour(){
        SharedPreferences.Editor editor = forPreferences();
        editor.putInt("jazz", R.color.White);
        editor.putInt("hiphop",  android.R.color.black);
        editor.putInt("metal",  android.R.color.black);
        editor.putInt("normal",  android.R.color.black);
        editor.putInt("classic",  android.R.color.black);
        editor.putInt("dance",  android.R.color.black);
        editor.putInt("flat",  android.R.color.black);
        editor.putInt("folk",  android.R.color.black);
        editor.putInt("pop",  android.R.color.black);
        editor.putInt("rock",  android.R.color.black);
        editor.apply();
        normalimage.setImageResource(R.mipmap.normal);
        classicimage.setImageResource(R.mipmap.classic);
        danceimage.setImageResource(R.mipmap.dance);
        flatimage.setImageResource(R.mipmap.flat);
        folkimage.setImageResource(R.mipmap.folk);
        metalimage.setImageResource(R.mipmap.heavymetal);
        hiphopimage.setImageResource(R.mipmap.hiphop);
        // Jazz's on-click image; the other images reset.
        jazzimage.setImageResource(R.mipmap.jazzonclick);
        popimage.setImageResource(R.mipmap.pop);
        rockimage.setImageResource(R.mipmap.pop);

        jazz.setTextColor(getResources().getColor(R.color.White));
        hiphop.setTextColor(getResources().getColor(android.R.color.black));
        metal.setTextColor(getResources().getColor(android.R.color.black));
        folk.setTextColor(getResources().getColor(android.R.color.black));
        flat.setTextColor(getResources().getColor(android.R.color.black));
        dance.setTextColor(getResources().getColor(android.R.color.black));
        clssic.setTextColor(getResources().getColor(android.R.color.black));
        normal.setTextColor(getResources().getColor(android.R.color.black));
        pop.setTextColor(getResources().getColor(android.R.color.black));
        rock.setTextColor(getResources().getColor(android.R.color.black));
    }

    /**
     * Highlights the pop preset. It stores white for pop and black for the rest, then updates the
     * images and captions.
     */
    public void popColour(){
        SharedPreferences.Editor editor = forPreferences();
        editor.putInt("pop", R.color.White);
        editor.putInt("jazz",  android.R.color.black);
        editor.putInt("hiphop",  android.R.color.black);
        editor.putInt("metal",  android.R.color.black);
        editor.putInt("normal",  android.R.color.black);
        editor.putInt("classic",  android.R.color.black);
        editor.putInt("dance",  android.R.color.black);
        editor.putInt("flat",  android.R.color.black);
        editor.putInt("folk",  android.R.color.black);
        editor.putInt("rock",  android.R.color.black);
        editor.apply();
        normalimage.setImageResource(R.mipmap.normal);
        classicimage.setImageResource(R.mipmap.classic);
        danceimage.setImageResource(R.mipmap.dance);
        flatimage.setImageResource(R.mipmap.flat);
        folkimage.setImageResource(R.mipmap.folk);
        metalimage.setImageResource(R.mipmap.heavymetal);
        hiphopimage.setImageResource(R.mipmap.hiphop);
        jazzimage.setImageResource(R.mipmap.jazz);
        // Pop's on-click image; the other images reset.
        popimage.setImageResource(R.mipmap.poponclick);
        rockimage.setImageResource(R.mipmap.pop);

        pop.setTextColor(getResources().getColor(R.color.White));
        jazz.setTextColor(getResources().getColor(android.R.color.black));
        hiphop.setTextColor(getResources().getColor(android.R.color.black));
        metal.setTextColor(getResources().getColor(android.R.color.black));
        folk.setTextColor(getResources().getColor(android.R.color.black));
        flat.setTextColor(getResources().getColor(android.R.color.black));
        dance.setTextColor(getResources().getColor(android.R.color.black));
        clssic.setTextColor(getResources().getColor(android.R.color.black));
        normal.setTextColor(getResources().getColor(android.R.color.black));
        rock.setTextColor(getResources().getColor(android.R.color.black));
    }

    /**
     * Highlights the rock preset. As in every colour method, all ten keys are rewritten, so a tap
     * on the already highlighted preset writes the same values again.
     */
    public void rockColour(){
        SharedPreferences.Editor editor = forPreferences();
        editor.putInt("rock", R.color.White);
        editor.putInt("pop",  android.R.color.black);
        editor.putInt("jazz",  android.R.color.black);
        editor.putInt("hiphop",  android.R.color.black);
        editor.putInt("metal",  android.R.color.black);
        editor.putInt("normal",  android.R.color.black);
        editor.putInt("classic",  android.R.color.black);
        editor.putInt("dance",  android.R.color.black);
        editor.putInt("flat",  android.R.color.black);
        editor.putInt("folk",  android.R.color.black);

        // Commits the ten colour ids before any view is touched.
        editor.apply();
        normalimage.setImageResource(R.mipmap.normal);
        classicimage.setImageResource(R.mipmap.classic);
        danceimage.setImageResource(R.mipmap.dance);
        flatimage.setImageResource(R.mipmap.flat);
        folkimage.setImageResource(R.mipmap.folk);
        metalimage.setImageResource(R.mipmap.heavymetal);
        hiphopimage.setImageResource(R.mipmap.hiphop);
        jazzimage.setImageResource(R.mipmap.jazz);
        popimage.setImageResource(R.mipmap.pop);
        rockimage.setImageResource(R.mipmap.poponclick);

        // Rock's caption turns white; the nine below go back to black.
        rock.setTextColor(getResources().getColor(R.color.White));
        pop.setTextColor(getResources().getColor(android.R.color.black));
        jazz.setTextColor(getResources().getColor(android.R.color.black));
        hiphop.setTextColor(getResources().getColor(android.R.color.black));
        metal.setTextColor(getResources().getColor(android.R.color.black));
        folk.setTextColor(getResources().getColor(android.R.color.black));
        flat.setTextColor(getResources().getColor(android.R.color.black));
        dance.setTextColor(getResources().getColor(android.R.color.black));
        clssic.setTextColor(getResources().getColor(android.R.color.black));
        normal.setTextColor(getResources().getColor(android.R.color.black));

    }
    /**
     * Opens the file that onResume reads and returns a new editor on each call. Puts made through
     * one editor are written only by that editor's own apply, so the shared bar editor and each
     * colour method's editor commit independently.
     */
    public SharedPreferences.Editor forPreferences() {
        return getActivity().getSharedPreferences(getContext().getPackageName() + "MusicPref", Context.MODE_PRIVATE).edit();
    }
}
