/*
 * Sends a question about an image already stored at urlPath. A type-5 JSON message holding the
 * question and the file info goes into RequestBuilder along with the device parameters and keys.
 * The built request's URL and postBody are then posted as JSON through a new OkHttpClient. Before
 * the call is enqueued, isUploading is cleared and answer state "1" is reported. ResponseCallback,
 * created with code 8, handles the asynchronous response.
 */
package com.mi.ai.search.business.imageSearch.model

import callback.ResponseCallback
import app.device.DeviceInfo2
import app.brs.BrsApi
import app.brs.RequestBuilder
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

//用已上传的图片发送问题
internal fun ImageSearchViewModel.realImageSearchQuestion(
    question: String,
    mimeType: String,
    urlPath: String
) {
    val paramsMap = DeviceInfo2.buildParams(application)
    val jsonMsg = JSONObject()
    jsonMsg.put("msg", question)
    jsonMsg.put("type", 5)
    val fileInfoArray = JSONArray()
    val fileInfoObject = JSONObject()
    fileInfoObject.put("mimeType", mimeType)
    fileInfoObject.put("fileUri", urlPath)
    fileInfoArray.put(fileInfoObject)
    jsonMsg.put("fileInfoList", fileInfoArray)

    val requestBuilder = RequestBuilder(BrsApi.aiChatUrl)
    requestBuilder.appKey = "YOUR_APP_KEY"
    requestBuilder.aesKey = "YOUR_AES_KEY"
    requestBuilder.putParams(paramsMap)
    requestBuilder.setBody(jsonMsg.toString(), true, false)
    val req = requestBuilder.build()
    val jsonType: MediaType = "application/json; charset=utf-8".toMediaType()
    val body: RequestBody =
        RequestBody.create(jsonType, req.postBody)
    val client = OkHttpClient()
    val request: Request = Request.Builder()
        .url(req.getUrl())
        .post(body)
        .build()
    isUploading = false
    val call = client.newCall(request)
    reportAnswerState("1")
    call.enqueue(ResponseCallback(this, 8))
}
