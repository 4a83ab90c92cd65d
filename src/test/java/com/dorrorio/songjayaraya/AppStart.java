package com.dorrorio.songjayaraya;

import static com.dorrorio.songjayaraya.AppSupport.homeList;
import static com.dorrorio.songjayaraya.AppSupport.startApp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command of the README, not a test (its name keeps it out of the test run): runs the
 * app under Robolectric, its host here, from the launcher's intent with the YouTube stand-in
 * answering, waits until the home list has loaded and prints what the screen shows. The screen is
 * tall enough for the whole first page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = startApp().get();
        RecyclerView list = homeList(activity);
        AppSupport.shownTitles(list);

        StringBuilder screen = new StringBuilder("[" + activity.getSupportActionBar().getTitle() + "]\n");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            screen.append(String.format("%-30s %8s%n",
                    ((TextView) row.findViewById(R.id.textViewJudul)).getText(),
                    ((TextView) row.findViewById(R.id.textViewDuration)).getText()));
        }
        System.out.print(screen);
    }
}
