// A plain stand-in for the ads SDK, which is not rebuilt here: it never loads or shows an ad.
package com.google.android.gms.ads;

public class AdRequest {

    /** Builds an empty request; nothing ever sends it. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
