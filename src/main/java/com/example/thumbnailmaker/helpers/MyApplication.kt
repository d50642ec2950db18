/*
 * Stores a global Application reference and sets Properties.storagePath to the files directory
 * before any activity is created.
 */
package com.example.thumbnailmaker.helpers

import android.app.Application

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Properties.storagePath = filesDir.absolutePath
    }

    companion object {
        lateinit var instance: MyApplication
    }
}
