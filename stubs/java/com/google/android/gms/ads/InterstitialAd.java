// Stand-in for Google Mobile Ads (an ad service that can't be had here): an interstitial that
// loads at once and shows as a plain "Anzeige" toast, once per load.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** The placeholder is the same for every ad unit. */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Toast.makeText(context, "Anzeige", Toast.LENGTH_SHORT).show();
    }
}
