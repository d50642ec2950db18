package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

/** Stand-in for the Google Mobile Ads RewardItem (see MobileAds): the reward a user earned. */
public interface RewardItem {

    int getAmount();

    @NonNull
    String getType();
}
