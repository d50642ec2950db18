/*
 * Shows the Custom templates in a two-column grid whose size comes from
 * CustomTemplateViewModel.templateCount, observed for the view's lifetime. A tap loads the
 * template at that index through TemplateUtils and passes whether it is locked for the current
 * user. A separate button opens the custom ratio picker.
 */
package com.example.thumbnailmaker.ui.customDesign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.customDesign.presentation.CustomTemplateAdapter
import com.example.thumbnailmaker.ui.customDesign.vm.CustomTemplateViewModel
import com.example.thumbnailmaker.ui.customThumb.CustomThumbRatioPickerDialog
import com.example.thumbnailmaker.ui.editing.util.TemplateUtils
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel

/**
 * The templates of category "Custom", numbered 1..CustomDesign/count, and a button that opens the
 * custom size picker.
 */
class CustomTemplateFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): CustomTemplateFragment {
            return CustomTemplateFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_custom_template, container, false)
        val customAdapter = CustomTemplateAdapter()
        // index is the number used as the template id in category Custom.
        customAdapter.clickListener = { index ->
            // Same free limit as the home screen: templates past it are premium for free users.
            val freeIndex: Int = if (Properties.premiumLocales.contains(Properties.userCountry)) {
                3
            } else {
                customAdapter.itemsCount / 2
            }
            activity?.let {
                // Runs only while the fragment has an activity; a tap after detaching does
                // nothing.
                TemplateUtils.loadTemplate(
                    it, CategoryTemplatedModel("Custom", index.toString()),
                    index > freeIndex && !Constants.isPremiumUser
                )
            }
        }
        view.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = customAdapter
        }
        // The view model is scoped to this fragment and so outlives view recreation; observing
        // with viewLifecycleOwner stops updates when the view is destroyed.
        ViewModelProvider(this)[CustomTemplateViewModel::class.java].templateCount.observe(viewLifecycleOwner) {
            customAdapter.itemsCount = it.toInt()
        }
        view.findViewById<View>(R.id.customSizeBtn).setOnClickListener {
            // Opens the ratio picker dialog through its shared instance.
            CustomThumbRatioPickerDialog.shared.presentPicker(requireContext())
        }
        return view
    }
}
