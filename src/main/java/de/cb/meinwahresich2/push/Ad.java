/*
 * Wraps one interstitial ad whose unit id comes from a string resource. loadInterstital must run
 * first, and showInterstital does nothing until that load has finished.
 */
package de.cb.meinwahresich2.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.cb.meinwahresich2.R;

public class Ad {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private int INTERSTITAL_COUNT;
    private Context ctx;
    private InterstitialAd interstital;

    public Ad(Context ctx){
        this.ctx = ctx;
        pref = ctx.getSharedPreferences("de.cb.meinwahresich2", Context.MODE_PRIVATE);
        editor = pref.edit();
        interstital = new InterstitialAd(ctx);
        interstital.setAdUnitId(ctx.getString(R.string.INTERSTITAL_START));
    }

    public void loadInterstital(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstital.loadAd(adRequest);
    }

    public void showInterstital(){
        // If the ad has not loaded yet, this call does nothing and does not wait.
        if (interstital.isLoaded()) {
            interstital.show();
        }
    }
}
