package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's entry point (the real SDK is not served here):
 * initialising does nothing and no ad is ever served.
 */
public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
