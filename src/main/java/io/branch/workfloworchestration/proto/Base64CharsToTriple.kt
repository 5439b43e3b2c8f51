package io.branch.workfloworchestration.proto

/*
Character codes of the first three characters.
 */
internal object Base64CharsToTriple : (CharSequence) -> Triple<Int, Int, Int> {
  /**
   * Needs at least three characters; anything after the third is ignored.
   */
  override operator fun invoke(t: CharSequence): Triple<Int, Int, Int> =
    Triple(t[0].code, t[1].code, t[2].code)
}
