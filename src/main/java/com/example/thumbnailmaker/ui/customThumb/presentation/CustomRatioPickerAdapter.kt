/*
 * Lists the `CoverModel` entries passed in at construction, showing each one's name and an image
 * looked up by drawable name. A tap hands the tapped row's model to `listener`. The adapter keeps
 * a reference to the caller's list and indexes into it on every bind and every click, so the list
 * must not shrink while the adapter is showing it.
 */
package com.example.thumbnailmaker.ui.customThumb.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.databinding.LayoutRatioPickerItemBinding
import com.example.thumbnailmaker.extensions.getDrawableResourceId
import com.example.thumbnailmaker.ui.coverMaker.models.CoverModel

class CustomRatioPickerAdapter(
    private val ratioList: MutableList<CoverModel>,
    private val listener : (CoverModel) -> Unit
) :
    RecyclerView.Adapter<CustomRatioPickerAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: LayoutRatioPickerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // `adapterPosition` indexes the same list used in binding, so the listener gets
                // the model shown in the tapped row.
                listener.invoke(ratioList[adapterPosition])
            }
        }

        fun bind(item: CoverModel) {
            binding.coverSizeName.text = item.name
            // `item.image` is a resource name, not an id, and it is resolved to a drawable id on
            // every bind.
            binding.image.setImageResource(
                binding.root.context.getDrawableResourceId(
                    item.image
                )
            )
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // The binding is inflated without a parent, so the layout params on the row layout's root
        // are not applied.
        return MyViewHolder(
            LayoutRatioPickerItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                )
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(ratioList[position])
    }

    override fun getItemCount(): Int {
        return ratioList.size
    }
}
