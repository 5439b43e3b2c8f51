/*
 * Value type for an app entry point, keyed by package name, a Long id and an optional activity
 * class name. Equality, hash and text form are all built from those three fields.
 */
package io.branch.sdk.workflows.discovery

class AppIcon(val usedId: Long, val packageName: String, val activityClassName: String?) : DiscoveryConstants() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppIcon) return false

        if (packageName != other.packageName) return false
        if (usedId != other.usedId) return false
        if (activityClassName != other.activityClassName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = packageName.hashCode()
        result = 31 * result + usedId.hashCode()
        // A null activityClassName adds 0, which keeps the hash consistent with equals treating
        // two nulls as equal.
        result = 31 * result + (activityClassName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AppIcon(packageName=$packageName, usedId=$usedId, activityClassName=$activityClassName)"
    }
}
