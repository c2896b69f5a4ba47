// A plain stand-in for the ads SDK, which is not rebuilt here: it never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** No ad is ever loaded, so the unit id and listener are not kept and show() has nothing to show. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /** Takes the request; no ad is loaded. */
    public void loadAd(AdRequest adRequest) {
    }
}
