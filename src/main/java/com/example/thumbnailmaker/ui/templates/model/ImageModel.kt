package com.example.thumbnailmaker.ui.templates.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * imagePath is relative to Properties.storagePath and starts with "/"; tintColor and overlayPath
 * are what the Color and Overlay panels set.
 */
@Serializable
@SerialName("image")
class ImageModel : LayerModel() {
    var imagePath: String = ""
    var tintColor: Int? = null
    var overlayPath: String? = null
}
