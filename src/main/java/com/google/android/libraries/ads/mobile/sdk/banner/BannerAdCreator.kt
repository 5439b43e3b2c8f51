/*
 * Converts a loaded AdSession4 into a LoaderBannerAd whose view comes from the loader's zze().
 */
package com.google.android.libraries.ads.mobile.sdk.banner

import dramerex.AdComponent4
import dramerex.AdSession4

import vn.AdConverter

internal class BannerAdCreator(private val adLoader: AdComponent4) : AdConverter {
  override fun invoke(p1: Any?): Any {
    return LoaderBannerAd(p1 as AdSession4, adLoader.zze(), adLoader)
  }
}
