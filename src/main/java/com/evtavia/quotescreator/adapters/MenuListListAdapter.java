/*
 * Lists menu entries as rows with an icon and a name, and a tap on a row reports its position to
 * the AdapterItemOnClick given to setClickListener. The name list sets the row count, and
 * alMenuIcon is read at the same index, so it needs at least as many entries as alMenuName. The
 * adapter keeps its own per-entry values in alMenuActive and rebinds every row whenever one of
 * them changes.
 */
package com.evtavia.quotescreator.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.interfaces.AdapterItemOnClick;

import java.util.ArrayList;

public class MenuListListAdapter extends RecyclerView.Adapter<MenuListListAdapter.MyViewHolder> {

    ArrayList<String> alMenuName;
    /**
     * alMenuActive holds one entry per menu name, 0 until setMenuActive changes it.
     */
    ArrayList<Integer> alMenuIcon,alMenuActive = new ArrayList<>();

    Activity mContext;
    AdapterItemOnClick mClick;


    public MenuListListAdapter(Activity context, ArrayList<String> alMenuName, ArrayList<Integer> alMenuIcon) {
        this.alMenuName = alMenuName;
        this.alMenuIcon = alMenuIcon;
        this.mContext = context;
        for (int i = 0; i < alMenuName.size(); i++) {
            alMenuActive.add(0);
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_list, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.ivIcon.setImageResource(alMenuIcon.get(position));
        holder.tvName.setText(alMenuName.get(position));

        // The row's position travels in its tag and comes back as the second argument of OnClick,
        // with 0 as the first, so mClick must be set before any tap.
        holder.llRow.setTag(position);
        holder.llRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mClick.OnClick(0,Integer.parseInt(view.getTag().toString()));
            }
        });



    }

    @Override
    public int getItemCount() {
        return alMenuName.size();
    }

    /**
     * Rebinding after the change lets every visible row pick up the new value, and a position
     * outside the menu throws IndexOutOfBoundsException from the list.
     */
    public void setMenuActive(int pos,int value)
    {
        // set only replaces an existing entry, so pos must be a menu position.
        alMenuActive.set(pos,value);
        notifyDataSetChanged();


    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon,ivActive;
        TextView tvName;
        LinearLayout llRow;

        public MyViewHolder(View view) {
            super(view);

            ivIcon = view.findViewById(R.id.ivIcon);
            ivActive = view.findViewById(R.id.iv_active);
            tvName = view.findViewById(R.id.tvName);
            llRow = view.findViewById(R.id.ll_row);

        }
    }


    public void setClickListener(AdapterItemOnClick mClick) {
        this.mClick = mClick;
    }
}
