/*
 * Shows the bitmap in Constants.saveTemplateModel and lets the user save it to the gallery, share
 * it, open the premium screen, go home or rate the app. savedUri and savedHighQuality hold the
 * result of the last save(), and share reuses them, so a second save happens only when nothing has
 * been saved yet. High quality needs both the switch at position 1 and Constants.isPremiumUser,
 * and both are checked again at save time. The watermark's visibility is refreshed in each
 * onResume, so it changes after a purchase made on the premium screen.
 */
package com.example.thumbnailmaker.ui.saving

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.databinding.ActivitySavingBinding
import com.example.thumbnailmaker.extensions.getPremiumIntent
import com.example.thumbnailmaker.extensions.showRateUsDialog
import com.example.thumbnailmaker.extensions.showToast
import com.example.thumbnailmaker.helpers.BaseActivity
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.MixPanelClass

/**
 * Shown after the editor: saves Constants.saveTemplateModel's bitmap to the gallery in low (JPEG,
 * size) or high (PNG, maxSize, premium only) quality.
 */
class SavingActivity : BaseActivity() {
    private lateinit var binding: ActivitySavingBinding
    /**
     * Null until a save succeeds. Only save() writes these two fields, so share sends the file and
     * quality of the most recent save.
     */
    private var savedUri: Uri? = null
    private var savedHighQuality = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySavingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.savingImg.setImageBitmap(Constants.saveTemplateModel?.bitmap)
        binding.backBtn.setOnClickListener { finish() }
        binding.watermarkSaveActivity.setOnClickListener {
            MixPanelClass.shared.waterMarkTapped()
            startActivity(getPremiumIntent())
        }
        binding.saveQualityBtnGroup.setOnPositionChangedListener { position ->
            // High quality is for premium users; a free user's choice goes back to low.
            if (position == 1 && !Constants.isPremiumUser) {
                MixPanelClass.shared.highQualitySaveTapped()
                // Resetting the switch may call this listener again with position 0, which the
                // check ignores.
                binding.saveQualityBtnGroup.setPosition(0, true)
                startActivity(getPremiumIntent())
            }
        }
        binding.saveToGalleryBtn.setOnClickListener { save() }
        binding.shareBtn.setOnClickListener {
            // If nothing is saved yet, this saves first. A null result (no model, no bitmap or a
            // failed save) shares nothing.
            val uri = savedUri ?: save()
            if (uri != null) {
                shareImage(uri, savedHighQuality)
            }
        }
        binding.homeBtn.setOnClickListener { goHome() }
        binding.rateUsBtn.setOnClickListener { showRateUsDialog(true) }
    }

    override fun onResume() {
        super.onResume()
        // A user who just bought premium loses the watermark.
        binding.watermarkSaveActivity.visibility = if (Constants.isPremiumUser) View.GONE else View.VISIBLE
    }

    private fun save(): Uri? {
        val model = Constants.saveTemplateModel ?: return null
        val bitmap = model.bitmap ?: return null
        // For example, a free user with the switch at 1 still gets the low-quality save.
        val highQuality = binding.saveQualityBtnGroup.position == 1 && Constants.isPremiumUser
        // A null result from saveToGallery picks the error toast below.
        savedUri = saveToGallery(bitmap, if (highQuality) model.maxSize else model.size, highQuality)
        savedHighQuality = highQuality
        showToast(
            resources.getString(if (savedUri != null) R.string.saved_to_gallery else R.string.something_went_wrong)
        )
        return savedUri
    }
}
