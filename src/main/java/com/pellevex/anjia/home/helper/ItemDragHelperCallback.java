/*
 * Plugs into ItemTouchHelper so a RecyclerView can reorder rows by dragging. The allowed
 * directions depend on the layout manager. Each accepted move is reported to the adapter if it
 * implements OnItemMoveListener. View holders implementing OnDragVHListener are told when they are
 * picked up and when the drag ends.
 */
package com.pellevex.anjia.home.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖拽排序：拖动交给适配器的 OnItemMoveListener，选中与放下通知 OnDragVHListener。
 * 拖动由适配器长按时调用 startDrag 开始，不支持侧滑。
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grids can move items sideways as well, so all four directions are allowed; any other
        // layout manager allows only up and down.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The second argument of 0 grants no swipe directions.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // 只在同类条目之间移动
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // If the adapter lacks the interface, the move still returns true, but nothing reorders
        // the adapter's data.
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returning true tells ItemTouchHelper the move happened, so dragging continues from the
        // new position; the false return above leaves rows of different view types in place.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // This fires for any non-idle state, which here can only be a drag, since swiping is off.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener) viewHolder).onItemSelected();
        }
        // The superclass call comes after the listener, so its default handling still runs.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs when the drag ends and the row settles, letting the holder undo what it
        // changed on selection.
        if (viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener) viewHolder).onItemFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With false, a long press does not start a drag on its own; a drag begins only through
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
