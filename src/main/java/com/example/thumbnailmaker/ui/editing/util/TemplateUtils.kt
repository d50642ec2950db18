package com.example.thumbnailmaker.ui.editing.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.data.Font
import com.example.thumbnailmaker.data.FontDownloader
import com.example.thumbnailmaker.data.FontModel
import com.example.thumbnailmaker.extensions.append
import com.example.thumbnailmaker.extensions.getPremiumIntent
import com.example.thumbnailmaker.extensions.showPremiumContentDialog
import com.example.thumbnailmaker.extensions.showToast
import com.example.thumbnailmaker.extensions.startEditing
import com.example.thumbnailmaker.extensions.startPremiumIntent
import com.example.thumbnailmaker.helpers.AdConfig
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.FileManager
import com.example.thumbnailmaker.helpers.MixPanelClass
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.helpers.ads.AdsManager
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel
import com.example.thumbnailmaker.ui.templates.model.TemplateModel
import com.example.thumbnailmaker.ui.templates.model.TemplateViewModel
import com.example.thumbnailmaker.ui.utils.NewProgressBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

object TemplateUtils {

    /**
     * Loads a template for the UI.
     *
     * - If [premium] is true:
     *      → If the unlock dialog is enabled and the user's country is not in Properties.premiumLocales:
     *          - If template not yet unlocked via ads → show unlock popup
     *          - If already unlocked → fetch template
     *      → Else:
     *          → Open Premium screen
     *
     * - If [premium] is false:
     *      → Show interstitial ad and directly fetch + open template (no unlock popup)
     */
    fun loadTemplate(
        context: Activity,
        model: CategoryTemplatedModel,
        premium: Boolean,
        parentCategoryName: String = "Logos"
    ) {
        if (premium) {
            // Premium template flow
            if (AdConfig.showUnlockDialog &&
                !Properties.premiumLocales.contains(Properties.userCountry)
            ) {
                // Support unlock flow via reward ad
                if (Constants.unlockedPremiumTemplate.contains(model)) {
                    // Already unlocked via rewarded ad
                    fetchTemplate(context, model, premium, parentCategoryName)
                } else {
                    // Show "unlock with ad" popup
                    context.showPremiumContentDialog(
                        onGoPremium = {
                            MixPanelClass.shared.premiumTappedOnAdDialog(
                                model.categoryName,
                                MixPanelClass.AdViewedFrom.TEMPLATE
                            )
                            context.startActivity(context.getPremiumIntent())
                            context.overridePendingTransition(R.anim.slide_in_to_top, 0)
                        },
                        onViewAds = {
                            MixPanelClass.shared.viewAdTapped(
                                AdsManager.shared.isRewardLoaded(),
                                MixPanelClass.AdViewedFrom.TEMPLATE
                            )

                            AdsManager.shared.showUnlockAd(
                                AdConfig.rewardAdEnabled,
                                context
                            ) { done ->
                                if (done) {
                                    // Mark this template as unlocked
                                    Constants.unlockedPremiumTemplate.add(model)
                                    // The model is recorded as unlocked before fetching, so a
                                    // retry from the error dialog skips the popup.
                                    fetchTemplate(context, model, premium, parentCategoryName)
                                } else {
                                    // A reward that was not completed leaves the template locked
                                    // and only shows a toast.
                                    context.showToast(
                                        context.resources.getString(R.string.failed_to_load_ad)
                                    )
                                }
                            }
                        }
                    )
                }
            } else {
                // Country in premium locales or showUnlockDialog == false → simple premium flow
                context.startPremiumIntent()
            }

        } else {
            // Free template flow → show interstitial ad then open editor
            AdsManager.shared.showInterstitial(
                context
            ) {
                // The fetch starts only from the interstitial's callback, so nothing is downloaded
                // until AdsManager invokes it.
                fetchTemplate(context, model, premium, parentCategoryName)
            }
        }
    }

    /**
     * Similar to [loadTemplate] but used for "other categories" flows.
     *
     * - Premium templates → open Premium screen.
     * - On success → calls [listener.onCompletion] with the extracted SVG path.
     */
    fun loadTemplateForOtherCategories(
        context: Activity,
        model: CategoryTemplatedModel,
        superCategory: String,
        premium: Boolean,
        listener: TemplateListener
    ) {
        // This flow has no unlock-by-ad path: premium always goes to the premium screen.
        if (premium) {
            context.startPremiumIntent()
        } else {
            // Free flow → directly fetch SVG for the given super category
            fetchTemplateForOtherCategories(context, model, superCategory, listener)
        }
    }

    /**
     * Download & extract SVG for "other categories" model.
     *
     * - Uses FileManager to fetch from storage.
     * - On success → call extractTemplateForOtherCategories(...).
     */
    private fun fetchTemplateForOtherCategories(
        context: Activity,
        model: CategoryTemplatedModel,
        superCategory: String,
        listener: TemplateListener
    ) {
        val progress = NewProgressBar(context)
        progress.show()

        FileManager.shared.fetchTemplateForOtherCategories(
            template = model,
            superCategory = superCategory,
            object : FileManager.StorageFileListener {
                override fun onCompletion(success: Boolean) {
                    // The progress bar is dismissed before branching, so it closes on success and
                    // on failure alike.
                    progress.dismiss()

                    if (success) {
                        extractTemplateForOtherCategories(
                            context = context,
                            model = model,
                            superCategory = superCategory,
                            listener = listener
                        )
                    } else {
                        // This flow has no retry dialog. Failures end with a toast.
                        context.showToast("Something went wrong")
                    }
                }

                override fun onProgress(progressValue: Long) {
                    // The Long progress is narrowed with toInt(), which keeps only the low 32
                    // bits.
                    progress.setProgress(progressValue.toInt())
                }

                override fun onError(title: String, message: String) {
                    progress.dismiss()
                    // onError shows FileManager's message directly, and the title is not used.
                    context.showToast(message)
                }
            },
            context = context
        )
    }

    /**
     * Download & extract template for main flow.
     *
     * - Uses FileManager to fetch the template from storage.
     * - On success → call extractTemplate(...).
     * - On error → show a detailed error dialog with retry option.
     */
    internal fun fetchTemplate(
        context: Activity,
        model: CategoryTemplatedModel,
        premium: Boolean,
        parentCategoryName: String = "Logos"
    ) {
        val progress = NewProgressBar(context)
        progress.show()

        FileManager.shared.fetchTemplate(
            template = model,
            object : FileManager.StorageFileListener {
                override fun onCompletion(success: Boolean) {
                    progress.dismiss()

                    if (success) {
                        // extractTemplate needs a Context that is an AppCompatActivity. With any
                        // other Activity, nothing happens after the download.
                        extractTemplate(context, model, parentCategoryName)
                    } else {
                        // If FileManager told us it failed but without title/message
                        context.showToast(
                            context.resources.getString(R.string.something_went_wrong)
                        )
                    }
                }

                override fun onProgress(progressValue: Long) {
                    progress.setProgress(progressValue.toInt())
                }

                override fun onError(title: String, message: String) {
                    progress.dismiss()
                    // Only onError offers a retry. A plain unsuccessful completion in onCompletion
                    // shows just a toast.
                    showErrorDialog(context, title, message, model, premium, parentCategoryName)
                }
            },
            context = context,
            parentCategoryName = parentCategoryName
        )
    }

    /**
     * Extracts SVG path for the "other categories" flow from disk.
     *
     * - Looks for the SVG file under Properties.storagePath:
     *   `{storagePath}/{superCategory}/{categoryName}/{fileName}/{fileName}.svg`
     */
    internal fun extractTemplateForOtherCategories(
        context: Context,
        model: CategoryTemplatedModel,
        superCategory: String,
        listener: TemplateListener
    ) {
        (context as? AppCompatActivity)?.lifecycleScope?.launch(Dispatchers.Main) {
            try {
                val unzipPath =
                    Properties.storagePath + "/" + superCategory + "/" + model.categoryName + "/" + model.fileName
                // java.io.File resolves the leading "/" of the child against unzipPath, so the
                // result has a single separator between them.
                val file = File(unzipPath, "/" + model.fileName.append(".svg"))
                // exists() is only printed. The path is handed to the listener whether or not the
                // file is there.
                System.out.print(file.exists())
                listener.onCompletion(file.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
                // The toast goes through Main because showToast touches UI.
                launch(Dispatchers.Main) {
                    context.showToast("Something went wrong")
                }
            }
        }
    }

    /**
     * Extracts the template JSON for main flow and opens the editor.
     *
     * - Reads the JSON file from disk on IO thread.
     * - Parses into TemplateModel.
     * - Checks required fonts via FontModel + FontDownloader.
     * - If fonts are missing → downloads them, then starts editor.
     * - If all fonts available → directly starts editor.
     *
     * Currently only handles the "Logos" case.
     */
    internal fun extractTemplate(
        context: Context,
        model: CategoryTemplatedModel,
        parentCategoryName: String = "Logos"
    ) {
        // Any other parentCategoryName does nothing here, after the progress bar has already been
        // dismissed by the caller.
        if (parentCategoryName == "Logos") {
            (context as? AppCompatActivity)?.lifecycleScope?.launch(Dispatchers.IO) {
                // Reading and parsing run on the IO dispatcher. Everything that touches views or
                // starts the editor switches back to Main below.
                try {
                    val file = File(
                        Properties.storagePath + "/" +
                                model.categoryName + "/" +
                                model.fileName + "/" +
                                model.fileName.append(".json")
                    )

                    val json = FileManager.shared.readJsonFile(file)
                    val templateModel = TemplateModel.fromJson(json)

                    launch(Dispatchers.Main) {
                        val neededFonts = ArrayList<Font>()
                        // Only families that FontModel knows and that are not yet on the device
                        // are queued. A family FontModel does not list is skipped, and the
                        // template still opens.
                        templateModel.document.objects.view.subviews.label.forEach { labelModel ->
                            val fontName = labelModel.fontDescription.family.trim()
                            val font =
                                FontModel.load(false).firstOrNull { it.fontFamily == fontName }

                            // If font exists in our model and is not yet installed on device
                            if (font != null && !font.exists) {
                                // Avoid adding duplicate fonts
                                if (neededFonts.none { it.sequenceID == font.sequenceID }) {
                                    neededFonts.add(font)
                                }
                            }
                        }

                        // With nothing to download, the editor opens immediately and no progress
                        // bar is shown.
                        if (neededFonts.size == 0) {
                            // All fonts inside template exist → open template directly
                            context.startEditing(TemplateViewModel.fromTemplate(templateModel, model))
                        } else {
                            // Download missing fonts first
                            val progress = NewProgressBar(context)
                            progress.show()

                            FontDownloader().downloadFonts(
                                context,
                                fonts = neededFonts,
                                object : FileManager.StorageFileListener {
                                    // The editor opens only when every queued font has been
                                    // reported as downloaded. A failure shows a toast and the
                                    // editor is not started.
                                    override fun onCompletion(success: Boolean) {
                                        progress.dismiss()

                                        if (success) {
                                            context.startEditing(
                                                TemplateViewModel.fromTemplate(
                                                    templateModel,
                                                    model
                                                )
                                            )
                                        } else {
                                            context.showToast(
                                                context.resources.getString(R.string.something_went_wrong)
                                            )
                                        }
                                    }

                                    override fun onProgress(progressValue: Long) {
                                        progress.setProgress(progressValue.toInt())
                                    }

                                    override fun onError(title: String, message: String) {
                                        // Errors are ignored in this flow
                                    }
                                }
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Both a file that cannot be read and JSON that cannot be parsed end here. The
                    // toast is posted on Main because this block runs on IO.
                    launch(Dispatchers.Main) {
                        context.showToast(
                            context.resources.getString(R.string.something_went_wrong)
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows a generic error dialog with:
     * - error title
     * - error message
     * - "Retry" button → calls [loadTemplate] again for the same template.
     */
    internal fun showErrorDialog(
        context: Activity,
        errorTitle: String,
        errorMessage: String,
        model: CategoryTemplatedModel,
        premium: Boolean,
        parentCategoryName: String = "Logos"
    ) {
        val builder = AlertDialog.Builder(context)
        val layoutInflater = LayoutInflater.from(context)
        // The root is null because the dialog's window hosts the view.
        val dialogView = layoutInflater.inflate(R.layout.layout_error_dialog, null, false)
        builder.setView(dialogView)

        val dialog = builder.create()
        val errorTitleTv = dialogView.findViewById<AppCompatTextView>(R.id.errorHeading)
        val errorMessageTv = dialogView.findViewById<AppCompatTextView>(R.id.errorBody)
        errorTitleTv.text = errorTitle
        errorMessageTv.text = errorMessage

        val retry = dialogView.findViewById<AppCompatTextView>(R.id.retryBtn)
        retry.setOnClickListener {
            // Retry loading template from scratch
            loadTemplate(context, model, premium, parentCategoryName)
            // The dialog is dismissed only after loadTemplate has been called, so the retry starts
            // while this Activity is still in front.
            dialog.dismiss()
        }

        dialog.setCancelable(true)

        // Showing a dialog for an Activity that is finishing or already gone can throw. The
        // exception is printed and the error is simply not shown.
        try {
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Simple callback interface for "other categories" flow.
     *
     * [onCompletion] returns the absolute path of the SVG file that can be used
     * directly in editing.
     */
    interface TemplateListener {
        /**
         * Called on the main thread from the lifecycle scope of the Activity that started the
         * flow.
         */
        fun onCompletion(path: String)
    }
}
