/*
 * Lists template categories vertically. Each row holds a title, an icon, a status label, a "view
 * all" button and a nested horizontal TemplatesChildAdapter. setValue swaps in a new category list
 * through DiffUtil, and it must run before any bind because it also creates the localStorage that
 * onBindViewHolder reads for the language. Binding a row builds that category's display order and
 * hands it to the row's child adapter.
 */
package com.example.thumbnailmaker.ui.templates.presentation

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.extensions.circleProgressDrawable
import com.example.thumbnailmaker.extensions.downloadImage
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.helpers.MyApplication
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.tabbedCategories.TabbedCategoryActivity
import com.example.thumbnailmaker.ui.templates.model.CategoryModel
import java.util.Collections

class TemplatesParentAdapter : RecyclerView.Adapter<TemplatesParentAdapter.MyViewHolder>() {

    lateinit var onClickListener: ((CategoryModel, Int) -> Unit)
    lateinit var localStorage: LocalStorage
    var parentTabName = "Logos"

    /**
     * The diff is computed while this.items still holds the old contents, so it must come before
     * the clear and addAll below.
     */
    fun setValue(items: List<CategoryModel>) {

        localStorage = LocalStorage(MyApplication.instance.applicationContext)

        val diffUtils = DiffUtil.calculateDiff(
            TemplatesCategoryDiffUtils(
                this.items,
                items
            )
        )
        this.items.clear()
        this.items.addAll(items)
        diffUtils.dispatchUpdatesTo(this)
    }

    val items: MutableList<CategoryModel> = mutableListOf()

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val title: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val recycler: RecyclerView = itemView.findViewById(R.id.recycler)
        val iv_cat_ic: AppCompatImageView = itemView.findViewById(R.id.iv_cat_ic)
        val iv_gifPlayer: AppCompatTextView = itemView.findViewById(R.id.iv_gifPlayer)
        private val viewAllBtn: TextView = itemView.findViewById(R.id.viewAllBtn)

        init {

            // One child adapter is created for each row holder and is reused when the holder is
            // rebound. Its lambda receives the 1-based template number and adds the category at
            // this holder's current adapterPosition.
            val adapter = TemplatesChildAdapter { pos ->
                // Clicks are ignored until a listener has been set
                if (this@TemplatesParentAdapter::onClickListener.isInitialized) {
                    onClickListener(items[adapterPosition],pos)
                }
            }

            recycler.layoutManager = LinearLayoutManager(itemView.context,LinearLayoutManager.HORIZONTAL,false)
            recycler.adapter = adapter

            // Opens the tabbed category screen for this row's category. The category name is
            // passed as "catName" and the current tab name as "superCatName".
            viewAllBtn.setOnClickListener {
                itemView.context.startActivity(Intent(itemView.context, TabbedCategoryActivity::class.java)
                        .putExtra("catName",items[adapterPosition].name)
                        .putExtra("superCatName", parentTabName)

                 )
            }


        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_template_parent_row, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        if (items[position].status != "") {

            holder.iv_gifPlayer.visibility = View.VISIBLE
            // A non-empty status other than "new" or "updated" shows the label with whatever text
            // the recycled view already had.
            when (items[position].status) {
                "new" -> {
                    holder.iv_gifPlayer.text = "New"
                }
                "updated" -> {
                    holder.iv_gifPlayer.text = "Updated"
                }
            }

        } else holder.iv_gifPlayer.visibility = View.GONE

        // The title uses the translation for the stored language key when the category has one,
        // and displayName otherwise.
        if (items[position].trans.containsKey(localStorage.getString(LocalStorage.islanguage))) {
            holder.title.text = items[position].trans[localStorage.getString(LocalStorage.islanguage)]
        } else holder.title.text = items[position].displayName

        // A non-empty image URL is loaded with Glide behind a circular progress placeholder.
        // Otherwise the icon is downloaded from the "<name>/Icon/<lowercase name>.png" path.
        if (items[position].image != "") {
            Glide.with(holder.itemView)
                .load(items[position].image)
                .placeholder(holder.itemView.context.circleProgressDrawable())
                .into(holder.iv_cat_ic)
        } else holder.iv_cat_ic.downloadImage("${items[position].name}/Icon/${items[position].name.lowercase()}.png")

        var freeLimit =  0

        // Uses the same free-limit rule as the child adapter, so both agree on which indices are
        // free.
        if (Properties.premiumLocales.contains(Properties.userCountry)) { freeLimit = 3 } else { freeLimit = (items[position].count/2).toInt() }

        // Free items keep their order, premium items follow in random order
        val temPosition = ArrayList<Int>()
        for (index in 0 until freeLimit) {
            temPosition.add(index)
        }

        val premList = ArrayList<Int>()

        // This range is empty when freeLimit is at or above the count. For example, a
        // premium-locale category with count 2 gets indices 0, 1 and 2, but the child shows only 2
        // rows.
        for (index in freeLimit until items[position].count.toInt()) {
            premList.add(index)
        }

        // The shuffle runs on every bind, so the premium order changes each time a row is rebound.
        // For example, a count of 6 outside the premium locales gives [0, 1, 2] followed by 3, 4
        // and 5 in some order.
        Collections.shuffle(premList)

        val finalData: ArrayList<Int> = arrayListOf()
        finalData.addAll(temPosition)
        finalData.addAll(premList)


        (holder.recycler.adapter as TemplatesChildAdapter).parentTabName = parentTabName
        (holder.recycler.adapter as TemplatesChildAdapter).itemsList = finalData
        (holder.recycler.adapter as TemplatesChildAdapter).model = items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
