/*
 * Exposes a static factory that wraps a zza builder in a zzf.
 */
package com.google.android.libraries.ads.mobile.sdk

public object zze {
  @JvmStatic
  @PublishedApi
  internal fun zza(builder: zza): zzf =
    zzf(builder)
}
