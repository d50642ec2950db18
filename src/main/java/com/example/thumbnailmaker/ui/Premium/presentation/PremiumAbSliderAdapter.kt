/*
 * Shows a fixed list of slider entries in a RecyclerView, each an image with a title; every row
 * inflates layout_premium_slider_item and binds the entry at its own position.
 */
package com.example.thumbnailmaker.ui.Premium.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.ui.Premium.model.PremiumSliderModel

class PremiumAbSliderAdapter(private val items: List<PremiumSliderModel>) :
    RecyclerView.Adapter<PremiumAbSliderAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sliderImage = itemView.findViewById<ImageView>(R.id.sliderImage)
        val sliderTitle = itemView.findViewById<TextView>(R.id.sliderTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_premium_slider_item, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // image goes to setImageResource, so it must be a drawable resource id; nothing here
        // notifies the RecyclerView, so the rows only show the list as it was when bound.
        holder.sliderImage.setImageResource(items[position].image)
        holder.sliderTitle.text = items[position].title
    }

    override fun getItemCount() = items.size
}
