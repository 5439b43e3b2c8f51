package com.google.android.libraries.ads.mobile.sdk.common

/** The placement for rendering the AdChoices logo, if available. */
enum class AdChoicesPlacement(val value: Int) {
  /**
   * Each value is explicit, so reordering entries leaves the codes unchanged.
   */
  TOP_LEFT(0),
  TOP_RIGHT(1),
  BOTTOM_RIGHT(2),
  BOTTOM_LEFT(3)
}
