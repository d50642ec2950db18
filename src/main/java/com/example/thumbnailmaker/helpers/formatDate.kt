package com.example.thumbnailmaker.helpers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The date form Mixpanel reads as a date property.
 */
fun Date.formatDate(): String {
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(this)
}
