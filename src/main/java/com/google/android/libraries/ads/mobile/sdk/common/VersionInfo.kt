package com.google.android.libraries.ads.mobile.sdk.common

/**
 * A class to encapsulate the information about the version x.y.z.
 *
 * @property majorVersion The value x in x.y.z
 * @property minorVersion The value y in x.y.z
 * @property microVersion The value z in x.y.z
 */
public class VersionInfo(
  public val majorVersion: Int,
  public val minorVersion: Int,
  public val microVersion: Int,
) {
  /**
   * Joins the parts with dots and no padding; for example, 20, 1 and 0 give "20.1.0".
   */
  override fun toString(): String {
    return "$majorVersion.$minorVersion.$microVersion"
  }
}
