package com.example.thumbnailmaker.data.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The app's single stored preference row.
 */
@Entity(tableName = "pref_data")
data class PrefData(
    @PrimaryKey val id: Int = 0,
    val isPremiumUser: Boolean = false
)
