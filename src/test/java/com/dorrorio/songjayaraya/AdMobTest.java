/*
 * Checks the ads, both through Main2Activity and through AdMob directly. With ids set, the video
 * screen keeps a loaded interstitial and reloads it one interval_time after each show. Back uses
 * that interstitial, and reloading stops once the screen is destroyed. With both ids empty, the
 * banner is hidden and no interstitial is made. The home and favourite lists must still open the
 * tapped video in that case.
 */
package com.dorrorio.songjayaraya;

import static com.dorrorio.songjayaraya.AppSupport.answering;
import static com.dorrorio.songjayaraya.AppSupport.choose;
import static com.dorrorio.songjayaraya.AppSupport.homeList;
import static com.dorrorio.songjayaraya.AppSupport.shownTitles;
import static com.dorrorio.songjayaraya.AppSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import youtube.YouTubeStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {

    @Test
    public void videoScreenReloadsTheInterstitialEveryIntervalUntilItCloses() {
        Intent intent = new Intent().putExtra("JUDUL", "Kupu Kuwi").putExtra("IDVIDEO", "jyrSong0015")
                .putExtra("DURASI", "2:22").putExtra("IMAGE", "https://i.ytimg.com/vi/jyrSong0015/0.jpg");
        ActivityController<Main2Activity> video = Robolectric.buildActivity(Main2Activity.class, intent).setup();
        AdMob admob = video.get().admob;
        // interval_time holds the reload delay in milliseconds.
        Duration interval = Duration.ofMillis(Long.parseLong(video.get().getString(R.string.interval_time)));
        assertEquals(View.VISIBLE, video.get().findViewById(R.id.adView).getVisibility());
        // By the end of setup the first interstitial is already loaded.
        assertTrue(admob.mInterstitialAd.isLoaded());

        // Two rounds show that the reload repeats rather than happening once.
        for (int i = 0; i < 2; i++) {
            admob.mInterstitialAd.show();
            assertFalse(admob.mInterstitialAd.isLoaded());
            // One interval of looper time is enough for the reload to finish.
            shadowOf(Looper.getMainLooper()).idleFor(interval);
            assertTrue(admob.mInterstitialAd.isLoaded());
        }

        // Back shows the loaded interstitial first; closing stops the reloads.
        video.get().onBackPressed();
        assertFalse(admob.mInterstitialAd.isLoaded());
        assertTrue(video.get().isFinishing());
        video.pause().stop().destroy();
        // Twice the interval gives any still-scheduled reload time to run, and none does.
        shadowOf(Looper.getMainLooper()).idleFor(interval.multipliedBy(2));
        assertFalse(admob.mInterstitialAd.isLoaded());
    }

    /**
     * Both ad ids are answered as empty strings, for the activity subclass and for the context
     * wrapper alike.
     */
    private static Map<Integer, String> noIds() {
        Map<Integer, String> noIds = new HashMap<>();
        noIds.put(R.string.BANNER_ID, "");
        noIds.put(R.string.INTERSTIAL_ID, "");
        return noIds;
    }

    /** The app as it is when strings.xml leaves both ad ids empty. */
    public static class NoAdsMainActivity extends MainActivity {
        /**
         * Made once, so every call returns the same answering Resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                resources = answering(super.getResources(), noIds());
            }
            return resources;
        }
    }

    @Test
    public void emptyAdIdsTurnTheAdsOffAndTheListsStillOpenTheTappedVideo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only getResources differs from the application, so AdMob sees empty ids while everything
        // else resolves normally.
        Context withoutIds = new ContextWrapper(app) {
            private final Resources resources = answering(app.getResources(), noIds());

            @Override
            public Resources getResources() {
                return resources;
            }
        };
        AdView banner = new AdView(app);

        AdMob admob = new AdMob(withoutIds, banner);
        admob.requestAdMob();
        // Showing and stopping with no interstitial must not throw, and five minutes of looper
        // time must load nothing.
        admob.interstialShow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        admob.stopRepeatingTask();

        assertEquals(View.GONE, banner.getVisibility());
        assertNull(admob.mInterstitialAd);

        // Without an interstitial, the home and favourite lists still open the tapped video.
        YouTubeStandIn.start();
        // The subclass lets the whole app, fragments included, read the empty ids.
        MainActivity activity = Robolectric.buildActivity(NoAdsMainActivity.class).setup().get();
        RecyclerView home = homeList(activity);
        String title = shownTitles(home).get(0);
        Intent opened = tapRow(home, title);
        assertEquals(title, opened.getStringExtra("JUDUL"));
        // Saved straight into the database, so the favourite list has a row to tap.
        new DatabaseHandler(activity).addItem(new Item(title, opened.getStringExtra("IMAGE"),
                opened.getStringExtra("DURASI"), opened.getStringExtra("IDVIDEO")));
        choose(activity, R.id.nav_favorite);
        assertEquals(title, tapRow(activity.findViewById(R.id.recyclerViewFavorite), title).getStringExtra("JUDUL"));
    }
}
