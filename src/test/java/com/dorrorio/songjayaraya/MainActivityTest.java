/*
 * Drives MainActivity and its fragments as a user would, against YouTubeStandIn, whose port the
 * tests take from a system property. The tests cover the title and drawer toggle, and the first
 * page's titles, clock-style durations and thumbnails. They also cover paging on scroll until no
 * token is left, a retry after a page fails, and the drawer's three entries. Volley thread counts,
 * taken before and after, bound how many request queues the app starts.
 */
package com.dorrorio.songjayaraya;

import static com.dorrorio.songjayaraya.AppSupport.choose;
import static com.dorrorio.songjayaraya.AppSupport.homeList;
import static com.dorrorio.songjayaraya.AppSupport.shownTitles;
import static com.dorrorio.songjayaraya.AppSupport.startApp;
import static com.dorrorio.songjayaraya.AppSupport.volleyThreads;
import static com.dorrorio.songjayaraya.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import youtube.YouTubeStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeListUnderAppNameWithDrawerToggle() throws Exception {
        MainActivity activity = startApp().get();
        // Waits for the first ten rows before checking the action bar.
        homeList(activity);

        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(activity.getString(R.string.app_name), actionBar.getTitle());
        // DISPLAY_HOME_AS_UP is set by setMenudrawer, so this shows that the toggle is in place.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The home item goes to the toggle, which opens a closed drawer and closes an open one.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Back closes an open drawer first, and leaves the app open.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        // Back with the drawer open closes the drawer and must not finish the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    /** Lets the drawer's slide run to its end, as the frames drawn meanwhile would. */
    private static void settle(DrawerLayout drawer) {
        // Runs the looper well past the length of the slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll steps the drawer's slide, which drawn frames would otherwise drive.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeListShowsFirstPageWithClockDurationsAndThumbnails() throws Exception {
        // Taken as a baseline, because queues made by earlier tests in this process may still be
        // running.
        long threads = volleyThreads();
        MainActivity activity = startApp().get();
        RecyclerView list = homeList(activity);
        MainFragment home = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        // Compared as sets, so only which titles arrive is checked, not their order.
        assertEquals(new HashSet<>(Arrays.asList("Tembang Jayaraya Pembuka", "Sekar Pangkur (Live)",
                "Gending Jayaraya Malam", "Lir-Ilir Cover", "Kidung Wahyu Kolosebo", "Caping Gunung LIVE",
                "Ojo Dibandingke", "Sluku Sluku Bathok", "Gundul Pacul Jayaraya Mix", "Cublak Cublak Suweng")),
                new HashSet<>(home.judul));
        // Durations read as h:mm:ss from one hour up and as m:ss below that, with seconds always
        // two digits, e.g. "1:02:05" and "0:45".
        assertEquals("4:13", home.Duration.get(home.judul.indexOf("Tembang Jayaraya Pembuka")));
        assertEquals("1:02:05", home.Duration.get(home.judul.indexOf("Sekar Pangkur (Live)")));
        assertEquals("2:00:00", home.Duration.get(home.judul.indexOf("Gending Jayaraya Malam")));
        assertEquals("0:45", home.Duration.get(home.judul.indexOf("Lir-Ilir Cover")));

        assertFalse(shownTitles(list).isEmpty());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row is matched by its title back to its index in the fragment's lists.
            int at = home.judul.indexOf(((TextView) row.findViewById(R.id.textViewJudul)).getText().toString());
            assertEquals(home.Duration.get(at), ((TextView) row.findViewById(R.id.textViewDuration)).getText().toString());
            NetworkImageView thumbnail = row.findViewById(R.id.imageViewThumbnail);
            waitUntil(() -> thumbnail.getDrawable() != null);
        }
        // The spinner is hidden once the page is in.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar2).getVisibility());
        // One request queue for the list and one for the thumbnails, whatever the number of videos.
        assertTrue(volleyThreads() - threads <= 10);
    }

    @Test
    public void scrollingToTheEndLoadsNextPagesWhileThereIsAToken() throws Exception {
        long threads = volleyThreads();
        MainActivity activity = startApp().get();
        RecyclerView list = homeList(activity);

        // Scrolling to the end asks for the next page: ten rows become eighteen, and a later
        // scroll makes them twenty.
        list.scrollBy(0, 100_000);
        waitUntil(() -> list.getAdapter().getItemCount() == 18);
        // Lets the list lay out the new rows before the next scroll.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 100_000);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 100_000);
        // The last page's row is now on screen.
        assertTrue(shownTitles(list).contains("Bonus Track Jayaraya"));

        // The last page had no nextPageToken: scrolling on loads nothing more.
        list.scrollBy(0, -500);
        list.scrollBy(0, 100_000);
        // Gives any stray request time to come back; the count must stay at twenty and the spinner
        // hidden.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar2).getVisibility());
        assertTrue(volleyThreads() - threads <= 10);
    }

    @Test
    public void aPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        MainActivity activity = startApp().get();
        RecyclerView list = homeList(activity);
        View spinner = activity.findViewById(R.id.progressBar2);
        String port = System.getProperty(YouTubeStandIn.PORT);
        // Binds a free loopback port and closes it at once, so requests sent there are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(YouTubeStandIn.PORT, String.valueOf(closed.getLocalPort()));
        }
        try {
            list.scrollBy(0, 100_000);
            // The spinner shows as soon as the page is asked for, and hides when the request
            // fails.
            assertEquals(View.VISIBLE, spinner.getVisibility());
            waitUntil(() -> spinner.getVisibility() == View.INVISIBLE);
        } finally {
            // Restored so that the retry below reaches YouTubeStandIn again.
            System.setProperty(YouTubeStandIn.PORT, port);
        }
        // After the failure, the next scroll asks for the same page again and its eight rows
        // arrive.
        list.scrollBy(0, -500);
        list.scrollBy(0, 100_000);
        waitUntil(() -> list.getAdapter().getItemCount() == 18);
    }

    @Test
    public void drawerOpensFavoriteHomeAndAbout() throws Exception {
        MainActivity activity = startApp().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // Opened first, so the test can see that choosing an entry closes it.
        drawer.openDrawer(GravityCompat.START);
        choose(activity, R.id.nav_favorite);
        settle(drawer);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FavoriteFragment);
        assertEquals("Favorite", activity.getSupportActionBar().getTitle());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        choose(activity, R.id.nav_home);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());

        choose(activity, R.id.nav_about);
        // About opens as its own activity, not as a fragment.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertEquals("About", about.getSupportActionBar().getTitle());
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.textView6)).getText().toString());
        assertEquals(about.getString(R.string.app_version), ((TextView) about.findViewById(R.id.textView8)).getText().toString());
        assertEquals(about.getString(R.string.Email), ((TextView) about.findViewById(R.id.textView10)).getText().toString());
        assertEquals(about.getString(R.string.copyright), ((TextView) about.findViewById(R.id.textView12)).getText().toString());
        assertNotNull(about.findViewById(R.id.adView));
        // The up arrow finishes About.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
