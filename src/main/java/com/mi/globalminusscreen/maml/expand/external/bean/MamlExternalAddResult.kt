/*
 * Serializable outcome of an add request: result, counts, failure reason and local id as strings,
 * plus item info that may be null.
 */
package com.mi.globalminusscreen.maml.expand.external.bean

import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import java.io.Serializable

data class MamlExternalAddResult(
    val result: String,
    val totalCount: String,
    val limitCount: String,
    val failReason: String,
    val localId: String,
    val mamlInfo: MaMlItemInfo?
) : Serializable
