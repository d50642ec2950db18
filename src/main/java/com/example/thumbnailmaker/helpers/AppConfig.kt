/*
 * Carries a single flag telling whether the unlock dialog should be shown.
 */
package com.example.thumbnailmaker.helpers

data class AppConfig(
    val showUnlockDialog:Boolean
)
