package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtavia.quotescreator.classes.Frame;

/**
 * Shape panel: on/off, the shape list, colour, opacity and padding.
 */
public abstract class ManageShape extends RelativeLayout {

    public ManageShape(Context context, AttributeSet attrs, int maxPadding) {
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

    public abstract void onPaddingChange(int value);

    public abstract void onColorChange();
}
