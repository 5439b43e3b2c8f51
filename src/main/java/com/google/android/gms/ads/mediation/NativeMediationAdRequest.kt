package com.google.android.gms.ads.mediation

import com.google.android.gms.ads.formats.NativeAdOptions

/**
 * Native mediation adapters use this class to obtain information about a native ad request. This
 * offers extra information about the properties of an ad request that was not already offered by
 * the base [MediationAdRequest] class.
 *
 * @see MediationAdapter
 *
 * @see MediationNativeAdapter#requestNativeAd
 */
@Deprecated("This API is deprecated.")
interface NativeMediationAdRequest : MediationAdRequest {

    /**
     * Returns the [NativeAdOptions] object the publisher used for their native ad request.
     * It can be used by the mediation adapter to identify the desired properties for the returned
     * native ad.
     *
     * @return The [NativeAdOptions] object the publisher used for their native ad request.
     */
    @Deprecated("Use getNativeAdRequestOptions() instead.")
    fun getNativeAdOptions(): NativeAdOptions

    /**
     * Returns the [com.google.android.gms.ads.nativead.NativeAdOptions] object the publisher used
     * for their native ad request.
     * It can be used by the mediation adapter to identify the desired properties for the returned
     * native ad.
     *
     * @return the [com.google.android.gms.ads.nativead.NativeAdOptions] object the publisher used
     * for their native ad request.
     */
    val nativeAdRequestOptions: com.google.android.gms.ads.nativead.NativeAdOptions

    /** Returns whether a unified native ad was requested.  */
    fun isUnifiedNativeAdRequested(): Boolean

    /** Returns the app volume.  */
    fun getAdVolume(): Float

    /** Returns whether the app is muted.  */
    fun isAdMuted(): Boolean
}
