package com.example.thumbnailmaker.data

import java.io.File

/**
 * One font of the app's list. Its file lives under storagePath/fonts, copied there from the
 * assets or downloaded from storage key Fonts/<fileName>.
 */
class Font(
    val sequenceID: Int,
    val fontFamily: String,
    val fileName: String
) {
    val fontFile: File
        get() = File(FontModel.fontsDir(), fileName)

    val exists: Boolean
        get() = fontFile.exists()
}
