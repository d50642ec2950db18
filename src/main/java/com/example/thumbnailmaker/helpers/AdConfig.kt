/*
 * Keeps process-wide mutable ad settings: feature switches, daily and per-session caps for
 * rewarded and interstitial ads, and ad unit ids.
 */
package com.example.thumbnailmaker.helpers

import androidx.lifecycle.MutableLiveData

object AdConfig {

    var showUnlockDialog = false

    var rewardAdEnabled = true
    var continueAfterRewardAdNotLoaded = true
    var continueAfterInterstitialAdNotLoaded = true

    var rewardAdDailyLimit = 12L

    var rewardAdSessionLimit = 2L

    var interstitialAdDailyLimit = 6L

    var interstitialAdSessionLimit = 3L


    var NATIVE_ID = "YOUR_NATIVE_AD_UNIT_ID"

    var REWARDED_ID = "YOUR_REWARDED_AD_UNIT_ID"

    var INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID"

    /**
     * Starts empty, so observers get no id until a value is set or posted.
     */
    var BANNER_ID = MutableLiveData<String>()
}
