package miui.branch.aisearch.answers.bean

import miui.common.annotation.KeepAll

/**
 * Accept ai answer status
 * must be 3 States: [Start], [Finish], [Error]
 */
@KeepAll
enum class SourceStatus {
    /**
     * Constant names must match the incoming status values exactly, including case.
     */
    Start,
    Finish,
    Error
}
