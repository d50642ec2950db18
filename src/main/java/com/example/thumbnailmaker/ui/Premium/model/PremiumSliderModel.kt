/*
 * One slide: an Int image reference and its title.
 */
package com.example.thumbnailmaker.ui.Premium.model

data class PremiumSliderModel(val image: Int, val title: String)
