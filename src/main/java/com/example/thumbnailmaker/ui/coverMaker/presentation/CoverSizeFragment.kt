/*
 * Inflates one row per cover category into a vertical LinearLayout, each with a title and a
 * horizontal list of that category's sizes. A size tap builds an empty template filed under
 * category Cover with id 0, sized to the cover's width and height, and starts the editor with it.
 */
package com.example.thumbnailmaker.ui.coverMaker.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.DataSource
import com.example.thumbnailmaker.extensions.startEditing
import com.example.thumbnailmaker.ui.customThumb.presentation.CustomRatioPickerAdapter
import com.example.thumbnailmaker.ui.stickerView.CGSize
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel
import com.example.thumbnailmaker.ui.templates.model.TemplateViewModel

/**
 * The cover sizes of DataSource.buildCoversDataSource, one titled row per platform. A size opens
 * the editor on a blank canvas of that many pixels.
 */
class CoverSizeFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): CoverSizeFragment {
            return CoverSizeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_cover_size, container, false)
        val coversLayout = view.findViewById<LinearLayout>(R.id.coversLayout)
        // Rows are added in the order DataSource returns the categories; these rows are not
        // recycled, so every row exists at once.
        for (category in DataSource.buildCoversDataSource(requireContext())) {
            // Inflated without attaching so the layout params of coversLayout apply, then added
            // explicitly below.
            val row = inflater.inflate(R.layout.layout_cover_category_row, coversLayout, false)
            row.findViewById<TextView>(R.id.coverTitle).text = category.title
            row.findViewById<RecyclerView>(R.id.recycler).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = CustomRatioPickerAdapter(category.covers) { cover ->
                    val model = TemplateViewModel()
                    model.category = CategoryTemplatedModel("Cover", "0")
                    // width and height are used as canvas pixels, e.g. a 1280x720 cover gives a
                    // 1280x720 canvas.
                    model.size = CGSize(cover.width, cover.height)
                    requireContext().startEditing(model)
                }
            }
            coversLayout.addView(row)
        }
        return view
    }
}
