// Stand-in for the Google Mobile Ads (next-gen) SDK's IconRequest: what an icon ad request carries.
package com.google.android.libraries.ads.mobile.sdk.iconad

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement

interface IconRequest {
  val iconAdPlacement: IconAdPlacement
  val adChoicesPlacement: AdChoicesPlacement
  val correlator: String
  val isImageLoadingDisabled: Boolean

  interface Builder<T> {
    fun setCorrelator(correlator: String): T

    fun setIconAdPlacement(placement: IconAdPlacement): T

    fun setAdChoicesPlacement(adChoicesPlacement: AdChoicesPlacement): T

    fun disableImageDownloading(): T
  }
}
