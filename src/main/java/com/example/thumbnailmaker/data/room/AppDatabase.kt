/*
 * Keeps one Room database per process, holding the pref_data table, and opens it lazily in
 * getInstance; callers read and write that table through the PrefDao returned by daoPref.
 */
package com.example.thumbnailmaker.data.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [PrefData::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun daoPref(): PrefDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking: the volatile field makes a finished instance visible to the
            // unlocked read, and the second check inside the lock stops two racing threads from
            // each building a database.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "thumbnail_maker.db"
                ).build().also { instance = it }
            }
        }
    }
}
