/*
 * Pairs an AppItem with its package name, category id and app type for one list row. Equality and
 * hash cover those four values plus group and pressEffect, which are the same in every instance.
 * toString also prints categoryType as null.
 */
package football.data

import app.ui2.DefaultInstances
import app.ui2.PeriodType

class NameAndCategoryItem(
    val detail: AppItem,
    val packageName: String?,
    val categoryId: String?,
    val appType: DefaultInstances
) : FootballDataProvider() {
    /**
     * Fixed at MIN_VALUE, the same group TitleItem uses.
     */
    val group: PeriodType = PeriodType.MIN_VALUE
    val pressEffect = true

    override fun getFootballData(): PeriodType {
        return group
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NameAndCategoryItem) return false
        if (detail != other.detail) return false
        if (packageName != other.packageName) return false
        if (categoryId != other.categoryId) return false
        if (appType != other.appType) return false
        if (group != other.group) return false
        return pressEffect == other.pressEffect
    }

    /**
     * Built from the same fields that equals compares, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = detail.hashCode()
        result = result * 31 + (packageName?.hashCode() ?: 0)
        // the always-null categoryType slot hashes as 0
        result = result * 31
        result = result * 31 + (categoryId?.hashCode() ?: 0)
        result = result * 31 + appType.hashCode()
        result = result * 31 + group.hashCode()
        // true.hashCode() is 1231 on the JVM, a constant added to every hash.
        result = result * 31 + pressEffect.hashCode()
        return result
    }

    override fun toString(): String {
        return "NameAndCategoryItem(detail=$detail, packageName=$packageName, categoryType=null, " +
            "categoryId=$categoryId, appType=$appType, group=$group, pressEffect=$pressEffect)"
    }
}
