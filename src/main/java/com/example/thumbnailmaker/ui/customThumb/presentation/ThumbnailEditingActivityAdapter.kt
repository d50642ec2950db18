/*
 * Shows a fixed set of 29 icons. The item at position p uses drawable "ic_custom_svg_{p+1}",
 * tinted gray. A premium badge appears on a repeating pattern of positions, and a tap passes the
 * 0-based position to `listener`.
 */
package com.example.thumbnailmaker.ui.customThumb.presentation

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.databinding.LayoutThumbEditingItemBinding
import com.example.thumbnailmaker.extensions.getDrawableResourceId
import com.example.thumbnailmaker.extensions.loadColor

class ThumbnailEditingActivityAdapter(private val listener: (Int) -> Unit) :
    RecyclerView.Adapter<ThumbnailEditingActivityAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: LayoutThumbEditingItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // Unlike the image name, the position sent here is 0-based.
                listener.invoke(adapterPosition)
            }
        }

        fun onBind(position: Int) {
            binding.image.setImageResource(
                binding.root.context.getDrawableResourceId(
                    "ic_custom_svg_${position + 1}"
                )
            )

            binding.image.imageTintList = ColorStateList.valueOf(
                binding.root.context.loadColor(R.color.gray)
            )

            // The badge is set on every bind, so a recycled holder does not keep the previous
            // item's state.
            binding.icPremiumTemp.visibility = if (isPremiumItem(position)) View.VISIBLE else View.GONE

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutThumbEditingItemBinding.inflate(LayoutInflater.from(parent.context)))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }

    fun isPremiumItem(position: Int) : Boolean {
        // This computes position mod 4, and values above 1 mean the last two items of each group
        // of four are premium. For example, 6 gives 6-4=2, so it is premium, while 5 gives 1, so
        // it is free.
        return (position - ((position/4)*4)) > 1
    }

    override fun getItemCount(): Int {
        // The count is fixed, so positions 0 to 28 are always bound.
        return 29
    }
}
