/*
 * Shows a list of custom template thumbnails whose length comes only from `itemsCount`, which the
 * owner sets from outside. Each row at position p loads the image at
 * "Custom/Thumbnails/{p+1}.png". A tap reports that same 1-based number to `clickListener`, so the
 * caller gets the template number and not the raw adapter position.
 */
package com.example.thumbnailmaker.ui.customDesign.presentation

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.extensions.downloadImage
import com.google.android.material.imageview.ShapeableImageView

class CustomTemplateAdapter() : RecyclerView.Adapter<CustomTemplateAdapter.MyViewHolder>() {

    lateinit var clickListener: (Int) -> Unit
    /**
     * Setting this redraws every row at once, because there is no per-item change tracking.
     */
    var itemsCount: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class MyViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

        val thumbImage = itemView.findViewById<ShapeableImageView>(R.id.thumbImage)

        init {
            itemView.setOnClickListener {
                // Clicks before a listener is set are ignored
                if (this@CustomTemplateAdapter::clickListener.isInitialized) {
                    // Adds 1 so the number matches the image path in onBindViewHolder; for
                    // example, tapping position 0 reports template 1.
                    clickListener.invoke(adapterPosition+1)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_custom_template_row, parent, false)
        return MyViewHolder(view)
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Position 2 requests "Custom/Thumbnails/3.png", so the images on the server must be
        // numbered from 1 up to itemsCount.
        downloadImage(holder.thumbImage,"Custom/Thumbnails/${position+1}.png",Color.BLACK)

    }

    override fun getItemCount(): Int {
        return itemsCount
    }
}
