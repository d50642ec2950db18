/*
 * Lacks Play Billing's newBuilder, so only this package can build one.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** Stand-in for the Play Billing BillingResult (see BillingClient): a response code and message. */
public final class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, @NonNull String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @NonNull
    public String getDebugMessage() {
        return debugMessage;
    }

    @NonNull
    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
