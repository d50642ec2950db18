package com.example.thumbnailmaker.ui.utils

/**
 * Screen size in pixels, set by MainActivity at start-up.
 */
object SizeUtils {

    private var screenWidth = 0
    private var screenHeight = 0

    fun setScreenWidth(width: Int) {
        screenWidth = width
    }

    fun setScreenHeight(height: Int) {
        screenHeight = height
    }

    fun getScreenHeight(): Int {
        return screenHeight
    }
}
