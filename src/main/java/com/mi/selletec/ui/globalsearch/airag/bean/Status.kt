/*
 * Enumerates the eight states a result can carry, from Start through NotFound.
 */
package com.mi.selletec.ui.globalsearch.airag.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
enum class Status {
    Start,
    Pending,
    Finish,
    Stop,
    Error,
    Timeout,
    Unknown,
    NotFound
}
