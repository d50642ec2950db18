/*
 * Shows a fixed horizontal strip of 32 text-style previews and reports taps as a 1-based style
 * number. Bind and click both add 1 to the position, so position 0 shows textStyles/text1.png and
 * a tap on it sends 1.
 */
package com.example.thumbnailmaker.ui.widgets.neonText

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.extensions.getImageFromAssets

/**
 * listener receives the 1-based style number, 1 to 32 for a bound item.
 */
class NeonTextAdapter(private val listener: (value: Int) -> Unit) :
    RecyclerView.Adapter<NeonTextAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val imgTextStyle: AppCompatImageView = itemView.findViewById(R.id.imgTextStyle)

        init {
            itemView.setOnClickListener {
                // Adds 1 so the reported number matches the file number used in onBindViewHolder.
                listener(adapterPosition + 1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_neon_text_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.imgTextStyle.getImageFromAssets("textStyles/text${position+1}.png")
    }

    /**
     * Fixed count, so bound paths run from text1.png to text32.png.
     */
    override fun getItemCount() = 32
}
