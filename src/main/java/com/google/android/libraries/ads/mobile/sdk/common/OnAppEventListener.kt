package com.google.android.libraries.ads.mobile.sdk.common

import com.google.android.gms.common.annotation.KeepForSdk

/** An interface for receiving app event notifications. */
@KeepForSdk
public interface OnAppEventListener {

  /**
   * The empty default body lets implementers skip this callback. [data] may be null.
   */
  public fun onAppEvent(name: String, data: String?) {}
}
