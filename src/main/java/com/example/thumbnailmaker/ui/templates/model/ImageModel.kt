package com.example.thumbnailmaker.ui.templates.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * imagePath is relative to Properties.storagePath and starts with "/".
 */
@Serializable
@SerialName("image")
class ImageModel : LayerModel() {
    var imagePath: String = ""
}
