/*
 * Searches a radio station directory by genre, artist, country or language and lists the stations
 * it finds. A submitted query goes to CallApi. CallApi builds a request url into
 * Constant.EXPAND_URL from Constant.FRAGMENT_TITLE, fetches it asynchronously and hands the XML
 * body to Parse. Parse turns each station element into a Model_Stations row, refreshes the list
 * and saves a successful search through Recent_Search_Preference. In "recent" mode the search box
 * is hidden, and the url already stored in Constant.EXPAND_URL is fetched again once the activity
 * exists. Tapping a row starts RadiophonyService on that station, and the star toggles the station
 * in MyPreference favorites.
 */
package com.dorredor.radio.musicplayer.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.constants.Constant;
import com.dorredor.radio.musicplayer.models.Model_Recent_Search;
import com.dorredor.radio.musicplayer.models.Model_Stations;
import com.dorredor.radio.musicplayer.services.RadiophonyService;
import com.dorredor.radio.musicplayer.utility.MyPreference;
import com.dorredor.radio.musicplayer.utility.Recent_Search_Preference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Fragment_Search_Expand extends Fragment {


    RecyclerView recyclerView;
    /**
     * The one backing list for the screen: the adapter is built on this same instance, and each
     * successful response clears and refills it in Parse.
     */
    List<Model_Stations> list_stations;
    LinearLayoutManager linearLayoutManager;
    FragmentActivity mactivity;
    StationsListAdapter adapter;
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Reload panel. It is shown when a request fails or returns no station, and hidden again when
     * a new search or reload starts.
     */
    RelativeLayout relative;
    ImageView iv_reload,iv_back;
    TextView tv_title;
    SearchView searchView;
    /**
     * Last query sent, kept so the reload button can send it again. It stays empty until a query
     * is submitted or recent mode sets it to "recent".
     */
    String QUERY="";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept for the adapter's favorite lookups and for starting the player service.
        // The cast requires the host to be a FragmentActivity.
        mactivity=(FragmentActivity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = inflater.inflate(R.layout.fragment_search_expand, container, false);

        recyclerView=rootview.findViewById(R.id.recycler_pager);
        avLoadingIndicatorView=rootview.findViewById(R.id.avi);
        relative=rootview.findViewById(R.id.relative);
        iv_reload=rootview.findViewById(R.id.iv_reload);
        searchView=rootview.findViewById(R.id.searchview);

        // In recent mode the request comes from a stored url rather than typed text, so no search
        // box is offered.
        if(Constant.FRAGMENT_TITLE.equalsIgnoreCase("recent")){
            searchView.setVisibility(View.GONE);
        }
        else {
            // The hint names the category, e.g. title "genre" gives "Search genre".
            searchView.setQueryHint("Search "+Constant.FRAGMENT_TITLE);
            changeSearchViewTextColor(searchView);
            // Opens the search field already expanded, so typing can start at once.
            searchView.onActionViewExpanded();
        }

        iv_back=rootview.findViewById(R.id.iv_back);

        // Created before the listeners and the adapter, so both refer to this one list.
        list_stations=new ArrayList<>();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A new submit hides any earlier failure panel before the request starts.
                // Returning false leaves the SearchView's default submit handling in place.
                relative.setVisibility(View.GONE);
                if(query.isEmpty())
                    list_stations.clear();
                else {
                    QUERY=query;
                    CallApi(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // This is the same list instance the adapter holds, so clearing it empties the
                // adapter's data; the adapter is told, so no row stays on screen.
                if(newText.isEmpty()) {
                    list_stations.clear();
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });


        // Back hands control to the parent, which must be a FragTwo: its child back stack is
        // popped, then SetFrameVisible(false) is called on it.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((FragTwo) getParentFragment()).getChildFragmentManager().popBackStack();
                ((FragTwo) getParentFragment()).SetFrameVisible(false);
            }
        });
        iv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the last query again. If nothing has been submitted yet, the panel is only
                // hidden.
                relative.setVisibility(View.GONE);
                if(!QUERY.isEmpty())
                    CallApi(QUERY);
            }
        });


        linearLayoutManager=new LinearLayoutManager(mactivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that changes to the rows never change its own size, so it can
        // skip a full relayout when they change.
        recyclerView.setHasFixedSize(true);
        // The adapter holds list_stations itself rather than a copy, so clearing or refilling the
        // list changes what it shows.
        adapter=new StationsListAdapter(list_stations);
        recyclerView.setAdapter(adapter);

        return rootview;
    }



    /**
     * Finds the text field inside the SearchView by the support library's id and makes its text
     * and hint white at size 16.
     */
    private void changeSearchViewTextColor( ViewGroup parent) {
        SearchView.SearchAutoComplete searchText=(SearchView.SearchAutoComplete)parent.findViewById(R.id.search_src_text);
        searchText.setHintTextColor(getResources().getColor(android.R.color.white));
        searchText.setTextSize(16);
        searchText.setTextColor(Color.WHITE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Recent mode starts its request here, after the views exist. CallApi("recent") matches
        // none of its url branches, so it fetches whatever url Search_Fragment stored in
        // Constant.EXPAND_URL, and Parse then skips saving it again.
        if(Constant.FRAGMENT_TITLE.equalsIgnoreCase("recent")){
            // search here for recent queries
            CallApi(Constant.FRAGMENT_TITLE);
            QUERY=Constant.FRAGMENT_TITLE;
        }
    }

    /**
     * Builds the request url for the current category and fetches it. Constant.FRAGMENT_TAG
     * records the query so Parse can name the saved search. For title "genre" and query "hip hop",
     * the url ends in "&genre=hip%20hop". Any other title, including "recent", leaves
     * Constant.EXPAND_URL as it was.
     */
    public void CallApi(String query){

        Constant.FRAGMENT_TAG=query;
        // The spinner stays visible until the success or failure callback hides it.
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        // Encoded, so a space, '&' or '%' in the query stays part of its parameter.
        String encoded=Uri.encode(query);

        if(Constant.FRAGMENT_TITLE.equalsIgnoreCase("genre"))
            Constant.EXPAND_URL =Constant.DIRECTORY_HOST + "/legacy/genresearch?k=YOUR_SHOUTCAST_API_KEY"+
                    "&limit=20&genre="+encoded;
        else if(Constant.FRAGMENT_TITLE.equalsIgnoreCase("artist"))
            Constant.EXPAND_URL =Constant.DIRECTORY_HOST + "/station/nowplaying?k=YOUR_SHOUTCAST_API_KEY"+
                    "&limit=20&ct="+encoded+"&f=xml";
        else if(Constant.FRAGMENT_TITLE.equalsIgnoreCase("country"))
            Constant.EXPAND_URL =Constant.DIRECTORY_HOST + "/legacy/stationsearch?k=YOUR_SHOUTCAST_API_KEY"+
                    "&limit=20&search="+encoded;
        else if(Constant.FRAGMENT_TITLE.equalsIgnoreCase("language"))
            Constant.EXPAND_URL =Constant.DIRECTORY_HOST + "/legacy/stationsearch?k=YOUR_SHOUTCAST_API_KEY"+
                    "&limit=20&search="+encoded;

        AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
        // The url is sent as built: the client's own encoding would decode the query's '&' again.
        asyncHttpClient.setURLEncodingEnabled(false);
        // Success replaces the list with the parsed stations, and failure shows the reload panel.
        // Both callbacks update the views directly.
        asyncHttpClient.get(Constant.EXPAND_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("response",responseBody.toString());
                // Cleared first, so the new results replace the previous ones instead of being
                // added after them.
                list_stations.clear();

                InputStream in = new ByteArrayInputStream(responseBody);

                Parse(in);
                avLoadingIndicatorView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("response","failure");

                // Showing the panel makes iv_reload available to send QUERY again.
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
     * Reads station elements from the response with a pull parser and adds one Model_Stations each
     * time a station tag closes, then updates the screen. Attributes are collected at the start
     * tag into locals declared outside the loop and used at the matching end tag. A parse or read
     * error is printed and ends the loop, and the stations built before it are kept.
     */
    public void Parse(InputStream inputStream){

        recyclerView.clearAnimation();

        XmlPullParserFactory pullParserFactory;
        String name="",gener="",br="",id="",stream="",ct="",logo="";

        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();

            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(inputStream, null);


            int eventtype = parser.getEventType();
            while (eventtype != XmlPullParser
                    .END_DOCUMENT) {
                String tagName = null;
                switch (eventtype) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if (tagName.equalsIgnoreCase("station")) {


                            name = parser.getAttributeValue(null, "name");
                            gener = parser.getAttributeValue(null, "genre");
                            String bitrate = parser.getAttributeValue(null, "br");
                            String media_type = parser.getAttributeValue(null, "mt");
                            ct = parser.getAttributeValue(null, "ct");
                            logo = parser.getAttributeValue(null, "logo");
                            id = parser.getAttributeValue(null, "id");
                            // The play url is Constant.PLS_URL with the station id appended, e.g.
                            // id "99" gives PLS_URL followed by "99".
                            stream = Constant.PLS_URL+id;
                            // The bitrate is shown with its unit, e.g. br "128" becomes "128kbps".
                            br=bitrate+"kbps";

                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        if (tagName.equalsIgnoreCase("station")) {
                            Model_Stations stations = new Model_Stations();
                            stations.setStation_name(name);
                            stations.setGenre_name(gener);
                            stations.setBit_rate(br);
                            stations.setStation_id(id);
                            stations.setStreaming_url(stream);
                            // Current song text: a missing ct or a ct of "-" gives "Not
                            // Available". Otherwise ct is joined to the bitrate, e.g. "Song
                            // Title-128kbps".
                            if(ct!=null ) {
                                if(ct.equalsIgnoreCase("-"))
                                    stations.setCurrent_song("Not Available");
                                else
                                    stations.setCurrent_song(ct+"-"+br);
                            }
                            else
                                stations.setCurrent_song("Not Available");

                            // A missing logo is stored as the marker "nothing" instead of null.
                            if(logo==null)
                                stations.setImage_url("nothing");
                            else
                                stations.setImage_url(logo);
                            list_stations.add(stations);
                        }
                        break;
                }
                eventtype = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An empty result shows the reload panel, as Fragment_Expand does, and no rows.
        if(list_stations!=null && !list_stations.isEmpty()) {

            // Only real searches are saved: replaying a past search (tag "recent") doesn't store
            // it again. The entry keeps the query, the category and the exact url, which
            // Search_Fragment later puts back in Constant.EXPAND_URL.
            if(!Constant.FRAGMENT_TAG.equalsIgnoreCase("recent")) {
                Model_Recent_Search model_recent_search = new Model_Recent_Search();
                model_recent_search.setName(Constant.FRAGMENT_TAG);
                model_recent_search.setType(Constant.FRAGMENT_TITLE);
                model_recent_search.setUrl(Constant.EXPAND_URL);

                Recent_Search_Preference.getInstance(mactivity).AddRecent(mactivity, model_recent_search);
            }

            avLoadingIndicatorView.setVisibility(View.GONE);

            // A fresh adapter over the same list makes the RecyclerView bind every row again.
            adapter=new StationsListAdapter(list_stations);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // Nothing parsed: the reload panel is shown, and the adapter is told so any old rows
            // disappear.
            relative.setVisibility(View.VISIBLE);
            avLoadingIndicatorView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }

        // The stream is closed here after every parse, whether it succeeded or stopped on an
        // error.
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows station rows from the list it is given. Each row gets a bundled image chosen by its
     * position and a star that reflects MyPreference favorites. Row and star clicks are wired in
     * the view holder.
     */
    public class StationsListAdapter extends RecyclerView.Adapter<StationsListAdapter.StationViewHolder> {

        List<Model_Stations> list;
        String[] colors={"#74AFAD", "#D9853B", "#ECECEA", "#000000", "#E9E581", "#A2AB58", "#404040", "#F2AE72", "#8C4646", "#D96459", "#BFAF80", "#59323C", "#EEAA7B", "#E7DFDD", "#6D7993"};

        StationsListAdapter( List<Model_Stations> list){
            this.list=list;
        }

        @Override
        public StationViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {

            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row,parent,false);

            return new StationViewHolder(view);
        }

        @Override
        public void onBindViewHolder( StationViewHolder holder, int position) {
            holder.tv_station_name.setText(list.get(position).getStation_name());
            holder.tv_genre_name.setText(list.get(position).getGenre_name());

            AssetManager assetManager=getContext().getAssets();

            InputStream ims = null;
            Model_Stations model_stations=list.get(position);
            try {

                // station images cycle through the 41 bundled assets
                ims = assetManager.open("image/image_"+position%41+".png");
                // The path is also stored on the station so the model carries the same image as
                // its row, e.g. position 45 gives "image/image_4.png".
                model_stations.setImage_path("image/image_"+position%41+".png");

            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap bitmap=BitmapFactory.decodeStream(ims);
            try {
                if(ims!=null)
                    ims.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            holder.iv_station.setImageBitmap(bitmap);

            // The star is recomputed from MyPreference on every bind, so after a
            // notifyDataSetChanged it matches the stored favorites.
            boolean fav=MyPreference.getInstance(mactivity).isFavorite(model_stations);
            if(!fav)
                holder.iv_fav.setImageDrawable(getResources().getDrawable(R.mipmap.star_empty));
            else
                holder.iv_fav.setImageDrawable(getResources().getDrawable(R.mipmap.myfav));


        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so clearing list_stations empties the
            // RecyclerView at its next refresh.
            return list.size();
        }

        @Override
        public void onAttachedToRecyclerView( RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

        }

        public class StationViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView tv_station_name;
            TextView tv_genre_name;
            FrameLayout relative;
            ImageView iv_station;
            ImageView iv_fav;

            public StationViewHolder( View itemView) {
                super(itemView);

                cardView=itemView.findViewById(R.id.card);
                tv_station_name=itemView.findViewById(R.id.tv_station_name);
                tv_genre_name=itemView.findViewById(R.id.tv_type);
                relative=itemView.findViewById(R.id.relative);
                iv_station=itemView.findViewById(R.id.iv_target);
                iv_fav=itemView.findViewById(R.id.iv_fav);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // getAdapterPosition gives this row's current index into list.
                        int position=getAdapterPosition();

                        // The service is started first, then initialize is given the clicked
                        // station.
                        mactivity.startService(new Intent(mactivity,RadiophonyService.class));
                        RadiophonyService.initialize(mactivity,list.get(position),1);

                        // Constant.IS_PLAYING is set before the player page and the parent FragTwo
                        // are notified.
                        Constant.IS_PLAYING=true;
                        // The player page swaps in its radio controls, as the other lists ask.
                        mactivity.sendBroadcast(new Intent("for playpauseButton").putExtra("radioButton", true));
                        ((FragTwo) getParentFragment()).SetMusicData();
                    }
                });

                iv_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int position=getAdapterPosition();

                        Model_Stations model_stations=list.get(position);

                        // The stored favorite state decides which way the toggle goes. The model
                        // flag, the icon and MyPreference change together. notifyDataSetChanged
                        // then binds the rows again, and onBindViewHolder reads the same
                        // preference, so every star stays consistent.
                        boolean fav=MyPreference.getInstance(mactivity).isFavorite(model_stations);
                        if(fav) {
                            Log.d("like", "dislike");
                            model_stations.setIs_favourite(false);
                            ((ImageView)view).setImageDrawable(getResources().getDrawable(R.mipmap.star_empty));
                            MyPreference.getInstance(mactivity).removeFavorite(mactivity,model_stations);
                            notifyDataSetChanged();
                        }
                        else {
                            Log.d("like", "liked");
                            model_stations.setIs_favourite(true);
                            ((ImageView)view).setImageDrawable(getResources().getDrawable(R.mipmap.myfav));
                            MyPreference.getInstance(mactivity).addFavorite(mactivity,model_stations);
                            notifyDataSetChanged();
                        }
                    }
                });


            }
        }

    }


}
