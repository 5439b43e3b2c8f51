/*
 * Pairs optional result text, null by default, with a required status.
 */
package com.mi.ai.search.business.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class AlteFenResult(
    var result: String ?= null,
    var status: AlteFenStatus
)
