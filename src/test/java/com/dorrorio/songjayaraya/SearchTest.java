/*
 * Drives the real app through AppSupport helpers that start it, type a search, read the shown
 * titles and tap a row to capture its Intent. The first test checks that filtering finds "LIVE"
 * and "li" in titles of any case. It then checks that a tap opens Main2Activity with the row's
 * extras and that an empty query brings back ten rows. The second test leaves a query on Favorite,
 * goes back to Home, searches there and scrolls until a later page loads. Every shown row must
 * then open its own title.
 */
package com.dorrorio.songjayaraya;

import static com.dorrorio.songjayaraya.AppSupport.choose;
import static com.dorrorio.songjayaraya.AppSupport.homeList;
import static com.dorrorio.songjayaraya.AppSupport.search;
import static com.dorrorio.songjayaraya.AppSupport.shownTitles;
import static com.dorrorio.songjayaraya.AppSupport.startApp;
import static com.dorrorio.songjayaraya.AppSupport.tapRow;
import static com.dorrorio.songjayaraya.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchNarrowsHomeRowsWhateverTheCaseAndTapOpensTheFilteredRow() throws Exception {
        MainActivity activity = startApp().get();
        RecyclerView list = homeList(activity);

        // "LIVE" matches two titles, and "li" also matches "Lir-Ilir Cover", so matching ignores
        // case and looks anywhere in the title.
        search(activity, "LIVE");
        assertEquals(new HashSet<>(Arrays.asList("Sekar Pangkur (Live)", "Caping Gunung LIVE")), new HashSet<>(shownTitles(list)));
        search(activity, "li");
        assertEquals(new HashSet<>(Arrays.asList("Sekar Pangkur (Live)", "Caping Gunung LIVE", "Lir-Ilir Cover")),
                new HashSet<>(shownTitles(list)));

        Intent opened = tapRow(list, "Caping Gunung LIVE");
        assertEquals(Main2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Caping Gunung LIVE", opened.getStringExtra("JUDUL"));
        assertEquals("3:30", opened.getStringExtra("DURASI"));
        assertEquals("jyrSong0006", opened.getStringExtra("IDVIDEO"));
        assertEquals("https://i.ytimg.com/vi/jyrSong0006/0.jpg", opened.getStringExtra("IMAGE"));

        // Clearing the query must bring back the ten unfiltered rows.
        search(activity, "");
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aSearchLeftOnFavoriteAndAPageLoadedDuringASearchKeepTapsOnTheirRows() throws Exception {
        MainActivity activity = startApp().get();
        choose(activity, R.id.nav_favorite);
        search(activity, "u");
        // Home's search view gets the query back before Home's list has loaded.
        choose(activity, R.id.nav_home);
        RecyclerView list = homeList(activity);

        search(activity, "a");
        // Scrolling far past the end makes the list load its next page while the filter is still
        // set.
        list.scrollBy(0, 100_000);
        waitUntil(() -> list.getAdapter().getItemCount() == 18);
        // Each tap must open the row's own title, so a tap on a filtered row must open that row
        // and not whatever row first sat at that position.
        for (String title : shownTitles(list)) {
            assertEquals(title, tapRow(list, title).getStringExtra("JUDUL"));
        }
    }
}
