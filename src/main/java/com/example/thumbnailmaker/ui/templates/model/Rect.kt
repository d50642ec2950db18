package com.example.thumbnailmaker.ui.templates.model

import kotlinx.serialization.Serializable

/**
 * A frame as the template JSON writes it: origin plus size, in canvas pixels.
 */
@Serializable
data class Rect(
    val x: Double = 0.0,
    val y: Double = 0.0,
    val width: Double = 0.0,
    val height: Double = 0.0
)
