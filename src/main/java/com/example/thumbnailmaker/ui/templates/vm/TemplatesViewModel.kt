/*
 * Builds Firebase Realtime Database queries when the ViewModel is created and exposes each one
 * wrapped in a holder object for the UI to observe. Six content nodes are queried sorted by their
 * index child. The search tags and popular entries are read from fixed paths under config/android,
 * with no ordering. The holders are TemplatesLiveData, TagsLiveData and PopularCategoriesLiveData
 * instances, and each receives only its query or reference.
 */
package com.example.thumbnailmaker.ui.templates.vm

import androidx.lifecycle.ViewModel

import com.example.thumbnailmaker.ui.homeScreen.data.PopularCategoriesLiveData
import com.example.thumbnailmaker.ui.homeScreen.data.TagsLiveData
import com.example.thumbnailmaker.ui.templates.data.TemplatesLiveData
import com.google.firebase.database.FirebaseDatabase

class TemplatesViewModel : ViewModel() {

    private val ref = FirebaseDatabase.getInstance().getReference("Logos").orderByChild("index")
    private val monogramsRef = FirebaseDatabase.getInstance().getReference("Monograms").orderByChild("index")
    private val svgRef = FirebaseDatabase.getInstance().getReference("SVG").orderByChild("index")
    private val shapesRef = FirebaseDatabase.getInstance().getReference("Shapes").orderByChild("index")
    private val textArtsRef = FirebaseDatabase.getInstance().getReference("TextArt").orderByChild("index")
    private val watercolorStickersRef = FirebaseDatabase.getInstance().getReference("WatercolorStickers").orderByChild("index")

    private val tagsRef = FirebaseDatabase.getInstance().getReference("config").child("android").child("SearchTags")
    private val popularCats = FirebaseDatabase.getInstance().getReference("config").child("android").child("Popular")

    /**
     * categories is backed by the Logos node, not by a node named after categories.
     */
    val categories = TemplatesLiveData(ref)
    val monograms = TemplatesLiveData(monogramsRef)
    val svgs = TemplatesLiveData(svgRef)
    val shapes = TemplatesLiveData(shapesRef)
    val textArts = TemplatesLiveData(textArtsRef)
    val waterColors = TemplatesLiveData(watercolorStickersRef)
    val tags = TagsLiveData(tagsRef)
    val popularCategories = PopularCategoriesLiveData(popularCats)
}
