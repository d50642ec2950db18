package com.example.thumbnailmaker.ui.utils.recyclerview.layout

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal list that snaps one item per page. After every layout it reports the page count
 * (one page per item) to the listener given to onLayoutComplete.
 */
class PagerLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    private var layoutCompleteListener: ((totalPageCount: Int) -> Unit)? = null

    fun onLayoutComplete(listener: (totalPageCount: Int) -> Unit) {
        layoutCompleteListener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        if (view.onFlingListener == null) {
            PagerSnapHelper().attachToRecyclerView(view)
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        layoutCompleteListener?.invoke(itemCount)
    }
}
