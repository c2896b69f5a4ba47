/*
 * Ties the shared frame panel to borders: it lists the pictures in the "borders/" assets folder
 * named by Constants.alBorders, and passes on/off taps to isBorder and picked names to
 * onBorderChange.
 */
package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.util.AttributeSet;

import com.evtavia.quotescreator.utils.Constants;

/**
 * Border panel: on/off, the border list, colour, opacity and padding.
 */
public abstract class ManageBorder extends ManageFrame {

    public ManageBorder(Context context, AttributeSet attrs, int maxPadding) {
        super(context, attrs, "borders/", Constants.alBorders, maxPadding);
    }

    @Override
    void onEnable(boolean enable) {
        isBorder(enable);
    }

    @Override
    void onPick(String name) {
        onBorderChange(name);
    }

    public abstract void isBorder(boolean enble);

    public abstract void onBorderChange(String border);

    /**
     * Declared abstract again, so a concrete border panel has to handle the user's moves of the
     * padding slider.
     */
    public abstract void onPaddingChange(int value);
}
