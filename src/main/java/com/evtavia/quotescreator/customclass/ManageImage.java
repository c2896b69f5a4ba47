package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtavia.quotescreator.classes.Views;

/**
 * Image layer panel: position, rotation, opacity, quarter turns, flip, crop and colour filter.
 */
public abstract class ManageImage extends RelativeLayout {

    public ManageImage(Context context, AttributeSet attrs, Integer defStyleAttr) {
        super(context, attrs, defStyleAttr == null ? 0 : defStyleAttr);
        // TODO #5
    }

    public void setDetails(Views views) {
        // TODO #5
    }

    public abstract void onMoveLeft();

    public abstract void onMoveTop();

    public abstract void onMoveRight();

    public abstract void onMoveBottom();

    public abstract void onAlignCenterHorizontal();

    public abstract void onAlignCenterVertical();

    public abstract void onRotate(int angle);

    public abstract void onOpacityChange(int opacity);

    public abstract void onRotat90s(int height, int wdith, RelativeLayout.LayoutParams params, Bitmap bmCrop);

    public abstract void onCloseImageView();

    public abstract void onFlip(Bitmap bitmap);

    public abstract void onCropBitmap(Bitmap mBitmap);

    public abstract void onColorFilter();
}
