/*
 * Pairs nullable answer text with a required answer status.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class AlteFenResult(
    var result: String? = null,
    var status: AlteFenStatus,
)
