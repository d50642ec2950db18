/*
 * Builds a grid of favourite templates by scanning, for every home tab, each category's template
 * positions against boolean flags in LocalStorage. Six tab LiveData from a fragment-scoped
 * TemplatesViewModel each trigger a full rescan when they emit, and the adapter reads the shared
 * favourites list. A tap hands the entry to openTemplate, which applies the free-or-premium rule
 * and passes the template to the editor.
 */
package com.example.thumbnailmaker.ui.favourites

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.extensions.downloadImage
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.editing.EditingActivity
import com.example.thumbnailmaker.ui.editing.util.TemplateUtils
import com.example.thumbnailmaker.ui.stickerView.CGRect
import com.example.thumbnailmaker.ui.stickerView.CGSize
import com.example.thumbnailmaker.ui.templates.model.CategoryModel
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel
import com.example.thumbnailmaker.ui.templates.model.ImageModel
import com.example.thumbnailmaker.ui.templates.model.TemplateViewModel
import com.example.thumbnailmaker.ui.templates.vm.TemplatesViewModel
import com.google.android.material.imageview.ShapeableImageView

/**
 * The templates marked favourite on the home screen (LocalStorage key: category name + template
 * index), across the categories of every home tab.
 */
class FavouritesFragment : Fragment() {

    /**
     * Home tab name to its categories, in the order of the home tabs.
     */
    private val tabs = linkedMapOf<String, List<CategoryModel>>(
        "Logos" to listOf(), "Monograms" to listOf(), "SVG" to listOf(),
        "Shapes" to listOf(), "TextArt" to listOf(), "WatercolorStickers" to listOf()
    )
    /**
     * Each entry is (tab, category, 0-based position); the click handler and the thumbnail path
     * add one to get the template number.
     */
    private val favourites = mutableListOf<Triple<String, CategoryModel, Int>>()
    private val favouritesAdapter = FavouritesAdapter()

    companion object {
        @JvmStatic
        fun newInstance(): FavouritesFragment {
            return FavouritesFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_favourites, container, false)
        (view as RecyclerView).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = favouritesAdapter
        }
        // ViewModelProvider(this) scopes the model to this fragment, and the observers use
        // viewLifecycleOwner, so they stop with the view.
        ViewModelProvider(this)[TemplatesViewModel::class.java].apply {
            mapOf(
                "Logos" to categories, "Monograms" to monograms, "SVG" to svgs,
                "Shapes" to shapes, "TextArt" to textArts, "WatercolorStickers" to waterColors
            ).forEach { (tab, data) ->
                data.observe(viewLifecycleOwner) {
                    // Each emission replaces one tab's categories and rescans all six tabs, so
                    // favourites appear tab by tab as data arrives, always in the fixed tab order
                    // of the linked map.
                    tabs[tab] = it
                    showFavourites()
                }
            }
        }
        return view
    }

    private fun showFavourites() {
        val localStorage = LocalStorage(requireContext())
        favourites.clear()
        for ((tab, categories) in tabs) {
            for (category in categories) {
                // The key is the category name followed by the position, so position 2 of a
                // category "Retro" is stored under "Retro2".
                for (pos in 0 until category.count.toInt()) {
                    if (localStorage.getBoolean(category.name + pos)) {
                        favourites.add(Triple(tab, category, pos))
                    }
                }
            }
        }
        // The whole list is rebuilt on every scan, so the adapter is refreshed in full.
        favouritesAdapter.notifyDataSetChanged()
    }

    /**
     * Opens template number index (1-based) as the home screen does: a Logos template is loaded
     * into the editor, any other tab's template opens its picture in the editor.
     */
    private fun openTemplate(tab: String, item: CategoryModel, index: Int) {
        // In premiumLocales countries only the first 3 templates are free; elsewhere the first
        // half is free, e.g. 5 of a count of 11 (11/2 truncated).
        val freeIndex: Int = if (Properties.premiumLocales.contains(Properties.userCountry)) {
            3
        } else {
            (item.count / 2).toInt()
        }
        val model = CategoryTemplatedModel(item.name, index.toString())
        // With freeIndex 5, template 5 is free and template 6 is premium unless the user already
        // has premium.
        val premium = index > freeIndex && !Constants.isPremiumUser
        // A detached fragment has no activity, so the tap is dropped.
        val activity = activity ?: return
        if (tab == "Logos") {
            TemplateUtils.loadTemplate(activity, model, premium, tab)
            return
        }
        TemplateUtils.loadTemplateForOtherCategories(activity, model, tab, premium,
            object : TemplateUtils.TemplateListener {
                override fun onCompletion(path: String) {
                    // The editor is given the PNG counterpart of the downloaded file; replace
                    // changes every "svg" in the path.
                    val editedPath = path.replace("svg", "png")
                    val viewModel = TemplateViewModel()
                    viewModel.category = CategoryTemplatedModel("Custom", "0")
                    val imageModel = ImageModel()
                    // The stored path is relative to Properties.storagePath.
                    imageModel.imagePath = editedPath.replace(Properties.storagePath, "")
                    imageModel.id = System.currentTimeMillis().toString()
                    // The 810 square sits centred on the 1080 canvas (135 + 810 + 135 = 1080), and
                    // tx/ty repeat the same offset.
                    imageModel.rect = CGRect(135.0, 135.0, 810.0, 810.0)
                    imageModel.tx = 135f
                    imageModel.ty = 135f
                    viewModel.views.add(imageModel)
                    viewModel.size = CGSize(1080, 1080)
                    // The model reaches the editor through the shared Constants.templateModel, set
                    // before EditingActivity starts.
                    Constants.templateModel = viewModel
                    startActivity(Intent(context, EditingActivity::class.java).putExtra("pngPath", editedPath))
                }
            })
    }

    inner class FavouritesAdapter : RecyclerView.Adapter<FavouritesAdapter.MyViewHolder>() {

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val thumbImage: ShapeableImageView = itemView.findViewById(R.id.thumbImage)

            init {
                itemView.setOnClickListener {
                    val (tab, category, pos) = favourites[adapterPosition]
                    openTemplate(tab, category, pos + 1)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_custom_template_row, parent, false)
            )
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val (tab, category, pos) = favourites[position]
            // Thumbnails are numbered from 1, so position 0 loads Thumbnails/1.png from the tab
            // and category folder.
            holder.thumbImage.downloadImage("$tab/${category.name}/Thumbnails/${pos + 1}.png", Color.BLACK)
        }

        override fun getItemCount(): Int {
            return favourites.size
        }
    }
}
