package com.example.thumbnailmaker.helpers

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the language stored under LocalStorage.islanguage. The layout direction stays
 * left-to-right for every language, as MainActivity.setDefaultLanguage keeps it.
 */
object LocaleManager {

    /**
     * Returns a context whose configuration carries the stored language. With no stored language
     * the context is returned unchanged.
     */
    fun setLocale(context: Context): Context {
        val language = LocalStorage(context).getString(LocalStorage.islanguage) ?: ""
        if (language.isEmpty()) {
            return context
        }
        return context.createConfigurationContext(configurationFor(context, language))
    }

    /**
     * Applies the stored language to the given context's own resources as well, for the screens
     * created after the language was changed.
     */
    fun setNewLocale(context: Context): Context {
        val language = LocalStorage(context).getString(LocalStorage.islanguage) ?: ""
        if (language.isEmpty()) {
            return context
        }
        val config = configurationFor(context, language)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        return context.createConfigurationContext(config)
    }

    private fun configurationFor(context: Context, language: String): Configuration {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        config.setLayoutDirection(Locale.ENGLISH)
        return config
    }
}
