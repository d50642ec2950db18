/*
 * Lists purchase packages as text rows and keeps exactly one position marked as selected. The
 * starting selection is the first item whose selected flag is set. A tap moves the selection to
 * that row, rebinds every row so that only that row has isSelected true, then reports the new
 * position to onSelected. The items' own selected flags are read only at construction and are not
 * updated by taps.
 */
package com.example.thumbnailmaker.ui.Premium.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.ui.Premium.model.PremiumPackageModel

class PremiumPackageAbAdapter(
    private val items: ArrayList<PremiumPackageModel>,
    private val onSelected: (Int) -> Unit
) : RecyclerView.Adapter<PremiumPackageAbAdapter.MyViewHolder>() {

    /**
     * This is -1 when no item is flagged, so no row shows as selected until the first tap.
     */
    var currentlySelectedPosition = items.indexOfFirst { it.selected }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val packageSpanText = itemView.findViewById<TextView>(R.id.packageSpanText)
        val packagePriceText = itemView.findViewById<TextView>(R.id.packagePriceText)
        val packageDiscountText = itemView.findViewById<TextView>(R.id.packageDiscountText)
        val packageDetailText = itemView.findViewById<TextView>(R.id.packageDetailText)

        init {
            itemView.setOnClickListener {
                currentlySelectedPosition = adapterPosition
                // A full rebind is used because both the old and the new selected row must redraw;
                // the callback runs afterwards, so it sees the updated position.
                notifyDataSetChanged()
                onSelected(currentlySelectedPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_premium_package_item, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = items[position]
        holder.packageSpanText.text = item.packageSpan
        holder.packagePriceText.text = item.price
        holder.packageDiscountText.text = item.discount
        holder.packageDetailText.text = item.detail
        // Each bind recomputes the state from currentlySelectedPosition, so a recycled view never
        // keeps another row's selection.
        holder.itemView.isSelected = position == currentlySelectedPosition
    }

    override fun getItemCount() = items.size
}
