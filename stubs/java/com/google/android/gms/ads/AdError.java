package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/** Stand-in for the Google Mobile Ads AdError (see MobileAds): code, message and domain. */
public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, @NonNull String message, @NonNull String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
