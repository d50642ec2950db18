package com.example.thumbnailmaker.helpers.watermark

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.example.thumbnailmaker.R

/**
 * A copy of the bitmap with the watermark drawn in its bottom-right corner, a quarter of its width
 * wide, as the saving screens show it over the preview.
 */
fun Bitmap.withWatermark(context: Context): Bitmap {
    val result = copy(Bitmap.Config.ARGB_8888, true)
    val mark = BitmapFactory.decodeResource(context.resources, R.drawable.ic_watermark)
    val markWidth = result.width / 4
    val markHeight = markWidth * mark.height / mark.width
    val margin = result.width / 40
    Canvas(result).drawBitmap(
        mark,
        null,
        Rect(
            result.width - margin - markWidth, result.height - margin - markHeight,
            result.width - margin, result.height - margin
        ),
        Paint(Paint.FILTER_BITMAP_FLAG)
    )
    return result
}
