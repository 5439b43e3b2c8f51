// Stand-in for the ad-quality SDK's verdict on an ad, from the weakest to the strongest.
package com.mibefen.sdk.engine;

public enum AdStateResult {
    UNKNOWN,
    VERIFIED,
    REPORTED,
    BLOCKED
}
