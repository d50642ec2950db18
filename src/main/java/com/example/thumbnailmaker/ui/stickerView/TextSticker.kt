package com.example.thumbnailmaker.ui.stickerView

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

/**
 * The text wraps inside rect's width and starts at its top. fontFamily is the FontModel family the
 * typeface was loaded from.
 */
class TextSticker(var text: String, rect: CGRect) : Sticker(rect) {
    var fontFamily = ""
    var typeface: Typeface = Typeface.DEFAULT
    var textSize = 40f
    var textColor = Color.BLACK
    var alignment = Layout.Alignment.ALIGN_NORMAL
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    // Styles set from the editor's option panels. neonStyle n (1..32) glows in a hue of its own,
    // n/32 of the colour wheel; a border is drawn when both its colour and width are set.
    var isBold = false
    var isItalic = false
    var isUnderline = false
    var isCapital = false
    var borderColor = Color.TRANSPARENT
    var borderWidth = 0f
    var shadowOffset = 0
    var neonStyle = 0

    override val name: String
        get() = text

    override fun drawContent(canvas: Canvas) {
        paint.typeface = typeface
        paint.textSize = textSize
        paint.color = textColor
        paint.alpha = Color.alpha(textColor) * alpha / 255
        paint.isFakeBoldText = isBold
        paint.textSkewX = if (isItalic) -0.25f else 0f
        paint.isUnderlineText = isUnderline
        when {
            neonStyle > 0 -> paint.setShadowLayer(textSize / 4, 0f, 0f,
                Color.HSVToColor(floatArrayOf((neonStyle - 1) * 360f / 32, 0.9f, 0.95f)))
            shadowOffset != 0 -> paint.setShadowLayer(4f, shadowOffset.toFloat(), shadowOffset.toFloat(), Color.DKGRAY)
            else -> paint.clearShadowLayer()
        }
        val shown = if (isCapital) text.uppercase() else text
        val layout = StaticLayout.Builder.obtain(shown, 0, shown.length, paint, rect.width.toInt().coerceAtLeast(1))
            .setAlignment(alignment)
            .build()
        if (borderWidth > 0 && Color.alpha(borderColor) > 0) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = borderWidth
            paint.color = borderColor
            layout.draw(canvas)
            paint.style = Paint.Style.FILL
            paint.color = textColor
            paint.alpha = Color.alpha(textColor) * alpha / 255
        }
        layout.draw(canvas)
    }
}
