package com.example.thumbnailmaker.ui.templates.model

import com.example.thumbnailmaker.ui.stickerView.CGRect
import kotlinx.serialization.Serializable

/**
 * One view of a TemplateViewModel: its frame on the canvas and its offset (tx, ty), and the
 * rotation, scale, opacity and hiding that the editor's panels set.
 */
@Serializable
sealed class LayerModel {
    var id: String = ""
    var rect: CGRect = CGRect.zero
    var tx: Float = 0f
    var ty: Float = 0f
    var rotation: Float = 0f
    var scale: Float = 1f
    var alpha: Int = 255
    var isHidden: Boolean = false
}
