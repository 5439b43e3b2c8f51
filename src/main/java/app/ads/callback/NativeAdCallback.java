/*
 * Callback interface invoked with a native ad once that ad has loaded.
 */
package app.ads.callback;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

public interface NativeAdCallback {
    void onAdLoaded(INativeAd nativeAd);
}
