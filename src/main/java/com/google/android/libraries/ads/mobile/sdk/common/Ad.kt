package com.google.android.libraries.ads.mobile.sdk.common

/** Base interface for all loaded ads. */
interface Ad {
  /** The response information of this ad. */
  val responseInfo: ResponseInfo

  /** The placement ID of this ad. */
  var placementId: Long

  /** Destroys a [Ad] instance. */
  fun destroy()
}
