/*
 * Holds nullable version and build strings; toString labels them AppInfo.
 */
package p.haeg.adapters

data class AppInfo2(
    val version: String?,
    val build: String?
) {
    override fun toString(): String = "AppInfo(version=$version, build=$build)"
}
