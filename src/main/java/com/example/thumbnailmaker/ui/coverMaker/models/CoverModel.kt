package com.example.thumbnailmaker.ui.coverMaker.models

import java.io.Serializable

/**
 * One size entry. image is a drawable resource name; width and height are pixels for covers and
 * ratio terms for the custom thumbnails. Serializable because it travels in an Intent.
 */
class CoverModel(val name: String, val image: String, val width: Int, val height: Int) : Serializable
