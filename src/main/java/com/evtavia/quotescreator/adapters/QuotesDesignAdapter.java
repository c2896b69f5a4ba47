/*
 * Shows saved designs as thumbnails, one per folder name in data. Each folder sits under the
 * external storage directory plus Constants.directory_saved_quotes and holds an icon file that
 * becomes the row's picture. Tapping the picture or the edit button opens CreateQuotesActivity
 * with the folder name as the "folder" extra. Delete asks for confirmation and leaves the actual
 * removal to the AdapterItemOnClick listener, then rebinds the rows.
 */
package com.evtavia.quotescreator.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtavia.quotescreator.CreateQuotesActivity;
import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.interfaces.AdapterItemOnClick;
import com.evtavia.quotescreator.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class QuotesDesignAdapter extends RecyclerView.Adapter<QuotesDesignAdapter.MyViewHolder> {

    /**
     * Holds folder names rather than full paths, and it is the same list object passed to the
     * constructor, so a listener that removes an entry changes what this adapter shows.
     */
    private ArrayList<String> data;
    Activity mContext;
    AdapterItemOnClick mClick;

    public QuotesDesignAdapter(Activity context, ArrayList<String> data) {
        this.data = data;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_design, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The directory is rebuilt on every bind; for a folder named abc the file read is the
        // storage path, then directory_saved_quotes, then abc/icon.
        String storagePathName = Environment.getExternalStorageDirectory().toString();
        String appPath = Constants.directory_saved_quotes;
        File savedQuotesPath = new File(storagePathName + appPath);
        String filename = data.get(position);
        // decodeFile returns null when the file is missing or cannot be decoded, which leaves the
        // image view empty.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(savedQuotesPath, filename + "/icon").getAbsolutePath());
        holder.ivQuote.setImageBitmap(bitmap);
        holder.ivQuote.setTag(position);
        holder.ivQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the position from bind time, and both the picture and the edit
                // button turn it back into the folder name in data.
                int val = Integer.parseInt(view.getTag().toString());
                Intent in = new Intent(mContext, CreateQuotesActivity.class);
                in.putExtra("folder", data.get(val));
                mContext.startActivity(in);
            }
        });
        holder.llEdit.setTag(position);
        holder.llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int val = Integer.parseInt(view.getTag().toString());
                Intent in = new Intent(mContext, CreateQuotesActivity.class);
                in.putExtra("folder", data.get(val));
                mContext.startActivity(in);
            }
        });
        holder.llDelete.setTag(position);
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Because the dialog is not cancelable, neither back nor an outside tap closes it,
                // so the user must choose delete or cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getResources().getString(R.string.msg_delete_quote)).setCancelable(false)
                        .setPositiveButton(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The position goes to mClick as the second argument with 0 as the
                                // first; the adapter does not touch data itself, so the refresh
                                // that follows shows whatever the listener removed.
                                mClick.OnClick(0, Integer.parseInt(view.getTag().toString()));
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
        LinearLayout llDelete, llEdit;

        public MyViewHolder(View view) {
            super(view);
            ivQuote = view.findViewById(R.id.iv_quote);
            llDelete = view.findViewById(R.id.ll_delete);
            llEdit = view.findViewById(R.id.ll_edit);
        }
    }

    public void setClickListener(AdapterItemOnClick mClick) {
        this.mClick = mClick;
    }
}
