/*
 * Keeps at most one loaded ad of each kind in the shared instance. Callers load ahead of time,
 * then show; each show empties the slot and starts a reload once the ad closes or fails. Session
 * counts are held in memory and start again from zero when the process restarts. Daily counts are
 * stored in LocalStorage under a key that ends in the current date, so each new day starts at
 * zero.
 */
package com.example.thumbnailmaker.helpers.ads

import android.app.Activity
import android.content.Context
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.extensions.showToast
import com.example.thumbnailmaker.helpers.AdConfig
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.LocalStorage
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Loads and shows the interstitial and rewarded ads. Each kind is shown at most its session and
 * daily limits of AdConfig; when no interstitial can be shown, continueAfterInterstitialAdNotLoaded
 * decides whether the flow behind it goes on. A rewarded ad unlocks premium content only when its
 * reward was earned.
 */
class AdsManager {

    companion object {
        val shared = AdsManager()
    }

    /**
     * Holds a ready ad; null means nothing is loaded or the last one was already handed to show.
     */
    private var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null
    /**
     * True while a load request is running, so that repeated calls do not start a second request.
     */
    private var interstitialLoading = false
    private var rewardLoading = false
    /**
     * Counts ads shown since the process started; it is compared with the session limit in
     * AdConfig.
     */
    private var interstitialsThisSession = 0L
    private var rewardsThisSession = 0L

    fun isRewardLoaded(): Boolean {
        return rewardedAd != null
    }

    fun loadInterstitialAd(activity: Activity) {
        // Returns early when an ad is already loaded or a load is still running, which keeps each
        // slot to a single request.
        if (interstitialAd != null || interstitialLoading) {
            return
        }
        interstitialLoading = true
        InterstitialAd.load(
            activity,
            AdConfig.INTERSTITIAL_ID,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialLoading = false
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    interstitialLoading = false
                    interstitialAd = null
                }
            })
    }

    fun loadRewardAd(activity: Activity) {
        if (rewardedAd != null || rewardLoading) {
            return
        }
        rewardLoading = true
        RewardedAd.load(
            activity,
            AdConfig.REWARDED_ID,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardLoading = false
                    rewardedAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    rewardLoading = false
                    rewardedAd = null
                }
            })
    }

    /**
     * onDone runs after the interstitial is closed. Premium users and users past a limit see no
     * ad and go on; with no ad loaded the flow goes on only if
     * continueAfterInterstitialAdNotLoaded says so.
     */
    fun showInterstitial(activity: Activity, onDone: () -> Unit) {
        // Premium users are checked first. As an example, with a daily limit of 3 and three
        // interstitials already counted today, onDone runs at once and no ad is shown.
        if (Constants.isPremiumUser ||
            interstitialsThisSession >= AdConfig.interstitialAdSessionLimit ||
            shownToday(activity, INTERSTITIAL_KEY) >= AdConfig.interstitialAdDailyLimit
        ) {
            onDone()
            return
        }
        val ad = interstitialAd
        if (ad == null) {
            if (AdConfig.continueAfterInterstitialAdNotLoaded) {
                onDone()
            } else {
                activity.showToast(activity.getString(R.string.failed_to_load_ad))
            }
            return
        }
        // The slot is cleared before showing because an interstitial object can be shown only
        // once. The next loadInterstitialAd call can then fetch a new one.
        interstitialAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                loadInterstitialAd(activity)
                onDone()
            }

            // When the ad fails to show, onDone is called only under the same rule as for an ad
            // that never loaded.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                loadInterstitialAd(activity)
                if (AdConfig.continueAfterInterstitialAdNotLoaded) {
                    onDone()
                }
            }
        }
        // Both counts go up before show is called, so a show that fails still uses one slot of the
        // session and daily limits.
        interstitialsThisSession++
        countToday(activity, INTERSTITIAL_KEY)
        ad.show(activity)
    }

    /**
     * onResult(true) unlocks the content, and only after a reward was earned: with reward ads off,
     * a limit reached or no ad loaded, the content stays locked.
     */
    fun showUnlockAd(enabled: Boolean, activity: Activity, onResult: (Boolean) -> Unit) {
        val ad = rewardedAd
        if (!enabled || ad == null ||
            rewardsThisSession >= AdConfig.rewardAdSessionLimit ||
            shownToday(activity, REWARD_KEY) >= AdConfig.rewardAdDailyLimit
        ) {
            onResult(false)
            return
        }
        // Cleared for the same reason as the interstitial slot: a rewarded ad object can be shown
        // only once.
        rewardedAd = null
        // Set by the reward callback and read when the ad is dismissed. Closing the ad before the
        // reward is granted therefore reports false.
        var earned = false
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                loadRewardAd(activity)
                onResult(earned)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                loadRewardAd(activity)
                onResult(false)
            }
        }
        rewardsThisSession++
        countToday(activity, REWARD_KEY)
        // The lambda runs only when the user earns the reward, and it is the only place that sets
        // earned to true.
        ad.show(activity) {
            earned = true
        }
    }

    private fun todayKey(prefix: String): String {
        // Locale.US keeps the date digits ASCII on every device language, so all locales read and
        // write the same key for a given day.
        return prefix + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    }

    /**
     * A day with no stored entry reads as 0, because getInt defaults to 0.
     */
    private fun shownToday(context: Context, prefix: String): Int {
        return LocalStorage(context).getInt(todayKey(prefix))
    }

    private fun countToday(context: Context, prefix: String) {
        LocalStorage(context).getIncrementedValue(todayKey(prefix))
    }
}

/**
 * Each prefix is joined to the date to form one counter per day; interstitial and rewarded ads are
 * counted separately.
 */
private const val INTERSTITIAL_KEY = "InterstitialAdsShown_"
private const val REWARD_KEY = "RewardAdsShown_"
