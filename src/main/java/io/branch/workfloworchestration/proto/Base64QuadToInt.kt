/*
 * Each character's alphabet index fills six bits, most significant first.
 */
package io.branch.workfloworchestration.proto

/*
Packs four Base64 characters into one 24-bit value.
 */
internal class Base64QuadToInt(private val codec: Base64Codec) : (CharSequence) -> Int {
  /**
   * For "TWFu" the indices 19, 22, 5 and 46 combine to 5071214, which is 0x4D616E; fewer than four
   * characters throws an index exception.
   */
  override operator fun invoke(c: CharSequence): Int =
    ((("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(c[0])) shl 18) + ((((("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(c[1])) shl 12)) + ((((("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(c[2])) shl 6)) + ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(c[3])))))))
}
