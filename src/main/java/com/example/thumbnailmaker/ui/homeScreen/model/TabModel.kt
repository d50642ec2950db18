/*
 * Tab entry holding a label, an integer image and color strings that MainTabsAdapter parses.
 */
package com.example.thumbnailmaker.ui.homeScreen.model

data class TabModel(
    val name :String,
    val image : Int,
    val colors : List<String>
)
