package io.branch.workfloworchestration.proto

/*
Splits a 24-bit value into three 8-bit values.
 */
internal object Base64IntToOctets : (Int) -> Sequence<Int> {
  /**
   * For example, 0x4D616E yields 0x4D, 0x61, 0x6E; bits above 24 are dropped.
   */
  override operator fun invoke(m: Int): Sequence<Int> =
    sequenceOf(
      (m shr 16) and 0xff,
      (m shr 8) and 0xff,
      m and 0xff,
    )
}
