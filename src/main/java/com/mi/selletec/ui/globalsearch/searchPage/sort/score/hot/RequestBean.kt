/*
 * Immutable request payload holding a single integer heat score group.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.hot

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class RequestBean(

    val heatScoreGroup : Int,
)
