/*
 * Robolectric tests of the radio station directory pages. Opening the RADIO tab loads the station
 * grid, whose star stores a favourite in MyPreference, and a failed directory load shows a reload
 * panel. The XML parsers of the stations and search pages fill in defaults for missing fields.
 * Stream titles read from a local StationServer lose their StreamUrl label. The find helper looks
 * inside the FragTwo pages for a fragment of a given type, and setStationsUrl swaps the directory
 * address held in Constant for the length of one test.
 */
package com.dorredor.radio.musicplayer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorredor.radio.musicplayer.Host;
import com.dorredor.radio.musicplayer.MainActivity;
import com.dorredor.radio.musicplayer.R;
import com.dorredor.radio.musicplayer.constants.Constant;
import com.dorredor.radio.musicplayer.utility.MyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import station.StationServer;
import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class StationDirectoryTest {

    /**
     * Only FragTwo pages are searched. Their child fragments are checked before the page itself,
     * and the first match in fragment manager order is returned. A type that is not found fails
     * the test with an AssertionError naming it.
     */
    private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof FragTwo) {
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
                if (type.isInstance(page)) {
                    return type.cast(page);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Fragment_Stations openStations(MainActivity main) {
        Host.tap(main, "RADIO");
        // Gives the tab time to load its directory before the fragment is looked up.
        Host.run(1000);
        return find(main, Fragment_Stations.class);
    }

    @Test
    public void gridListsTheDirectoryAndItsStarKeepsAFavourite() {
        MainActivity main = Host.open(Host.launch(true));
        Fragment_Stations stations = openStations(main);
        // Twelve stations with Rock Antenna first are what the other tests expect the directory to
        // list.
        assertEquals(12, stations.recyclerView.getAdapter().getItemCount());
        assertEquals("Rock Antenna", stations.list_stations.get(0).getStation_name());

        stations.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_fav).performClick();
        Host.run(200);
        assertTrue(MyPreference.getInstance(main).isFavorite(stations.list_stations.get(0)));
        // A second click on the same star clears the favourite, so the star toggles rather than
        // only adding.
        stations.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_fav).performClick();
        Host.run(200);
        assertFalse(MyPreference.getInstance(main).isFavorite(stations.list_stations.get(0)));
    }

    @Test
    public void aDirectoryErrorOffersReloadAndReloadListsTheStations() throws Exception {
        Intent launched = Host.launch(true);
        String directory = Constant.STATIONS_URL;
        // Points the directory at another path on the same host, which the asserts below treat as
        // a failed load.
        setStationsUrl(Constant.DIRECTORY_HOST + "/legacy/none");
        Fragment_Stations stations;
        try {
            stations = openStations(Host.open(launched));
        } finally {
            // Restored in finally so later tests get the real directory even if opening throws.
            // The reload below runs after this, so its 12 stations show that a reload reads
            // STATIONS_URL again.
            setStationsUrl(directory);
        }
        // After the error, the loading indicator is gone and the relative panel holding the reload
        // button is shown.
        assertEquals(View.GONE, stations.avLoadingIndicatorView.getVisibility());
        assertEquals(View.VISIBLE, stations.relative.getVisibility());
        stations.iv_reload.performClick();
        Host.run(1000);
        assertEquals(12, stations.recyclerView.getAdapter().getItemCount());
    }

    /** Constant.STATIONS_URL is read from the settings once; a test points it elsewhere for a while. */
    private static void setStationsUrl(String url) throws Exception {
        // theUnsafe is fetched by reflection because Unsafe.getUnsafe refuses callers outside the
        // boot class path.
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Unsafe unsafe = (Unsafe) field.get(null);
        Field stationsUrl = Constant.class.getField("STATIONS_URL");
        // Writes the static slot directly at its base and offset. This goes around the checks
        // Field.set makes, for instance its refusal to change a static final field.
        unsafe.putObject(unsafe.staticFieldBase(stationsUrl), unsafe.staticFieldOffset(stationsUrl), url);
    }

    @Test
    public void stationXmlWithoutTitleOrLogo() {
        MainActivity main = Host.open(Host.launch(true));
        Fragment_Stations stations = openStations(main);
        String xml = "<stationlist><station name=\"A\" genre=\"Pop\" br=\"128\" mt=\"audio/mpeg\" id=\"1\"/>"
                + "<station name=\"B\" genre=\"Pop\" br=\"128\" mt=\"audio/mpeg\" ct=\"-\" id=\"2\"/>"
                + "<station name=\"C\" genre=\"Pop\" br=\"128\" mt=\"audio/mpeg\" ct=\"Adele - 21\" id=\"3\"/></stationlist>";
        // Parse is fed a stream directly. The asserts show it leaves the parsed stations at the
        // front of list_stations even though the directory was already loaded. A missing ct and a
        // ct of "-" both become "Not Available".
        stations.Parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals("Not Available", stations.list_stations.get(0).getCurrent_song());
        assertEquals("Not Available", stations.list_stations.get(1).getCurrent_song());
        assertEquals("Adele - 21", stations.list_stations.get(2).getCurrent_song());
        // The streaming address is PLS_URL with the station id appended, here "3" for station C.
        assertEquals(Constant.PLS_URL + "3", stations.list_stations.get(2).getStreaming_url());

        // Search results keep a station's logo, and mark one without a logo "nothing".
        find(main, FragTwo.class).CreateSearchFragment("genre");
        Host.run(1000);
        // The search page is looked up after the wait, as a child of the same FragTwo page.
        Fragment_Search_Expand results = find(main, Fragment_Search_Expand.class);
        results.Parse(new ByteArrayInputStream(("<stationlist><station name=\"A\" genre=\"Pop\" br=\"128\" ct=\"-\" id=\"1\"/>"
                + "<station name=\"B\" genre=\"Pop\" br=\"128\" ct=\"Adele - 21\" id=\"2\" logo=\"http://127.0.0.1/b.png\"/>"
                + "</stationlist>").getBytes(StandardCharsets.UTF_8)));
        assertEquals("nothing", results.list_stations.get(0).getImage_url());
        // The search parser applies the same "Not Available" default to a ct of "-".
        assertEquals("Not Available", results.list_stations.get(0).getCurrent_song());
        assertEquals("http://127.0.0.1/b.png", results.list_stations.get(1).getImage_url());
    }

    @Test
    public void streamTitlesLoseTheirLinksAndStreamUrlLabel() throws Exception {
        Path data = Files.createTempFile("stations", ".txt");
        // One station in the data file format StationServer reads; its title carries a StreamUrl
        // label and link before the song.
        Files.write(data, ("station|1|Linked|Pop|128|audio/mpeg|StreamUrl=https://example.org/now Adele - 21||\n")
                .getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, which is read back through port().
        StationServer linked = StationServer.start(0, data);
        try {
            MainActivity main = Host.open(Host.launch(true));
            Uri stream = Uri.parse("http://127.0.0.1:" + linked.port() + "/stream/1");
            // The stream is never played here; IS_PLAYING is set by hand before SetMetaData reads
            // the address.
            Constant.IS_PLAYING = true;
            find(main, FragTwo.class).SetMetaData(stream.toString());
            Host.run(1000);
            assertEquals("Adele - 21", Constant.RADIO_STATION_TITLE);

            // Cleared so the next assert shows that Fragment_Stations set the title itself, not
            // that a value was left by FragTwo.
            Constant.RADIO_STATION_TITLE = "";
            openStations(main).SetMetaData(stream.toString());
            Host.run(1000);
            assertEquals("Adele - 21", Constant.RADIO_STATION_TITLE);
        } finally {
            // The server is stopped and the temp file deleted even when an assert fails.
            linked.stop();
            new File(data.toString()).delete();
        }
    }
}
