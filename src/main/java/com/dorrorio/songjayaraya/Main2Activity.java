/*
 * Shows one video from the IMAGE, JUDUL, DURASI and IDVIDEO extras, and passes playback to
 * whatever app handles an ACTION_VIEW of its YouTube watch address. It also saves or removes the
 * video as a favourite through DatabaseHandler. The favourite button's label is not kept in a
 * field; it is read back from the database after each click. Ads are requested in onCreate, the
 * interstitial is shown on back, and the ad's repeating task is stopped in onDestroy.
 */
package com.dorrorio.songjayaraya;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * The video screen: the row's title, duration and thumbnail, a play button and a favourite button.
 * The lists start it with the extras IMAGE, JUDUL, DURASI and IDVIDEO.
 */
public class Main2Activity extends AppCompatActivity {

    /**
     * Package-visible so that AdMobTest can reach the interstitial through it.
     */
    AdMob admob;
    private DatabaseHandler db;
    private Button buttonFavorite;
    private String image, judul, durasi, idVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        image = getIntent().getStringExtra("IMAGE");
        judul = getIntent().getStringExtra("JUDUL");
        durasi = getIntent().getStringExtra("DURASI");
        idVideo = getIntent().getStringExtra("IDVIDEO");

        ActionBar myactionBar = getSupportActionBar();
        if (myactionBar != null) {
            myactionBar.setDisplayHomeAsUpEnabled(true);
        }

        admob = new AdMob(this, findViewById(R.id.adView));
        admob.requestAdMob();

        ((TextView) findViewById(R.id.textViewJudul)).setText(judul);
        ((TextView) findViewById(R.id.textViewDuration)).setText(durasi);
        ((NetworkImageView) findViewById(R.id.imageViewThumbnail)).setImageUrl(image, RecyclerViewAdapter.imageLoader(this));

        findViewById(R.id.buttonPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device's YouTube app or browser plays it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + idVideo)));
            }
        });

        // Must exist before showFavoriteState below, which queries it.
        db = new DatabaseHandler(this);
        buttonFavorite = findViewById(R.id.buttonFavorite);
        showFavoriteState();
        buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourites are keyed by title alone, so a saved title reads as a favourite
                // whatever video id it was saved with.
                if (isFavorite()) {
                    db.deleteItem(judul);
                } else {
                    db.addItem(new Item(judul, image, durasi, idVideo));
                }
                // Relabels from the database rather than flipping the text, so the label always
                // matches what was just written.
                showFavoriteState();
            }
        });
    }

    /**
     * getItem gives an Item with an empty title when the title is not saved.
     */
    private boolean isFavorite() {
        return !db.getItem(judul).getJudul().isEmpty();
    }

    private void showFavoriteState() {
        buttonFavorite.setText(isFavorite() ? R.string.remove_favorite : R.string.add_favorite);
    }

    @Override
    public void onBackPressed() {
        // Shown before super, while the activity is still up; AdMobTest expects the loaded
        // interstitial to be used and the activity to be finishing afterwards.
        admob.interstialShow();
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        // AdMobTest checks that nothing loads in the two intervals after destroy, which depends on
        // this stop.
        admob.stopRepeatingTask();
        super.onDestroy();
    }
}
