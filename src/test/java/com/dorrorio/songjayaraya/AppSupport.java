package com.dorrorio.songjayaraya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import youtube.YouTubeStandIn;

/** What the tests and the start command share: the app's start, waiting for Volley, a user's taps. */
final class AppSupport {

    private AppSupport() {
    }

    /** Starts the launcher activity of the manifest, as the launcher does, with the YouTube stand-in running. */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> startApp() throws Exception {
        YouTubeStandIn.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return (ActivityController<MainActivity>) Robolectric.buildActivity(launcher, launch).setup();
    }

    /**
     * Runs the main looper, where Volley delivers, until the condition holds; 20 s at most. Its
     * clock moves with the real one, as Volley's image loader delivers after a short delay.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    static RecyclerView homeList(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView1);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        return list;
    }

    /** The titles of the rows on screen, top to bottom. */
    static List<String> shownTitles(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewJudul)).getText().toString());
        }
        return titles;
    }

    /** Taps the row on screen that shows the title, and returns the intent that it started. */
    static Intent tapRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textViewJudul)).getText().toString().equals(title)) {
                float x = row.getX() + row.getWidth() / 2f;
                float y = row.getY() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row shows " + title);
    }

    /** Volley's live dispatcher threads: a request queue runs four for the network and one for its cache. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher).count();
    }

    /** Chooses an entry of the navigation drawer. */
    static void choose(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the action bar's search view. */
    static void search(Activity activity, String query) {
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.search_src_text)).setText(query);
    }

    /**
     * Resources that answer these values for their string ids, and as base does for every other
     * (they share base's implementation and class loader: Android's hidden members, in android-all).
     */
    static Resources answering(Resources base, Map<Integer, String> values) {
        Resources resources = new Resources(base.getClassLoader()) {
            @Override
            public String getString(int id) {
                return values.containsKey(id) ? values.get(id) : super.getString(id);
            }
        };
        resources.setImpl(base.getImpl());
        return resources;
    }
}
