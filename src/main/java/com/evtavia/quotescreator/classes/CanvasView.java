package com.evtavia.quotescreator.classes;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the whole design at the save size, for screens too narrow to render the canvas directly.
 */
public class CanvasView extends View {

    public CanvasView(Context context, float scale, ArrayList<Views> alViews, Backgrounds background, Frame shape, Frame mask, Frame border) {
        super(context);
        // TODO #4
    }
}
