package com.example.thumbnailmaker.helpers

object Properties {

    /**
     * The app's files directory, set by MyApplication.onCreate. Templates, fonts, tags and the
     * downloaded images are kept under it.
     */
    var storagePath: String = ""

    /**
     * Country codes of the users who are not offered the unlock-with-ad dialog and get the
     * premium-country paywall frequency.
     */
    val premiumLocales = listOf("US", "GB", "CA", "AU")

    var userCountry: String = ""
}
