package com.example.thumbnailmaker.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
abstract class PrefDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(prefData: PrefData)

    /**
     * Writes the premium flag into the single row, creating it the first time.
     */
    open fun updatePrefData(isPremiumUser: Boolean) {
        insert(PrefData(isPremiumUser = isPremiumUser))
    }
}
