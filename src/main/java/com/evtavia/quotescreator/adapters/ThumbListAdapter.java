package com.evtavia.quotescreator.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.interfaces.AdapterItemOnClick;
import com.evtavia.quotescreator.utils.Functions;

import java.util.ArrayList;

/**
 * Thumbnails for the editor panels (backgrounds, shapes, masks, borders, stickers). A path that
 * starts with a slash is an image file, any other an asset path. A tap reports the row through
 * OnClick(0, position); the selected row is framed in the accent colour.
 */
public class ThumbListAdapter extends RecyclerView.Adapter<ThumbListAdapter.MyViewHolder> implements View.OnClickListener {

    ArrayList<String> alPaths;
    Context mContext;
    AdapterItemOnClick mClick;
    int selected = -1;

    public ThumbListAdapter(Context context, ArrayList<String> alPaths, AdapterItemOnClick click) {
        this.mContext = context;
        this.alPaths = alPaths;
        this.mClick = click;
    }

    /**
     * The asset paths of the given names in one assets folder, e.g. "shapes/" + "img_shapes_1.png".
     */
    public static ArrayList<String> assets(String folder, String[] names) {
        ArrayList<String> alPaths = new ArrayList<>();
        for (String name : names) {
            alPaths.add(folder + name);
        }
        return alPaths;
    }

    /**
     * Frames the row at position; -1 frames none.
     */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String path = alPaths.get(position);
        holder.ivThumb.setImageBitmap(path.startsWith("/") ? BitmapFactory.decodeFile(path) : Functions.getBitmapFromAsset(mContext, path));
        holder.ivThumb.setBackgroundColor(position == selected ? mContext.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mClick.OnClick(0, (Integer) v.getTag());
    }

    @Override
    public int getItemCount() {
        return alPaths.size();
    }
}
