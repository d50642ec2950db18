package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** Stand-in for the Play Billing AcknowledgePurchaseResponseListener (see BillingClient). */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}
