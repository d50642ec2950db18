/*
 * Opens the system create-document picker for a zip file and returns the caller's second input
 * paired with the chosen Uri. createIntent keeps that second value in path so parseResult can hand
 * it back, which ties one instance to one launch at a time.
 */
package com.example.thumbnailmaker.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CreateDocumentContract: ActivityResultContract<Pair<String, String>, Pair<String, Uri?>>() {
    var path = ""
    override fun createIntent(
        context: Context,
        input: Pair<String, String>
    ): Intent {
        path = input.second
        // At 10:07:45.123 the stamp is "0745123", so input "report" gives the title
        // "report_0745123.zip".
        val timeStamp: String = SimpleDateFormat("mmssSSS", Locale.getDefault()).format(Date())
        return Intent(Intent.ACTION_CREATE_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("application/zip")
            .putExtra(Intent.EXTRA_TITLE, "${input.first}_$timeStamp.zip")
    }

    override fun getSynchronousResult(
        context: Context,
        input: Pair<String, String>
    ): SynchronousResult<Pair<String, Uri?>>? {
        // Returning null means every launch opens the picker.
        return null
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): Pair<String, Uri?> {
        // A cancelled picker or missing intent still returns path, with a null Uri.
        return if (intent == null || resultCode != Activity.RESULT_OK) Pair(path, null) else Pair(path, intent.data)
    }
}
