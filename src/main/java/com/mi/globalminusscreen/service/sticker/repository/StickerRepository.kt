/*
 * Returns the sticker config groups for a request that passes checkParam, either from locally
 * stored data or from a POST to the server. A fresh request is made when the stored last request
 * time for the cached region is missing or over a day old, or when no data version is stored for
 * sticker_data; otherwise getLocalData supplies the groups. The request time is written before the
 * network call, so a failed call still restarts the one-day window for that region. Invalid input,
 * missing local data and a null response all yield an empty list.
 */
package com.mi.globalminusscreen.service.sticker.repository

import android.text.TextUtils
import app.util4.DeviceUtils2
import app.util4.Logger2
import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.getLocalData
import com.bumptech.glide.getStoredDataVersion
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo
import com.mi.globalminusscreen.maml.expand.config.bean.MaMlConfigResponse
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.HashMap
import network.BsrBaseRequest
import network.HttpUtils
import compat.holder.BaseHolder

class StickerRepository {

    /**
     * Supplies the base query parameters that are added to params before the POST.
     */
    val request: BaseHolder = BaseHolder()

    suspend fun getMaMlConfig(maMlRequestInfo: MaMlRequestInfo?): List<*> {
        MethodRecorder.i(3925)
        if (!checkParam(maMlRequestInfo)) {
            Logger2.debug("StickerRepository", "getMaMlConfig failed, parameter error")
            val emptyGroups = emptyList<Any?>()
            MethodRecorder.o(3925)
            return emptyGroups
        }
        MethodRecorder.i(3926)
        MethodRecorder.i(3935)
        val lastRequestTime =
            PrefHelpers.getLong("sticker_data_request_last_time_" + DeviceUtils2.getCachedRegion(), 0L)
        // Example: a stored time of 1,000,000,000,000 and a current time of 1,000,086,400,001
        // differ by 86,400,001 ms, which is over the 86,400,000 ms day, so the data is expired. If
        // the current time is earlier than the stored time, the entry counts as fresh.
        val currentTimeMillis = System.currentTimeMillis()
        // Expired when never requested or when more than a day has passed since the last request
        val isExpired = lastRequestTime == 0L ||
            (currentTimeMillis > lastRequestTime && currentTimeMillis - lastRequestTime > 86400000L)
        MethodRecorder.o(3935)
        // A missing stored version forces a request even inside the one-day window.
        val needRequest = isExpired || TextUtils.isEmpty(getStoredDataVersion("sticker_data"))
        MethodRecorder.o(3926)
        if (!needRequest) {
            val data =
                getLocalData(MaMlConfigResponse::class.java, "sticker_data")
            MethodRecorder.o(3925)
            // A null anywhere along data, mamlConfig or groups gives an empty list.
            return data?.mamlConfig?.groups ?: emptyList<Any?>()
        }
        MethodRecorder.i(3934)
        // This is stamped before the POST and keyed by the current cached region, so each region
        // keeps its own window.
        PrefHelpers.putLong(
            "sticker_data_request_last_time_" + DeviceUtils2.getCachedRegion(),
            System.currentTimeMillis()
        )
        MethodRecorder.o(3934)
        MethodRecorder.i(5934)
        val params = HashMap<String, String?>()
        // One timestamp feeds both the base parameters and the post call, so the two agree.
        val requestTime = System.currentTimeMillis()
        request.addBaseRequestParams(PAApplication.instance, params, requestTime)
        val url = BsrBaseRequest.BASE_URL + "/browser/app/vault/maml/config"
        // The whole request info object is serialized as the JSON body.
        val body = GsonUtil.toJson(maMlRequestInfo)
        val localData = HttpUtils.post(
            url,
            body,
            params,
            "sticker_data",
            requestTime,
            MaMlConfigResponse::class.java
        ) as MaMlConfigResponse?
        MethodRecorder.o(5934)
        val groups: List<*> = try {
            if (localData != null) {
                Logger2.debug("StickerRepository", "getMaMlConfig success")
                localData.mamlConfig?.groups ?: emptyList<Any?>()
            } else {
                Logger2.debug("StickerRepository", "getMaMlConfig failed")
                emptyList<Any?>()
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable("StickerRepository", "getMaMlConfig exception", e)
            emptyList<Any?>()
        }
        MethodRecorder.o(3925)
        return groups
    }

    /**
     * Returns false when the request info is not a sticker config request.
     * */
    private fun checkParam(maMlRequestInfo: MaMlRequestInfo?): Boolean {
        MethodRecorder.i(3927)
        // The checks run in order: null, then template code, then content code. The first one that
        // fails logs its reason and returns false.
        if (maMlRequestInfo == null) {
            Logger2.debug("StickerRepository", "maMlRequestInfo is null")
            MethodRecorder.o(3927)
            return false
        }
        // TextUtils.equals treats a null code as unequal to the literal, so a null code is
        // rejected as well.
        if (!TextUtils.equals(maMlRequestInfo?.templateCode, "stickers")) {
            Logger2.debug("StickerRepository", "maMlRequestInfo.templateCode is not stickers")
            MethodRecorder.o(3927)
            return false
        }
        if (!TextUtils.equals(maMlRequestInfo?.contentCode, "stickers_config")) {
            Logger2.debug("StickerRepository", "maMlRequestInfo.contentCode is not stickers_config")
            MethodRecorder.o(3927)
            return false
        }
        Logger2.debug("StickerRepository", "maMlRequestInfo parameter is correct")
        MethodRecorder.o(3927)
        return true
    }
}
