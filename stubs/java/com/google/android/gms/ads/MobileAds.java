package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Stand-in for the Google Mobile Ads SDK entry point (the real SDK is not served here). No ad
 * network is reached: initialising does nothing, and every ad load of this stand-in fails with
 * "no fill".
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(@NonNull Context context) {
    }
}
