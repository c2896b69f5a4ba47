package com.evtavia.quotescreator.customclass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.evtavia.quotescreator.CropActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image for the editor and opens the crop screen on it.
 */
public class ImagePickerUtility {

    private Activity mActivity;
    private String mTitle;
    private int mMaxSize;

    public ImagePickerUtility(Activity activity, String title, int maxSize) {
        mActivity = activity;
        mTitle = title;
        mMaxSize = maxSize;
    }

    /**
     * Lets the user choose a gallery or file app; its answer comes back to the activity's
     * onActivityResult with this request code.
     */
    public void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, mTitle), requestCode);
    }

    /**
     * The picked image with its longer side at most maxSize, or null when it can't be read. It is
     * first decoded at a power-of-two reduction, so a large photo never fills memory, and then
     * scaled the rest of the way.
     */
    public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = data.getData();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int longer = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            while (longer / (options.inSampleSize * 2) >= mMaxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(uri, options);
            if (bitmap == null) {
                return null;
            }
            float scale = (float) mMaxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale >= 1) {
                return bitmap;
            }
            return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Crops a layer's image with a free frame (request code 3).
     */
    public void startCropImage(File file) {
        startCrop(file, null, 3);
    }

    /**
     * Crops a background with a frame of the canvas ratio, "1:1" when none is set (request code 4).
     */
    public void startCropBg(File file, String ratio) {
        startCrop(file, ratio == null ? "1:1" : ratio, 4);
    }

    private void startCrop(File file, String ratio, int requestCode) {
        Intent intent = new Intent(mActivity, CropActivity.class);
        intent.putExtra(CropActivity.EXTRA_PATH, file.getAbsolutePath());
        intent.putExtra(CropActivity.EXTRA_RATIO, ratio);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
