package com.example.thumbnailmaker.ui.editing.dragrecyclerview

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Up/down drags only, started by the adapter's drag handle (no long press, no swipe). Each step of
 * a drag is reported as (from, to).
 */
class DragTouchCallback : ItemTouchHelper.Callback() {
    private var dragListener: ((from: Int, to: Int) -> Unit)? = null

    fun setDragListener(listener: (from: Int, to: Int) -> Unit) {
        dragListener = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun isLongPressDragEnabled() = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        dragListener?.invoke(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
