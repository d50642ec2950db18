/*
 * Shows one category's templates as a horizontal row of thumbnails, each with a favourite toggle
 * and a premium badge. The parent adapter fills parentTabName, itemsList and model. itemsList maps
 * each row to a 0-based template index, and that index, not the row position, sets the thumbnail
 * path, the favourite key and the premium check. Taps pass that index plus one to the listener
 * given to the constructor.
 */
package com.example.thumbnailmaker.ui.templates.presentation

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.extensions.downloadImage
import com.example.thumbnailmaker.extensions.from
import com.example.thumbnailmaker.extensions.loadDrawable
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.templates.model.CategoryModel
import com.google.android.material.imageview.ShapeableImageView
import java.util.Random

class TemplatesChildAdapter(private val listener: (Int) -> Unit) :
    RecyclerView.Adapter<TemplatesChildAdapter.MyViewHolder>() {

    var parentTabName = "Logos"
    var model = CategoryModel()
    /**
     * Setting this list redraws every row. The row count comes from model.count, not from this
     * list's size.
     */
    var itemsList: ArrayList<Int> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val thumbImage: ShapeableImageView = itemView.findViewById(R.id.thumbImage)
        val ic_fav_temp: AppCompatImageView = itemView.findViewById(R.id.ic_fav_temp)
        val ic_premium_temp: AppCompatImageView = itemView.findViewById(R.id.ic_premium_temp)

        var localStorage = LocalStorage(itemView.context)

        init {
            itemView.setOnClickListener {
                // Passes a 1-based template number, matching the "${pos+1}.png" file name; for
                // example, index 0 is passed as 1.
                listener.invoke((itemsList[adapterPosition]+1))
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_template_child_row, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val pos = itemsList[position]
        val drawable = GradientDrawable()

        val random = Random()

        // Random solid colour shown until the thumbnail is loaded
        holder.thumbImage.setImageDrawable(drawable.from(Color.argb(255, random.nextInt(256),
            random.nextInt(256), random.nextInt(256))))

        holder.thumbImage.downloadImage("$parentTabName/${model.name}/Thumbnails/${pos+1}.png", Color.BLACK)


        // Favourite state is stored under the category name joined with the 0-based index; for
        // example, "Gaming" and 4 give the key "Gaming4".
        if (holder.localStorage.getBoolean(model.name + pos)) {
            holder.ic_fav_temp.setImageDrawable(holder.itemView.context.loadDrawable(R.drawable.ic_baseline_favorite_24))

            // Each tap saves the opposite state and rebinds this row, so the icon and the click
            // action swap.
            holder.ic_fav_temp.setOnClickListener {
                holder.localStorage.putBoolean(
                    model.name + pos,
                    false
                )
                notifyItemChanged(position)
            }

        } else {
            holder.ic_fav_temp.setImageDrawable(holder.itemView.context.loadDrawable(R.drawable.ic_baseline_favorite_white_24))
            holder.ic_fav_temp.setOnClickListener {
                holder.localStorage.putBoolean(
                    model.name + pos,
                    true
                )
                notifyItemChanged(position)
            }
        }


        var freeLimit =  0

        // Users whose country is in premiumLocales get 3 free templates. Others get half the
        // count, rounded down; for example, a count of 9 gives 4.
        if (Properties.premiumLocales.contains(Properties.userCountry)) { freeLimit = 3 } else { freeLimit = (model.count/2).toInt() }

        // Indices below freeLimit hide the premium badge. The parent puts indices 0 until
        // freeLimit first, so the free templates lead the row.
        if (pos < freeLimit) holder.ic_premium_temp.visibility = View.GONE
        else holder.ic_premium_temp.visibility = View.VISIBLE

    }

    override fun getItemCount(): Int {
        return model.count.toInt()
    }


}
