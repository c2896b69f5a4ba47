/*
 * Shows the editor's layers as a reorderable list. Each row names a text layer (type 0) or an
 * image layer (type 1), shows whether the layer is visible, and has a drag handle. Rows are bound
 * from alViews, and a drag edits that list in place, so the caller's list sees the new order.
 * Drags start on the handle through the ItemTouchHelper given to setTouchHelper, which reports
 * moves back through onViewMove and onDragCompleted. Order and visibility changes go to the
 * OnLayerItemClickListener set by setClickListener.
 */
package com.evtavia.quotescreator.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.classes.Views;
import com.evtavia.quotescreator.utils.SwipeAndDragHelper;

import java.util.ArrayList;

public class LayersListAdapter extends RecyclerView.Adapter<LayersListAdapter.MyViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {
    ArrayList<Views> alViews;
    OnLayerItemClickListener mCallback;
    private ItemTouchHelper touchHelper;
    Activity mContext;
    /**
     * getSelectedLayer reports selectedLayer, and onViewMove copies selected into it after each
     * move, while onUpdateSelected changes only selected.
     */
    int selectedLayer = 0;
    int selected;

    public LayersListAdapter(Activity context, ArrayList<Views> alTop, int selected) {
        this.alViews = alTop;
        mContext = context;
        this.selected = selected;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layers_list, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {
        Views view = alViews.get(position);
        if (view.getType() == 0) {
            myViewHolder.tv.setText(view.getText().trim());
            myViewHolder.iv.setImageResource(R.drawable.ic_format_size);
        } else if (1 == view.getType()) {
            myViewHolder.tv.setText(mContext.getString(R.string.str_image));
            myViewHolder.iv.setImageBitmap(view.getImagebitmap());
        }
        if (view.isVisible()) {
            myViewHolder.ivVisibility.setImageResource(R.drawable.ic_visibility);
        } else {
            myViewHolder.ivVisibility.setImageResource(R.drawable.ic_visibility_off);
        }


        // The position is stored as a tag and read back on click; onDragCompleted rebinds every
        // row, so after a drag these tags follow the new order.
        myViewHolder.ivVisibility.setTag(position);
        myViewHolder.ivVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is switched to the opposite of the layer's current isVisible flag,
                // while the adapter leaves the flag itself alone and only hands the position to
                // mCallback, which must be set before any tap.
                int pos = Integer.parseInt(view.getTag().toString());
                if (alViews.get(pos).isVisible()) {
                    myViewHolder.ivVisibility.setImageResource(R.drawable.ic_visibility_off);
                } else {
                    myViewHolder.ivVisibility.setImageResource(R.drawable.ic_visibility);
                }
                mCallback.onVisibilityChange(pos);
            }
        });
        myViewHolder.ivReorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the press starts the drag, so touchHelper must be set beforehand, and
                // returning false leaves the touch event unconsumed.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(myViewHolder);
                }
                return false;
            }
        });
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onViewMoved(int position) {
    }

    @Override
    public void onViewSwiped(int position) {
    }


    @Override
    public void onViewMove(int oldPosition, int newPosition) {
        // Moves one row: the item is rebuilt through the Views constructor that takes a Views,
        // removed from its old index and inserted at the new one.
        Views views = new Views(alViews.get(oldPosition));
        alViews.remove(oldPosition);
        alViews.add(newPosition, views);
        notifyItemMoved(oldPosition, newPosition);
        // Keeps the selection on the same item. With selected = 2, moving 2 to 3 makes it 3, and
        // moving 3 to 2 pushes it to 3, while a move that touches neither index leaves it
        // unchanged.
        if (oldPosition == selected) {
            selected = newPosition;
        } else if (newPosition == selected) {
            selected = oldPosition;
        }

        if (mCallback != null)
            mCallback.onOrderChanged(newPosition);
        setSelectedLayer(selected);
    }


    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    public int getSelectedLayer() {
        return selectedLayer;
    }

    public void setSelectedLayer(int selectedLayer) {
        this.selectedLayer = selectedLayer;
    }

    @Override
    public int getItemCount() {
        return alViews.size();
    }


    public void setClickListener(OnLayerItemClickListener callback) {
        this.mCallback = callback;
    }

    @Override
    public void onDragCompleted() {
        notifyDataSetChanged();
    }


    /**
     * Replaces the backing list without any notify call, so the rows change only after a later
     * refresh.
     */
    public void setData(ArrayList<Views> alTop) {
        this.alViews = alTop;
    }

    /**
     * Sets the index that onViewMove tracks and rebinds all rows, while getSelectedLayer keeps its
     * older value until the next move or setSelectedLayer call.
     */
    public void onUpdateSelected(int value) {
        selected = value;
        notifyDataSetChanged();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv,
                ivVisibility, ivReorder;

        TextView tv;
        RelativeLayout rlMainView;

        MyViewHolder(View view) {
            super(view);

            iv = view.findViewById(R.id.iv);
            tv = view.findViewById(R.id.tv);
            ivReorder = view.findViewById(R.id.iv_reorder);
            ivVisibility = view.findViewById(R.id.iv_visibility);
            rlMainView = view.findViewById(R.id.rl_main_view);


        }
    }


    public interface OnLayerItemClickListener {
        void onOrderChanged(int position);


        void onVisibilityChange(int position);
    }

}
