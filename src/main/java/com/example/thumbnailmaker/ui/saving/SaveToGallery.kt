/*
 * Gallery helpers for the saving screens: saveToGallery creates a MediaStore entry and records the
 * save in LocalStorage and analytics, shareImage sends a saved Uri to a chooser, and goHome
 * returns to MainActivity. The same highQuality flag picks the MIME type for both saving and
 * sharing, so the type announced when sharing matches the file only when both calls get the same
 * value.
 */
package com.example.thumbnailmaker.ui.saving

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import com.example.thumbnailmaker.MainActivity
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.LocalStorage
import com.example.thumbnailmaker.helpers.MixPanelClass
import com.example.thumbnailmaker.helpers.watermark.withWatermark

/**
 * Writes the bitmap at [size] into the device's Pictures through MediaStore: PNG for high quality,
 * JPEG for low. Free users' images carry the watermark. Returns the new image's Uri.
 */
internal fun Activity.saveToGallery(bitmap: Bitmap, size: Size, highQuality: Boolean): Uri? {
    // Scaling happens before watermarking, so the mark is drawn at the output size.
    var image = Bitmap.createScaledBitmap(bitmap, size.width, size.height, true)
    if (!Constants.isPremiumUser) {
        image = image.withWatermark(this)
    }
    val values = ContentValues().apply {
        put(
            MediaStore.Images.Media.DISPLAY_NAME,
            "Thumbnail_${System.currentTimeMillis()}" + if (highQuality) ".png" else ".jpg"
        )
        put(MediaStore.Images.Media.MIME_TYPE, if (highQuality) "image/png" else "image/jpeg")
        put(MediaStore.Images.Media.WIDTH, image.width)
        put(MediaStore.Images.Media.HEIGHT, image.height)
        // RELATIVE_PATH exists from Android Q on; on older versions no folder column is set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
    }
    // If MediaStore refuses the insert, nothing is written or recorded and null is returned.
    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    contentResolver.openOutputStream(uri)?.use {
        if (highQuality) {
            image.compress(Bitmap.CompressFormat.PNG, 100, it)
        } else {
            // Low quality means JPEG at quality 90; PNG is lossless and ignores the quality value.
            image.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
    }
    // Records the save under the same key that goHome passes to MainActivity as an extra.
    LocalStorage(this).putBoolean("ThumbnailSavedKey", true)
    MixPanelClass.shared.thumbnailSaved(
        if (highQuality) MixPanelClass.ThumbnailSavedType.HighQuality else MixPanelClass.ThumbnailSavedType.LowQuality
    )
    return uri
}

internal fun Activity.shareImage(uri: Uri, highQuality: Boolean) {
    // The read grant lets the receiving app open the MediaStore Uri.
    val intent = Intent(Intent.ACTION_SEND)
        .setType(if (highQuality) "image/png" else "image/jpeg")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(intent, null))
}

/**
 * Back to the home screen, closing everything above it; the extra tells MainActivity that a
 * thumbnail has just been saved.
 */
internal fun Activity.goHome() {
    // CLEAR_TOP finishes the activities above an existing MainActivity, and finish closes this one
    // as well.
    startActivity(
        Intent(this, MainActivity::class.java)
            .putExtra("ThumbnailSavedKey", true)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    )
    finish()
}
