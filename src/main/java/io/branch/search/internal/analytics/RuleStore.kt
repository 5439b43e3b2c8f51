package io.branch.search.internal.analytics

/**
 * Kotlin form of RuleStore.java (its implementer overrides `rules` as a property): the persisted
 * analytics sessions.
 */
interface RuleStore {
    fun isAllowed(eventName: String): Boolean

    fun isAllowedFor(eventName: String, fieldName: String, type: Int): Boolean

    val rules: List<SessionInfo>
}
