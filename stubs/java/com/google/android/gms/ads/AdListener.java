package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/** Stand-in for the Google Mobile Ads AdListener (see MobileAds): banner events. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError error) {
    }
}
