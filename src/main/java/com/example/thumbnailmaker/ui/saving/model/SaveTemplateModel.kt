/*
 * Holds a category template with width and height limits that default to 0x0, plus a bitmap and
 * stickers that are set later.
 */
package com.example.thumbnailmaker.ui.saving.model

import android.graphics.Bitmap
import android.util.Size

import com.example.thumbnailmaker.ui.stickerView.Sticker
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel

class SaveTemplateModel(val category: CategoryTemplatedModel, val size: Size = Size(0, 0), val maxSize: Size = Size(0, 0)) {
    var bitmap: Bitmap? = null
    var stickers: List<Sticker> = ArrayList()
}
