/*
 * Sends the card-pack config request. A Retrofit client for MaMlConfigApi is built once at
 * construction, using BASE_URL2, the shared OkHttp client and a converter factory created with
 * "MaMlConfig". getMaMlConfig stamps lastRequestTime and passes the query map and that time to
 * addBaseRequestParams. It then posts the body produced by buildRequestBody. That body is the
 * request info as Gson JSON, encrypted by aesEncrypt with the timestamp string as its third
 * argument. Any exception raised while building or sending is logged and yields a null result.
 */
package com.mi.globalminusscreen.maml.expand.config

import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo
import com.mi.globalminusscreen.maml.expand.config.bean.MaMlConfigResponse
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.LinkedHashMap
import network.ConverterBuilder
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.x_2
import net.request.BrsBaseRequest
import request.ResponseConverterFactory
import retrofit2.Response
import util.AppLog
import app.util.ImageUtil

class MaMlConfigRequest : BrsBaseRequest() {
    val api: MaMlConfigApi

    var lastRequestTime: Long = System.currentTimeMillis()
    init {
        val builder = ConverterBuilder(3)
        builder.baseUrl(BrsBaseRequest.BASE_URL2)
        builder.client(mOkHttpClient)
        val converterFactory = ResponseConverterFactory.create("MaMlConfig")
        (builder.converterFactories as ArrayList<Any?>).add(converterFactory)
        api = builder.build().create(MaMlConfigApi::class.java) as MaMlConfigApi
    }

    suspend fun getMaMlConfig(maMlRequestInfo: MaMlRequestInfo?): Response<MaMlConfigResponse>? {
        MethodRecorder.i(7191)
        var response: Response<MaMlConfigResponse>? = null
        val map: MutableMap<String, String> = LinkedHashMap()
        // This must run before buildRequestBody, which reads this value. If buildRequestBody is
        // called on its own, it uses the previous or construction-time stamp.
        lastRequestTime = System.currentTimeMillis()
        addBaseRequestParams(PAApplication.instance, map, lastRequestTime)
        // buildRequestBody is evaluated inside this try, so a null from aesEncrypt that fails the
        // !! also lands in the catch and returns null.
        try {
            response = api.postConfig(
                buildRequestBody(maMlRequestInfo),
                map
                )
        } catch (e: Exception) {
            LogUtils2.logDebug(
                "getMaMlConfig error: ",
                e.message,
                "MaMl-ConfigRequest"
            )
        }
        MethodRecorder.o(7191)
        return response
    }

    fun buildRequestBody(maMlRequestInfo: MaMlRequestInfo?): RequestBody {
        MethodRecorder.i(7192)
        val postBody: String? = GsonUtil.toJson(maMlRequestInfo)
        LogUtils2.logInfo(
            "postBody + ",
            postBody,
            "MaMl-ConfigRequest"
        )
        val encryptionBody: String? = ImageUtil.aesEncrypt(
            postBody,
            BrsBaseRequest.SECRET_DECRYPT_KEY,
            lastRequestTime.toString()
        )
        AppLog.logDebug(
            "MaMl-ConfigRequest",
            "timeStamp: + $lastRequestTime"
        )
        LogUtils2.logAppendedString(
            StringBuilder("encryptionBody result: + "),
            encryptionBody,
            "MaMl-ConfigRequest"
        )
        val mediaType = x_2.k("Content-Type, application/json")
        // Throws NullPointerException when aesEncrypt returns null.
        val requestBody = encryptionBody!!.toRequestBody(mediaType)
        MethodRecorder.o(7192)
        return requestBody
    }
}
