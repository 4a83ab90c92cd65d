/*
 * Shows a static About screen: onCreate sets the layout, loads a banner ad through AdMob, gives
 * the action bar an up arrow and the title "About", and fills four text views from string
 * resources. Tapping up finishes the activity.
 */
package com.dorrorio.songjayaraya;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class AboutActivity extends AppCompatActivity {

    private AdMob admob;
    private AdView mAdView;
    private TextView textViewAppName,textViewBuildVersion,textViewEmail,textViewCopyRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActionBar myactionBar = getSupportActionBar();

        mAdView = findViewById(R.id.adView);
        // The AdMob constructor already shows or hides the banner by its id, and requestBannerAds
        // loads only when that id is non-empty.
        admob = new AdMob(this, mAdView);
        admob.requestBannerAds();

        // getSupportActionBar returns null when the theme has no action bar, and the title and up
        // arrow are then skipped.
        if (myactionBar != null) {
            myactionBar.setDisplayHomeAsUpEnabled(true);
            myactionBar.setTitle("About");
        }

        textViewAppName= findViewById(R.id.textView6);
        textViewBuildVersion= findViewById(R.id.textView8);
        textViewEmail= findViewById(R.id.textView10);
        textViewCopyRight= findViewById(R.id.textView12);

        textViewAppName.setText(getString(R.string.app_name));
        textViewBuildVersion.setText(getString(R.string.app_version));
        textViewEmail.setText(getString(R.string.Email));
        textViewCopyRight.setText(getString(R.string.copyright));

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
