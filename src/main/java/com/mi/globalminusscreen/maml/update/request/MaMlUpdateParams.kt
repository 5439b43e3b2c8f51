/*
 * Builds the request parameters for a MaMl update query from a list of MaMlUpdateInfo, converting
 * it with MaMlUpdateUtil and wrapping the result in Info.
 */
package com.mi.globalminusscreen.maml.update.request

import com.mi.globalminusscreen.maml.update.entity.MaMlUpdateInfo
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateUtil
import com.mi.globalminusscreen.picker.repository.params.BasicParams

class MaMlUpdateParams(
    var info: Info?
) : BasicParams() {
    companion object {
        fun createMaMlUpdateParams(updateInfoList: List<MaMlUpdateInfo>): MaMlUpdateParams? {
            val infoList = MaMlUpdateUtil.toUpdateInfoList(updateInfoList)
            // A null or empty converted list gives null, so this factory never returns params with
            // an empty mamlList.
            if (infoList.isNullOrEmpty()) {
                return null
            } else {
                return MaMlUpdateParams(Info(infoList))
            }
        }
    }

    data class Info(
        var mamlList: List<com.mi.globalminusscreen.maml.update.entity.UpdateInfo>
    )

    data class UpdateInfo(
        var productId: String? = "",
        var mamlVersion: Int = 0
    )

}
