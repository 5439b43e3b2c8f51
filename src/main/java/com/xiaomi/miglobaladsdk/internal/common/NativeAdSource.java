/*
 * A contract for an object that loads a native ad and then reports that ad and its integer type.
 */
package com.xiaomi.miglobaladsdk.internal.common;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

public interface NativeAdSource {
    void load();

    INativeAd getNativeAd();

    int getAdType();
}
