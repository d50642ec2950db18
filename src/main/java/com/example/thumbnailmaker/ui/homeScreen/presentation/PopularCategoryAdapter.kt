/*
 * Binds a fixed list of categories to tiles with a thumbnail and an icon, and reports tapped
 * positions to the listener. onBindViewHolder builds the thumbnail path from the category's name
 * and index and passes it to downloadImage with Color.BLACK. The icon is loaded with Glide from
 * macImage.
 */
package com.example.thumbnailmaker.ui.homeScreen.presentation

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.extensions.downloadImage
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.ui.templates.model.CategoryModel
import com.google.android.material.imageview.ShapeableImageView

class PopularCategoryAdapter(
    private val items : List<CategoryModel>,
    private val listener : (Int) -> Unit
    ) : RecyclerView.Adapter<PopularCategoryAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView : View): RecyclerView.ViewHolder(itemView) {
        val localStorage = LocalStorage(itemView.context)
        val categoryIc = itemView.findViewById<AppCompatImageView>(R.id.categoryIc)
        val thumbImage = itemView.findViewById<ShapeableImageView>(R.id.thumbImage)
        init {

            itemView.setOnClickListener {
                // The listener gets adapterPosition, which is RecyclerView.NO_POSITION (-1) when
                // the row has no current position.
                listener(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_popular_category_item,parent,false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A category named "Gaming" with index 3 gives the path "Gaming/Thumbnails/3.png".
        holder.thumbImage.downloadImage(
            "${items[position].name}/Thumbnails/${items[position].index}.png", Color.BLACK)
        // Any exception from starting the Glide load is caught and ignored, so the icon view keeps
        // its previous content.
        try {
            Glide.with(holder.itemView.context).load(items[position].macImage).into(holder.categoryIc)
        } catch (e : Exception){

        }
    }

    override fun getItemCount() = items.size
}
