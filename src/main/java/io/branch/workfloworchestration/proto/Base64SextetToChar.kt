package io.branch.workfloworchestration.proto

/*
Maps a 6-bit index to its Base64 character.
 */
internal class Base64SextetToChar(private val codec: Base64Codec) : (Int) -> Char {
  override operator fun invoke(x: Int): Char {
    // The index must be in 0..63; any other value throws.
    return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"[x]
  }
}
