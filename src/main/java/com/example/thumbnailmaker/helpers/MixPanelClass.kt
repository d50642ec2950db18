/*
 * Sends the app's usage analytics to Mixpanel and mirrors each tracked event to Firebase
 * Analytics. One shared instance holds a Mixpanel client, chosen by build variant, and a
 * LocalStorage that supplies first-occurrence dates. Each public method records one user action in
 * the same order: it registers the current plan type as a super property, writes it to the user
 * profile, updates profile counters or dates, and then passes an event name and a property object
 * to logEvent. logEvent tracks the event in Mixpanel and converts the same properties into a
 * Bundle for Firebase. The enums supply the exact event names and property keys that are sent.
 */
package com.example.thumbnailmaker.helpers

import android.os.Bundle
import com.example.thumbnailmaker.extensions.debugVariant
import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject
import java.util.Date

class MixPanelClass{

    companion object {
        /**
         * The process-wide instance that callers use. Creating it runs the init block, which reads
         * MyApplication.instance, so the first access to shared must come after that instance is
         * available.
         */
        val shared = MixPanelClass()
    }

    /**
     * Mixpanel client created once in init. Every tracking, profile and identity call in this
     * class goes through it.
     */
    private val mp: MixpanelAPI

    /**
     * Supplies the stored first-seen date strings that are written as "first" profile properties
     * in draftSaved, viewAdTapped, premiumTappedOnAdDialog, thumbnailSaved and templateOpen.
     */
    private var localStorage:LocalStorage

    /**
     * Subscription snapshot consumed by updatePlanInfo, which writes each field to its own
     * Mixpanel profile property. The nullable dates are passed on as they are, except
     * expirationDate, which is written only when it is present.
     */
    data class PlanUpgradeInfo (
        val firstSeen: Date,
        val firstPurchase: Date?,
        val totalPurchases: MutableSet<String>,
        val currentActivePurchase: String,
        val willReniew: Boolean,
        val currentPeriod: String,
        val latestPurchaseDate: Date,
        val expirationDate: Date?,
        val isSandbox: Boolean,
        val unSubscribedDetected: Date?,
        val billingIssueDetected: Date?,
    )



    /**
     * Event names sent to both Mixpanel and Firebase. The text value, not the constant name, is
     * what is sent: customThumbnailSaved goes out as "CustomThumbnailSaved". Renaming a text value
     * starts a new event series in both tools.
     */
    enum class ThumbnailMakerAnalyticsEvent(val text:String){
        signUp("signUp"),
        upgradePlan("upgradePlan"),
        downgradePlan("downgradePlan"),
        watermarkTapped("watermarkTapped"),
        PNGSavedTapped("PNGSavedTapped"),
        stickerTapped("stickerTapped"),
        backgroundTapped("backgroundTapped"),
        premiumScreenVisitedOnAppLaunch("premiumScreenVisitedOnAppLaunch"),
        premiumScreenVisited("premiumScreenVisited"),
        templateOpen("templateOpen"),
        searchPerformed("searchPerformed"),
        popularCategoryTapped("popularCategoryTapped"),
        homeButtonTapped("homeButtonTapped"),
        thumbnailSaved("thumbnailSaved"),
        erasedBackgroundSaved("erasedBackgroundSaved"),
        coverSaved("coverSaved"),
        customThumbnailSaved("CustomThumbnailSaved"),
        youtubePostSaved("YouTubePostSaved"),
        youtubeStoriesSaved("YouTubeStoriesSaved"),
        eraseBackgroundTappedFromHomeScreen("eraseBackgroundTappedFromHomeScreen"),
        eraseBackgroundTappedFromEditingScreen("eraseBackgroundTappedFromEditingScreen"),
        draftSaved("draftSaved"),
        fontTapped("fontTapped"),
        onboardingViewed("onboardingViewed"),
        fontDownloadStartTime("fontDownloadStartTime"),
        fontDownloadEndTime("fontDownloadEndTime"),
        viewAdTapped("viewAdTapped"),
        premiumTappedOnAdDialog("premiumTappedOnAdDialog"),
    }

    /**
     * Keys used for profile properties, super properties and event properties. As with events,
     * only the text value reaches the backends, so changing it splits existing reports.
     */
    enum class AnalyticsProperty(val text:String){
        popularCategoryTapped("PopularCategoryTapped"),
        homeButtonTapped("HomeButtonTapped"),
        planType("PlanType"),
        distinctId("distinct_id"),
        iosDevices("ios_devices"),
        androidDevices("android_devices"),
        created("Created"),
        lastPlan("LastPlan"),
        isDraft("IsDraft"),
        fromTags("FromTag"),
        fromHomeScreen("FromHomeScreen"),
        stickerIndex("StickerIndex"),
        stickerCategory("StickerCategory"),
        backgroundIndex("BackgroundIndex"),
        backgroundCategory("BackgroundCategory"),
        fontIndex("FontIndex"),
        fontName("FontName"),
        screenVariation("ScreenVaritation"),
        templateCategory("TemplateCategory"),
        searchQuery("SearchQuery"),
        templateIndex("TemplateIndex"),
        firstTemplateOpen("FirstTemplateOpen"),
        lastTemplateOpen("LastTemplateOpen"),
        lifeTimeTemplateOpen("Lifetimetemplateopened"),
        totalSearchesPerformed("TotalSearchesPerformed"),
        saveFormat("SaveFormat"),
        totalThumbnailSaved("TotalThumbnailSaved"),
        totalErasedBackgroundsSaved("TotalErasedBackgroundsSaved"),
        totalCoversSaved("TotalCoversSaved"),
        totalCustomThumbnailSaved("TotalCustomThumbnailSaved"),
        totalYoutubePostSaved("TotalYouTubePostSaved"),
        totalYoutubeStoriesSaved("TotalYouTubeStoriesSaved"),
        totalEraseBackgroundOpenedFromHomeScreen("TotalEraseBackgroundOpenedFromHomeScreen"),
        totalEraseBackgroundOpenedFromEditingScreen("TotalEraseBackgroundOpenedFromEditingScreen"),
        firstThumbnailSaved("FirstThumbnailSaved"),
        lastThumbnailSaved("LastThumbnailSaved"),
        totalDraftSaved("TotalDraftSaved"),
        firstDraftSaved("FirstDraftSaved"),
        firstDraftOpened("FirstDraftOpened"),
        lastDraftSaved("LastDraftSaved"),
        draftsCategory("DraftsCategory"),
        totalDraftsOpened("TotalDraftsOpened"),
        fontsDownloadingTries("FontsDownloadingTries"),
        fontDownloadEndTime("FontDownloadEndTime"),
        fontDownloadStartTime("FontDownloadStartTime"),
        firstSeenViaRevenueCat("firstSeenRevenueCat"),
        firstPurchaseDate("firstPurchaseDate"),
        totalPurchases("totalPurchases"),
        currentActiveProductIdentifier("currentActiveProductIdentifier"),
        willReniew("willReniew"),
        currentPeriod("currentPeriod"),
        latestPurchaseDate("latestPurchaseDate"),
        expirationDate("expirationDate"),
        purchasedStore("purchasedStore"),
        isSandboxUser("isSandboxUser"),
        unsubscribeDetected("unSubscribeDetected"),
        billingIssueDetected("billingIssueDetected"),
        subscriptionStatus("subscriptionStatus"),
        totalAdServed("TotalAdServed"),
        adServed("AdServed"),
        totalAdViewed("TotalAdViewed"),
        totalPremiumTapped("TotalPremiumTapped"),
        adViewedFrom("AdViewedFrom"),
        premiumTappedFrom("PremiumTappedFrom")

    }

     /**
      * Save quality reported as the SaveFormat event property by thumbnailSaved. HighQuality is
      * sent as "highQuality".
      */
     enum class ThumbnailSavedType(val text:String){
        LowQuality("lowQuality"),
        HighQuality("highQuality"),
    }

    /**
     * Source screen of an ad or premium tap, sent as AdViewedFrom or PremiumTappedFrom, for
     * example "Template".
     */
    enum class AdViewedFrom(val text: String){
        TEMPLATE("Template"),
        WATERMARK("Watermark")
    }

    enum class PropertyType{
        profile,
        super_,
        people,
        event,
        both
    }

    /**
     * Mixpanel is tracked first and outside the try, so an exception there reaches the caller.
     * Only the Firebase part is guarded, so a Firebase failure never prevents or undoes the
     * Mixpanel event.
     */
    private fun logEvent(type: ThumbnailMakerAnalyticsEvent,props:JSONObject){
        mp.track(type.text,props)
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.instance.applicationContext)
            // Firebase takes a Bundle rather than JSON, so the same properties are converted
            // before logging.
            firebaseAnalytics.logEvent(type.text,getBundleFromJson(props))
        }catch (e:Exception){
            // Firebase logging failures are ignored
        }
    }

    /**
     * Copies each top-level property into a Bundle, using the Bundle setter that matches the
     * value's runtime type. Values of any other type, such as nested JSONObject, JSONArray or
     * JSONObject.NULL, are silently left out. For example, {SearchQuery:"cats", IsDraft:false,
     * TemplateIndex:3} becomes putString, putBoolean and putInt calls.
     */
    private fun getBundleFromJson(props: JSONObject): Bundle {
        val bundle =  Bundle()
        val keys = props.keys()
        while (keys.hasNext()){
            val key = keys.next()
            // props[key] returns the stored object, so an Int put through JSONObject.put stays an
            // Int here and reaches the putInt branch rather than the putLong branch.
            if (props[key] is String){
                bundle.putString(key,props.getString(key))
            }else if (props[key] is Boolean){
                bundle.putBoolean(key,props.getBoolean(key))
            }else if (props[key] is Int){
                bundle.putInt(key,props.getInt(key))
            }else if (props[key] is Long){
                bundle.putLong(key,props.getLong(key))
            }else if (props[key] is Double){
                bundle.putDouble(key,props.getDouble(key))
            }

        }
        return bundle

    }

    /**
     * Runs when shared is first created. It needs the application context, so it fails if
     * MyApplication.instance is not yet set.
     */
    init {
        // debugVariant selects the debug or release project token, so debug builds report to a
        // separate Mixpanel project.
        mp = MixpanelAPI.getInstance(MyApplication.instance.applicationContext,if (debugVariant) "YOUR_MIXPANEL_DEBUG_TOKEN" else "YOUR_MIXPANEL_RELEASE_TOKEN")
        localStorage = LocalStorage(MyApplication.instance.applicationContext)
    }

    /**
     * Writes the current value of Constants.isPremiumUser to the user's profile. It is read at
     * call time, so each event refreshes the profile with the latest plan state.
     */
    private fun setPlanType() {
        mp.people.set(AnalyticsProperty.planType.text, Constants.isPremiumUser)
    }

    /**
     * Registers PlanType as a super property, which Mixpanel attaches to every event tracked
     * afterwards. Each public method calls this before logEvent so the event carries the current
     * plan state instead of a stale one.
     */
    private fun registerSuperProperty(){
        val jsonObject = JSONObject()
        jsonObject.put(AnalyticsProperty.planType.text,Constants.isPremiumUser)
        mp.registerSuperProperties(jsonObject)
    }

    /**
     * Counts a saved draft on the profile, refreshes its first and last draft dates, and tracks
     * draftSaved with the draft's category.
     */
    fun draftSaved(category: String){
        registerSuperProperty()
        mp.people.increment(AnalyticsProperty.totalDraftSaved.text,1.0)
        setPlanType()
        val draftJson = JSONObject()
        // The first-saved date comes from LocalStorage, so repeated saves keep writing the same
        // stored value, while the last-saved date below is overwritten on every call.
        draftJson.put(AnalyticsProperty.firstDraftSaved.text,localStorage.getFirstDraftSavedDateString())
        draftJson.put(AnalyticsProperty.lastDraftSaved.text,Date().formatDate())
        mp.people.set(draftJson)



        val type = ThumbnailMakerAnalyticsEvent.draftSaved
        val props = JSONObject().put(AnalyticsProperty.draftsCategory.text,category)
        logEvent(type,props)
    }

    /**
     * The whole body is inside a try, so any failure, including one from Mixpanel, is dropped and
     * the caller never sees it. TotalAdViewed is incremented on every call and TotalAdServed only
     * when served is true. For example, three taps with one served ad give 3 and 1.
     */
    fun viewAdTapped(served: Boolean, from: AdViewedFrom){
        try {
            registerSuperProperty()
            setPlanType()
            mp.people.increment(AnalyticsProperty.totalDraftsOpened.text,1.0)
            mp.people.increment(AnalyticsProperty.totalAdViewed.text,1.0)
            if (served){
                mp.people.increment(AnalyticsProperty.totalAdServed.text,1.0)
            }
            val draftJson = JSONObject()
            draftJson.put(AnalyticsProperty.firstDraftOpened.text,localStorage.getFirstDraftOpenDateString())
            mp.people.set(draftJson)

            val type = ThumbnailMakerAnalyticsEvent.viewAdTapped
            // The event records whether an ad was served and which screen the tap came from, for
            // example AdServed=true, AdViewedFrom="Watermark".
            val props = JSONObject().put(AnalyticsProperty.adServed.text,served).put(
                AnalyticsProperty.adViewedFrom.text,from.text)
            logEvent(type,props)
        }catch (e:Exception){
            // analytics failures are ignored
        }

    }

    /**
     * Like viewAdTapped, every step is guarded, so failures are swallowed. It counts premium taps
     * on the profile and sends the template category together with the source screen.
     */
    fun premiumTappedOnAdDialog(category: String, from: AdViewedFrom){
        try {
            registerSuperProperty()
            setPlanType()
            mp.people.increment(AnalyticsProperty.totalPremiumTapped.text,1.0)
            val draftJson = JSONObject()
            draftJson.put(AnalyticsProperty.firstDraftOpened.text,localStorage.getFirstDraftOpenDateString())
            mp.people.set(draftJson)

            val type = ThumbnailMakerAnalyticsEvent.premiumTappedOnAdDialog
            val props = JSONObject().put(AnalyticsProperty.templateCategory.text,category).put(
                AnalyticsProperty.premiumTappedFrom.text,from.text)
            logEvent(type,props)
        }catch (e:Exception){
            // analytics failures are ignored
        }

    }

    /**
     * This and the following save and tap methods share one pattern: refresh the plan properties,
     * increment one lifetime counter on the profile, and track an event with no extra properties.
     * The home-screen and editing-screen eraser taps use separate counters, so both entry points
     * can be compared.
     */
    fun backgroundEraserTappedFromHomeScreen(){
        registerSuperProperty()
        setPlanType()
        mp.people.increment(AnalyticsProperty.totalEraseBackgroundOpenedFromHomeScreen.text,1.0)

        val type = ThumbnailMakerAnalyticsEvent.eraseBackgroundTappedFromHomeScreen
        logEvent(type,JSONObject())
    }

    fun backgroundEraserTappedFromEditingScreen(){
        registerSuperProperty()
        setPlanType()
        mp.people.increment(AnalyticsProperty.totalEraseBackgroundOpenedFromEditingScreen.text,1.0)

        val type = ThumbnailMakerAnalyticsEvent.eraseBackgroundTappedFromEditingScreen
        logEvent(type,JSONObject())
    }

    fun erasedBackgroundSaved(){
        registerSuperProperty()
        setPlanType()
        mp.people.increment(AnalyticsProperty.totalErasedBackgroundsSaved.text,1.0)

        val type = ThumbnailMakerAnalyticsEvent.erasedBackgroundSaved
        logEvent(type,JSONObject())
    }

    fun coverSaved(){
        registerSuperProperty()
        setPlanType()
        mp.people.increment(AnalyticsProperty.totalCoversSaved.text,1.0)

        val type = ThumbnailMakerAnalyticsEvent.coverSaved
        logEvent(type,JSONObject())
    }

    fun customThumbSaved(){
        registerSuperProperty()
        setPlanType()
        mp.people.increment(AnalyticsProperty.totalCustomThumbnailSaved.text,1.0)

        val type = ThumbnailMakerAnalyticsEvent.customThumbnailSaved
        logEvent(type,JSONObject())
    }

    fun youtubePostSaved(){
        registerSuperProperty()
        setPlanType()
        mp.people.increment(AnalyticsProperty.totalYoutubePostSaved.text,1.0)

        val type = ThumbnailMakerAnalyticsEvent.youtubePostSaved
        logEvent(type,JSONObject())
    }

    fun youtubeStorySaved(){
        registerSuperProperty()
        setPlanType()
        mp.people.increment(AnalyticsProperty.totalYoutubeStoriesSaved.text,1.0)


        val type = ThumbnailMakerAnalyticsEvent.youtubeStoriesSaved
        logEvent(type,JSONObject())
    }

    /**
     * Besides the event, keeps a lifetime save count and first and last save dates on the profile.
     * The first date comes from LocalStorage and the last is set to the current time.
     */
    fun thumbnailSaved(format: ThumbnailSavedType){
        registerSuperProperty()
        setPlanType()
        mp.people.increment(AnalyticsProperty.totalThumbnailSaved.text,1.0)
        val thumbnailJson = JSONObject()
        thumbnailJson.put(AnalyticsProperty.firstThumbnailSaved.text,localStorage.getFirstThumbnailSavedDateString())
        thumbnailJson.put(AnalyticsProperty.lastThumbnailSaved.text,Date().formatDate())
        mp.people.set(thumbnailJson)


        val type = ThumbnailMakerAnalyticsEvent.thumbnailSaved
        val props = JSONObject().put(AnalyticsProperty.saveFormat.text,format.text)
        logEvent(type,props)
    }

    /**
     * Maps the tapped screen constant to a readable label sent as HomeButtonTapped. Comparison is
     * by string equality, and a value that matches no branch still tracks the event, just without
     * the HomeButtonTapped property.
     */
    fun homeButtonTapped(whichBtn:String){
        registerSuperProperty()
        setPlanType()

        val props = JSONObject()
        if (whichBtn == Constants.MAIN_SCREEN){
            props.put(AnalyticsProperty.homeButtonTapped.text,"Readymade YT Thumbnails")
        }else if (whichBtn == Constants.FAVOURITE_SCREEN){
            props.put(AnalyticsProperty.homeButtonTapped.text,"Favourites Screen")
        }else if (whichBtn == Constants.DRAFTS_SCREEN){
            props.put(AnalyticsProperty.homeButtonTapped.text,"Drafts Screen")
        }else if (whichBtn == Constants.CUSTOM_SCREEN){
            props.put(AnalyticsProperty.homeButtonTapped.text,"Custom Screen")
        }else if (whichBtn == Constants.COVER_MAKER){
            props.put(AnalyticsProperty.homeButtonTapped.text,"Cover Maker")
        }else if (whichBtn == Constants.YOUTUBE_POSTS){
            props.put(AnalyticsProperty.homeButtonTapped.text,"InstaPosts")
        }else if (whichBtn == Constants.YOUTUBE_STORIES){
            props.put(AnalyticsProperty.homeButtonTapped.text,"InstaStories")
        }

        val type = ThumbnailMakerAnalyticsEvent.homeButtonTapped
        logEvent(type,props)
    }

    fun popularCategoryTapped(categoryTapped:String){
        registerSuperProperty()
        setPlanType()
        val props = JSONObject().put(AnalyticsProperty.popularCategoryTapped.text,categoryTapped)
        val type = ThumbnailMakerAnalyticsEvent.popularCategoryTapped
        logEvent(type,props)
    }

    /**
     * SearchQuery and IsDraft are always sent, while FromTag and FromHomeScreen are added only
     * when true. So searchPerformed("cats") sends {SearchQuery:"cats", IsDraft:false}, and with
     * fromTags=true it also sends FromTag:true.
     */
    fun searchPerformed(query:String,isDraft:Boolean=false,fromTags:Boolean=false,fromHomeScreen: Boolean = false){
        registerSuperProperty()
        setPlanType()

        mp.people.increment(AnalyticsProperty.totalSearchesPerformed.text,1.0)

        val type = ThumbnailMakerAnalyticsEvent.searchPerformed
        val props = JSONObject().put(AnalyticsProperty.searchQuery.text,query)
        if (fromTags){
            props.put(AnalyticsProperty.fromTags.text,fromTags)
        }
        if (fromHomeScreen){
            props.put(AnalyticsProperty.fromHomeScreen.text,fromHomeScreen)
        }
        props.put(AnalyticsProperty.isDraft.text,isDraft)

        logEvent(type,props)
    }

    /**
     * Both font download methods increment FontsDownloadingTries and send the current formatted
     * time. Start and end are separate events, so pairing them is done in the analytics tool, not
     * here.
     */
    fun fontsDownloadingStarted(){
        registerSuperProperty()
        setPlanType()
        mp.people.increment(AnalyticsProperty.fontsDownloadingTries.text,1.0)

        val type = ThumbnailMakerAnalyticsEvent.fontDownloadStartTime
        val props = JSONObject().put(AnalyticsProperty.fontDownloadStartTime.text,Date().formatDate())
        logEvent(type,props)
    }

    fun fontsDownloadingFinished(){
        registerSuperProperty()
        setPlanType()
        mp.people.increment(AnalyticsProperty.fontsDownloadingTries.text,1.0)

        val type = ThumbnailMakerAnalyticsEvent.fontDownloadEndTime
        val props = JSONObject().put(AnalyticsProperty.fontDownloadEndTime.text,Date().formatDate())
        logEvent(type,props)
    }

    /**
     * isDraft has a default but the parameters after it do not, so callers that rely on the
     * default must pass the rest as named arguments. The profile keeps a lifetime open count plus
     * first and last open dates.
     */
    fun templateOpen(isDraft:Boolean = false, category: String,query:String,templateIndex: Int) {
        registerSuperProperty()
        setPlanType()
        mp.people.increment(AnalyticsProperty.lifeTimeTemplateOpen.text,1.0)
        // The first-open value is whatever LocalStorage returns for getFirstTemplateOpen, while
        // LastTemplateOpen is set to the current time on every open.
        mp.people.set(AnalyticsProperty.firstTemplateOpen.text,localStorage.getFirstTemplateOpen())
        mp.people.set(AnalyticsProperty.lastTemplateOpen.text,Date().formatDate())
        val type = ThumbnailMakerAnalyticsEvent.templateOpen
        val props = JSONObject().put(AnalyticsProperty.isDraft.text,isDraft).put(AnalyticsProperty.searchQuery.text,query).put(
            AnalyticsProperty.templateCategory.text,category).put(AnalyticsProperty.templateIndex.text,templateIndex)
        logEvent(type,props)

    }

    /**
     * variation defaults to "default" and is sent under the ScreenVaritation key, so premium
     * screen variants can be compared. premiumScreenAppearsOnAppLaunch sends the same property
     * under a separate launch event.
     */
    fun premiumScreenVisited(variation:String = "default"){
        registerSuperProperty()
        setPlanType()

        val type = ThumbnailMakerAnalyticsEvent.premiumScreenVisited
        val props = JSONObject().put(AnalyticsProperty.screenVariation.text,variation)
        logEvent(type,props)
    }

    fun premiumScreenAppearsOnAppLaunch(variation:String = "default"){
        registerSuperProperty()
        setPlanType()

        val type = ThumbnailMakerAnalyticsEvent.premiumScreenVisitedOnAppLaunch
        val props = JSONObject().put(AnalyticsProperty.screenVariation.text,variation)
        logEvent(type,props)
    }

    /**
     * Tracks a tap on a premium font, sending its name, its index as a string, and whether the
     * editor was in a draft.
     */
    fun premiumFontTapped(fontName:String,fontIndex:String,isDraft: Boolean = false){
        registerSuperProperty()
        setPlanType()

        val type = ThumbnailMakerAnalyticsEvent.fontTapped
        val props = JSONObject().put(AnalyticsProperty.fontName.text,fontName).put(AnalyticsProperty.fontIndex.text,fontIndex).put(
            AnalyticsProperty.isDraft.text,isDraft)
        logEvent(type,props)
    }

    /**
     * Same as premiumFontTapped but for stickers. Here the index is an Int, so it reaches Firebase
     * through putInt.
     */
    fun premiumStickerTapped(category:String,index:Int,isDraft: Boolean = false){
        registerSuperProperty()
        setPlanType()

        val type = ThumbnailMakerAnalyticsEvent.stickerTapped
        val props = JSONObject().put(AnalyticsProperty.stickerCategory.text,category).put(AnalyticsProperty.stickerIndex.text,index).put(
            AnalyticsProperty.isDraft.text,isDraft)
        logEvent(type,props)
    }

    /**
     * Taps on the high-quality save option are tracked under the PNGSavedTapped event name.
     */
    fun highQualitySaveTapped(isDraft: Boolean = false){
        registerSuperProperty()
        setPlanType()
        val type = ThumbnailMakerAnalyticsEvent.PNGSavedTapped
        val props = JSONObject().put(AnalyticsProperty.isDraft.text,isDraft)
        logEvent(type,props)
    }

    fun waterMarkTapped(isDraft: Boolean = false){
        registerSuperProperty()
        setPlanType()
        val type = ThumbnailMakerAnalyticsEvent.watermarkTapped
        val props = JSONObject().put(AnalyticsProperty.isDraft.text,isDraft)
        logEvent(type,props)
    }

    fun viewingOnBoarding(){
        registerSuperProperty()
        setPlanType()
        val type = ThumbnailMakerAnalyticsEvent.onboardingViewed
        logEvent(type,JSONObject())
    }

    /**
     * Sends the previous plan as LastPlan. The profile's PlanType is refreshed first from
     * Constants.isPremiumUser, so it already shows the new state.
     */
    fun planDowngrade(lastPlan:String){
        registerSuperProperty()
        setPlanType()

        val type = ThumbnailMakerAnalyticsEvent.downgradePlan
        logEvent(type,JSONObject().put(AnalyticsProperty.lastPlan.text,lastPlan))
    }

    fun planUpgraded(){
        registerSuperProperty()
        setPlanType()
        val type = ThumbnailMakerAnalyticsEvent.upgradePlan
        logEvent(type,JSONObject())
    }


    /**
     * Links the current anonymous Mixpanel identity to the signed-up user id. The profile gets a
     * creation date and the FCM token under android_devices before the identity switches.
     */
    fun userSignedUp(firebaseAuthId:String,fcmToken:String){
        registerSuperProperty()
        setPlanType()
        mp.people.set(AnalyticsProperty.created.text, Date().formatDate())
        mp.people.set(AnalyticsProperty.androidDevices.text, fcmToken)
        // mp.distinctId is read before identify replaces it, so the alias connects the pre-signup
        // id to firebaseAuthId. Calling identify first would alias the new id to itself.
        mp.alias(firebaseAuthId, mp.distinctId)
        mp.identify(firebaseAuthId)
        // A failure in the people identify call is ignored, so sign-up tracking completes even if
        // only this step fails.
        try {
            mp.people.identify(firebaseAuthId)
        }catch (e:Exception){
            // identify failures are ignored
        }
    }


    /**
     * Writes the subscription snapshot from PlanUpgradeInfo to the user's profile. It sets
     * PlanType directly rather than through setPlanType, with the same value.
     */
    fun updatePlanInfo(info:PlanUpgradeInfo){
        registerSuperProperty()
        mp.people.set(AnalyticsProperty.planType.text, Constants.isPremiumUser)
        mp.people.set(AnalyticsProperty.firstSeenViaRevenueCat.text,info.firstSeen)
        mp.people.set(AnalyticsProperty.firstPurchaseDate.text, info.firstPurchase)
        mp.people.set(AnalyticsProperty.totalPurchases.text, info.totalPurchases)
        mp.people.set(AnalyticsProperty.currentActiveProductIdentifier.text, info.currentActivePurchase)
        mp.people.set(AnalyticsProperty.willReniew.text, info.willReniew)
        mp.people.set(AnalyticsProperty.currentPeriod.text, info.currentPeriod)
        mp.people.set(AnalyticsProperty.latestPurchaseDate.text, info.latestPurchaseDate)
        mp.people.set(AnalyticsProperty.isSandboxUser.text, info.isSandbox)
        mp.people.set(AnalyticsProperty.unsubscribeDetected.text, info.unSubscribedDetected)
        mp.people.set(AnalyticsProperty.billingIssueDetected.text,info.billingIssueDetected)
        // Expiry and status are written only when an expiration date exists, so with a null
        // expirationDate any earlier values on the profile are left unchanged.
        info.expirationDate?.let {date->
            mp.people.set(AnalyticsProperty.expirationDate.text, date)
            // The comparison is strict and uses the device clock: an expiration date tomorrow
            // gives "Active", while one yesterday or at this exact moment gives "Expired".
            mp.people.set(AnalyticsProperty.subscriptionStatus.text,if (date > Date()) "Active" else "Expired")
        }


    }




}
