/*
 * Key and optional long value, with equality and hashing over both fields and a readable text
 * form.
 */
package androidx.work.impl.model

class d_2 public constructor(
  @JvmField public val a: String,
  @JvmField public val b: Long?,
) {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is d_2) return false
    if (a != other.a) return false
    if (b != other.b) return false

    return true
  }

  public override fun hashCode(): Int {
    var result = a.hashCode()
    // A null b contributes 0, consistent with equals treating two null values as equal.
    result = 31 * result + (b?.hashCode() ?: 0)
    return result
  }

  public override fun toString(): String {
    return "Preference(key=$a, value=$b)"
  }
}
