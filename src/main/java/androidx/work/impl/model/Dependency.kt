/*
 * Immutable pair of a nullable string and a required prerequisiteId string.
 */
package androidx.work.impl.model

class a_2(
  @JvmField val a: String?,
  prerequisiteId: String
) {
  @JvmField val b: String = prerequisiteId
}
