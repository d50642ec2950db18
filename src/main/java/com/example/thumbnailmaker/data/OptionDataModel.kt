package com.example.thumbnailmaker.data

import androidx.annotation.DrawableRes

/**
 * One entry of an option bar: its label, its icon and the panel it opens.
 */
class OptionDataModel(
    val label: String,
    @DrawableRes val icon: Int,
    val type: DataSource.WidgetType = DataSource.WidgetType.ANY
)

/**
 * A copy of the list, so the caller may change it without touching the list it came from.
 */
fun MutableList<OptionDataModel>.newList(): MutableList<OptionDataModel> {
    return ArrayList(this)
}
