package com.evtavia.quotescreator.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder for the layer list. Rows move only up and down, and a drag starts only from the
 * row's handle (the adapter calls startDrag), never from a long press. Each step of a drag is
 * passed on to the contract, and so is the end of the drag.
 */
public class SwipeAndDragHelper extends ItemTouchHelper.Callback {
    private ActionCompletionContract contract;

    public SwipeAndDragHelper(ActionCompletionContract contract) {
        this.contract = contract;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No swipe directions: rows are never swiped away.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        contract.onViewMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        contract.onViewMoved(toPos);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        contract.onViewSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Called when the row is let go, which ends the drag.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        contract.onDragCompleted();
    }

    public interface ActionCompletionContract {
        void onViewMoved(int position);

        void onViewSwiped(int position);

        void onViewMove(int oldPosition, int newPosition);

        void onDragCompleted();
    }
}
