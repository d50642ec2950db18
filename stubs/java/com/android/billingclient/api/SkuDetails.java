package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing SkuDetails (see BillingClient), deprecated in Billing 6 and only
 * named as a list element type by the app; the stand-in never makes one.
 */
public class SkuDetails {

    private SkuDetails() {
    }
}
