/*
 * Serializable integer width and height that can be built from a templates Rect or an Android Size
 * and compared exactly.
 */
package com.example.thumbnailmaker.ui.stickerView

import android.util.Size

import com.example.thumbnailmaker.ui.templates.model.Rect

import kotlinx.serialization.Serializable

@Serializable
data class CGSize(
    val width: Int,
    val height: Int,
) : java.io.Serializable {
    /**
     * toInt truncates toward zero, so a width of 12.9 becomes 12.
     */
    constructor(rect: Rect) : this(
        rect.width.toInt(), rect.height.toInt()
    )

    constructor(size: Size) : this(
        size.width, size.height
    )

    companion object {
        val zero = CGSize(0,0)
    }

    fun isEqual(w: Int, h: Int): Boolean {
        return w == width && h == height
    }
}
