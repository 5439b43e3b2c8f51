/*
 * Wraps a Rule so it can be evaluated against prepared UserData, or against the tracking status
 * that a BranchSearch's configuration reports.
 */
package io.branch.search.internal.control

import io.branch.search.internal.BranchSearch

internal data class FeatureFlag(
    val rule: Rule
) {

    fun evaluate(userData: UserData): Boolean = rule.evaluate(userData)

    fun evaluate(branchSearch: BranchSearch): Boolean {
        return evaluate(UserData(branchSearch.getConfiguration().getTrackingStatus()))
    }
}
