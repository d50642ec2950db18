package com.example.thumbnailmaker.ui.templates.model

import java.io.Serializable

/**
 * One category of a catalogue node. The defaults give the no-argument constructor the database
 * mapping needs. Serializable, so it can be put into a fragment's arguments.
 */
data class CategoryModel(
    var name: String = "",
    var displayName: String = "",
    var trans: Map<String, String> = HashMap(),
    var status: String = "",
    var image: String = "",
    var macImage: String = "",
    var index: Int = 0,
    var count: Long = 0
) : Serializable
