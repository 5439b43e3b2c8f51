// Stand-in for the Yandex Mobile Ads SDK's error of a failed ad show (no ads are served here).
package com.yandex.mobile.ads.common;

public class AdError {
    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
