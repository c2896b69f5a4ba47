// A plain stand-in for the ads SDK, which is not rebuilt here: it never loads or shows an ad.
package com.google.android.gms.ads;

public class AdRequest {

    /** Builds an empty request; the stand-in ads take it and load nothing. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
