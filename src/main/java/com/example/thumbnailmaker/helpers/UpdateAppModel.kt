package com.example.thumbnailmaker.helpers

/**
 * The node config/android/update. status turns the update prompt on; softUpdate lets the user
 * dismiss it; version is compared with the installed versionName.
 */
class UpdateAppModel(
    var softUpdate: Boolean = true,
    var status: Boolean = false,
    var version: String = ""
)
