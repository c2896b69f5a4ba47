package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Gradient editor: colour stops, orientation and a preview; apply hands the result on.
 */
public abstract class GradientColor extends RelativeLayout {

    public GradientColor(Context context, AttributeSet attrs, Integer defStyleAttr) {
        super(context, attrs, defStyleAttr == null ? 0 : defStyleAttr);
        // TODO #6
    }

    public void init(ArrayList<Integer> colors, int orientationIndex) {
        // TODO #6
    }

    public void addColor(int color) {
        // TODO #6
    }

    public abstract void addGradientColor();

    public abstract void set(int orientationIndex, GradientDrawable.Orientation orientation, int[] colors, String strColor);

    public abstract void cancel();
}
