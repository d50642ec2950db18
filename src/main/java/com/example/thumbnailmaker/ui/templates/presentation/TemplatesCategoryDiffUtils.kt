package com.example.thumbnailmaker.ui.templates.presentation

import androidx.recyclerview.widget.DiffUtil
import com.example.thumbnailmaker.ui.templates.model.CategoryModel

/**
 * The old list is read only while the diff is calculated (no change payloads), because the adapter
 * refills it before dispatching the updates.
 */
class TemplatesCategoryDiffUtils(
    private val oldItems: List<CategoryModel>,
    private val newItems: List<CategoryModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].name == newItems[newItemPosition].name

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
