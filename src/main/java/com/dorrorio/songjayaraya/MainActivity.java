/*
 * Hosts one fragment at a time in R.id.container, swapped from the navigation drawer, and opens
 * AboutActivity as a separate screen. The drawer toggle is made lazily in setMenudrawer, so until
 * that runs, the home button falls through to the default handling. Once made, the toggle is
 * shared by onOptionsItemSelected and the drawer's listeners. Back first closes an open drawer
 * before it leaves the activity.
 */
package com.dorrorio.songjayaraya;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The start: hosts the home list and the favourites, switched from the navigation drawer.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        MainFragment.OnFragmentInteractionListener, FavoriteFragment.OnFragmentInteractionListener {

    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The activity itself receives the drawer's choices, in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        // After a configuration change the fragment manager brings the shown fragment back.
        if (savedInstanceState == null) {
            showFragment(new MainFragment());
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Puts the drawer toggle on the action bar. The fragments call it on every resume, so the
     * toggle is made once.
     */
    public void setMenudrawer() {
        if (toggle == null) {
            // Added as a drawer listener so that its icon follows the drawer's slide.
            toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Matches the icon to whether the drawer is open right now.
        toggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True when the tap was the home button; MainActivityTest opens and closes the drawer this
        // way.
        if (toggle != null && toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // Each choice builds a new fragment, so the chosen list loads afresh even when it is
        // already the one shown.
        if (id == R.id.nav_home) {
            showFragment(new MainFragment());
        } else if (id == R.id.nav_favorite) {
            showFragment(new FavoriteFragment());
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        }

        // The drawer is closed for every choice, including About.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void showFragment(Fragment fragment) {
        // Uses replace with no back stack, so back from either list leaves the activity instead of
        // returning to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
