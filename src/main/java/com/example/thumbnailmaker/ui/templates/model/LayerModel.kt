package com.example.thumbnailmaker.ui.templates.model

import com.example.thumbnailmaker.ui.stickerView.CGRect
import kotlinx.serialization.Serializable

/**
 * One view of a TemplateViewModel: its frame on the canvas and its offset (tx, ty).
 */
@Serializable
sealed class LayerModel {
    var id: String = ""
    var rect: CGRect = CGRect.zero
    var tx: Float = 0f
    var ty: Float = 0f
}
