package com.evtavia.quotescreator.customclass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Picks an image for the editor and opens the crop screen on it.
 */
public class ImagePickerUtility {

    public ImagePickerUtility(Activity activity, String title, int maxSize) {
        // TODO #7
    }

    public void pickImage(int requestCode) {
        // TODO #7
    }

    public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {
        // TODO #7
        return null;
    }

    public void startCropImage(File file) {
        // TODO #7
    }

    public void startCropBg(File file, String ratio) {
        // TODO #7
    }
}
