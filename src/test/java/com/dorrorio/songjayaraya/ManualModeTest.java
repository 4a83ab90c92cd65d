package com.dorrorio.songjayaraya;

import static com.dorrorio.songjayaraya.AppSupport.answering;
import static com.dorrorio.songjayaraya.AppSupport.volleyThreads;
import static com.dorrorio.songjayaraya.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import youtube.YouTubeStandIn;

@RunWith(RobolectricTestRunner.class)
public class ManualModeTest {

    /** The app as it is when strings.xml sets MODE to MANUAL. */
    public static class ManualMainActivity extends MainActivity {
        /**
         * Built on the first call and then reused, so every caller gets the same wrapped object.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                resources = answering(super.getResources(), Collections.singletonMap(R.string.MODE, "MANUAL"));
            }
            return resources;
        }
    }

    private static MainFragment startManual() throws Exception {
        // Must run before the activity is built, because it installs the redirect that sends the
        // app's https requests to the local server.
        YouTubeStandIn.start();
        ManualMainActivity activity = Robolectric.buildActivity(ManualMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView1);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void manualModeListsTheLinksOfDataJsonInEachForm() throws Exception {
        // Threads are counted before and after startup, and the growth must stay at or below 10.
        long threads = volleyThreads();
        MainFragment home = startManual();
        assertTrue(volleyThreads() - threads <= 10);

        // Compared as sets, so the order in which rows arrive does not matter.
        assertEquals(new HashSet<>(Arrays.asList("jyrSong0011", "jyrSong0013", "jyrSong0014")), new HashSet<>(home.IdVedeoYoutube));
        // Duration and judul are read as parallel lists, so a title's index picks its duration.
        assertEquals("3:03", home.Duration.get(home.judul.indexOf("Tak Lelo Ledung")));
        assertEquals("4:00", home.Duration.get(home.judul.indexOf("Padhang Bulan")));
    }

    @Test
    public void anEntryWithoutUrlIsSkippedAndTheOthersShow() throws Exception {
        MainFragment home = startManual();
        // getDeclaredMethod with setAccessible reaches the method whatever its access modifier.
        Method parse = MainFragment.class.getDeclaredMethod("ParseJSonResponse", JSONArray.class);
        parse.setAccessible(true);

        // Only the first entry has a "url" key; the second has "link" instead, and the count is
        // expected to go from three to four.
        parse.invoke(home, new JSONArray("[{\"url\": \"https://youtu.be/jyrSong0001\"}, {\"link\": \"https://youtu.be/jyrSong0002\"}]"));
        // The list is complete, and its spinner hidden, once every entry is counted.
        waitUntil(() -> home.progressBar.getVisibility() == View.INVISIBLE && home.recyclerView.getAdapter().getItemCount() == 4);
        assertEquals("Tembang Jayaraya Pembuka", home.judul.get(3));
    }
}
