// Stand-in for the Google Mobile Ads (next-gen) SDK's OnH5AdsEventListener: receives H5 ad events as script.
package com.google.android.libraries.ads.mobile.sdk.h5

fun interface OnH5AdsEventListener {
  fun onH5AdsEvent(name: String)
}
