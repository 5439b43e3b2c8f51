/*
 * Defines three states, Start, Finish and Error, for a status value.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
enum class SourceStatus {
    Start,
    Finish,
    Error
}
