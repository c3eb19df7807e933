/*
 * Takes the radio side of the app through its screens. Most tests open the app on the RADIO tab,
 * tap through lists, search, the drawer and settings, then read the rows shown in FragTwo's frame.
 * The later tests call the preference classes and SleepCounter directly: favourites matched by
 * station id, the recent list trimmed, a counter restarted only once. Favourites and recent
 * searches are saved, and Constant and SleepCounter hold static state, so a test clears any list
 * it depends on first.
 */
package com.dorredor.radio.musicplayer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorredor.radio.musicplayer.Host;
import com.dorredor.radio.musicplayer.MainActivity;
import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.constants.Constant;
import com.dorredor.radio.musicplayer.models.Model_Recent_Search;
import com.dorredor.radio.musicplayer.models.Model_Stations;
import com.dorredor.radio.musicplayer.services.RadiophonyService;
import com.dorredor.radio.musicplayer.utility.MyPreference;
import com.dorredor.radio.musicplayer.utility.Recent_Search_Preference;
import com.dorredor.radio.musicplayer.utility.SleepCounter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * FragTwo's screens as a user reaches them: category lists, favourites, search, settings, the
 * drawer and back; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadioScreensTest {

    @Test
    public void categoryEntryListsItsStationsPlaysOneAndGoesBack() {
        View screen = germany(radio());
        assertEquals("Germany", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // Germany holds two stations, listed in this order.
        assertEquals(Arrays.asList("Dance Floor FM", "Classic Symphony"), stations(screen));

        // Dance Floor FM must play from a stream URL ending in its own path.
        playThenBack(screen, "Dance Floor FM", "/stream/1005");
    }

    @Test
    public void favouriteStarredInAListShowsUnderFollowingAndIsRemoved() {
        MainActivity main = radio();
        MyPreference favourites = MyPreference.getInstance(main);
        // Saved favourites carry over between tests, so the list is emptied first.
        favourites.saveFavorites(main, new ArrayList<Model_Stations>());
        View screen = germany(main);
        // The first row's star belongs to Dance Floor FM, which becomes the only station saved.
        Host.tap(screen, "iv_fav");
        Host.run(500);
        assertEquals("Dance Floor FM", favourites.getFavorites(main).get(0).getStation_name());
        Host.tap(screen, "iv_back");

        drawer(main, "Following");
        assertEquals("Following", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("Dance Floor FM"), stations(screen));
        // Unstarring in Following removes the station from the saved list at once.
        Host.tap(screen, "iv_fav");
        Host.run(500);
        assertTrue(favourites.getFavorites(main).isEmpty());
        Host.tap(screen, "iv_back");
        drawer(main, "Following");
        // Back in Following with nothing saved, the empty view shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_fav).getVisibility());
    }

    @Test
    public void searchByQueryPlaysAResultAndReplaysFromTheRecentList() {
        MainActivity main = radio();
        // Recent searches are saved too, so they are cleared first.
        Recent_Search_Preference.getInstance(main).SaveRecent(main, new ArrayList<Model_Recent_Search>());
        Host.tap(main, "Search");
        Host.run(500);
        View screen = screen(main);
        Host.tap(screen, "Language");
        Host.run(500);
        SearchView query = screen.findViewById(R.id.searchview);
        query.setQuery("German", true);
        Host.run(2000);
        assertEquals(Arrays.asList("Dance Floor FM", "Classic Symphony"), stations(screen));
        query.setQuery("Nowhere", true);
        Host.run(2000);
        // A query with no match empties the list and shows the empty view.
        assertEquals("no row left to tap", Arrays.asList(), stations(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relative).getVisibility());
        query.setQuery("German", true);
        Host.run(2000);
        // Playing a result records its query as a recent search.
        playThenBack(screen, "Classic Symphony", "/stream/1006");

        Host.tap(main, "Search");
        Host.run(500);
        assertEquals(Arrays.asList("German"), recent(screen));
        // Tapping the recent entry runs that query again with the search field hidden.
        Host.tap(screen, "German");
        Host.run(2000);
        assertEquals(View.GONE, screen.findViewById(R.id.searchview).getVisibility());
        assertEquals(Arrays.asList("Dance Floor FM", "Classic Symphony"), stations(screen));
    }

    @Test
    public void searchSendsAnAmpersandAsPartOfItsQuery() {
        MainActivity main = radio();
        Host.tap(main, "Search");
        Host.run(500);
        View screen = screen(main);
        Host.tap(screen, "Genre");
        Host.run(500);
        ((SearchView) screen.findViewById(R.id.searchview)).setQuery("R&B", true);
        Host.run(2000);
        // The ampersand must be sent as part of the query text; the list then ends empty.
        assertEquals("no station's genre holds R&B", Arrays.asList(), stations(screen));
    }

    @Test
    public void settingsKeepTheSwitchStopPlaybackOnSleepAndOpenTheEqualizer() {
        MainActivity main = radio();
        MyPreference.getInstance(main).setCount(1);
        Host.tap(main, "Rock Antenna");
        Host.run(3000);
        // A station must be playing so the sleep timer has something to stop.
        assertTrue(Constant.IS_PLAYING);

        drawer(main, "Settings");
        View screen = screen(main);
        // Toggling the push switch and leaving must keep the new state when Settings opens again.
        Host.tap(screen, "Push notifications");
        Host.tap(screen, "iv_back");
        Host.run(500);
        assertEquals(View.GONE, screen.getVisibility());
        drawer(main, "Settings");
        assertFalse(((Switch) screen.findViewById(R.id.switch_push)).isChecked());

        Host.tap(screen, "Sleep timer");
        Host.run(500);
        Host.tap(main, "5");
        // Broadcasts recorded so far are cleared, so the check below sees only those sent once the
        // timer ran.
        shadowOf(main.getApplication()).clearBroadcastIntents();
        // Five minutes of looper time run the countdown out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Host.run(500);
        assertFalse(Constant.IS_PLAYING);
        assertNull(Host.service(RadiophonyService.class));
        // The timer must stop the radio, end its service and send a broadcast whose id1 extra is
        // 2319.
        assertTrue("the music is asked to pause", sent(main, 2319));

        Host.tap(screen, "Equalizer");
        Host.run(3000);
        // The equalizer opens on the expanded panel at its second page, index 1.
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, main.mSlidingUpPanelLayout.getPanelState());
        assertEquals(1, main.slidepager.getCurrentItem());
    }

    @Test
    public void sleepCounterWhoseTimeChangedRestartsOnceAndRunsOut() {
        // SleepCounter takes its context from this static field.
        SleepCounter.activity = RuntimeEnvironment.getApplication();
        SleepCounter counter = new SleepCounter(5000, 1000);
        counter.timeChanged = true;
        // One looper task lets the counter's first pass run, and that pass must clear the flag.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse("else every tick restarts it at once", counter.timeChanged);
        // Six seconds pass the 5000 ms span with 1000 ms ticks, so the restarted counter has
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(SleepCounter.timer_finished);
    }

    @Test
    public void drawerItemsDoTheirJobs() {
        MainActivity main = radio();
        View screen = screen(main);
        drawer(main, "Home");
        // Home closes the drawer and hides FragTwo's frame.
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawerlayout)).isDrawerOpen(Gravity.LEFT));
        assertEquals(View.GONE, screen.getVisibility());
        drawer(main, "Following");
        assertEquals("Following", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        Host.tap(screen, "iv_back");
        drawer(main, "Rate App");
        // Rate App and More Apps each start an activity whose data is a store page; only the data
        // strings are compared.
        assertEquals("https://play.google.com/store/apps/details?id=com.dorredor.radio.musicplayer",
                shadowOf(main).getNextStartedActivity().getDataString());
        drawer(main, "More Apps");
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer",
                shadowOf(main).getNextStartedActivity().getDataString());
        drawer(main, "Settings");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.switch_push).getVisibility());
    }

    @Test
    public void recentListDropsCaseDuplicatesAndKeepsTheLastSix() {
        MainActivity main = radio();
        List<Model_Recent_Search> saved = new ArrayList<>();
        // The last "latin" repeats "Latin" when case is ignored and is dropped, while the earlier
        // entry keeps its place. Of the seven left only the last six remain, so Pop goes.
        for (String name : new String[]{"Pop", "Jazz", "Blues", "Metal", "Dance", "Latin", "Soul", "latin"}) {
            Model_Recent_Search search = new Model_Recent_Search();
            search.setName(name);
            saved.add(search);
        }
        Recent_Search_Preference.getInstance(main).SaveRecent(main, saved);
        Host.tap(main, "Search");
        Host.run(500);
        assertEquals(Arrays.asList("Jazz", "Blues", "Metal", "Dance", "Latin", "Soul"), recent(screen(main)));
    }

    @Test
    public void followingShowsEachFavouriteOnce() {
        MainActivity main = radio();
        // Id 1001 is saved twice, yet Following must show it once, so there are two rows.
        MyPreference.getInstance(main).saveFavorites(main,
                Arrays.asList(station("1001", "Rock Antenna"), station("1005", "Dance Floor FM"), station("1001", "Rock Antenna")));
        drawer(main, "Following");
        // Row order is not checked, only the names and the row count.
        assertEquals(new HashSet<>(Arrays.asList("Rock Antenna", "Dance Floor FM")), new HashSet<>(stations(screen(main))));
        assertEquals(2, stations(screen(main)).size());
    }

    @Test
    public void myPreferenceMatchesFavouritesByStationId() {
        Context context = RuntimeEnvironment.getApplication();
        MyPreference favourites = MyPreference.getInstance(context);
        favourites.saveFavorites(context, new ArrayList<Model_Stations>());
        // Adding the same id twice stores two copies, as the removals below show.
        favourites.addFavorite(context, station("1001", "Rock Antenna"));
        favourites.addFavorite(context, station("1001", "Rock Antenna"));
        // Matching is by id: a renamed 1001 still counts, while another id with the same name does
        // not.
        assertTrue(favourites.isFavorite(station("1001", "renamed")));
        assertFalse(favourites.isFavorite(station("1005", "Rock Antenna")));

        // The name may be null, since only the id is compared.
        favourites.removeFavorite(context, station("1001", null));
        assertTrue("only the first copy goes", favourites.isFavorite(station("1001", null)));
        favourites.removeFavorite(context, station("1001", null));
        assertFalse(favourites.isFavorite(station("1001", null)));
    }

    @Test
    public void albumArtArrivingAfterTheUserLeftIsDropped() {
        MainActivity main = radio();
        Host.tap(main, "Rock Antenna");
        Host.run(3000);
        // Host's static controller is read so the activity's lifecycle can be driven step by step.
        ActivityController<MainActivity> activity = ReflectionHelpers.getStaticField(Host.class, "main");
        // Leaving the app first makes the return run the restart path.
        activity.pause().stop();
        Host.run(500);
        // Back in the app the stream title is read again and its art looked up; the user leaves at once.
        activity.restart().start().resume().pause().stop().destroy();
        // The art lookup ends after the activity is destroyed, and the stream must keep playing.
        Host.run(3000);
        assertTrue(Constant.IS_PLAYING);
    }

    private static MainActivity radio() {
        // Opens the app and switches to the RADIO tab, with a second for it to load.
        MainActivity main = Host.open(Host.launch(true));
        Host.tap(main, "RADIO");
        Host.run(1000);
        return main;
    }

    /** Countries tab, entry Germany: its stations show in FragTwo's frame. */
    private static View germany(MainActivity main) {
        Host.tap(main, "Countries");
        Host.run(1000);
        Host.tap(main, "Germany");
        Host.run(2000);
        return screen(main);
    }

    /** Plays the listed station, then leaves the screen by its back button. */
    private static void playThenBack(View screen, String station, String stream) {
        Host.tap(screen, station);
        Host.run(3000);
        // Only the end of the URL is checked: the station's stream path.
        assertTrue(Constant.STREAMING_URL.endsWith(stream));
        Host.tap(screen, "iv_back");
        Host.run(500);
        assertEquals(View.GONE, screen.getVisibility());
    }

    /** FragTwo's frame, where its screens show over the tabs. */
    private static View screen(MainActivity main) {
        // Every FragTwo screen shows in this container, and the tests also check its visibility.
        return main.findViewById(R.id.fragment_container);
    }

    private static void drawer(MainActivity main, String item) {
        // The drawer is opened by its toggle's description; 1.5 s lets the chosen item's screen
        // settle.
        Host.tap(main, "Open navigation drawer");
        Host.run(500);
        Host.tap(main, item);
        Host.run(1500);
    }

    private static List<String> stations(View screen) {
        // Only rows attached as child views are read, so the list must already be laid out.
        RecyclerView list = screen.findViewById(R.id.recycler_pager);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_station_name)).getText().toString());
        }
        return names;
    }

    private static List<String> recent(View screen) {
        ListView list = screen.findViewById(R.id.lv_recent);
        List<String> names = new ArrayList<>();
        // Items come from the adapter, not from views, so the rows need not be laid out.
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((Model_Recent_Search) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private static boolean sent(MainActivity main, int id1) {
        for (Intent intent : shadowOf(main.getApplication()).getBroadcastIntents()) {
            // A missing extra reads as 0, which matches no id asked for here.
            if (intent.getIntExtra("id1", 0) == id1) {
                return true;
            }
        }
        return false;
    }

    private static Model_Stations station(String id, String name) {
        // Only the id and name are set; favourites are matched on the id.
        Model_Stations station = new Model_Stations();
        station.setStation_id(id);
        station.setStation_name(name);
        return station;
    }
}
