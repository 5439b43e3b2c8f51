package debugoption

import io.branch.workfloworchestration.core.FuncValue

/**
 * A debug option that a workflow registers and a debug query then updates: its optional
 * transformation of the query's content and its default value.
 */
interface DebugOption {
    val transformation: FuncValue?
    val defaultValue: Any?
}
