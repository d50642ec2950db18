package com.example.thumbnailmaker.extensions

import android.content.Context
import android.content.Intent
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.ui.Premium.PremiumActivity
import com.example.thumbnailmaker.ui.Premium.PremiumActivityWSubs
import com.example.thumbnailmaker.ui.Premium.PremiumActivityWSubsAB

/**
 * The lifetime-only paywall while subscriptions are off; with subscriptions, the A/B paywall when
 * the test is on, else the subscriptions paywall.
 */
fun Context.getPremiumIntent(): Intent {
    val screen = when {
        !Constants.isSubscriptionEnabled -> PremiumActivity::class.java
        Constants.premiumScreenABTesting -> PremiumActivityWSubsAB::class.java
        else -> PremiumActivityWSubs::class.java
    }
    return Intent(this, screen)
}

@JvmName("premiumIntentFor")
fun getPremiumIntent(context: Context): Intent {
    return context.getPremiumIntent()
}

val Context.premiumIntent: Intent
    @JvmName("premiumIntentProperty")
    get() = getPremiumIntent()
