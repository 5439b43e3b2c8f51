/*
 * Posts the MaMlUpdateInfo list as JSON to the update endpoint and returns the reply parsed into a
 * MaMlUpdateResponse, or null.
 */
package com.mi.globalminusscreen.maml.update.request

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.update.entity.MaMlUpdateInfo
import com.mi.globalminusscreen.maml.update.entity.MamlUpdateRequestBody
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateUtil
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import network.BsrBaseRequest
import network.HttpUtils

class MaMlUpdateRequest(var updateInfoList: List<MaMlUpdateInfo>? = null) : BsrBaseRequest() {

    fun getMaMlUpdateList(): MaMlUpdateResponse? {
        // One timestamp is taken here and passed to both the header setup and the post call, so
        // both use the same value.
        val appTimestamp = System.currentTimeMillis()
        val headers = HashMap<String, String?>()
        addBaseRequestParams(PAApplication.instance, headers, appTimestamp)
        // updateInfoList may be null and is passed to MaMlUpdateUtil.toUpdateInfoList unchanged.
        val requestBody = MamlUpdateRequestBody(MaMlUpdateUtil.toUpdateInfoList(updateInfoList))
        val brskey = HttpUtils.brsKey
        // The nullable cast lets a null reply reach the caller.
        return HttpUtils.post(
            BASE_URL + "/browser/app/vault/maml/updateInfo",
            GsonUtil.toJson(requestBody),
            headers,
            "",
            appTimestamp,
            MaMlUpdateResponse::class.java
        ) as MaMlUpdateResponse?
    }
}
