/*
 * Maps each LoadedAd to a new RewardedAdImpl for the mapping step in loadResult.
 */
package com.google.android.libraries.ads.mobile.sdk.rewarded

import dramerex.LoadedAd

internal object RewardedAdWrapFunction : (LoadedAd) -> RewardedAdImpl {
  override fun invoke(p1: LoadedAd): RewardedAdImpl = RewardedAdImpl(p1)
}
