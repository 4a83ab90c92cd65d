/*
 * Follows one favourite from the home list through Main2Activity into the favourites screen and
 * back out. The tapped row's intent builds the video screen, where the play button and the
 * favourite toggle are checked. The favourites list must then show the same title, with the same
 * extras, until the video is removed. A second test saves videos through the video screen and adds
 * a second video under a saved title. It checks that the list keeps one row per title and can be
 * filtered by search.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @Test
    public void savedVideoIsListedInFavoritesAndOpensAgainUntilRemoved() throws Exception {
        ActivityController<MainActivity> app = startApp();
        MainActivity activity = app.get();
        RecyclerView home = homeList(activity);
        String title = shownTitles(home).get(0);
        Intent opened = tapRow(home, title);

        // Built from the row's intent, as the system would start it.
        Main2Activity video = Robolectric.buildActivity(Main2Activity.class, opened).setup().get();
        assertEquals(title, ((TextView) video.findViewById(R.id.textViewJudul)).getText().toString());
        assertEquals(opened.getStringExtra("DURASI"), ((TextView) video.findViewById(R.id.textViewDuration)).getText().toString());
        // The thumbnail comes through Volley, so the looper must run until it arrives.
        waitUntil(() -> ((ImageView) video.findViewById(R.id.imageViewThumbnail)).getDrawable() != null);

        video.findViewById(R.id.buttonPlay).performClick();
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The watch address is the fixed prefix plus the IDVIDEO extra.
        assertEquals("https://www.youtube.com/watch?v=" + opened.getStringExtra("IDVIDEO"), play.getDataString());

        Button favorite = video.findViewById(R.id.buttonFavorite);
        assertEquals(video.getString(R.string.add_favorite), favorite.getText().toString());
        favorite.performClick();
        assertEquals(video.getString(R.string.remove_favorite), favorite.getText().toString());
        // The up arrow finishes the video screen through onSupportNavigateUp.
        shadowOf(video).clickMenuItem(android.R.id.home);
        assertTrue(video.isFinishing());

        choose(activity, R.id.nav_favorite);
        RecyclerView favorites = activity.findViewById(R.id.recyclerViewFavorite);
        // Exactly one row, holding the title saved above.
        assertEquals(Collections.singletonList(title), shownTitles(favorites));
        assertEquals(opened.getStringExtra("DURASI"),
                ((TextView) favorites.getChildAt(0).findViewById(R.id.textViewDuration)).getText().toString());

        Intent again = tapRow(favorites, title);
        // All four extras come back unchanged after the trip through the database.
        for (String extra : Arrays.asList("IMAGE", "JUDUL", "DURASI", "IDVIDEO")) {
            assertEquals(opened.getStringExtra(extra), again.getStringExtra(extra));
        }
        Main2Activity second = Robolectric.buildActivity(Main2Activity.class, again).setup().get();
        Button remove = second.findViewById(R.id.buttonFavorite);
        // A new video screen reads the saved state, so its button offers removal.
        assertEquals(second.getString(R.string.remove_favorite), remove.getText().toString());
        remove.performClick();
        assertEquals(second.getString(R.string.add_favorite), remove.getText().toString());

        // The next return to the Favorite screen reloads it.
        app.pause().stop().restart().start().resume();
        assertTrue(shownTitles(favorites).isEmpty());
    }

    @Test
    public void favoritesKeepOneRowATitleAndAreSearchable() throws Exception {
        ActivityController<MainActivity> app = startApp();
        save("Suwe Ora Jamu", "jyrSong0011", "2:44");
        save("Tak Lelo Ledung", "jyrSong0013", "3:03");
        MainActivity activity = app.get();
        // A second video under a saved title: the first row stays.
        new DatabaseHandler(activity).addItem(new Item("Tak Lelo Ledung", "https://i.ytimg.com/vi/jyrSong0099/0.jpg", "9:99", "jyrSong0099"));

        choose(activity, R.id.nav_favorite);
        RecyclerView favorites = activity.findViewById(R.id.recyclerViewFavorite);
        // Rows appear in the order they were saved.
        assertEquals(Arrays.asList("Suwe Ora Jamu", "Tak Lelo Ledung"), shownTitles(favorites));

        // The query "tak" matches "Tak Lelo Ledung", so the filter ignores case.
        search(activity, "tak");
        assertEquals(Collections.singletonList("Tak Lelo Ledung"), shownTitles(favorites));
        Intent opened = tapRow(favorites, "Tak Lelo Ledung");
        // These are the first save's id and duration, not jyrSong0099's.
        assertEquals("jyrSong0013", opened.getStringExtra("IDVIDEO"));
        assertEquals("3:03", opened.getStringExtra("DURASI"));

        // An empty query brings back every row.
        search(activity, "");
        assertEquals(2, shownTitles(favorites).size());
    }

    /** Saves a video from its screen, as the favourite button does. */
    private static void save(String title, String id, String duration) {
        // The thumbnail address is built from the id.
        Intent intent = new Intent().putExtra("JUDUL", title).putExtra("IDVIDEO", id).putExtra("DURASI", duration)
                .putExtra("IMAGE", "https://i.ytimg.com/vi/" + id + "/0.jpg");
        ActivityController<Main2Activity> video = Robolectric.buildActivity(Main2Activity.class, intent).setup();
        video.get().findViewById(R.id.buttonFavorite).performClick();
        // Destroyed so that its ad reload task stops before the next screen is built.
        video.pause().stop().destroy();
    }
}
