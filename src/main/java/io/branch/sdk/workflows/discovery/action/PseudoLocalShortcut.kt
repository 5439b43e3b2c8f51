/*
 * Describes a per-user shortcut by user id, name, package name, shortcut id and linking string,
 * with hashing and printing written out by hand.
 */
package io.branch.sdk.workflows.discovery.action

data class PseudoLocalShortcut(
    val userId: Long,
    val name: String,
    val packageName: String,
    val shortcutId: String,
    val linking: String
) {
    // Hashing and printing follow the order name, packageName, userId, shortcutId, linking
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + packageName.hashCode()
        // userId is a Long, so its hashCode folds the high and low 32 bits into one Int, and the
        // running Int total wraps on overflow.
        result = result * 31 + userId.hashCode()
        result = result * 31 + shortcutId.hashCode()
        return result * 31 + linking.hashCode()
    }

    override fun toString(): String =
        "PseudoLocalShortcutImpl(name=$name, packageName=$packageName, userId=$userId, shortcutId=$shortcutId, linking=$linking)"
}
