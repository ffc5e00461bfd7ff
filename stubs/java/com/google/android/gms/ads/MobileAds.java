// Stand-in for Google Mobile Ads (an ad service that can't be had here): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** The stand-in needs no set-up: its ads are local placeholders. */
    public static void initialize(Context context, String applicationId) {
    }
}
