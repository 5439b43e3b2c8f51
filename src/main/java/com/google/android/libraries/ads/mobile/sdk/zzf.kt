/*
 * Wraps a zza builder so each setter hands its argument unchanged to one builder method, and zza
 * finishes by casting builder.zzaj() to zzd. The wrapper keeps no state of its own, so every value
 * lives in the shared builder.
 */
package com.google.android.libraries.ads.mobile.sdk

import dramerex.zzct
import dramerex.zzcu
import dramerex.zzecp

/**
 * The internal constructor keeps creation inside the module, where zze.zza builds it.
 */
public class zzf internal constructor(private val builder: zza) {
  /**
   * Forwarding names run one step behind: zzA calls zzz, zzb calls zza, zzB calls zzA.
   */
  public fun zzA(value: String) {
    builder.zzz(value)
  }

  public fun zzB(value: Long) {
    builder.zzA(value)
  }

  public fun zzC(value: String) {
    builder.zzB(value)
  }

  /**
   * The cast throws ClassCastException if zzaj returns anything but a zzd.
   */
  @PublishedApi
  internal fun zza(): zzd = builder.zzaj() as zzd

  public fun zzb(value: Long) {
    builder.zza(value)
  }

  public fun zzc(): Boolean = builder.zzb()

  public fun zzd(value: Boolean) {
    builder.zzc(value)
  }

  public fun zze(value: String) {
    builder.zzd(value)
  }

  public fun zzf(value: String) {
    builder.zze(value)
  }

  public fun zzg(value: String) {
    builder.zzf(value)
  }

  public fun zzh(value: String) {
    builder.zzg(value)
  }

  public fun zzi(value: zzcu) {
    builder.zzh(value)
  }

  public fun zzj(value: String) {
    builder.zzi(value)
  }

  public fun zzk(value: String) {
    builder.zzj(value)
  }

  public fun zzl(value: String) {
    builder.zzk(value)
  }

  public fun zzm(value: String) {
    builder.zzl(value)
  }

  public fun zzn(value: String) {
    builder.zzm(value)
  }

  public fun zzo(value: Int) {
    builder.zzn(value)
  }

  public fun zzp(value: String) {
    builder.zzo(value)
  }

  public fun zzq(value: String) {
    builder.zzp(value)
  }

  /** Wraps the builder's experiment id list. */
  public fun zzr(): zzecp = builder.zzq().let { experimentIdList -> zzecp(experimentIdList) }

  /** Adds [values] to the builder's experiment id list. */
  public fun zzecp.zzs(values: Iterable<String>) {
    // As a member extension, zzs needs a zzecp receiver with a zzf in scope, for example inside
    // with(wrapper).
    builder.zzr(values)
  }

  public fun zzt(value: zzct) {
    builder.zzs(value)
  }

  public fun zzu(value: String) {
    builder.zzt(value)
  }

  public fun zzv(value: String) {
    builder.zzu(value)
  }

  public fun zzw(value: String) {
    builder.zzv(value)
  }

  public fun zzx(value: String) {
    builder.zzw(value)
  }

  public fun zzy(value: String) {
    builder.zzx(value)
  }

  public fun zzz(value: String) {
    builder.zzy(value)
  }
}
