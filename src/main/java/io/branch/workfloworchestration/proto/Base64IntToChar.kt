/*
 * Takes the low sixteen bits as a UTF-16 unit: 65 gives 'A'.
 */
package io.branch.workfloworchestration.proto

internal object Base64IntToChar : (Int) -> Char {
  override operator fun invoke(it: Int): Char {
    return it.toChar()
  }
}
