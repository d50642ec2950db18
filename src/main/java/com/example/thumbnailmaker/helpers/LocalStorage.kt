package com.example.thumbnailmaker.helpers

import android.content.Context
import android.content.SharedPreferences
import java.util.Date

/**
 * Wrapper over the app's SharedPreferences. Writes use apply(), so they are visible to later
 * reads at once and reach the disk in the background.
 */
class LocalStorage(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getString(key: String): String? {
        return prefs.getString(key, null)
    }

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String): Boolean {
        return prefs.getBoolean(key, false)
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String): Int {
        return prefs.getInt(key, 0)
    }

    /**
     * Adds one to the stored count and returns the new value, so the first call gives 1.
     */
    fun getIncrementedValue(key: String): Int {
        val value = prefs.getInt(key, 0) + 1
        prefs.edit().putInt(key, value).apply()
        return value
    }

    /**
     * With no stored theme the app runs dark, as MainActivity applies any value other than
     * lightTheme as night mode.
     */
    fun getCurrentTheme(): String {
        return prefs.getString(isTheme(), darkTheme) ?: darkTheme
    }

    fun getFirstDraftSavedDateString(): String = getFirstDate("FirstDraftSavedDate")

    fun getFirstDraftOpenDateString(): String = getFirstDate("FirstDraftOpenDate")

    fun getFirstThumbnailSavedDateString(): String = getFirstDate("FirstThumbnailSavedDate")

    fun getFirstTemplateOpen(): String = getFirstDate("FirstTemplateOpenDate")

    /**
     * The first call stores the current date under the key; every later call returns that date.
     */
    private fun getFirstDate(key: String): String {
        val stored = prefs.getString(key, null)
        if (stored != null) {
            return stored
        }
        val date = Date().formatDate()
        putString(key, date)
        return date
    }

    companion object {
        private const val PREFS_NAME = "ThumbnailMakerPrefs"

        const val islanguage = "isLanguage"

        fun isTheme(): String = "isTheme"

        const val lightTheme = "light"
        const val darkTheme = "dark"

        const val english = "en"
        const val arabic = "ar"
        const val chinese = "zh"
        const val german = "de"
        const val french = "fr"
        const val italian = "it"
        const val spanish = "es"
        const val portuguese = "pt"
        const val russian = "ru"
        const val vietnamese = "vi"
        const val filipino = "fil"
        const val turkish = "tr"
        const val polish = "pl"
        const val thai = "th"
    }
}
