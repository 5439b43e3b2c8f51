// Stand-in for the ad-quality SDK's reasons for blocking an ad.
package com.mibefen.sdk.engine;

public enum AdBlockReason {
    APP_EXPERIENCE_FORCE_CLOSE_AD,
    APP_EXPERIENCE_CLICKS_THRESHOLD
}
