/*
 * Copies remote switches into the Constants and AdConfig singletons, which the rest of the app
 * reads directly. Until the one-shot read returns, those fields keep their current values, so code
 * that reads them earlier sees whatever they held before. getShared hands out one shared instance,
 * and each fetchConfig call starts a fresh single read that ends after one answer.
 */
package com.example.thumbnailmaker.helpers

import android.app.Activity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/**
 * Reads the paywall and ad switches from config/android/remote once per call. Each key is named
 * as the field it sets; a missing key or a value of another type leaves the field as it is.
 */
class RemoteConfig {

    companion object {
        private val instance = RemoteConfig()

        /**
         * Every caller gets the same instance, made when the companion object is first used.
         */
        fun getShared(): RemoteConfig {
            return instance
        }
    }

    fun fetchConfig(activity: Activity) {
        FirebaseDatabase.getInstance().getReference("config").child("android").child("remote")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                // Firebase calls this on the main thread, so these writes take place on the same
                // thread as the UI code that reads the fields.
                override fun onDataChange(snapshot: DataSnapshot) {
                    Constants.isSubscriptionEnabled =
                        snapshot.child("isSubscriptionEnabled").value as? Boolean
                            ?: Constants.isSubscriptionEnabled
                    Constants.premiumScreenABTesting =
                        snapshot.child("premiumScreenABTesting").value as? Boolean
                            ?: Constants.premiumScreenABTesting
                    Constants.backBtnAvailableOnPremiumScreen =
                        snapshot.child("backBtnAvailableOnPremiumScreen").value as? Boolean
                            ?: Constants.backBtnAvailableOnPremiumScreen
                    Constants.isContinueEnabledOnPaywall =
                        snapshot.child("isContinueEnabledOnPaywall").value as? Boolean
                            ?: Constants.isContinueEnabledOnPaywall
                    Constants.isCrossBtnEnabledOnPaywall =
                        snapshot.child("isCrossBtnEnabledOnPaywall").value as? Boolean
                            ?: Constants.isCrossBtnEnabledOnPaywall
                    Constants.premiumScreenVariation =
                        snapshot.child("premiumScreenVariation").value as? String
                            ?: Constants.premiumScreenVariation
                    // The database returns whole numbers as Long, so a stored 3 sets the frequency
                    // to 3. A stored 3.5 comes back as a Double, fails the cast and leaves the
                    // field unchanged.
                    Constants.paywallfrequencyOnAppLaunch =
                        snapshot.child("paywallfrequencyOnAppLaunch").value as? Long
                            ?: Constants.paywallfrequencyOnAppLaunch
                    Constants.paywallfrequencyPremiumContry =
                        snapshot.child("paywallfrequencyPremiumContry").value as? Long
                            ?: Constants.paywallfrequencyPremiumContry
                    Constants.interstitialAdFrequencyOnTemplateSave =
                        snapshot.child("interstitialAdFrequencyOnTemplateSave").value as? Long
                            ?: Constants.interstitialAdFrequencyOnTemplateSave
                    Constants.interstitialAdFrequencyOnTemplateOpen =
                        snapshot.child("interstitialAdFrequencyOnTemplateOpen").value as? Long
                            ?: Constants.interstitialAdFrequencyOnTemplateOpen
                    // The value read here, or the current AdConfig value when the key is missing,
                    // goes through AppConfig before it is written back to
                    // AdConfig.showUnlockDialog.
                    val appConfig = AppConfig(
                        snapshot.child("showUnlockDialog").value as? Boolean
                            ?: AdConfig.showUnlockDialog
                    )
                    AdConfig.showUnlockDialog = appConfig.showUnlockDialog
                }

                // If the read is cancelled or denied, every field keeps the value it had before
                // the call.
                override fun onCancelled(error: DatabaseError) {
                }
            })
    }
}
