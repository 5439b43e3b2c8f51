/*
 * Keeps only the low eight bits, so 200 becomes -56.
 */
package io.branch.workfloworchestration.proto

internal object Base64IntToByte : (Int) -> Byte {
  override operator fun invoke(it: Int): Byte {
    return it.toByte()
  }
}
