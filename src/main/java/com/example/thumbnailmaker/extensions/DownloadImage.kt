/*
 * Gives Java callers a static downloadImageInto that forwards to the view's downloadImage
 * extension.
 */
package com.example.thumbnailmaker.extensions

import androidx.appcompat.widget.AppCompatImageView

@JvmName("downloadImageInto")
fun downloadImage(view: AppCompatImageView, path: String, placeholderColor: Int) {
    view.downloadImage(path, placeholderColor)
}
