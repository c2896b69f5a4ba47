package com.evtavia.quotescreator.classes;

import android.graphics.Bitmap;

/**
 * Carries a bitmap to another screen as a sticky event.
 */
public class PutBitmap {
    Bitmap mBitmap;

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }
}
