/*
 * Identifies a package for a user by name, package name, user id and a renamed flag, with hashing
 * and printing written out by hand.
 */
package io.branch.sdk.workflows.discovery.action

data class PseudoLocalPackage(
    val name: String,
    val packageName: String,
    val userId: Long,
    val wasRenamed : Boolean
) {
    // Hashing and printing follow the order name, wasRenamed, packageName, userId
    override fun hashCode(): Int {
        var result = name.hashCode()
        // true adds 1 and false adds 0, so wasRenamed changes the hash even when the other fields
        // match.
        result = result * 31 + (if (wasRenamed) 1 else 0)
        result = result * 31 + packageName.hashCode()
        return result * 31 + userId.hashCode()
    }

    override fun toString(): String =
        "PseudoLocalPackageImpl(name=$name, wasRenamed=$wasRenamed, packageName=$packageName, userId=$userId)"
}
