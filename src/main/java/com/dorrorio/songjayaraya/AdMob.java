/*
 * Wraps Google Mobile Ads for one screen. The constructor reads a reload interval and the ad unit
 * ids from string resources, starts an interstitial load, and shows or hides the banner. Screens
 * then load the banner, show the interstitial when it is ready, or run requestAdMob's Handler loop
 * until stopRepeatingTask. An empty id switches that ad off: mInterstitialAd stays null or the
 * banner is gone, and the methods check for both.
 */
package com.dorrorio.songjayaraya;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMob {
    private static final String TAG = "ADMOB";
    public InterstitialAd mInterstitialAd;
    private Context mContext;
    /**
     * This field is static, so a value parsed by any instance applies to all instances. The 120000
     * ms (two minutes) stays when interval_time is empty or not a number.
     */
    private static int INTERVAL = 120000; //interval request ads dalam milisecond
    private Handler mHandler;
    private Runnable mHandlerTask;
    private AdView adView;

    public AdMob(Context context, AdView bannerAds) {
        mContext = context;
        adView = bannerAds;

        String waktu = context.getString(R.string.interval_time);

        if (!TextUtils.isEmpty(waktu)){
            try {
                // A value such as "60000" gives a 60-second interval. Non-numeric text throws
                // NumberFormatException, which is logged and leaves the previous value.
                INTERVAL = Integer.parseInt(waktu);
            }catch(Exception e){
                Log.e(TAG, e.getMessage());
            }
        }

        initInterstitialAd();
        initBannerAds();
    }

    public void initInterstitialAd(){

        String KEY_INTERSTIALKEY = mContext.getString(R.string.INTERSTIAL_ID);

        if (!TextUtils.isEmpty(KEY_INTERSTIALKEY)) {
            // Each call builds a fresh InterstitialAd and replaces the field, which is how callers
            // get a new ad after one has been shown.
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(KEY_INTERSTIALKEY);
            mInterstitialAd.loadAd(getAdRequest());
        }
    }

    public void initBannerAds() {
        if (adView != null) {

            String KEY_BANNER_ID = mContext.getString(R.string.BANNER_ID);

            if (!TextUtils.isEmpty(KEY_BANNER_ID)) {
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    /*
     * Request ulang interstial ads dari admob
     */
    public void requestInterstitialAd(){
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(getAdRequest());
        }
    }

    /*
     * Tampilkan iklan interstial yang sudah di request, apabila tidak show request ulang
     */
    public void interstialShow(){
        if (mInterstitialAd != null) {
            // show() is reached only once the ad has finished loading; otherwise a new load starts
            // and this call shows nothing.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                requestInterstitialAd();
            }
        }
    }

    /*
     * Request baner ads dari admob
     */
    public void requestBannerAds(){
        if (adView != null) {
            String KEY_BANNER_ID = mContext.getString(R.string.BANNER_ID);

            if (!TextUtils.isEmpty(KEY_BANNER_ID)) {
                adView.loadAd(getAdRequest());
            }
        }
    }

    private AdRequest getAdRequest() {
        /**
         * For Test Devices
         * Tambahkan tanda koma dan addTestDevice("Device-ID") untuk device lainnya
         */

        return new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
    }

    /*
     * Mulai interval request ads
     */
    public void requestAdMob(){
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        mHandler = new Handler();

        requestBannerAds();

        mHandlerTask = new Runnable()
        {
            @Override
            public void run() {
                requestInterstitialAd();
                mHandler.postDelayed(mHandlerTask, INTERVAL);
            }
        };

        // The task posts itself again, so the interstitial is reloaded every INTERVAL until
        // stopRepeatingTask().
        mHandler.postDelayed(mHandlerTask, INTERVAL);
    }

    /*
     * hentikan interval request ads
     */
    public void stopRepeatingTask() {
        if (mHandler != null){
            mHandler.removeCallbacks(mHandlerTask);
        }
    }
}
