/*
 * Shows a finished quote image taken from a sticky EventBus event and lets the user save it as a
 * JPEG, share it, or keep it as a design with a thumbnail. onCreate sizes the preview from the
 * background ratio in the sticky ViewsData and prepares an interstitial ad. onClick sets the type
 * field before calling save(), so one method either writes a timestamped file or writes a
 * fixed-name file and shares it. Storage permission is requested with code 300 for save and 301
 * for the design task, and onRequestPermissionsResult resumes the matching action. save() and
 * SaveDesignAsync share the mTime timestamp.
 */
package com.evtavia.quotescreator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evtavia.quotescreator.classes.PutBitmap;
import com.evtavia.quotescreator.classes.ViewsData;
import com.evtavia.quotescreator.customclass.LoadingDialog;
import com.evtavia.quotescreator.utils.Constants;
import com.evtavia.quotescreator.utils.Functions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * True while the activity is resumed and false after onPause.
     */
    boolean flagAd = true;
    Context mContext;
    /**
     * The image that is shown, saved and shared. It comes from the sticky PutBitmap event in
     * onCreate and is read by save() and SaveDesignAsync.
     */
    Bitmap mBitmap = null;
    /**
     * Screen size in pixels. Only its width x is used, to size the preview and the design
     * thumbnail.
     */
    Point size;
    private TextView tvBack;
    ImageView ivQuote;
    LinearLayout llSave,llSaveDesign,llShare;
    /**
     * Base file name without extension, rebuilt on each call to save().
     */
    String imagename = "";
    private InterstitialAd mInterstitialAd;
    /**
     * Timestamp in yyyyMMddHHmmss form. save() fills it only when it is empty, so repeated saves
     * from one screen reuse the name and overwrite the same file. Each SaveDesignAsync replaces
     * it, so a save made after a design save takes the design's timestamp.
     */
    String mTime = "";
    LoadingDialog mLoading;
    ViewsData mViewsData;
    /**
     * Selects what save() does: 0 writes a timestamped file to the gallery folder, and 1 writes a
     * fixed name and opens a share intent. onClick sets it before each call, and it persists so
     * that a save resumed after the permission dialog repeats the same action.
     */
    int type = 0;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveactivity);
        mContext = this;
        mLoading = new LoadingDialog(mContext);
        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        // Example: on a 1080-pixel-wide screen size.x is 1080, and the ratio cases below scale
        // from that.
        display.getSize(size);

        // Without a sticky PutBitmap the bitmap stays null and the activity finishes below.
        if(EventBus.getDefault().getStickyEvent(PutBitmap.class) != null)
            mBitmap = EventBus.getDefault().getStickyEvent(PutBitmap.class).getmBitmap();

        ivQuote = (ImageView) findViewById(R.id.iv_quote);
        llSave = (LinearLayout) findViewById(R.id.ll_save);
        llSaveDesign = (LinearLayout) findViewById(R.id.ll_save_design_click);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        tvBack = (TextView) findViewById(R.id.tv_back);

        if (mBitmap != null) {
            // The preview keeps its layout size unless ViewsData is also present, because
            // ViewsData supplies the background ratio.
            if (EventBus.getDefault().getStickyEvent(ViewsData.class) != null) {
                mViewsData = EventBus.getDefault().getStickyEvent(ViewsData.class);
                int width = size.x;
                // Any ratio other than the three below keeps a square that spans the full screen
                // width.
                int height = size.x;
                String strRatio = mViewsData.getmBackground().getRatio();
                //ivQuote LayoutParams Set Height & Width
                if ("1:1".equals(strRatio)) {
                    width = size.x;
                    height = size.x;
                } else if ("3:4".equals(strRatio)) {
                    width = size.x - 60;
                    // Example: a screen width of 1080 gives 1020 wide and 1020*4/3 = 1360 high,
                    // with 30-pixel margins on each side.
                    height = width * 4 / 3;

                    LinearLayout.LayoutParams mRlPrams;
                    mRlPrams = new LinearLayout.LayoutParams(width, height);
                    mRlPrams.gravity = Gravity.CENTER_HORIZONTAL;
                    mRlPrams.setMargins(30, 0, 30, 0);
                    ivQuote.setLayoutParams(mRlPrams);
                } else if ("4:3".equals(strRatio)) {
                    width = size.x;
                    // Example: a width of 1080 gives a height of 1080*3/4 = 810.
                    height = width * 3 / 4;
                }
                LinearLayout.LayoutParams mRlPrams;
                mRlPrams = new LinearLayout.LayoutParams(width, height);
                mRlPrams.gravity = Gravity.CENTER_HORIZONTAL;
                mRlPrams.setMargins(0, 0, 0, 0);
                // Applied for every ratio, with zero margins.
                ivQuote.setLayoutParams(mRlPrams);
            }
            ivQuote.setImageBitmap(mBitmap);
        } else finish();

        llSave.setOnClickListener(this);
        llSaveDesign.setOnClickListener(this);
        llShare.setOnClickListener(this);
        tvBack.setOnClickListener(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A new load starts as each ad closes, so one is ready for the next save.
                LoadInterstitial();
            }
        });
        LoadInterstitial();
    }

    private void LoadInterstitial() {
        // Requests an ad only when none is loading or loaded, so the calls from onCreate and
        // onAdClosed don't overlap.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void showInterstitial() {
        // Does nothing until an ad has finished loading, so a save never waits on an ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    //---------------------------------- Method onClick ----------------------------------------
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_save) {
            type = 0;
            save();

        } else if (v.getId() == R.id.ll_save_design_click) {
            // Leaves type unchanged. The task's constructor stamps a fresh mTime.
            new SaveDesignAsync().execute();

        } else if (v.getId() == R.id.ll_share) {
            type = 1;
            save();

        } else if (v.getId() == R.id.tv_back) {
            onBackPressed();
        }
    }

    //-----------------------------Method Save Image (type 0 saves, type 1 shares)-----------------------------------
    @SuppressLint("WrongConstant")
    public void save() {
        // Only the write permission is checked, but both permissions are requested together.
        String[] PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // On API 23 and above, storage permission is granted at runtime. Until it is, the save
        // waits for the user's answer and goes on in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > 22 && checkSelfPermission(PERMISSION[0]) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(PERMISSION, 300);
            return;
        }
        if (type == 0) {
            if (mTime.equals("")) {
                // The first save on this screen stamps 14 digits, giving a file named quote
                // followed by those digits and .jpg. Later saves keep that stamp.
                mTime = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
            }
            imagename = "quote" + mTime;
        } else {
            // Sharing always writes quote.jpg, so each share overwrites the previous shared file.
            imagename = "quote";
        }
        try {
            File mFile = null;
            // The folder under external storage is not created here. FileOutputStream throws if it
            // is missing, and the catch below tells the user.
            File file = new File(Environment.getExternalStorageDirectory() + Constants.directory_savequotesimage);
            mFile = new File(file, imagename + ".jpg");
            // Opening the stream creates or truncates the file. Any failure from here on goes to
            // the catch and its toast.
            OutputStream mOutputStream = new FileOutputStream(mFile);
            try {
                // Writes JPEG at quality 90. The finally block closes the stream even if compress
                // or flush throws.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, mOutputStream);
                mOutputStream.flush();
            } finally {
                mOutputStream.close();
            }

            if (type == 0) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_image_saved), Toast.LENGTH_SHORT).show();
                // Asks the media scanner to index the new file so it shows up in gallery apps. The
                // completion callback does nothing.
                MediaScannerConnection.scanFile(SaveActivity.this, new String[]{mFile.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
                showInterstitial();

                // Below Android N the folder is passed as a file URI. From N on, a file URI handed
                // to other apps throws, so a FileProvider content URI is used instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + Constants.directory_savequotesimage)));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendBroadcast(intent);

                } else {
                    // The authority must match a FileProvider declared for the app under the same
                    // name.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(this, Helper.packagenane + ".fileprovider", new File(Environment.getExternalStorageDirectory() + Constants.directory_savequotesimage)));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendBroadcast(intent);
                }
            } else {
                // The share path skips the media scanner and the ad.
                shareIntent(mFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_image_not_saved), Toast.LENGTH_SHORT).show();
        }
    }

    //----------------------------------- Method ShareIntent --------------------------------------
    @SuppressLint("WrongConstant")
    public void shareIntent(File imageFile) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
        // The text extra carries the app's share text plus a store link built from this package's
        // name.
        share.putExtra(Intent.EXTRA_TEXT, (Constants.shareText + "\nvia https://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
        share.setType("image/jpeg");
        Uri uri =null;
        // Uses the same API split as save(): a file URI below N, and from N on a content URI with
        // a read grant so the receiving app can open the image.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(imageFile);
        }else {
            uri = FileProvider.getUriForFile(this, Helper.packagenane + ".fileprovider", imageFile);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(share);
    }

    //---------------------------------- Method onRequestPermissionsResult -----------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted request goes on with the save that asked for it; a refusal writes nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Codes 300 and 301 match the requests in save() and SaveDesignAsync.onPreExecute.
            // Only the first result, the write permission, decides.
            if (requestCode == 300) {
                save();
            } else if (requestCode == 301) {
                new SaveDesignAsync().execute();
            }
        }
    }

    //---------------------------------- Method onPause ------------------------------------------
    @Override
    protected void onPause() {
        super.onPause();
        flagAd = false;
    }

    //---------------------------------- Method Resume -------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
        flagAd = true;
    }

    //---------------------------------- Method onDestroy ----------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the sticky ViewsData so it no longer stays on the bus after this screen is
        // destroyed.
        EventBus.getDefault().removeStickyEvent(ViewsData.class);
    }

    //---------------------------------- Method onBackPressed ------------------------------------
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero for both animations makes the return immediate.
        overridePendingTransition(0, 0);
    }

    /**
     * Stores the current image as a saved design with a half-width thumbnail, off the UI thread
     * and behind the loading dialog. An AsyncTask can run only once, so onClick and the permission
     * callback each build a new instance.
     */
    class SaveDesignAsync extends AsyncTask<Void, String, Void> {

        public SaveDesignAsync() {
            // The constructor runs on the calling thread before onPreExecute, so mTime is replaced
            // even when the task then stops to ask for permission. The rerun after the grant
            // stamps it again.
            mTime = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String[] PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Without the permission the task stops here, before doInBackground, and runs again once
            // it is granted.
            if (Build.VERSION.SDK_INT > 22 && checkSelfPermission(PERMISSION[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSION, 301);
                cancel(false);
                return;
            }
            // The dialog is shown only when the task will actually run, and onPostExecute
            // dismisses it.
            mLoading.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Thumbnails are half the screen width. Example at 1080: 1:1 gives 540x540, 3:4 gives
            // 480x640 and 4:3 gives 540x405. mViewsData must be set, which happens only when the
            // sticky ViewsData was present in onCreate.
            int width = size.x / 2;
            int height = size.x / 2;
            String strRatio = mViewsData.getmBackground().getRatio();
            //thumbnail size for the saved design
            if ("1:1".equals(strRatio)) {
                width = size.x / 2;
                height = size.x / 2;
            } else if ("3:4".equals(strRatio)) {
                width = size.x / 2 - 60;
                height = width * 4 / 3;
            } else if ("4:3".equals(strRatio)) {
                width = size.x / 2;
                height = width * 3 / 4;
            }
            // Passes the context, layout data, timestamp, resized bitmap, null and a label to the
            // shared save routine.
            Functions.saveDesignData(mContext, mViewsData, mTime, Functions.getResizedBitmap(mBitmap, width, height), null, "Design Saved");
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after doInBackground returns. It hands the design's timestamp
            // to CreateQuotesActivity through its static refreshFolder field.
            CreateQuotesActivity.refreshFolder = mTime;
            Toast.makeText(mContext, getResources().getString(R.string.msg_design_saved), Toast.LENGTH_SHORT).show();
            mLoading.dismiss();
            showInterstitial();
        }
    }
}
