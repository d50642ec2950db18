/*
 * Wraps Google Play Billing behind one shared instance that checks whether the user already owns a
 * subscription or one-time product, loads product details for sale, and starts purchase flows.
 * getCurrentPremiumStatus and initializeClass each build a new BillingClient, store it in
 * mBillingClient and connect. purchasePackageNow launches a flow on whichever client was built
 * last. Purchase results come back asynchronously through purchasesUpdatedListener, which reports
 * to the callback that purchasePackageNow stored in purchaseListener. Premium status is held in
 * Constants.isPremiumUser and written to the Room database through updatePrefData.
 */
package com.example.thumbnailmaker.helpers

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.example.thumbnailmaker.data.room.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayPurchases {

    /**
     * Registered on every client built here, so it receives the outcome of each launched purchase
     * flow. An OK response with a null purchase list is not treated as a cancellation: it falls
     * through to the last branch and reports "Error in purchasing".
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            // purchaseListener is lateinit and is set only by purchasePackageNow, so without this
            // check a callback arriving before any purchase call would throw
            // UninitializedPropertyAccessException.
            if (::purchaseListener.isInitialized) {
                // Success is reported before acknowledgement and before any purchase state is
                // inspected, so a pending purchase also produces "Purchase Successful".
                purchaseListener.invoke(true, "Purchase Successful")
            }
            for (purchase in purchases) {

                val state = purchase.purchaseState
                println(state)

                // Only PURCHASED entries are acknowledged here, and PENDING ones are left alone.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged) {
                        Log.v("purchaseAckk__", "Not Acknowledge")
                        val acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                        // The acknowledgement result is only logged. A purchase that stays
                        // unacknowledged is picked up again by the acknowledgement loops in
                        // getCurrentPremiumStatus and initializeClass on their next connection.
                        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                            val responseCode = billingResult.responseCode
                            val debugMsg = billingResult.debugMessage
                            Log.v("purchaseAckk__", "Finally Acknowledge")
                            Log.v("TAG_INAPP", "response code: ${responseCode}")
                            Log.v("TAG_INAPP", "debugMessage : $debugMsg")
                        }
                    } else {
                        Log.v("purchaseAckk__", "Already Acknowledge")

                    }
                }
            }
        } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
            if (::purchaseListener.isInitialized) {
                purchaseListener.invoke(false, "User Canceled")
            }
        } else {
            if (::purchaseListener.isInitialized) {
                purchaseListener.invoke(false, "Error in purchasing")
            }
        }
    }

    companion object {
        /**
         * Because the client and purchaseListener are instance fields, every caller going through
         * shared uses the same client and the same purchase callback.
         */
        val shared = PlayPurchases()
    }

    /**
     * Reassigned on every getCurrentPremiumStatus or initializeClass call, replacing the earlier
     * client.
     */
    lateinit var mBillingClient: BillingClient
    var allPurchasesFromPlayConsole: ArrayList<SkuDetails> = ArrayList()

    /**
     * Receives a success flag and a message. Each purchasePackageNow call replaces the previous
     * callback.
     */
    lateinit var purchaseListener: (Boolean, String) -> Unit

    /**
     * Connects a fresh client and, once setup succeeds, recomputes premium status from the user's
     * owned subscriptions and one-time purchases, then hands it to listener on the main thread. If
     * setup finishes with a non-OK code, listener is never called. On disconnect it is called at
     * once with the stored value.
     */
    fun getCurrentPremiumStatus(context: Context, listener: (Boolean) -> Unit) {
        mBillingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val billingResponseCode = billingResult.responseCode
                if (billingResponseCode == BillingResponseCode.OK) {

                    /**
                     * Query subs & inapp purchases, acknowledge pending purchases if any & set the value of isPremiumUser
                     */
                    CoroutineScope(Dispatchers.IO).launch {
                        // Status is reset first so that a purchase no longer returned by Play ends
                        // premium access. The later checks can only set it back to true. The
                        // database writes are launched as separate coroutines and are not awaited.
                        Constants.isPremiumUser = false
                        CoroutineScope(Dispatchers.IO).launch {
                            AppDatabase.getInstance(context)
                                .daoPref()
                                .updatePrefData(false)
                        }

                        val queryPurchaseParams =
                            QueryPurchasesParams.newBuilder().setProductType("subs").build()
                        // This is the suspending extension from the billing library, so the loop
                        // below runs only after the query has returned its result.
                        val purchasesResult = mBillingClient.queryPurchasesAsync(queryPurchaseParams)

                        for (purchase in purchasesResult.purchasesList) {
                            if (!purchase.isAcknowledged) {
                                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                                // The suspending acknowledgement is awaited, but its result is
                                // ignored. Every unacknowledged entry is sent, whatever its
                                // purchase state.
                                mBillingClient.acknowledgePurchase(params)
                            }
                        }


                        // Only a PURCHASED entry counts. For example, a list holding just one
                        // PENDING subscription leaves subsdetect null and status false unless the
                        // one-time check below finds a purchase.
                        val subsdetect = purchasesResult.purchasesList.firstOrNull {
                            it.purchaseState == Purchase.PurchaseState.PURCHASED
                        }
                        if (subsdetect != null) {
                            Constants.isPremiumUser = true
                            CoroutineScope(Dispatchers.IO).launch {
                                AppDatabase.getInstance(context)
                                    .daoPref()
                                    .updatePrefData(true)
                            }
                        }

                        val queryPurchaseParamsInapp =
                            QueryPurchasesParams.newBuilder().setProductType("inapp").build()
                        val purchasesResultInapp = mBillingClient.queryPurchasesAsync(queryPurchaseParamsInapp)
                        for (purchase in purchasesResultInapp.purchasesList) {
                            if (!purchase.isAcknowledged) {
                                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                                mBillingClient.acknowledgePurchase(params)
                            }
                        }

                        // Either check alone makes the user premium. For example, with no
                        // subscription but one purchased one-time product, the result is true.
                        val detect = purchasesResultInapp.purchasesList.firstOrNull {
                            it.purchaseState == Purchase.PurchaseState.PURCHASED
                        }
                        if (detect != null) {
                            Constants.isPremiumUser = true
                            CoroutineScope(Dispatchers.IO).launch {
                                AppDatabase.getInstance(context)
                                    .daoPref()
                                    .updatePrefData(true)
                            }
                        }

                        // Launched as a child of the IO coroutine, so it runs only after both
                        // queries and is dispatched to the main thread.
                        launch(Dispatchers.Main) {
                            listener.invoke(Constants.isPremiumUser)

                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // Runs on the billing client's callback thread, not through the main dispatcher.
                // It passes whatever Constants.isPremiumUser currently holds, possibly a value
                // from an earlier run.
                listener.invoke(Constants.isPremiumUser)

            }
        })
    }

    /**
     * Connects a fresh client and, after successful setup, runs two coroutines concurrently. One
     * acknowledges owned purchases. The other fetches details for two one-time and three
     * subscription products and delivers them, one-time first, on the main thread. On setup
     * failure or disconnect, responseCallback is never invoked.
     */
    fun initializeClass(context: Context, responseCallback: (List<ProductDetails>) -> Unit) {
        mBillingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        allPurchasesFromPlayConsole.clear()
        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val billingResponseCode = billingResult.responseCode
                if (billingResponseCode == BillingResponseCode.OK) {
                    /**
                     * Query subs & inapp purchases & acknowledge pending purchases if any
                     */
                    CoroutineScope(Dispatchers.IO).launch {
                        // Same acknowledgement pass as in getCurrentPremiumStatus, but no premium
                        // status is derived or stored here.
                        val queryPurchaseParams =
                            QueryPurchasesParams.newBuilder().setProductType("subs").build()
                        val purchasesResult = mBillingClient.queryPurchasesAsync(queryPurchaseParams)

                        for (purchase in purchasesResult.purchasesList) {
                            if (!purchase.isAcknowledged) {
                                val params = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken).build()
                                mBillingClient.acknowledgePurchase(params)
                            }
                        }


                        val queryPurchaseParamsInapp =
                            QueryPurchasesParams.newBuilder().setProductType("inapp").build()
                        val purchasesResultInapp =
                            mBillingClient.queryPurchasesAsync(queryPurchaseParamsInapp)
                        for (purchase in purchasesResultInapp.purchasesList) {
                            if (!purchase.isAcknowledged) {
                                val params = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken).build()
                                mBillingClient.acknowledgePurchase(params)
                            }
                        }

                    }

                    /**
                     * Build InApp QueryParams & get all the inapp products from play console
                     */
                    val inAppPridsParam: MutableList<QueryProductDetailsParams.Product> = mutableListOf()
                    // The product IDs come from Constants. One-time and subscription products are
                    // gathered in separate lists because each product-details query below takes
                    // products of a single type.
                    val product1 = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(Constants.ONETIME_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                    inAppPridsParam.add(product1)

                    val product2 = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(Constants.ONETIME_PREMIUM_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                    inAppPridsParam.add(product2)

                    /**
                     * Build Subscription QueryParams & get all the subs from play console
                     */
                    val subsParams: MutableList<QueryProductDetailsParams.Product> = mutableListOf()
                    val product3 = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(Constants.WEEKLY_SUB_ID)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                    subsParams.add(product3)

                    val product4 = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(Constants.MONTHLY_SUB_ID)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                    subsParams.add(product4)

                    val product5 = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(Constants.YEARLY_SUB_ID)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                    subsParams.add(product5)

                    // Not ordered with the acknowledgement coroutine above. Neither waits for the
                    // other.
                    CoroutineScope(Dispatchers.IO).launch {
                        val paramsStr = QueryProductDetailsParams.newBuilder()
                            .setProductList(inAppPridsParam)
                            .build()
                        val skuDetailsResult: ProductDetailsResult =
                            mBillingClient.queryProductDetails(paramsStr)

                        val skuDetailsSubsParamsStr = QueryProductDetailsParams.newBuilder()
                            .setProductList(subsParams)
                            .build()
                        val skuDetailsResultSubs: ProductDetailsResult =
                            mBillingClient.queryProductDetails(skuDetailsSubsParamsStr)

                        val returningList = ArrayList<ProductDetails>()
                        // productDetailsList may be null when a query fails, and that query then
                        // contributes nothing. For example, two one-time results plus a failed
                        // subscription query give the callback a list of two. IDs unknown to Play
                        // are also absent, so the list can be shorter than five or empty.
                        skuDetailsResult.productDetailsList?.let { returningList.addAll(it) }
                        skuDetailsResultSubs.productDetailsList?.let { returningList.addAll(it) }

                        launch(Dispatchers.Main) {
                            responseCallback.invoke(returningList)
                        }
                    }

                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })


    }


    /**
     * Stores listener as the purchase callback and opens the Play purchase screen for one product.
     * The final outcome arrives later in purchasesUpdatedListener, not from this method.
     */
    fun purchasePackageNow(
        packageToPurchase: ProductDetails,
        activity: Activity,
        listener: (Boolean, String) -> Unit
    ) {
        purchaseListener = listener
        var offerotken = ""
        // A subscription needs an offer token, and the first offer is always used. A null
        // subscriptionOfferDetails throws NullPointerException, and an empty one throws
        // IndexOutOfBoundsException, before any flow starts.
        if (packageToPurchase.productType == BillingClient.ProductType.SUBS) {
            offerotken =
                packageToPurchase.subscriptionOfferDetails!!.get(0).offerToken
        }else{
            offerotken =""
        }
        val productDetailsParamsList =
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(packageToPurchase)
                    // For One time product,any offer token shall be  blank.
                    // For subscription, get it from productDetails.subscriptionOfferDetails.offerToken
                    .setOfferToken(offerotken)

                    .build()
            )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // If neither setup method has run yet, no flow is launched and listener is never called.
        if (::mBillingClient.isInitialized) {
            // The returned result only says whether the purchase screen could be launched, not
            // whether the purchase completed.
            val billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams)
            val responseCode = billingResult.responseCode
        }
    }


}
