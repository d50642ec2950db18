/*
 * Supplies the content of the premium screen's feature slider.
 */
package com.example.thumbnailmaker.ui.Premium.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.ui.Premium.model.PremiumSliderModel

class PremiumScreenViewModel : ViewModel() {

    /**
     * Builds four entries in display order, each pairing a drawable with its localized title;
     * context is only used to resolve the strings, and a new list is built on every call.
     */
    fun getPremiumSliderABTesting(context: Context): List<PremiumSliderModel> {
        return listOf(
            PremiumSliderModel(R.drawable.ic_premium_slider_templates, context.getString(R.string.premium_slider_templates)),
            PremiumSliderModel(R.drawable.ic_premium_slider_no_ads, context.getString(R.string.premium_slider_no_ads)),
            PremiumSliderModel(R.drawable.ic_premium_slider_watermark, context.getString(R.string.premium_slider_watermark)),
            PremiumSliderModel(R.drawable.ic_premium_slider_fonts, context.getString(R.string.premium_slider_fonts))
        )
    }
}
