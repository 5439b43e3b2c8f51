package com.xiaomi.miglobaladsdk.nativead.api;

/**
 * Stand-in for the ad SDK's custom ad type (the rest of the SDK stands in src/main/java), written
 * from its callers: the native ad interface as a class, which BaseNativeAd implements and the
 * custom ad managers hand to their listeners.
 */
public abstract class ICustomAd implements INativeAd {
}
