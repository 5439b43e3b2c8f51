/*
 * Pairs a location card name with its properties for serialization into request bodies.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.hot

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
internal data class RequestCard(
    val locationCard: String,
    val properties: List<Property>,
)
