package com.google.android.libraries.ads.mobile.sdk.common

/**
 * Class that defines an ad's revenue in micros with [currencyCode]. The [precisionType]
 * indicates the type of the [valueMicros].
 *
 * @property precisionType see [PrecisionType].
 * @property valueMicros value of the impression in `currencyCode` in `micro`.
 * @property currencyCode currency of the valueMicros.
 */
public class AdValue(
    public val precisionType: PrecisionType,
    public val valueMicros: Long,
    public val currencyCode: String,
) {

  /**
   * Equal only when precision type, micros amount and currency code all match; null or any other
   * type is never equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other is AdValue) {
      return this.precisionType == other.precisionType &&
          this.valueMicros == other.valueMicros &&
          this.currencyCode == other.currencyCode
    }
    return false
  }

  override fun hashCode(): Int {
    var result = precisionType.hashCode()
    result = 31 * result + valueMicros.hashCode()
    result = 31 * result + currencyCode.hashCode()
    return result
  }
}
