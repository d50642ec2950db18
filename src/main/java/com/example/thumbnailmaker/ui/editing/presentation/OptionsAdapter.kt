/*
 * Binds a fixed list of OptionDataModel entries to rows showing each entry's icon and label. Taps
 * are reported to the listener with both the adapter position and the entry, so callers can
 * dispatch on either one.
 */
package com.example.thumbnailmaker.ui.editing.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.OptionDataModel

class OptionsAdapter(
    private val options: List<OptionDataModel>,
    private val listener: (position: Int, option: OptionDataModel) -> Unit
) : RecyclerView.Adapter<OptionsAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: AppCompatImageView = itemView.findViewById(R.id.optionIcon)
        val label: AppCompatTextView = itemView.findViewById(R.id.optionLabel)

        init {
            itemView.setOnClickListener {
                // The listener is attached once per holder and reads the position at tap time, so
                // a reused row reports its current entry.
                listener(adapterPosition, options[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_option_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.icon.setImageResource(options[position].icon)
        holder.label.text = options[position].label
    }

    override fun getItemCount() = options.size
}
