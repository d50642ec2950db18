package com.example.thumbnailmaker.ui.stickerView

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import java.io.File

/**
 * imagePath is relative to Properties.storagePath, as the template's ImageModel and the stickers
 * panel give it.
 */
class ImageSticker(val imagePath: String, var bitmap: Bitmap, rect: CGRect) : Sticker(rect) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    override val name: String
        get() = File(imagePath).nameWithoutExtension

    // Set from the editor's option panels. tintColor recolours the image's pixels; overlay, read
    // from overlayPath, is drawn over the image, on its pixels only.
    var tintColor: Int? = null
    var overlay: Bitmap? = null
    var overlayPath: String? = null
    private val overlayPaint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }

    override fun drawContent(canvas: Canvas) {
        val bounds = RectF(0f, 0f, rect.width.toFloat(), rect.height.toFloat())
        paint.alpha = alpha
        paint.colorFilter = tintColor?.let { PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN) }
        canvas.saveLayer(bounds, null)
        canvas.drawBitmap(bitmap, null, bounds, paint)
        overlay?.let { canvas.drawBitmap(it, null, bounds, overlayPaint) }
        canvas.restore()
    }
}
