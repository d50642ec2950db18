package com.android.billingclient.api

import java.util.UUID

/**
 * Test code only: hands the app one bought, unacknowledged purchase through the client's
 * PurchasesUpdatedListener, as Play does when a billing flow ends bought. The billing stand-in
 * itself always answers unpaid.
 */
fun BillingClient.deliverPurchase() {
    listener.onPurchasesUpdated(
        BillingResult(BillingClient.BillingResponseCode.OK, ""),
        listOf(Purchase(UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED, false))
    )
}

/** Test code only: the Play account owns one bought purchase, as restored from another device, or none. */
fun ownPurchase(owns: Boolean) {
    BillingClient.owned.clear()
    if (owns) BillingClient.owned.add(Purchase(UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED, true))
}
