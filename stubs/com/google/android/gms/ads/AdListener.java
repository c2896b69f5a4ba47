// A plain stand-in for the ads SDK, which is not rebuilt here: it never loads or shows an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Never called, since no ad is ever shown. */
    public void onAdClosed() {
    }
}
