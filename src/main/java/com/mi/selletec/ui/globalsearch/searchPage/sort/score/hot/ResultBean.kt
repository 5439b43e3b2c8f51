/*
 * Wraps a list of RequestCard entries under results.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.hot

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
internal data class ResultBean(val results: List<RequestCard>,)
