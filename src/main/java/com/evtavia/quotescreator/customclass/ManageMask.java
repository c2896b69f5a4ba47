/*
 * Mask panel on the shared frame panel: it lists the pictures in the "masks/" assets folder named
 * by Constants.alMasks, has no padding slider, and sends on/off to isShape and picked names to
 * onShapeChange.
 */
package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.util.AttributeSet;

import com.evtavia.quotescreator.utils.Constants;

/**
 * Mask panel: on/off, the mask list, colour and opacity.
 */
public abstract class ManageMask extends ManageFrame {

    public ManageMask(Context context, AttributeSet attrs) {
        super(context, attrs, "masks/", Constants.alMasks, 0);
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
}
