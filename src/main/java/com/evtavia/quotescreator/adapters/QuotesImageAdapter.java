/*
 * Shows saved quote images from one directory as thumbnails, each with share and delete actions.
 * data holds file names under the external storage directory plus
 * Constants.directory_savequotesimage, and path is kept index-aligned with it. Tapping a thumbnail
 * shows an interstitial ad when one has loaded and opens QuotePreviewActivity once it closes;
 * otherwise it opens the preview at once. The imagesDirectory and deletePosition fields are shared
 * between binding and the click and dialog handlers that run later.
 */
package com.evtavia.quotescreator.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evtavia.quotescreator.Helper;
import com.evtavia.quotescreator.QuotePreviewActivity;
import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.interfaces.AdapterItemOnClick;
import com.evtavia.quotescreator.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class QuotesImageAdapter extends RecyclerView.Adapter<QuotesImageAdapter.MyViewHolder> {
    private InterstitialAd mInterstitialAd;
    private ArrayList<String> data, path;
    Activity mContext;
    AdapterItemOnClick mClick;

    StringBuilder stringBuilder;
    int deletePosition;
    File imagesDirectory;
    public static int pos;

    public QuotesImageAdapter(Activity context, ArrayList<String> data, ArrayList<String> path) {
        this.data = data;
        this.path = path;
        mContext = context;
        // The ad is created and its load requested in the constructor so it may be ready by the
        // first tap, and the AdListener is what opens the preview after an ad is closed.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getString(R.string.InterstitialAd));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                PassIntent();
            }
        });
        LoadInterstitial();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String storagePathName = Environment.getExternalStorageDirectory().toString();
        String appPath = Constants.directory_savequotesimage;
        // imagesDirectory is recomputed on every bind and read later by the share and delete
        // handlers; the second builder holds just the file name taken from data.
        stringBuilder = new StringBuilder();
        stringBuilder.append(storagePathName);
        stringBuilder.append(appPath);
        imagesDirectory = new File(stringBuilder.toString());
        stringBuilder = new StringBuilder();
        stringBuilder.append(data.get(position));
        Bitmap bitmap = BitmapFactory.decodeFile(new File(imagesDirectory, stringBuilder.toString()).getAbsolutePath());
        holder.ivQuote.setImageBitmap(bitmap);
        holder.ivQuote.setTag(position);
        holder.ivQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped position is kept in the static pos field before the ad or the preview
                // opens.
                pos = Integer.parseInt(view.getTag().toString());
                showInterstitial();
            }
        });
        holder.llShare.setTag(position);
        holder.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int val = Integer.parseInt(view.getTag().toString());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // FileProvider needs this authority, Helper.packagenane followed by .fileprovider,
                // to match a provider declared for the app; the shared file is imagesDirectory
                // plus the name at the tapped position.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, Helper.packagenane + ".fileprovider", new File(imagesDirectory, data.get(val))));
                mContext.startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
        holder.llDelete.setTag(position);
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's confirm button runs after this handler returns and reads this field
                // to know which image to delete.
                deletePosition = Integer.parseInt(view.getTag().toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getResources().getString(R.string.msg_delete_quote)).setCancelable(false)
                        .setPositiveButton(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletes the file, then sends its path to the media scanner so
                                // media listings drop it.
                                File file = new File(imagesDirectory, data.get(deletePosition));
                                file.delete();
                                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagesDirectory, data.get(deletePosition)))));
                                // data and path are removed at the same index so they stay
                                // aligned, and the full rebind renumbers the position tags of the
                                // rows that follow.
                                data.remove(deletePosition);
                                path.remove(deletePosition);
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivQuote;
        LinearLayout llDelete, llShare;

        public MyViewHolder(View view) {
            super(view);
            ivQuote = view.findViewById(R.id.iv_quote);
            llDelete = view.findViewById(R.id.ll_delete);
            llShare = view.findViewById(R.id.ll_share);
        }
    }

    public void setClickListener(AdapterItemOnClick mClick) {
        this.mClick = mClick;
    }

    private void LoadInterstitial() {
        // Skips a new request while one is loading or an ad is already waiting, so repeated calls
        // do not stack loads.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void showInterstitial() {
        // When no ad is ready, the preview opens directly, so the tap still reaches
        // QuotePreviewActivity without an ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            PassIntent();
        }
    }

    private void PassIntent() {
        Intent i = new Intent(mContext, QuotePreviewActivity.class);
        mContext.startActivity(i);
    }
}
