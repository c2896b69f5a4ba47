/*
 * Shape panel on the shared frame panel: it lists the pictures in the "shapes/" assets folder
 * named by Constants.alShapes, and sends on/off to isShape and a picked name to onShapeChange.
 */
package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.util.AttributeSet;

import com.evtavia.quotescreator.utils.Constants;

/**
 * Shape panel: on/off, the shape list, colour, opacity and padding.
 */
public abstract class ManageShape extends ManageFrame {

    public ManageShape(Context context, AttributeSet attrs, int maxPadding) {
        super(context, attrs, "shapes/", Constants.alShapes, maxPadding);
    }

    @Override
    void onEnable(boolean enable) {
        isShape(enable);
    }

    @Override
    void onPick(String name) {
        onShapeChange(name);
    }

    public abstract void isShape(boolean enble);

    public abstract void onShapeChange(String shape);

    /**
     * Declared abstract again, so a concrete shape panel has to handle the padding slider.
     */
    public abstract void onPaddingChange(int value);
}
