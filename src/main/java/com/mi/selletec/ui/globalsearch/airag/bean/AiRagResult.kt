/*
 * Carries a status, result text, source app containers and an optional ToggleStateManager as one
 * finder entity.
 */
package com.mi.selletec.ui.globalsearch.airag.bean

import app.finder.bean.AppContainer
import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.IFinderEntity
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager

@KeepAll
data class AiRagResult(
    val status: Status,
    val ragResult: String = "",
    val sources: List<AppContainer> = mutableListOf(),
    val failCallBak: ToggleStateManager? = null,
) : IFinderEntity {
    /**
     * Reports empty when there are no sources, even if ragResult text is present.
     */
    override fun isEmpty() = sources.isEmpty()
}
