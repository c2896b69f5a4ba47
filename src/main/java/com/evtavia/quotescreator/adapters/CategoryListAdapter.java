/*
 * Lists quote categories by name. Tapping a category hands its quotes and its name to
 * FavoriteQuoteActivity through sticky EventBus events, then starts that activity.
 */
package com.evtavia.quotescreator.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavia.quotescreator.FavoriteQuoteActivity;
import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.classes.Category;
import com.evtavia.quotescreator.classes.QuotesData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {

    ArrayList<Category> dataSet;
    Context mContext;

    public CategoryListAdapter(Context mContext, ArrayList<Category> dataSet) {
        this.dataSet = dataSet;
        this.mContext = mContext;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RelativeLayout rlContainer;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
        }
    }

    @Override
    public CategoryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_list, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // toUpperCase without a locale argument uses the device's default locale.
        holder.tvName.setText(dataSet.get(position).getName().toUpperCase());
        // The position is stored as a tag, and the listener reads it back at click time.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                // Wraps the category's quote list in a QuotesData so it can be posted as its own
                // event type.
                QuotesData obj = new QuotesData();
                obj.setAlQuotes(dataSet.get(position).getAlQuotes());
                EventBus.getDefault().postSticky(obj);
                // The name is posted as a plain String. EventBus keeps one sticky event per class,
                // so this replaces any earlier sticky String.
                EventBus.getDefault().postSticky(dataSet.get(position).getName());
                // Both events are posted before the activity starts, so they are already on the
                // bus when it looks for them.
                mContext.startActivity(new Intent(mContext, FavoriteQuoteActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
