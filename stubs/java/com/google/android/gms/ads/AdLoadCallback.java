package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/** Stand-in for the Google Mobile Ads AdLoadCallback (see MobileAds): the outcome of a load. */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(@NonNull AdT ad) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
