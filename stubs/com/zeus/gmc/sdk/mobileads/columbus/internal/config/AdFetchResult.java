// Stand-in for the Columbus ad SDK's fetch result: the server's parsed response, or the error that
// ended the fetch, with the source the ads came from.
package com.zeus.gmc.sdk.mobileads.columbus.internal.config;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public class AdFetchResult<T> {
    public final T response;
    public final NativeAdError error;
    public final int source;

    public AdFetchResult(T response, NativeAdError error, int source) {
        this.response = response;
        this.error = error;
        this.source = source;
    }

    public static <T> AdFetchResult<T> create(T response, int source) {
        return new AdFetchResult<>(response, null, source);
    }

    public static <T> AdFetchResult<T> error(NativeAdError error) {
        return new AdFetchResult<>(null, error, 0);
    }
}
