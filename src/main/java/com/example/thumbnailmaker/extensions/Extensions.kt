package com.example.thumbnailmaker.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.FileManager
import com.example.thumbnailmaker.helpers.MyApplication
import com.example.thumbnailmaker.ui.editing.EditingActivity
import com.example.thumbnailmaker.ui.templates.model.TemplateViewModel
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable
import java.io.IOException

/**
 * True in a debuggable build.
 */
val debugVariant: Boolean
    get() = (MyApplication.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

fun String.append(suffix: String): String {
    return this + suffix
}

fun Int.toPx(): Int {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Maps a value of the range fromMin..fromMax onto toMin..toMax.
 */
fun Int.mapBetween(fromMin: Int, fromMax: Int, toMin: Int, toMax: Int): Int {
    return (this - fromMin) * (toMax - toMin) / (fromMax - fromMin) + toMin
}

/**
 * The remainder, or the value itself when the divisor is 0.
 */
fun Int.safeRemainder(divisor: Int): Int {
    if (divisor == 0) {
        return this
    }
    return this % divisor
}

/**
 * Replaces the contents of this list in place, so every holder of the same list sees the new
 * items.
 */
fun <T> MutableList<T>.update(items: List<T>) {
    clear()
    addAll(items)
}

/**
 * Runs the block at once on the main thread, or posts it there from any other thread.
 */
fun onUIThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post(block)
    }
}

fun GradientDrawable.from(color: Int): Drawable {
    setColor(color)
    return this
}

fun GradientDrawable.from(colors: IntArray, cornerRadius: Float): Drawable {
    orientation = GradientDrawable.Orientation.LEFT_RIGHT
    this.colors = colors
    this.cornerRadius = cornerRadius
    return this
}

fun ViewGroup.generateLayoutParams(
    width: Int,
    height: Int,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int
): ViewGroup.LayoutParams {
    val params = ViewGroup.MarginLayoutParams(width, height)
    params.setMargins(left, top, right, bottom)
    return params
}

fun Context.circleProgressDrawable(): Drawable {
    val drawable = IndeterminateDrawable.createCircularDrawable(
        this,
        CircularProgressIndicatorSpec(this, null)
    )
    drawable.start()
    return drawable
}

fun Context.getDrawableResourceId(name: String): Int {
    return resources.getIdentifier(name, "drawable", packageName)
}

fun Context.loadColor(@ColorRes id: Int): Int {
    return ContextCompat.getColor(this, id)
}

fun Context.loadDrawable(@DrawableRes id: Int): Drawable? {
    return ContextCompat.getDrawable(this, id)
}

fun AppCompatImageView.getImageFromAssets(assetPath: String) {
    try {
        context.assets.open(assetPath).use {
            setImageBitmap(BitmapFactory.decodeStream(it))
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * Shows the placeholder colour, then the image of the storage key once it is downloaded (kept in
 * the cache folder under the same key). A view bound to another key meanwhile keeps its own.
 */
fun AppCompatImageView.downloadImage(path: String, placeholderColor: Int = Color.LTGRAY) {
    setImageDrawable(ColorDrawable(placeholderColor))
    tag = path
    FileManager.shared.downloadImage(context, path) { bitmap ->
        if (tag == path) {
            setImageBitmap(bitmap)
        }
    }
}

fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.openUrl(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        showToast(getString(R.string.no_app_to_open))
    }
}

fun Context.sendSupportMail() {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.support_mail)))
    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_mail_subject))
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        showToast(getString(R.string.no_app_to_open))
    }
}

/**
 * Opens the store page of this app, or the web store page when no store app is there.
 */
internal fun Context.openStorePage() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            )
        )
    }
}

fun Activity.startPremiumIntent() {
    startActivity(getPremiumIntent())
    overridePendingTransition(R.anim.slide_in_to_top, 0)
}

/**
 * Hands the template over in Constants.templateModel and opens the editor.
 */
fun Context.startEditing(model: TemplateViewModel) {
    Constants.templateModel = model
    startActivity(Intent(this, EditingActivity::class.java).putExtra(Constants.WHICH_SCREEN_TO_SHOW, (this as? Activity)?.intent?.getStringExtra(Constants.WHICH_SCREEN_TO_SHOW)))
}
