/*
 * Four run outcomes, each paired with a lowercase display string in prettyName.
 */
package io.branch.workfloworchestration.core

enum class RunStatus(val prettyName: String) {
    Completed("completed"),
    Skipped("skipped"),
    Error("error"),
    CancelledBySiblingsErrors("cancelled-by-siblings-errors")
}
