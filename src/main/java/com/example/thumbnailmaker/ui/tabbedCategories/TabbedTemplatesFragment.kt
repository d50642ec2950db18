/*
 * Shows one category's templates in a two-column grid. newInstance puts the CategoryModel into the
 * arguments, onCreate reads it back, and onCreateView builds an adapter whose items are the
 * indices 0 until the model's count. A tap is forwarded with the category to mSendDataInterface.
 * onAttach sets that field only when the host activity implements SendDataInterface.
 */
package com.example.thumbnailmaker.ui.tabbedCategories

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.ui.templates.model.CategoryModel
import com.example.thumbnailmaker.ui.templates.presentation.TemplatesChildAdapter

/**
 * The templates of one category in a grid. A tap reports the 1-based template number and the
 * category to the host activity.
 */
class TabbedTemplatesFragment : Fragment() {
    /**
     * Stays null when the host does not implement the interface, and taps are then dropped.
     */
    var mSendDataInterface: SendDataInterface? = null
    /**
     * Without arguments this empty model stays, with count 0, so the grid is empty.
     */
    private var categoryModel = CategoryModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one newInstance writes.
            categoryModel = it.getSerializable("model") as CategoryModel
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_tabbed_templates, container, false)
        view.findViewById<RecyclerView>(R.id.templatesRecycler).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = TemplatesChildAdapter { number ->
                mSendDataInterface?.sendData(number, categoryModel)
            }.apply {
                parentTabName = TabbedCategoryActivity.parentTabName
                model = categoryModel
                // A count of 5 gives [0, 1, 2, 3, 4]. The Long count is narrowed to Int.
                itemsList = ArrayList((0 until categoryModel.count.toInt()).toList())
            }
        }
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an Activity. This cast is outside the try.
        val activity = context as Activity
        try {
            // A host that does not implement the interface throws ClassCastException here, a
            // RuntimeException, which leaves the field null.
            mSendDataInterface = activity as SendDataInterface
        } catch (e: RuntimeException) {
            // do nothing
        }
    }

    interface SendDataInterface {
        fun sendData(data: Int, modelToSend: CategoryModel)
    }

    companion object {
        @JvmStatic
        fun newInstance(model: CategoryModel) =
            TabbedTemplatesFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("model", model)
                }
            }
    }
}
