package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtavia.quotescreator.classes.Frame;

/**
 * Mask panel: on/off, the mask list, colour and opacity.
 */
public abstract class ManageMask extends RelativeLayout {

    public ManageMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TODO #6
    }

    public void setDetails(Frame frame) {
        // TODO #6
    }

    public abstract void onCloseImageView();

    public abstract void isShape(boolean enble);

    public abstract void onShapeChange(String shape);

    public abstract void onOpacityChange(int value);

    public abstract void onColorChange();
}
