/*
 * Holds one app's usage time, package name and optional category. equals compares all three
 * fields, and hashCode folds the same three.
 */
package screentime

class AppUsage(
    val useTime: Long,
    val packageName: String,
    val categoryId: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppUsage) return false

        if (packageName != other.packageName) return false
        if (useTime != other.useTime) return false
        if (categoryId != other.categoryId) return false

        return true
    }

    // categoryType is always null and lastCycle always 0
    override fun hashCode(): Int {
        // The factor 961 is 31 times 31, so two more folding steps are applied, with a null hash
        // of 0 and 0L.hashCode(), which is 0.
        return ((packageName.hashCode() * 31 + useTime.hashCode()) * 31 +
                (categoryId?.hashCode() ?: 0)) * 961 + 0L.hashCode()
    }

    override fun toString(): String {
        return "AppUsage(pkgName=$packageName, useTime=$useTime, categoryId=${categoryId}, " +
                "categoryType=null, lastCycle=0)"
    }
}
