package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/** Stand-in for the Google Mobile Ads AdRequest (see MobileAds): an empty request. */
public class AdRequest {

    /** The code of the "no fill" error that every load of the stand-in reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
