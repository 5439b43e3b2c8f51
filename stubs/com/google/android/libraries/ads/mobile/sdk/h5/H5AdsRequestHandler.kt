// Stand-in for the Google Mobile Ads (next-gen) SDK's H5AdsRequestHandler: the SDK's engine is not here, so no
// URL is taken for an H5 ad request and no ad is loaded; every URL goes on to the WebView as usual.
package com.google.android.libraries.ads.mobile.sdk.h5

class H5AdsRequestHandler(private val onH5AdsEventListener: OnH5AdsEventListener) {

  fun clearAdObjects() {}

  fun handleH5AdsRequest(url: String): Boolean = false

  fun shouldInterceptRequest(url: String): Boolean = false
}
