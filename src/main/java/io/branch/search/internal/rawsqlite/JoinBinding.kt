package io.branch.search.internal.rawsqlite

import io.branch.search.internal.analytics.AnalyticsLogger

/**
 * A binding resolver which looks up values on one list or table first, and then falls back
 * to looking up the value on a different table if the value is not present in the first.
 */
internal class JoinBinding(
    private val json: Map<String, Any?>,
    private val fallback: BindingResolver
) : BindingResolver() {

    override fun resolve(name: String): String? {
        return try {
            // A key present in json takes precedence over fallback.
            json[name]?.toString() ?: fallback.resolve(name)
        } catch (e: IllegalStateException) {
            // Any IllegalStateException from either lookup resolves to an empty string rather than
            // null or a thrown exception.
            AnalyticsLogger.logErrorDetail("JoinBinding", "Safety net.... for now.", e)
            ""
        }
    }
}
