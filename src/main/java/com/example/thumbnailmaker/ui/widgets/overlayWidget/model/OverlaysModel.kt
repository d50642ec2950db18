/*
 * Plain overlay record whose all-default fields give Firebase the no-arg constructor it needs.
 */
package com.example.thumbnailmaker.ui.widgets.overlayWidget.model

import java.io.Serializable

data class OverlaysModel(
    val count: Int = 0,
    val displayName: String = "",
    val name: String = "",
    val index: Int = 0
) : Serializable
