/*
 * Shows the editor's sticker layers in a RecyclerView where the user can reorder them by dragging,
 * hide them or delete them. The adapter and the RecyclerView share one data list, and every change
 * to that list is followed by the matching notify call so the rows stay in step with it.
 * Reordering goes through an ItemTouchHelper built from DragTouchCallback, whose drag listener
 * moves the item in the list. Locked stickers cannot be dragged, hidden or deleted.
 */
package com.example.thumbnailmaker.ui.editing.dragrecyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.databinding.DragItemLayoutBinding
import com.example.thumbnailmaker.extensions.showAlert
import com.example.thumbnailmaker.ui.stickerView.Sticker

class DragLayersAdapter(recycler: RecyclerView,val data: MutableList<Sticker>): RecyclerView.Adapter<DragLayersAdapter.MyViewHolder>(){
    private var helper: ItemTouchHelper
    init {
        val callback = DragTouchCallback().apply {
            // Removing and then inserting moves one item. For example, moving from 0 to 2 in
            // [A,B,C] first removes A, leaving [B,C], then inserts it at 2, giving [B,C,A].
            setDragListener { from, to ->
                data.add(to,data.removeAt(from))
                notifyItemMoved(from,to)
            }
        }
        helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(recycler)

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = DragItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        data[position].also { model ->
            holder.binding.data = model
            holder.binding.executePendingBindings()
            // Row views are reused, so a locked row must clear any touch listener left by an
            // unlocked sticker that was shown there earlier.
            if (!model.isLocked){
                // Touching the handle starts the drag at once instead of after a long press.
                // Returning false leaves the touch event unconsumed.
                holder.binding.dragBtn.setOnTouchListener { _,_ ->
                    helper.startDrag(holder)
                    false
                }
            } else holder.binding.dragBtn.setOnTouchListener(null)

        }

    }

    override fun getItemCount() = data.size

    inner class MyViewHolder(val binding: DragItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            initViews()
        }

        private fun initViews() {
            binding.apply {
                visibleBtn.setOnClickListener {
                    this@DragLayersAdapter.data[adapterPosition].also {
                        if (!it.isLocked) {
                            it.isHidden = !it.isHidden
                            // Rebinding the row makes the new hidden state show.
                            notifyItemChanged(adapterPosition, this@DragLayersAdapter.data[adapterPosition])
                        }
                    }
                }
                deleteBtn.setOnClickListener {
                        if (!this@DragLayersAdapter.data[adapterPosition].isLocked){
                            it.context.showAlert(
                                msg = "Are you sure you want to delete this Layer?",
                                positiveMsg = "Delete",
                                positiveTask = {
                                    try {
                                        // adapterPosition is read only after the user confirms. If
                                        // the row has moved away or left the list by then, the
                                        // failure is swallowed and nothing is removed.
                                        this@DragLayersAdapter.data.removeAt(adapterPosition)
                                        notifyItemRemoved(adapterPosition)
                                    } catch (_: Exception) { }
                                }
                            )
                        }
                }
            }
        }


    }
}
