package com.google.android.libraries.ads.mobile.sdk.common

import com.google.android.gms.common.annotation.KeepForSdk

/**
 * Base class for request types that involve receiving an ad response and rendering one or more ads.
 */
@KeepForSdk
public abstract class BaseAdRequestBuilder<T : BaseAdRequestBuilder<T>>(
    adUnitId: String,
) : BaseRequestBuilder<T>(adUnitId)
