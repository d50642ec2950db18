package com.example.thumbnailmaker.ui.utils.recyclerview.layout

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal list of one item per page. After every layout it reports the page count to the
 * listener given to onLayoutComplete.
 */
class PagerLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    private var layoutCompleteListener: ((totalPageCount: Int) -> Unit)? = null

    fun onLayoutComplete(listener: (totalPageCount: Int) -> Unit) {
        layoutCompleteListener = listener
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        layoutCompleteListener?.invoke(itemCount)
    }
}
