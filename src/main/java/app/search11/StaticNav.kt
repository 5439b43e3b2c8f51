/*
 * Navigation entry; the array field uses reference equality in equals() and hashCode().
 */
package app.search11

data class StaticNav(
    val idTag: String,
    val labelRes: Int,
    val iconRes: Int,
    val intentUri: String,
    val featureCheck: Array<String>
)
