package com.example.thumbnailmaker.ui.templates.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The template JSON (`<fileName>.json` inside a Logos archive). The canvas size is the rect of
 * document.objects.view; its subviews hold the texts (label) and the pictures (image), whose files
 * lie beside the JSON.
 */
@Serializable
data class TemplateModel(val document: Document) {

    @Serializable
    data class Document(val objects: Objects)

    @Serializable
    data class Objects(val view: View)

    @Serializable
    data class View(val rect: Rect, val subviews: Subviews = Subviews())

    @Serializable
    data class Subviews(
        val label: List<Label> = emptyList(),
        val image: List<Image> = emptyList()
    )

    @Serializable
    data class Label(
        val text: String = "",
        val rect: Rect = Rect(),
        val fontDescription: FontDescription = FontDescription(),
        val color: String = "#000000",
        val alignment: String = "center"
    )

    @Serializable
    data class FontDescription(val family: String = "", val size: Float = 0f)

    @Serializable
    data class Image(val file: String = "", val rect: Rect = Rect())

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun fromJson(json: String): TemplateModel {
            return this.json.decodeFromString(serializer(), json)
        }
    }
}
