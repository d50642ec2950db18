/*
 * Lists category names on cards and reports the tapped card's position to the listener. Each name
 * comes from the category's trans map, keyed by the language string read from LocalStorage. It
 * falls back to displayName when that language has no entry.
 */
package com.example.thumbnailmaker.ui.homeScreen.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.ui.templates.model.CategoryModel

class UpperCategoryAdapter(private val listener : (Int) -> Unit) : RecyclerView.Adapter<UpperCategoryAdapter.MyViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter, so rows change only after a separate
     * notify call.
     */
    var items: List<CategoryModel> = ArrayList()

    inner class MyViewHolder(itemView : View): RecyclerView.ViewHolder(itemView) {
        val localStorage = LocalStorage(itemView.context)
        val bgCardView = itemView.findViewById<CardView>(R.id.bgCard)
        val categoryName = itemView.findViewById<TextView>(R.id.categoryName)
        init {
            bgCardView.setOnClickListener{
                listener(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_category_top_item,parent,false)
        return MyViewHolder(v)
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // With stored language "fr" and trans {"fr": "Jeux"}, the card shows "Jeux"; with "de" it
        // shows displayName.
        if (items[position].trans.containsKey(holder.localStorage.getString(LocalStorage.islanguage))){
            holder.categoryName.text = items[position].trans[holder.localStorage.getString(LocalStorage.islanguage)]
        }
        else{
            holder.categoryName.text = items[position].displayName
        }
    }

    override fun getItemCount() = items.size
}
