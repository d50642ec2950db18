/*
 * One sticker category's item count, label and folder name, with defaults.
 */
package com.example.thumbnailmaker.ui.editing.model

import java.io.Serializable

data class StickersModel(
    val count: Int = 0,
    val displayName: String = "",
    val name: String = "",
): Serializable
