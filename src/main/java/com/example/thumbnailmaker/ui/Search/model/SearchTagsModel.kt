package com.example.thumbnailmaker.ui.Search.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Each map of tags names categories (key) with their search words (value).
 */
@Serializable
class SearchTagsModel(val tags: List<Map<String, List<String>>> = listOf()) {
    companion object {
        fun fromJson(json: String?): SearchTagsModel =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), json!!)
    }
}
