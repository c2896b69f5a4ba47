package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtavia.quotescreator.classes.Frame;

/**
 * Border panel: on/off, the border list, colour, opacity and padding.
 */
public abstract class ManageBorder extends RelativeLayout {

    public ManageBorder(Context context, AttributeSet attrs, int maxPadding) {
        super(context, attrs);
        // TODO #6
    }

    public void setDetails(Frame frame) {
        // TODO #6
    }

    public abstract void onCloseImageView();

    public abstract void isBorder(boolean enble);

    public abstract void onBorderChange(String border);

    public abstract void onOpacityChange(int value);

    public abstract void onPaddingChange(int value);

    public abstract void onColorChange();
}
