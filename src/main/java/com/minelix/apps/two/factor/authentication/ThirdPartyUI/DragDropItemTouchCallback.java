/*
 * ItemTouchHelper callback that passes drags and swipes to a ReorderListener. The helper calls
 * onSelectedChanged when a drag starts, onMove for each step past another row, and clearView on
 * release. dragFrom and dragTo carry positions across these calls, so each drag reports one
 * completed move.
 */
package com.minelix.apps.two.factor.authentication.ThirdPartyUI;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dragging a row up or down moves it; swiping it sideways dismisses it. A drag reports its first
 * and last position once the row is dropped.
 */
public class DragDropItemTouchCallback extends ItemTouchHelper.Callback {

    public interface ReorderListener {
        void onItemMove(int from, int to);

        void onItemMoveStarted(int position);

        void onItemMoveComplete(int from, int to);

        void onItemDismiss(int position);
    }

    private final ReorderListener reorderListener;
    private int dragFrom = RecyclerView.NO_POSITION;
    private int dragTo = RecyclerView.NO_POSITION;

    public DragDropItemTouchCallback(ReorderListener reorderListener) {
        this.reorderListener = reorderListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Every row can be dragged up or down and swiped toward either side.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Read before the move: afterwards target's adapter position has shifted.
        dragTo = target.getAdapterPosition();
        reorderListener.onItemMove(source.getAdapterPosition(), dragTo);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // Both ends start at the pick-up position, so a drag released without moving reports
            // from equal to to.
            dragFrom = dragTo = viewHolder.getAdapterPosition();
            reorderListener.onItemMoveStarted(dragFrom);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // dragFrom is set only by a drag, so a swipe reports no completed move; the reset then
        // readies the next gesture.
        if (dragFrom != RecyclerView.NO_POSITION) {
            reorderListener.onItemMoveComplete(dragFrom, dragTo);
        }
        dragFrom = dragTo = RecyclerView.NO_POSITION;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Passes the swiped row's adapter position as it is at swipe time.
        reorderListener.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
