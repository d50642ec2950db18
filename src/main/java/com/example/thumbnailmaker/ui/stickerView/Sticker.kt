package com.example.thumbnailmaker.ui.stickerView

import android.graphics.Canvas
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * One layer of the editor's canvas. rect is in template pixels; rotation (degrees) and scale turn
 * and grow the layer about the centre of rect.
 */
abstract class Sticker(var rect: CGRect) {
    var isLocked = false
    var isHidden = false
    var rotation = 0f
    var scale = 1f
    var alpha = 255

    abstract val name: String

    /**
     * Draws the layer's content in its own frame, (0, 0) to (rect.width, rect.height).
     */
    abstract fun drawContent(canvas: Canvas)

    fun draw(canvas: Canvas) {
        val cx = (rect.x + rect.width / 2).toFloat()
        val cy = (rect.y + rect.height / 2).toFloat()
        canvas.save()
        canvas.translate(cx, cy)
        canvas.rotate(rotation)
        canvas.scale(scale, scale)
        canvas.translate((-rect.width / 2).toFloat(), (-rect.height / 2).toFloat())
        drawContent(canvas)
        canvas.restore()
    }

    /**
     * The point is turned back by the layer's rotation about its centre before it is compared with
     * the scaled rect.
     */
    fun contains(x: Float, y: Float): Boolean {
        val cx = rect.x + rect.width / 2
        val cy = rect.y + rect.height / 2
        val angle = Math.toRadians(-rotation.toDouble())
        val dx = x - cx
        val dy = y - cy
        val lx = dx * cos(angle) - dy * sin(angle)
        val ly = dx * sin(angle) + dy * cos(angle)
        return abs(lx) <= rect.width * scale / 2 && abs(ly) <= rect.height * scale / 2
    }
}
