package com.example.thumbnailmaker.ui.draft.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.thumbnailmaker.R
import java.io.File

/**
 * drafts are the JSON files; each preview is the PNG of the same name beside it.
 */
class DraftsAdapter(private val drafts: List<File>, private val listener: (File) -> Unit) :
    RecyclerView.Adapter<DraftsAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_draft_item, parent, false)
        return MyViewHolder(view as AppCompatImageView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A draft saved again keeps its file name, so the cache is skipped to show the new preview.
        Glide.with(holder.preview)
            .load(File(drafts[position].parentFile, drafts[position].nameWithoutExtension + ".png"))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(holder.preview)
    }

    override fun getItemCount() = drafts.size

    inner class MyViewHolder(val preview: AppCompatImageView) : RecyclerView.ViewHolder(preview) {
        init {
            preview.setOnClickListener { listener(drafts[adapterPosition]) }
        }
    }
}
