/*
 * Wraps IconAdResultFactory.processMultiFormatAd as a one-argument function value bound to a given
 * factory object. It can then be passed wherever a (MultiFormatAd) -> AdLoadResult is expected.
 */
package com.google.android.libraries.ads.mobile.sdk.iconad

import dramerex.MultiFormatAd
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [IconAdResultFactory.processMultiFormatAd], bound to the given factory.
 */
internal class MultiFormatAdFunction(factory: Any?) :
  FunctionReferenceImpl(
    1,
    factory,
    IconAdResultFactory::class.java,
    "processMultiFormatAd",
    "processMultiFormatAd(Lcom/google/android/libraries/ads/mobile/sdk/internal/ad/MultiFormatAd;)Lcom/google/android/libraries/ads/mobile/sdk/common/AdLoadResult;",
    0,
  ),
  (MultiFormatAd) -> AdLoadResult<*> {
  /**
   * The bound receiver is cast to IconAdResultFactory, so a receiver of any other type throws
   * ClassCastException here.
   */
  override fun invoke(p0: MultiFormatAd): AdLoadResult<*> =
    (receiver as IconAdResultFactory).processMultiFormatAd(p0)
}
