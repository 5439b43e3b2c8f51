/*
 * Defines a boolean expression tree over UserData. Leaves are constants or tracking-status
 * matches, combined by And, Or and Not. Each evaluate call recurses into its children.
 */
package io.branch.search.internal.control

import io.branch.search.internal.BranchConfiguration

internal sealed class Rule {
    /**
     * Evaluate a rule against the given user data.
     */
    abstract fun evaluate(userData: UserData): Boolean

    data class Constant(
        val value: Boolean
    ): Rule() {
        override fun evaluate(userData: UserData): Boolean = value
    }

    data class TrackingStatus(
        val value: BranchConfiguration.TrackingStatus
    ): Rule() {
        override fun evaluate(userData: UserData) = userData.analyticsTrackingStatus == value
    }

    data class And(
        val rules: List<Rule>
    ): Rule() {
        /**
         * An empty list evaluates to true; evaluation stops at the first false child.
         */
        override fun evaluate(userData: UserData) = rules.all { it.evaluate(userData) }
    }

    data class Or(
        val rules: List<Rule>
    ): Rule() {
        /**
         * An empty list evaluates to false; evaluation stops at the first true child.
         */
        override fun evaluate(userData: UserData) = rules.any { it.evaluate(userData) }
    }

    data class Not(
        val rule: Rule
    ): Rule() {
        override fun evaluate(userData: UserData): Boolean {
            return !rule.evaluate(userData)
        }
    }
}
