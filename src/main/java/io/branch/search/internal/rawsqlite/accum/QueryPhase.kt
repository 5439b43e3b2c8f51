/*
 * Names the two phases a setup or teardown row can belong to. parse maps the phase text without
 * regard to case.
 */
package io.branch.search.internal.rawsqlite.accum

internal enum class QueryPhase {
    SETUP,
    TEARDOWN;

    companion object {
        fun parse(type: String): QueryPhase {
            // "Setup" and "SETUP" both give SETUP. Any other text throws IllegalStateException
            // through error.
            return when (type.lowercase()) {
                "setup" -> SETUP
                "teardown" -> TEARDOWN
                else -> error("Unknown QueryPhase $type")
            }
        }
    }
}
