/*
 * Wraps each internal le_2 ad in an AppOpenAdImpl, as a function object.
 */
package com.google.android.libraries.ads.mobile.sdk.appopen

import dramerex.le_2

internal object AppOpenAdFactory : (le_2) -> AppOpenAd {
  override fun invoke(internalAppOpenAd: le_2): AppOpenAd =
    AppOpenAdImpl(internalAppOpenAd)
}
