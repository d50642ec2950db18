package com.example.thumbnailmaker.helpers

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * Every screen built on this class starts in the language stored in LocalStorage.
 */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }
}
