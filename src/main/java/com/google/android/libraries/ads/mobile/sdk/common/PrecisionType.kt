/*
 * Four precision categories; declaration order fixes each constant's ordinal value.
 */
package com.google.android.libraries.ads.mobile.sdk.common

public enum class PrecisionType {
  UNKNOWN,
  ESTIMATED,
  PUBLISHER_PROVIDED,
  PRECISE,
}
