/*
 * Shows one section's template categories as swipeable pages and keeps the header title in step
 * with the visible page. It also turns a template pick into a chain of steps: download the files,
 * then open the editor. onCreate reads the section name and starting category from the intent and
 * subscribes to the matching view-model list. dataObtained builds the pager once, from the first
 * list it receives. loadTemplate, showErrorDialog and loadTemplateJson form the download chain:
 * fetch files behind a progress sheet, offer a retry on error, then parse the JSON, fetch any
 * missing fonts and start editing. currentlySelectedCategory is shared by the intent handling, the
 * page listener and the title update.
 */
package com.example.thumbnailmaker.ui.tabbedCategories

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.Font
import com.example.thumbnailmaker.data.FontDownloader
import com.example.thumbnailmaker.data.FontModel
import com.example.thumbnailmaker.databinding.ActivityTabbedCategoryBinding
import com.example.thumbnailmaker.extensions.append
import com.example.thumbnailmaker.extensions.showToast
import com.example.thumbnailmaker.extensions.startEditing
import com.example.thumbnailmaker.extensions.update
import com.example.thumbnailmaker.helpers.BaseActivity
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.FileManager
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.editing.util.TemplateUtils
import com.example.thumbnailmaker.ui.tabbedCategories.presentation.TabbedCategoriesAdapter
import com.example.thumbnailmaker.ui.templates.model.CategoryModel
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel
import com.example.thumbnailmaker.ui.templates.model.TemplateModel
import com.example.thumbnailmaker.ui.templates.model.TemplateViewModel
import com.example.thumbnailmaker.ui.templates.vm.TemplatesViewModel
import com.example.thumbnailmaker.ui.utils.DownloadTemplateProgressDialog
import com.example.thumbnailmaker.ui.utils.NewProgressBar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TabbedCategoryActivity : BaseActivity(), TabbedTemplatesFragment.SendDataInterface {
    private lateinit var binding: ActivityTabbedCategoryBinding
    var mAdapter: TabbedCategoriesAdapter? = null
    /**
     * Index into categoryList of the page shown; -1 means none is chosen yet, and setCategoryName
     * then leaves the title alone.
     */
    private var currentlySelectedCategory = -1
    /**
     * Guards dataObtained so the pager, indicator and listener are built only from the first
     * emitted list; later emissions are ignored.
     */
    var isFirstTimeDone = false
    private val localStorage by lazy { LocalStorage(this) }
    private var categoryList: MutableList<CategoryModel> = mutableListOf()

    companion object {
        // Lives in the companion, so the value set by one launch stays for later instances that
        // lack the extra. It is also the section name passed to FileManager.fetchTemplate. "Logos"
        // is used only at start or when the extra is present but null.
        var parentTabName = "Logos"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTabbedCategoryBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.backBtn.setOnClickListener { finish() }
        // A "catId" extra picks the start page by index; a "catName" extra, checked later in
        // dataObtained, overrides it.
        if (intent.hasExtra("catId")) {
            currentlySelectedCategory = intent.getIntExtra("catId", -1)
        }
        if (intent.hasExtra("superCatName")) {
            parentTabName = intent.getStringExtra("superCatName") ?: "Logos"
        }
        val templatesViewModel = ViewModelProvider(this).get(TemplatesViewModel::class.java)
        // Only these six names subscribe to a list; any other name leaves the screen with no
        // observer, so the pager is never built.
        when (parentTabName) {
            "Logos" -> templatesViewModel.categories.observe(this) { dataObtained(it) }
            "SVG" -> templatesViewModel.svgs.observe(this) { dataObtained(it) }
            "Shapes" -> templatesViewModel.shapes.observe(this) { dataObtained(it) }
            "Monograms" -> templatesViewModel.monograms.observe(this) { dataObtained(it) }
            "TextArt" -> templatesViewModel.textArts.observe(this) { dataObtained(it) }
            "WatercolorStickers" -> templatesViewModel.waterColors.observe(this) { dataObtained(it) }
        }
    }

    private fun dataObtained(categories: List<CategoryModel>) {
        if (isFirstTimeDone.not()) {
            isFirstTimeDone = true
            // The adapter below is handed this same list instance, so the titles and pages index
            // the same data.
            categoryList.update(categories)
            if (intent.hasExtra("catName")) {
                // indexOfFirst yields -1 when no category has that name, and setCategoryName then
                // shows no title.
                currentlySelectedCategory = categoryList.indexOfFirst {
                    it.name == intent.getStringExtra(
                        "catName"
                    )
                }
            }
            mAdapter = TabbedCategoriesAdapter(supportFragmentManager, categoryList)
            binding.viewPager.adapter = mAdapter
            binding.indicator.attachToPager(binding.viewPager)
            // setOnPageChangeListener keeps one listener; only onPageSelected is used, to keep the
            // index and title in step with swipes.
            binding.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    currentlySelectedCategory = position
                    setCategoryName()
                }
            })
            // Runs after the adapter and listener are set. setCategoryName is called directly so
            // the title also appears when the start page is already the current one and no
            // selection event fires.
            runOnUiThread {
                binding.viewPager.currentItem = currentlySelectedCategory
                setCategoryName()
            }
        }
    }

    private fun setCategoryName() {
        // Checks for -1 and for an index past the list end before reading, so a stale or unmatched
        // index is ignored.
        if (currentlySelectedCategory != -1 && currentlySelectedCategory < categoryList.size) {
            val categoryModel = categoryList[currentlySelectedCategory]
            val lang = localStorage.getString(LocalStorage.islanguage)
            // Uses the translation for the stored language key when there is one, else
            // displayName.
            binding.categoryName.text =
                if (categoryModel.trans.containsKey(lang)) categoryModel.trans[lang] else categoryModel.displayName
        }
    }

    /**
     * data is the template number inside the category; templates numbered above a threshold are
     * loaded locked unless the user is premium. The threshold is 3 in premium locales, otherwise
     * half the category count. For example, count 21 gives 10, so template 11 is locked and
     * template 10 is not.
     */
    override fun sendData(data: Int, modelToSend: CategoryModel) {
        val template_show_ad = if (Properties.premiumLocales.contains(Properties.userCountry)) {
            3
        } else {
            (modelToSend.count / 2).toInt()
        }
        // The template number becomes the file name as a string.
        val model = CategoryTemplatedModel(modelToSend.name, data.toString())
        TemplateUtils.loadTemplate(this, model, data > template_show_ad && !Constants.isPremiumUser)
    }

    /**
     * Fetches the template files for the current section behind a non-cancellable progress sheet,
     * then opens the template or reports the failure.
     */
    private fun loadTemplate(model: CategoryTemplatedModel) {
        val sheet = DownloadTemplateProgressDialog()
        sheet.isCancelable = false
        sheet.show(supportFragmentManager, "")

        FileManager.shared.fetchTemplate(
            model, object : FileManager.StorageFileListener {
                override fun onCompletion(success: Boolean) {
                    // Any exception from dismissing the sheet is swallowed, so the result is still
                    // handled.
                    try {
                        sheet.dismiss()
                    } catch (_: Exception) {

                    }
                    if (success) {
                        //just open template
                        loadTemplateJson(this@TabbedCategoryActivity, model)
                    } else {
                        this@TabbedCategoryActivity.showToast(resources.getString(R.string.something_went_wrong))
                    }
                }

                override fun onProgress(progress: Long) {
                    sheet.setProgress(progress.toInt())
                }

                override fun onError(title: String, message: String) {
                    try {
                        sheet.dismiss()
                    } catch (ignored: Exception) {

                    }
                    // On an error the user gets a retry dialog instead of a toast.
                    showErrorDialog(title, message, model)
                }
            }, this@TabbedCategoryActivity,parentTabName
        )
    }


    /**
     * Builds the custom error dialog. Retry restarts loadTemplate with the same model and closes
     * this dialog, so repeated failures each open a fresh dialog.
     */
    internal fun showErrorDialog(
        errorTitle: String, errorMessage: String,
        model: CategoryTemplatedModel
    ) {
        val mBuilder = AlertDialog.Builder(this)
        val mView = LayoutInflater.from(this).inflate(R.layout.layout_error_dialog, null, false)
        mBuilder.setView(mView)
        val mDialog = mBuilder.create()
        val heading = mView.findViewById<AppCompatTextView>(R.id.errorHeading)
        val body = mView.findViewById<AppCompatTextView>(R.id.errorBody)
        heading.text = errorTitle
        body.text = errorMessage
        mView.findViewById<AppCompatTextView>(R.id.retryBtn).setOnClickListener {
            loadTemplate(model)
            mDialog.dismiss()
        }
        mDialog.setCancelable(true)
        try {
            // The transparent window background lets the custom layout draw its own shape;
            // window!! and show sit inside try, so a failure there is only printed.
            mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads and parses the template on the IO dispatcher, then switches to Main for the font check
     * and for starting the editor.
     */
    fun loadTemplateJson(context: Context, model: CategoryTemplatedModel) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {

                // Path layout is storagePath/category/fileName/fileName with ".json" added by the
                // append extension.
                val file =
                    File("${Properties.storagePath}/${model.categoryName}/${model.fileName}/${model.fileName.append(".json")}")
                val jsonString = FileManager.shared.readJsonFile(file)

                val loadedTemplate = TemplateModel.fromJson(jsonString)
                // Child coroutine on Main inside the same lifecycle scope, so UI work and
                // startEditing run on the main thread.
                launch(Dispatchers.Main)
                {
                    val fontToDownload = ArrayList<Font>()
                    // Each label's trimmed font family is looked up in the list from
                    // FontModel.load(false); a font found there whose exists flag is false is
                    // queued for download, and names not in the list are skipped.
                    loadedTemplate.document.objects.view.subviews.label.forEach {
                        val fontName = FontModel.load(false).find { f ->
                            f.fontFamily == it.fontDescription.family.trim()
                        }
                        if (fontName != null && !fontName.exists) {
                            fontToDownload.add(fontName)
                        }
                    }
                    // With nothing to fetch, the editor opens at once; otherwise the fonts
                    // download first behind a progress bar that reports progress.
                    if (fontToDownload.size == 0) {
                        context.startEditing(TemplateViewModel.fromTemplate(loadedTemplate, model))
                    } else {
                        val progressBar = NewProgressBar(context)
                        progressBar.show()
                        FontDownloader().downloadFonts(context,
                            fontToDownload,
                            object : FileManager.StorageFileListener {
                                // The editor opens only if every queued font downloads
                                // successfully; otherwise the generic error toast is shown.
                                override fun onCompletion(success: Boolean) {
                                    progressBar.dismiss()
                                    if (success) {
                                        context.startEditing(
                                            TemplateViewModel.fromTemplate(
                                                loadedTemplate, model
                                            )
                                        )
                                    } else {
                                        context.showToast(resources.getString(R.string.something_went_wrong))
                                    }
                                }

                                override fun onProgress(progress: Long) {
                                    progressBar.setProgress(progress.toInt())
                                }

                                override fun onError(title: String, message: String) {
                                }
                            })
                    }
                }
            } catch (ignore: Exception) {
                // Reached when reading the file or parsing the JSON throws; the toast is posted
                // back on Main because this catch runs on the IO dispatcher.
                launch(Dispatchers.Main) {
                    context.showToast(resources.getString(R.string.something_went_wrong))
                }
            }
        }
    }
}
