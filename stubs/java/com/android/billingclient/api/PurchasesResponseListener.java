package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

/** Stand-in for the Play Billing PurchasesResponseListener (see BillingClient). */
public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases);
}
