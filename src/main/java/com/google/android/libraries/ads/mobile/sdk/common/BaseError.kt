package com.google.android.libraries.ads.mobile.sdk.common

import com.google.android.gms.common.annotation.KeepForSdk

/** Base error representing the result of an ad request. */
@KeepForSdk
public sealed class BaseError<CodeT> {
  /** Gets the error message. */
  public abstract val message: String

  /**
   * Typed by each subclass with its own error code enum.
   */
  public abstract val code: CodeT
}
