/*
 * A titled group of cover sizes, shown as one picker row.
 */
package com.example.thumbnailmaker.ui.coverMaker.models

class CoverCategoryModel(val title: String, val covers: MutableList<CoverModel>)
