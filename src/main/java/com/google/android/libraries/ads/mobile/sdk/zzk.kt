/*
 * Wraps a zzh builder: zzb forwards a zzd, zza casts builder.zzaj() to zzi.
 */
package com.google.android.libraries.ads.mobile.sdk

public class zzk internal constructor(private val builder: zzh) {
  @PublishedApi
  internal fun zza(): zzi = builder.zzaj() as zzi

  public fun zzb(value: zzd) {
    builder.zza(value)
  }
}
