/*
 * Builds an image question request from the user's message and one file through RequestBuilder,
 * then sends it asynchronously with OkHttp. The function returns as soon as the call is queued.
 * The response goes to a ChannelQueryCallback that holds this view model, so nothing is posted
 * here.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

import androidx.camera.core.impl.utils.executor.i_2
import ai.ChannelQueryCallback
import app.AppHolder
import network.RequestBuilder
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import app.device.DeviceInfo2

internal suspend fun ImageSearchViewModel.realImageSearchQuestion(question: String, fileMimeType: String, filePath: String) {
    val baseUrl = i_2.f
    val context = AppHolder.instance.context
    val params = DeviceInfo2.buildParams(context)

    val json = JSONObject()
    json.put("msg", question)
    // Type is fixed at 5, unlike the caller-chosen type in realImageSearch.
    json.put("type", 5)

    val fileObject = JSONObject()
    fileObject.put("mimeType", fileMimeType)
    fileObject.put("fileUri", filePath)

    val fileInfoList = JSONArray()
    fileInfoList.put(fileObject)
    json.put("fileInfoList", fileInfoList)

    val requestBuilder = RequestBuilder(baseUrl)
    requestBuilder.clientId = "YOUR_CLIENT_ID"
    requestBuilder.clientSecret = "YOUR_CLIENT_SECRET"
    requestBuilder.addParams(params)
    requestBuilder.setBody(json.toString(), true, false)
    val requestData = requestBuilder.build()

    val mediaType = "application/json; charset=utf-8".toMediaType()
    val requestBody = requestData.f().toRequestBody(mediaType)
    // A new OkHttpClient is created for every question.
    val client = OkHttpClient()
    val request = Request.Builder()
        .url(requestData.g())
        .post(requestBody)
        .build()
    isRequesting = false
    val call = client.newCall(request)
    // Stage 1 is tracked just before the call is queued, not when it answers.
    trackStage("1")
    call.enqueue(ChannelQueryCallback(this))
}
