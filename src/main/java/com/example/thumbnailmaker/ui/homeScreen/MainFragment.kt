/*
 * Shows the home screen's template catalogue: a horizontal tab strip, a strip of category chips
 * and a vertical list of category sections, plus a banner ad for non-premium users.
 * TemplatesViewModel emits one category list per tab; each observer caches its list, and
 * setupTabDataSource swaps the cached list into both adapters when currentTab changes. Tapping a
 * template either loads it directly on the Logos tab or opens a bottom sheet that downloads the
 * zip through the fileSaver document launcher or opens it in EditingActivity through the shared
 * Constants.templateModel. In the background, a bundled tags file is copied, parsed and flattened
 * into allTagsOfApp, and filterTemplates uses the parsed model to narrow the Logos list.
 */
package com.example.thumbnailmaker.ui.homeScreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.DataSource
import com.example.thumbnailmaker.databinding.FragmentMainBinding
import com.example.thumbnailmaker.extensions.generateLayoutParams
import com.example.thumbnailmaker.extensions.premiumIntent
import com.example.thumbnailmaker.extensions.showToast
import com.example.thumbnailmaker.extensions.toPx
import com.example.thumbnailmaker.extensions.update
import com.example.thumbnailmaker.helpers.AdConfig
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.CreateDocumentContract
import com.example.thumbnailmaker.helpers.FileManager
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.Search.model.SearchTagsModel
import com.example.thumbnailmaker.ui.editing.EditingActivity
import com.example.thumbnailmaker.ui.editing.util.TemplateUtils
import com.example.thumbnailmaker.ui.homeScreen.fragments.SaveCustomizeDialogFragment
import com.example.thumbnailmaker.ui.homeScreen.presentation.MainTabsAdapter
import com.example.thumbnailmaker.ui.homeScreen.presentation.UpperCategoryAdapter
import com.example.thumbnailmaker.ui.stickerView.CGRect
import com.example.thumbnailmaker.ui.stickerView.CGSize
import com.example.thumbnailmaker.ui.tabbedCategories.TabbedCategoryActivity
import com.example.thumbnailmaker.ui.templates.model.CategoryModel
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel
import com.example.thumbnailmaker.ui.templates.model.ImageModel
import com.example.thumbnailmaker.ui.templates.model.TemplateViewModel
import com.example.thumbnailmaker.ui.templates.presentation.TemplatesParentAdapter
import com.example.thumbnailmaker.ui.templates.vm.TemplatesViewModel
import com.example.thumbnailmaker.ui.utils.recyclerview.RecyclerBottomMargin
import com.example.thumbnailmaker.ui.utils.recyclerview.RecyclerViewMargin
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainFragment : Fragment(){

    lateinit var binding: FragmentMainBinding
    /**
     * Selected tab index; setupTabDataSource maps 0 to Logos, 1 to Monograms, 2 to SVG, 3 to
     * Shapes, 4 to TextArt and 5 to WatercolorStickers, and any other value changes nothing.
     */
    var currentTab: Int = 0
    var mSendCallback: SendCallback? = null
    lateinit var searchTagModel : SearchTagsModel
    lateinit var sectionAdapter:TemplatesParentAdapter
    private lateinit var upperCategoryAdapter: UpperCategoryAdapter
    /**
     * Logos categories currently on screen; filterTemplates clears and refills it with search
     * hits, so it can be a subset of tempList.
     */
    var categoryList: MutableList<CategoryModel> = mutableListOf()
    /**
     * Unfiltered Logos categories, refreshed on each Logos emission while that tab is shown;
     * filterTemplates searches it and falls back to it when nothing matches.
     */
    var tempList:MutableList<CategoryModel> = mutableListOf()
    private val monogramsList: MutableList<CategoryModel> = mutableListOf()
    private val svgsList:MutableList<CategoryModel> = mutableListOf()
    private val shapesList:MutableList<CategoryModel> = mutableListOf()
    private val textArtsList:MutableList<CategoryModel> = mutableListOf()
    private val watercolorsList: MutableList<CategoryModel> = mutableListOf()

    /**
     * Every tag string from the parsed tags file, flattened across all categories in file order.
     */
    val allTagsOfApp=ArrayList<String>()
    companion object {
        @JvmStatic
        fun newInstance(): MainFragment{
            return MainFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainBinding.inflate(inflater, container, false)
        initViews()
        return binding.root
    }
    private fun initViews() {
        setupBannerAd()

        // Tab taps on the already selected tab are ignored. currentTab is set before
        // setupTabDataSource because that method reads it to pick the list and tab name.
        binding.tabsRecycler.apply {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            adapter = MainTabsAdapter(DataSource.mainTabsSource(this.context)) { index ->
                if (currentTab != index) {
                    currentTab = index
                    setupTabDataSource()
                    this.smoothScrollToPosition(currentTab)
                }
            }
            this.addItemDecoration(RecyclerViewMargin(6))
        }

        // Scoped to this fragment, so the lists survive view recreation. The observers below use
        // sectionAdapter and upperCategoryAdapter, which are assigned further down; this works
        // because LiveData only delivers once viewLifecycleOwner is started, after onCreateView
        // has returned.
        ViewModelProvider(this)[TemplatesViewModel::class.java].apply {
            // Every emission is cached even when another tab is showing, so a later switch back
            // through setupTabDataSource has data; the adapters are touched only if the Logos tab
            // is the one on screen.
            categories.observe(viewLifecycleOwner) {
                categoryList.update(it)
                if (currentTab == 0) {
                    tempList.update(categoryList)
                    sectionAdapter.setValue(categoryList)
                    // When the host was opened with a catName extra, the list jumps to the section
                    // whose name equals that extra.
                    if (activity?.intent!!.hasExtra("catName")) {
                        val scrollIndex = categoryList.indexOfFirst {
                            it.name == activity?.intent!!.getStringExtra("catName")
                        }
                        if (binding.recycler.adapter is TemplatesParentAdapter) {
                            binding.recycler.scrollToPosition(scrollIndex)
                        }
                    }
                    upperCategoryAdapter.notifyDataSetChanged()
                }
            }
            // Tabs 1 to 5 follow the same pattern: cache the emission in the tab's own list and
            // redraw the sections only if that tab is selected.
            monograms.observe(viewLifecycleOwner) {
                monogramsList.update(it)
                if (currentTab == 1) {
                    sectionAdapter.setValue(monogramsList)
                    sectionAdapter.notifyDataSetChanged()
                }
            }
            svgs.observe(viewLifecycleOwner) {
                svgsList.update(it)
                if (currentTab == 2) {
                    sectionAdapter.setValue(svgsList)
                    sectionAdapter.notifyDataSetChanged()
                }
            }
            shapes.observe(viewLifecycleOwner) {
                shapesList.update(it)
                if (currentTab == 3) {
                    sectionAdapter.setValue(shapesList)
                    sectionAdapter.notifyDataSetChanged()
                }
            }
            textArts.observe(viewLifecycleOwner) {
                textArtsList.update(it)
                if (currentTab == 4) {
                    sectionAdapter.setValue(textArtsList)
                    sectionAdapter.notifyDataSetChanged()
                }
            }
            waterColors.observe(viewLifecycleOwner) {
                watercolorsList.update(it)
                if (currentTab == 5) {
                    sectionAdapter.setValue(watercolorsList)
                    sectionAdapter.notifyDataSetChanged()
                }
            }

        }
        // The sections adapter is created after the observers are registered but before any
        // delivery, as explained above.
        sectionAdapter = TemplatesParentAdapter().apply {
            // Example of the free cutoff outside premium locales: a category with count 10 gives
            // freeIndex 5, so items 0 to 5 are free and item 6 onward is locked for a non-premium
            // user; in a premium locale items 0 to 3 are free whatever the count.
            onClickListener = { item, index ->
                // items past this index are premium-only for non-premium users
                val freeIndex: Int = if (Properties.premiumLocales.contains(Properties.userCountry)) {
                    3
                } else {
                    (item.count / 2).toInt()
                }
                val model = CategoryTemplatedModel(item.name, index.toString())
                activity?.let {
                    // The Logos tab loads the template straight away; every other tab first asks
                    // the user, through the bottom sheet, whether to download or customize.
                    // parentTabName comes from setupTabDataSource.
                    if (sectionAdapter.parentTabName ==  "Logos") {
                        TemplateUtils.loadTemplate(
                            it, model, index > freeIndex && !Constants.isPremiumUser, sectionAdapter.parentTabName
                        )
                    } else {
                        saveCustomizeBottomDialog(
                            CategoryTemplatedModel(model.categoryName, index.toString()),
                            index > freeIndex && !Constants.isPremiumUser,
                            index
                        )
                    }
                }
            }
        }
        // Vertical list of category sections, with 20 as the bottom spacing given to
        // RecyclerBottomMargin.
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(this@MainFragment.context)
            adapter = sectionAdapter
            addItemDecoration(RecyclerBottomMargin(20))
        }
        binding.categoriesRecycler.apply {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        }
        setUpperCategoryAdapter()
        binding.categoriesRecycler.adapter = upperCategoryAdapter

        // Copies the tags file into app storage first; only on success is the JSON read and
        // parsed, on the IO dispatcher so file reading stays off the main thread. lifecycleScope
        // follows the fragment, not its view.
        FileManager.shared.copyTagsFileToStorage(requireContext(), object : FileManager.TagsExtractionListener
        {
            override fun onCompletion(success: Boolean) {
                if (success) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            val tagsDir = File("${Properties.storagePath}/tags1/tags.json")
                            val jsonText: String? = FileManager.shared.readJsonFile(tagsDir)
                            searchTagModel = SearchTagsModel.fromJson(jsonText)
                            for (tag in searchTagModel.tags) {
                                Log.v("SearchTagModel__", "Tag:" + tag.toString())
                            }
                            // Each entry in tags is a map from a category name to its list of tag
                            // strings; all of those strings are gathered into allTagsOfApp.
                            val tagModel = searchTagModel.tags
                            for (i in tagModel) {
                                for ((key, value) in i) {
                                    print(value)
                                    print(key)
                                    for (tag in value) {
                                        allTagsOfApp.add(tag)
                                    }
                                }
                            }
                            // Adapter work happens on the main thread; context is null-checked
                            // because the fragment may have detached while the IO work ran.
                            launch(Dispatchers.Main) {
                                val allItemsAdapter = context?.let {
                                    ArrayAdapter(
                                        it,
                                        R.layout.layout_search_list_item,
                                        allTagsOfApp
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            Log.v("SearchTagModel__", "Error:" + e)
                            e.printStackTrace()
                            launch(Dispatchers.Main) {
                                activity?.showToast(resources.getString(R.string.something_went_wrong))
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Shows the download-or-customize sheet for one template. The listener receives 0 for download
     * and 1 for customize; other values do nothing. Both paths first have TemplateUtils fetch the
     * template for the current tab, and act only in its onCompletion callback.
     */
    private fun saveCustomizeBottomDialog(
        catModel:CategoryTemplatedModel,
        isPremium: Boolean,
        position: Int
    ) {
        val bottomSheetDialog = SaveCustomizeDialogFragment()
        bottomSheetDialog.listener = { tag->
            when (tag) {
                0 -> {        //download
                    TemplateUtils.loadTemplateForOtherCategories(
                        requireActivity(),
                        catModel,
                        sectionAdapter.parentTabName,
                        isPremium,
                        object : TemplateUtils.TemplateListener {
                            override fun onCompletion(path: String) {
                                // Example: tab Monograms, category Floral and file name 4 give
                                // storagePath/Monograms/Floral/4.zip; the sheet is dismissed
                                // before the document picker opens.
                                val destPath = "${Properties.storagePath}/" +
                                        "${sectionAdapter.parentTabName}/${catModel.categoryName}/${catModel.fileName}.zip"
                                try {
                                    bottomSheetDialog.dismiss()
                                    fileSaver.launch(Pair(catModel.categoryName, destPath))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    )
                }
                1 -> {        //customize
                    TemplateUtils.loadTemplateForOtherCategories(
                        requireActivity(),
                        catModel,
                        sectionAdapter.parentTabName,
                        isPremium,
                        object : TemplateUtils.TemplateListener {
                            override fun onCompletion(path: String) {
                                // Replaces every lowercase "svg" in the path, not only the
                                // extension; for example .../Floral/4.svg becomes
                                // .../Floral/4.png, while an uppercase SVG folder name is left
                                // alone.
                                val editedPath = path.replace("svg", "png")

                                val viewModel = TemplateViewModel()

                                viewModel.category = CategoryTemplatedModel("Custom", "0")
                                val imageModel = ImageModel()
                                // Stored relative to storagePath, because the storage prefix is
                                // removed from the full path.
                                imageModel.imagePath =
                                    editedPath.replace("${Properties.storagePath}", "")
                                imageModel.id = System.currentTimeMillis().toString()
                                // Places the image at 810 by 810 inside a 1080 by 1080 canvas,
                                // with a 135 margin on each side (135 + 810 + 135 = 1080), so it
                                // is centred at 75 percent size; tx and ty repeat the rect origin.
                                imageModel.rect = CGRect(135.0, 135.0, 810.0, 810.0)
                                imageModel.tx = 135f
                                imageModel.ty = 135f
                                viewModel.views.add(
                                    imageModel
                                )
                                viewModel.size = CGSize(1080, 1080)

                                // Handed to EditingActivity through this shared static field, so
                                // it has to be assigned before startActivity below.
                                Constants.templateModel = viewModel

                                startActivity(
                                    Intent(
                                        context,
                                        EditingActivity::class.java
                                    ).putExtra("pngPath", editedPath)
                                )
                                bottomSheetDialog.dismiss()
                            }

                        }
                    )
                }
            }
        }
        (getContext() as? AppCompatActivity)?.let { activity->
            bottomSheetDialog.show(activity.supportFragmentManager, bottomSheetDialog.tag)
        }
    }
    /**
     * Registered as a property initializer so that registration happens while the fragment is
     * being created, as the Activity Result API requires. The result's first value is read as the
     * source file path and its second as the target document Uri; when the second is null nothing
     * happens.
     */
    private val fileSaver = registerForActivityResult(CreateDocumentContract()) {
        if (it.second != null) {
            try {
                val file = File(it.first)
                // The whole source file is read into memory before writing. use closes the stream
                // even when the read or the write throws.
                context?.contentResolver?.openOutputStream(it.second!!)?.use { os ->
                    os.write(file.readBytes())
                    os.flush()
                }


                // Confirms the save; the Open folder action asks another app to view the written
                // Uri as a directory, and shows a toast if none can.
                val snackbar = Snackbar.make(binding.root, "Saving Successful!", Snackbar.LENGTH_LONG)
                    .setAction("Open folder") { _ ->
                        try {
                            Intent(Intent.ACTION_VIEW).apply {
                                setDataAndType(it.second, "vnd.android.document/directory")
                                startActivity(this)
                            }
                        } catch (ex: Exception) {
                            val msg = ex.localizedMessage
                            print(msg)
                            context?.showToast("Failed to open")
                        }
                    }
                    .setActionTextColor(Color.WHITE)
                val snackbarView = snackbar.view
                // The Snackbar's own text view is looked up so that white text shows on the grey
                // background set below.
                val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                snackbarView.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#696969"))
                textView.setTextColor(Color.WHITE)
                snackbar.show()
            } catch (ex: Exception) {
                // Any failure in writing or in building the Snackbar leaves only this toast.
                context?.showToast("Something went wrong...")
            }
        }
    }
    /**
     * Each branch sets parentTabName first, because the click handlers read it to choose direct
     * loading, build the zip path and fill the superCatName extra. The tab's cached list then
     * replaces the contents of both the sections adapter and the chip adapter.
     */
    private fun setupTabDataSource(){
        if (currentTab == 0) {
            sectionAdapter.parentTabName = "Logos"
            sectionAdapter.setValue(categoryList)
            sectionAdapter.notifyDataSetChanged()
            upperCategoryAdapter.items = categoryList
            upperCategoryAdapter.notifyDataSetChanged()
        }else if (currentTab == 1) {
            sectionAdapter.parentTabName = "Monograms"
            sectionAdapter.setValue(monogramsList)
            sectionAdapter.notifyDataSetChanged()
            upperCategoryAdapter.items = monogramsList
            upperCategoryAdapter.notifyDataSetChanged()
        }else if (currentTab == 2){
            sectionAdapter.parentTabName = "SVG"
            sectionAdapter.setValue(svgsList)
            sectionAdapter.notifyDataSetChanged()
            upperCategoryAdapter.items = svgsList
            upperCategoryAdapter.notifyDataSetChanged()
        }
        else if (currentTab == 3){
            sectionAdapter.parentTabName = "Shapes"
            sectionAdapter.setValue(shapesList)
            sectionAdapter.notifyDataSetChanged()
            upperCategoryAdapter.items = shapesList
            upperCategoryAdapter.notifyDataSetChanged()
        }
        else if (currentTab == 4){
            sectionAdapter.parentTabName = "TextArt"
            sectionAdapter.setValue(textArtsList)
            sectionAdapter.notifyDataSetChanged()
            upperCategoryAdapter.items = textArtsList
            upperCategoryAdapter.notifyDataSetChanged()
        }
        else if (currentTab == 5){
            sectionAdapter.parentTabName = "WatercolorStickers"
            sectionAdapter.setValue(watercolorsList)
            sectionAdapter.notifyDataSetChanged()
            upperCategoryAdapter.items = watercolorsList
            upperCategoryAdapter.notifyDataSetChanged()
        }
    }
    /**
     * Builds a new adapter on every call. The click handler reads upperCategoryAdapter at click
     * time, so it uses the latest instance's items.
     */
    fun setUpperCategoryAdapter(){
        // The index is looked up in the adapter's current items, which setupTabDataSource may have
        // replaced since it was built.
        upperCategoryAdapter = UpperCategoryAdapter { index ->
            val intent = Intent(context, TabbedCategoryActivity::class.java).putExtra("catName",
                upperCategoryAdapter.items[index].name)
            startActivity(intent.putExtra("superCatName",sectionAdapter.parentTabName))
        }
        // Always starts from the Logos list; switching tabs replaces these items afterwards.
        upperCategoryAdapter.items = categoryList
        binding.categoriesRecycler.adapter = upperCategoryAdapter
    }

    /**
     * Premium users get neither the ad container nor the close icon. For others, the close icon
     * opens the premium screen with a slide-in animation.
     */
    private fun setupBannerAd() {
        if (Constants.isPremiumUser) {
            binding.adLayoutMainFragment.visibility = View.GONE
            binding.crossIcHomeAd.visibility = View.GONE
        } else {
            binding.adLayoutMainFragment.visibility = View.VISIBLE
            binding.crossIcHomeAd.visibility = View.VISIBLE
            binding.crossIcHomeAd.setOnClickListener {
                activity?.apply {
                    startActivity(premiumIntent)
                    overridePendingTransition(R.anim.slide_in_to_top, 0)
                }
            }
            // Observed for the view's lifetime, so a recreated view leaves no observer behind. Empty
            // ids are skipped, and each new id replaces the previous AdView.
            AdConfig.BANNER_ID.observe(viewLifecycleOwner) {ad->
                if (ad.isNotEmpty()) {
                    val container = binding.adLayoutMainFragment
                    container.removeAllViews()

                    val mAdView = AdView(container.context)
                    mAdView.setAdSize(AdSize.BANNER)
                    mAdView.adUnitId = ad
                    // Full width with an 8 dp margin on every side, converted to pixels through
                    // toPx.
                    mAdView.layoutParams = container.generateLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 8.toPx(), 8.toPx(), 8.toPx(), 8.toPx())
                    container.addView(mAdView)
                    val adRequest = AdRequest.Builder().build()
                    mAdView.loadAd(adRequest)
                }
            }
        }
    }

    /**
     * Narrows the Logos list to categories whose tag list contains search exactly as an element,
     * so "cat" does not match a stored "cats". searchTagModel must already have been set by the
     * tags callback, since reading an unset lateinit property throws. The search runs on the IO
     * dispatcher and the adapters are updated on the main thread.
     */
    private fun filterTemplates(search: String) {
        categoryList.clear()
        val searchBackupList = ArrayList<String>()

        CoroutineScope(Dispatchers.IO).launch {

            for (i in searchTagModel.tags){
                for ((key,value) in i){
                    if (value.contains(search))
                        searchBackupList.add(key)
                }
            }

            // Keys are turned back into category models by name in tempList; keys with no match
            // are dropped, and duplicates are skipped by name.
            for (s in searchBackupList){
                val model = tempList.firstOrNull { it.name == s }
                if (model!= null){
                    if (!checkIfAlreadyExists(model))
                        categoryList.add(model)
                }
            }

            launch(Dispatchers.Main) {
                // If nothing matched, a copy of the full list is shown rather than an empty
                // screen. setUpperCategoryAdapter then rebuilds the chips from this categoryList.
                if (categoryList.isEmpty()) categoryList = tempList.toMutableList()

                sectionAdapter.setValue(categoryList)
                sectionAdapter.notifyDataSetChanged()
                setUpperCategoryAdapter()
            }
        }
    }

    /**
     * Checks by name only; two models with the same name count as the same category.
     */
    fun checkIfAlreadyExists(model: CategoryModel):Boolean{
       return categoryList.firstOrNull { it.name == model.name }!=null
    }


    /**
     * If the host does not implement SendCallback, the cast throws ClassCastException, which is a
     * RuntimeException, so it is caught and mSendCallback stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = context as Activity
        try {
            mSendCallback = activity as SendCallback?
        } catch (e: RuntimeException) {
            // do nothing
        }
    }

    /**
     * Implemented by the host activity to receive a type string and an optional visibility value.
     */
    interface SendCallback {
        fun sendData(type: String, visibility: Int?)
    }

}
