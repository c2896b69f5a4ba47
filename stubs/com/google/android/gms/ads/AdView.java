// A plain stand-in for the ads SDK, which is not rebuilt here: it never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty banner for layouts; it draws nothing. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the request; no ad is loaded. */
    public void loadAd(AdRequest adRequest) {
    }
}
