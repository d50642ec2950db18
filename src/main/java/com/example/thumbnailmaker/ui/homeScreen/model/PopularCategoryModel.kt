/*
 * Serializable category record; every field has a default, allowing no-argument construction.
 */
package com.example.thumbnailmaker.ui.homeScreen.model

import java.io.Serializable

data class PopularCategoryModel
(
    val name: String = "",
    val displayName: String = "",
    val index: Int = 0
) : Serializable
