/*
 * Pairs a request with an optional buffer size; JvmOverloads adds a request-only constructor.
 */
package com.google.android.libraries.ads.mobile.sdk.common

public data class PreloadConfiguration
@JvmOverloads
constructor(public val request: AdRequest, public val bufferSize: Int? = null)
