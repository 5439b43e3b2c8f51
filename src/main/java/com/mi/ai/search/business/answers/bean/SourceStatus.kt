/*
 * Three states a source can report: started, finished, or failed with an error.
 */
package com.mi.ai.search.business.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
enum class SourceStatus {
    Start, Finish, Error
}
