/*
 * Gives every item the same fixed offsets on its four sides. Neighbours add up, so top 8 and
 * bottom 8 leave 16 pixels between two rows.
 */
package com.example.thumbnailmaker.ui.utils.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Sides in the order of android.graphics.Rect: left, top, right, bottom.
 */
class RecyclerAllSidesMargin(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
