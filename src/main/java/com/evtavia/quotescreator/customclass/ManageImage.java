/*
 * Image layer panel on LayerPanel with the manage_image layout, whose buttons either make a new
 * bitmap from the layer's current one or go straight to a subclass callback. A quarter turn and a
 * flip each run the current bitmap through a Matrix and hand the new bitmap on; the turn also
 * hands on swapped layout params. Crop gets the current bitmap unchanged. Colour filter and close
 * only fire their callbacks. Ids not handled here go to LayerPanel's onClick.
 */
package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.utils.Constants;

/**
 * Image layer panel: position, rotation, opacity, quarter turns, flip, crop and colour filter.
 */
public abstract class ManageImage extends LayerPanel {

    public ManageImage(Context context, AttributeSet attrs, Integer defStyleAttr) {
        super(context, attrs, defStyleAttr, R.layout.manage_image);
        listen(R.id.tv_close_image, R.id.tv_rotate_90, R.id.tv_flip, R.id.tv_crop, R.id.tv_color_filter);
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = mViews.getImagebitmap();
        Matrix matrix = new Matrix();
        switch (v.getId()) {
            case R.id.tv_rotate_90:
                // The layer turns about its top left corner: its margins stay and its width and
                // height swap, the handle margins included.
                matrix.postRotate(90);
                RelativeLayout.LayoutParams old = (RelativeLayout.LayoutParams) mViews.getRl().getLayoutParams();
                // The width and height swap places, so a layer 300 wide and 200 high becomes 200
                // wide and 300 high.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mViews.getRlheight(), mViews.getRlwidth());
                params.leftMargin = old.leftMargin;
                params.topMargin = old.topMargin;
                params.rightMargin = Constants.outfitMargin;
                params.bottomMargin = Constants.outfitMargin;
                // Passes the size from before the turn, width first and then height, along with
                // the new params and the turned bitmap.
                onRotat90s(mViews.getRlwidth(), mViews.getRlheight(), params, transform(bitmap, matrix));
                break;
            case R.id.tv_flip:
                // A scale of -1 on x mirrors left to right; createBitmap moves the mirrored result
                // back to start at 0, 0.
                matrix.preScale(-1, 1);
                onFlip(transform(bitmap, matrix));
                break;
            case R.id.tv_crop:
                onCropBitmap(bitmap);
                break;
            case R.id.tv_color_filter:
                onColorFilter();
                break;
            case R.id.tv_close_image:
                onCloseImageView();
                break;
            default:
                super.onClick(v);
        }
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        // createBitmap sizes the result to the matrix's output bounds, so a 90 degree turn of W by
        // H gives H by W; the last argument turns on filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public abstract void onRotat90s(int height, int wdith, RelativeLayout.LayoutParams params, Bitmap bmCrop);

    public abstract void onCloseImageView();

    public abstract void onFlip(Bitmap bitmap);

    public abstract void onCropBitmap(Bitmap mBitmap);

    public abstract void onColorFilter();
}
