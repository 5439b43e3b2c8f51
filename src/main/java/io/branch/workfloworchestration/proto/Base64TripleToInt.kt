package io.branch.workfloworchestration.proto

/*
Packs three 8-bit values into one 24-bit value.
 */
internal object Base64TripleToInt : (Triple<Int, Int, Int>) -> Int {
  override operator fun invoke(t: Triple<Int, Int, Int>): Int {
    val (first, second, third) = t
    // For example, (0x4D, 0x61, 0x6E) gives 0x4D616E; masking makes 0x141 count as 0x41.
    return ((first and 0xff) shl 16) + ((second and 0xff) shl 8) + (third and 0xff)
  }
}
