package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtavia.quotescreator.classes.Backgrounds;

/**
 * Background panel: templates, image files, colour, gradient, picked image, overlay and blur.
 */
public abstract class ManageBackground extends RelativeLayout {

    public ManageBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TODO #6
    }

    public void setDetails(Backgrounds backgrounds) {
        // TODO #6
    }

    public abstract void onSelectTemplate(int position);

    public abstract void onSelectSdcardTemplate(String imgPath);

    public abstract void onSelectBgColor();

    public abstract void onSelectGradientColor();

    public abstract void onChangeOverlayOpacity(int opacity);

    public abstract void onSelectBgImage();

    public abstract void onOverlayColorChange();

    public abstract void onBlur(boolean enable, int value);

    public abstract void onClose();
}
