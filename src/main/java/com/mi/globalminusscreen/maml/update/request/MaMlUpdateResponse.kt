/*
 * Holds the list of per-product update results sent back by the update request.
 */
package com.mi.globalminusscreen.maml.update.request

class MaMlUpdateResponse {
    var mamlImplInfoList: List<MaMlUpdateResultInfo>? = null
}
