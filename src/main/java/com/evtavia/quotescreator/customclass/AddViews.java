package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.graphics.Bitmap;

import com.evtavia.quotescreator.classes.Views;

/**
 * Builds a new layer: a text layer (type 0) or an image layer (type 1) with its handles.
 */
public class AddViews {

    public Views add(Context context, int type, Bitmap bitmap) {
        // TODO #4
        return null;
    }
}
