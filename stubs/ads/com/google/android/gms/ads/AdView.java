/*
 * Stand-in for Google Mobile Ads' AdView (no registry here serves the ads SDK, and an ad service is
 * not rebuilt). With no ad network it is a plain empty view that layouts can hold: loadAd keeps
 * the request and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest adRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }
}
