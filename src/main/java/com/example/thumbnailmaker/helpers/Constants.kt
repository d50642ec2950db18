/*
 * Holds mutable app-wide state that any screen can read or overwrite: subscription and paywall
 * switches, product ids, paywall and interstitial frequencies, screen name strings, and the
 * template and save models handed between screens. Values live only for the process and reset to
 * these defaults on restart.
 */
package com.example.thumbnailmaker.helpers

import com.example.thumbnailmaker.ui.saving.model.SaveTemplateModel
import com.example.thumbnailmaker.ui.templates.model.CategoryTemplatedModel
import com.example.thumbnailmaker.ui.templates.model.TemplateViewModel

object Constants {

    /**
     * Null until some screen assigns it, so every reader must handle null.
     */
    var saveTemplateModel: SaveTemplateModel? = null
    var isSubscriptionEnabled: Boolean = false

    var premiumScreenABTesting: Boolean = false

    var backBtnAvailableOnPremiumScreen: Boolean = false

    var isContinueEnabledOnPaywall: Boolean = false

    var isPremiumUser: Boolean = false

    var WEEKLY_SUB_ID = "weekly_subscription"
    var MONTHLY_SUB_ID = "monthly_subscription"
    var YEARLY_SUB_ID = "yearly_subscription"
    var ONETIME_ID = "life_time_main"
    var ONETIME_PREMIUM_ID = "lifetime_premium"


    /**
     * Holds the string "not" until other code overwrites it.
     */
    var bgModelDownloaded = "not"


    var premiumScreenVariation = "nothingForNow"
    var paywallfrequencyOnAppLaunch = 4L
    var paywallfrequencyPremiumContry = 2L
    var interstitialAdFrequencyOnTemplateSave = 4L
    var interstitialAdFrequencyOnTemplateOpen = 3L
    var isCrossBtnEnabledOnPaywall = true

    var WHICH_SCREEN_TO_SHOW="WHICH_SCREEN_TO_SHOW"
    var MAIN_SCREEN="MAIN_SCREEN"
    var DRAFTS_SCREEN="DRAFTS_SCREEN"
    var CUSTOM_SCREEN="CUSTOM_SCREEN"
    var FAVOURITE_SCREEN="FAVOURITE_SCREEN"


    var COVER_MAKER="COVER_MAKER"
    var YOUTUBE_STORIES="YOUTUBE_STORIES"
    var YOUTUBE_POSTS="YOUTUBE_POSTS"
    var BgVideoGuideOption="BgVideoGuideOption"






    /**
     * Like saveTemplateModel, it is null whenever no screen has set it.
     */
    var templateModel : TemplateViewModel? = null
    /**
     * The reference is fixed but the list is changed in place, so entries stay for the whole
     * process until something removes them.
     */
    val unlockedPremiumTemplate = mutableListOf<CategoryTemplatedModel>()
    var updateAppModel: UpdateAppModel? = null
}
