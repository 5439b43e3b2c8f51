/*
 * Wraps an optional list of dialogue entries, null by default.
 */
package com.mi.ai.search.business.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class AlteFenDialogueList(var result: List<AlteFenDialogue>? = null)
