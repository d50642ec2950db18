package com.example.thumbnailmaker.ui.templates.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * color is a "#RRGGBB" or "#AARRGGBB" string; alignment is "left", "center" or "right".
 */
@Serializable
@SerialName("label")
class LabelModel : LayerModel() {
    var text: String = ""
    var fontFamily: String = ""
    var fontSize: Float = 0f
    var color: String = "#000000"
    var alignment: String = "center"
}
