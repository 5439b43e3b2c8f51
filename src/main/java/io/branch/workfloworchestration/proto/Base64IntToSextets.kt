package io.branch.workfloworchestration.proto

/*
Splits a 24-bit value into four 6-bit alphabet indices.
 */
internal object Base64IntToSextets : (Int) -> Sequence<Int> {
  /**
   * For example, 0x4D616E yields 19, 22, 5, 46; bits above 24 are dropped.
   */
  override operator fun invoke(n: Int): Sequence<Int> =
    sequenceOf(
      (n shr 18) and 0x3f,
      (n shr 12) and 0x3f,
      (n shr 6) and 0x3f,
      n and 0x3f,
    )
}
