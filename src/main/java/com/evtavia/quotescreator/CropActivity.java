package com.evtavia.quotescreator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evtavia.quotescreator.classes.PutBitmap;
import com.evtavia.quotescreator.customclass.CropView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * The crop screen that ImagePickerUtility starts for result. The picture comes as the sticky
 * PutBitmap; the extras give the file to write and, for backgrounds, the ratio as width:height
 * ("3:4"), the frame being free without one. Done writes the framed part to the file as a PNG and
 * returns RESULT_OK with an Intent; Cancel and back return RESULT_CANCELED with no Intent, which
 * the editor reads as nothing cropped.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_RATIO = "ratio";

    Bitmap mBitmap;
    CropView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropactivity);

        // A picked image that could not be read arrives as a PutBitmap without a bitmap.
        PutBitmap putBitmap = EventBus.getDefault().getStickyEvent(PutBitmap.class);
        if (putBitmap == null || putBitmap.getmBitmap() == null) {
            finish();
            return;
        }
        mBitmap = putBitmap.getmBitmap();
        float ratio = 0;
        String extra = getIntent().getStringExtra(EXTRA_RATIO);
        if (extra != null) {
            String[] sides = extra.split(":");
            ratio = Float.parseFloat(sides[0]) / Float.parseFloat(sides[1]);
        }
        mCropView = (CropView) findViewById(R.id.cv_crop);
        mCropView.setImage(mBitmap, ratio);
        findViewById(R.id.tv_done).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_done) {
            Rect crop = mCropView.getCropRect();
            Bitmap bitmap = Bitmap.createBitmap(mBitmap, crop.left, crop.top, crop.width(), crop.height());
            // PNG keeps the transparency of image layers.
            try (FileOutputStream out = new FileOutputStream(getIntent().getStringExtra(EXTRA_PATH))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                setResult(RESULT_OK, new Intent());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
