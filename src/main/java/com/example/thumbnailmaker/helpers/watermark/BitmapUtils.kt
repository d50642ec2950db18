package com.example.thumbnailmaker.helpers.watermark

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

class BitmapUtils {

    companion object {
        val shared = BitmapUtils()
    }

    /**
     * Writes the bitmap as JPEG for a ".jpg"/".jpeg" path and as PNG otherwise, creating the
     * folders on the way.
     */
    fun saveBitmapToFile(absolutePath: String, bitmap: Bitmap) {
        val file = File(absolutePath)
        file.parentFile?.mkdirs()
        val format = if (absolutePath.endsWith(".jpg", true) || absolutePath.endsWith(".jpeg", true)) {
            Bitmap.CompressFormat.JPEG
        } else {
            Bitmap.CompressFormat.PNG
        }
        FileOutputStream(file).use {
            bitmap.compress(format, 100, it)
        }
    }
}
