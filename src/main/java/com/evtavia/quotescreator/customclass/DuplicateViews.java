package com.evtavia.quotescreator.customclass;

import android.content.Context;

import com.evtavia.quotescreator.classes.Views;

/**
 * Builds a new layer with its own views and every attribute of the given one.
 */
public class DuplicateViews {

    public Views add(Context context, Views views) {
        // TODO #4
        return null;
    }
}
