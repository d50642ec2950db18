package com.example.thumbnailmaker.ui.templates.model

import kotlinx.serialization.Serializable

/**
 * A data class, so two models of the same category and file compare equal (the unlocked templates
 * list relies on it).
 */
@Serializable
data class CategoryTemplatedModel(
    val categoryName: String,
    val fileName: String
)
