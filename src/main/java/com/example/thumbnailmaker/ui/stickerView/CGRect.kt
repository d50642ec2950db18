/*
 * Serializable rectangle in origin-plus-size form. It can be built from the templates Rect or from
 * an edge-based RectF, and it can be compared with another rectangle using a one-unit tolerance.
 */
package com.example.thumbnailmaker.ui.stickerView

import android.graphics.RectF

import com.example.thumbnailmaker.ui.templates.model.Rect

import kotlin.math.abs

import kotlinx.serialization.Serializable

@Serializable
data class CGRect(
    val x: Double, val y: Double, val width: Double, val height: Double
) {
    constructor(rect: Rect) : this(
        rect.x, rect.y, rect.width, rect.height
    )

    /**
     * RectF stores edges, so width() is right minus left and height() is bottom minus top.
     */
    constructor(rect: RectF) : this(
        rect.left.toDouble(), rect.top.toDouble(), rect.width().toDouble(), rect.height().toDouble()
    )

    companion object {
        val zero = CGRect(0.0, 0.0, 0.0, 0.0)
    }

    // Each value counts as matching when equal or off by exactly 1
    fun isRectSame(rect: CGRect): Boolean {
        var correctValuesCount = 0

        // For example, x 10.0 against 11.0 counts as a match, but 10.0 against 10.5 does not,
        // because only a gap of exactly 1.0 passes.
        if (x == rect.x || abs(x - rect.x) == 1.0) correctValuesCount++
        if (y == rect.y || abs(y - rect.y) == 1.0) correctValuesCount++
        if (width == rect.width || abs(width - rect.width) == 1.0) correctValuesCount++
        if (height == rect.height || abs(height - rect.height) == 1.0) correctValuesCount++

        return correctValuesCount == 4
    }
}
