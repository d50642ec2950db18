package com.example.thumbnailmaker.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.helpers.LocalStorage

private const val RATED_KEY = "RatedKey"

/**
 * A dialog over one of the plain dialog layouts, with a transparent window so that the layout's
 * own background shows.
 */
private fun Context.buildDialog(layout: Int): Pair<AlertDialog, android.view.View> {
    val view = LayoutInflater.from(this).inflate(layout, null, false)
    val dialog = AlertDialog.Builder(this).setView(view).create()
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return Pair(dialog, view)
}

fun Context.showAlert(
    msg: String,
    positiveMsg: String,
    positiveTask: () -> Unit
) {
    val (dialog, view) = buildDialog(R.layout.layout_alert_dialog)
    view.findViewById<TextView>(R.id.alertMessage).text = msg
    view.findViewById<TextView>(R.id.alertPositiveBtn).apply {
        text = positiveMsg
        setOnClickListener {
            dialog.dismiss()
            positiveTask()
        }
    }
    view.findViewById<TextView>(R.id.alertNegativeBtn).setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Quit runs onQuit after closing the dialog; Cancel only closes it.
 */
fun Activity.showAppQuitDialog(onQuit: () -> Unit) {
    val (dialog, view) = buildDialog(R.layout.layout_app_quit_dialog)
    view.findViewById<TextView>(R.id.quitBtn).setOnClickListener {
        dialog.dismiss()
        onQuit()
    }
    view.findViewById<TextView>(R.id.cancelQuitBtn).setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Offers a locked template either through the paywall or by watching a rewarded ad.
 */
fun Activity.showPremiumContentDialog(onGoPremium: () -> Unit, onViewAds: () -> Unit) {
    val (dialog, view) = buildDialog(R.layout.layout_premium_content_dialog)
    view.findViewById<TextView>(R.id.goPremiumBtn).setOnClickListener {
        dialog.dismiss()
        onGoPremium()
    }
    view.findViewById<TextView>(R.id.watchAdBtn).setOnClickListener {
        dialog.dismiss()
        onViewAds()
    }
    view.findViewById<TextView>(R.id.closePremiumContentBtn).setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * fromUser is true when the user asked for the dialog (drawer, settings). The automatic prompt
 * is not shown again once the user went to the store from it.
 */
fun Context.showRateUsDialog(fromUser: Boolean = false) {
    val localStorage = LocalStorage(this)
    if (!fromUser && localStorage.getBoolean(RATED_KEY)) {
        return
    }
    val (dialog, view) = buildDialog(R.layout.layout_rate_us_dialog)
    view.findViewById<TextView>(R.id.rateNowBtn).setOnClickListener {
        localStorage.putBoolean(RATED_KEY, true)
        dialog.dismiss()
        openStorePage()
    }
    view.findViewById<TextView>(R.id.rateLaterBtn).setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}
