/*
 * Shows tabs in a RecyclerView, giving each one a gradient background built from its color strings
 * and flagging the row at selectedIndex as selected. A tap on a row stores its position as the
 * selection, which rebinds every row, and then passes that position to the listener.
 */
package com.example.thumbnailmaker.ui.homeScreen.presentation

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.databinding.LayoutMainTabItemBinding
import com.example.thumbnailmaker.extensions.from
import com.example.thumbnailmaker.ui.homeScreen.model.TabModel

class MainTabsAdapter(
    val data :List<TabModel>,
    val listener : (index:Int) -> Unit
    ):RecyclerView.Adapter<MainTabsAdapter.MyViewHolder>() {

    /**
     * Any assignment rebinds all rows, so the old highlight clears and the new one appears; the
     * first tab starts selected.
     */
    var selectedIndex  = 0
    set(value) {
        field =value
        notifyDataSetChanged()
    }
    inner class MyViewHolder(val binding: LayoutMainTabItemBinding):RecyclerView.ViewHolder(binding.root){



        init {
            binding.root.setOnClickListener {
                selectedIndex = adapterPosition
                listener(selectedIndex)
            }
        }

        fun onBind(position:Int){
            val model = data[position]
            binding.data = model
            binding.selection = selectedIndex == position
            // Every entry must be a string Color.parseColor accepts, such as "#FF0000", or binding
            // throws.
            val colorList = model.colors.map { Color.parseColor(it) }
            binding.container.background = GradientDrawable().from(colorList.toIntArray(),
                binding.root.context.resources.getDimension(R.dimen._3sdp))
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutMainTabItemBinding.inflate(LayoutInflater.from(parent.context), parent,false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount() = data.size
}
