/*
 * Previews the bitmap of the model shared through Constants.saveTemplateModel and offers saving,
 * sharing, going home, rating and the watermark upsell. Saving calls saveToGallery with
 * highQuality false, and the resulting Uri is kept so that Share can reuse it.
 */
package com.example.thumbnailmaker.ui.saving

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.databinding.ActivityImageSavingBinding
import com.example.thumbnailmaker.extensions.getPremiumIntent
import com.example.thumbnailmaker.extensions.showRateUsDialog
import com.example.thumbnailmaker.extensions.showToast
import com.example.thumbnailmaker.helpers.BaseActivity
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.MixPanelClass

/**
 * Shown after the custom thumbnail editor: saves Constants.saveTemplateModel's bitmap to the
 * gallery as a low-quality JPEG at its size.
 */
class ImageSavingActivity : BaseActivity() {
    private lateinit var binding: ActivityImageSavingBinding
    private var savedUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageSavingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.savingImg.setImageBitmap(Constants.saveTemplateModel?.bitmap)
        binding.backBtn.setOnClickListener { finish() }
        binding.watermarkSaveActivity.setOnClickListener {
            MixPanelClass.shared.waterMarkTapped()
            startActivity(getPremiumIntent())
        }
        binding.saveLow.setOnClickListener { save() }
        binding.shareBtn.setOnClickListener {
            // Share saves first if nothing has been saved yet, and shares nothing if saving fails.
            val uri = savedUri ?: save()
            if (uri != null) {
                shareImage(uri, false)
            }
        }
        binding.homeBtn.setOnClickListener { goHome() }
        binding.rateUsBtn.setOnClickListener { showRateUsDialog(true) }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the watermark button disappears once the user comes back as
        // a premium user.
        binding.watermarkSaveActivity.visibility = if (Constants.isPremiumUser) View.GONE else View.VISIBLE
    }

    private fun save(): Uri? {
        // Without a model or bitmap, nothing is written and no toast is shown.
        val model = Constants.saveTemplateModel ?: return null
        val bitmap = model.bitmap ?: return null
        savedUri = saveToGallery(bitmap, model.size, false)
        showToast(
            resources.getString(if (savedUri != null) R.string.saved_to_gallery else R.string.something_went_wrong)
        )
        return savedUri
    }
}
