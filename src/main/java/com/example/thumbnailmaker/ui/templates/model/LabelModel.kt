package com.example.thumbnailmaker.ui.templates.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * color is a "#RRGGBB" or "#AARRGGBB" string; alignment is "left", "center" or "right". The
 * styles below are the text panels', as TextSticker holds them.
 */
@Serializable
@SerialName("label")
class LabelModel : LayerModel() {
    var text: String = ""
    var fontFamily: String = ""
    var fontSize: Float = 0f
    var color: String = "#000000"
    var alignment: String = "center"
    var isBold: Boolean = false
    var isItalic: Boolean = false
    var isUnderline: Boolean = false
    var isCapital: Boolean = false
    var borderColor: Int = 0
    var borderWidth: Float = 0f
    var shadowOffset: Int = 0
    var neonStyle: Int = 0
}
