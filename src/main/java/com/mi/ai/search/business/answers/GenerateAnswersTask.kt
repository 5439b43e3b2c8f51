/*
 * Builds and sends the chat request that produces an AI answer for one question. run posts WAITING
 * to currentAlteFenResult and then fills a header map from device info and a params map from the
 * question, the view model's config and the dialogue and file helpers. The JSON body goes through
 * RequestBuilder with the app and AES keys, and the built request's URL and postBody become an
 * OkHttp POST. The call is stored in viewModel.activeCall before it is enqueued. AnswersCallback
 * gets the start time and the shared Ref holders (isSuccess, upload error code and message) so it
 * can report the result.
 */
package com.mi.ai.search.business.answers

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.mi.ai.search.business.answers.bean.AiAnswerSource
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.AlteFenResult
import com.mi.ai.search.business.answers.bean.AlteFenStatus
import com.mi.ai.search.business.answers.bean.SourceStatus
import app.identity.AiConfig
import app.device.DeviceInfo2
import kotlin.jvm.internal.Ref
import com.mi.globalminusscreen.utils.LogUtils
import app.brs.BrsApi
import app.brs.RequestBuilder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.internal.connection.RealCall
import app.utils.CommonUtils

class GenerateAnswersTask(
    private val currentAlteFenResult: MutableLiveData<AlteFenResult>,
    private val viewModel: AlteFenViewModel,
    private val question: String,
    private val groundingState: Int,
    private val type: Int,
    private val answersBean: AlteFenBean,
    private val currentAiAnswerSource: MutableLiveData<AiAnswerSource>?,
    private val isVoiceAsk: Boolean
) {
    fun run() {
        val context = AiConfig.context
        // Without a context, or without a network, NETWORK_ERROR is posted and no request is
        // built. WAITING is never posted in that case.
        if (context == null || !CommonUtils.isNetworkConnected(context)) {
            currentAlteFenResult.postValue(AlteFenResult("", AlteFenStatus.NETWORK_ERROR))
            return
        }
        currentAlteFenResult.postValue(AlteFenResult("", AlteFenStatus.WAITING))
        val headers = DeviceInfo2.buildParams(context)
        val headerConfig = viewModel.aiConfig

        // When viewModel.aiConfig is null, the channel header is set to null.
        headers["channel"] = headerConfig?.channel
        val params = mutableMapOf<String, Any>()
        params["msg"] = question
        // The request type is always 1 here; the type field only picks the cache rule below.
        params["type"] = 1
        // A grounding state of 2 is sent as 3 and any other value unchanged, e.g. 0 stays 0 and 2
        // becomes 3.
        params["groundingStatus"] = if (groundingState == 2) 3 else groundingState
        params["model"] = headerConfig?.strategy?.modelType ?: 0
        // toString on a null strategy or group yields the text "null", so both keys are always
        // present.
        params["textStrategyGroup"] = headerConfig?.strategy?.textStrategyGroup.toString()
        params["modalStrategyGroup"] = headerConfig?.strategy?.modalStrategyGroup.toString()

        // Only for type 2 with cacheStrategy 2 does the cache flag depend on clicks: if the
        // question sits at index 1 of interestingQuestions and clickedItem holds 1, 0 is sent,
        // otherwise 1. A question missing from the list gives index -1.
        if (type == 2 && headerConfig?.strategy?.cacheStrategy == 2) {
            val clickedItem = viewModel.questionRecorder.clickedItem
            val index = viewModel.interestingQuestions.indexOf(question)
            params["useCacheStatus"] = if (clickedItem.contains(index)) 0 else 1
        } else {
            params["useCacheStatus"] = 0
        }
        // Both helpers write into the same params map, so they must run before it is serialized.
        AlteFenViewModel.buildDialogueParams(viewModel, params)
        AlteFenViewModel.buildFileInfoParams(viewModel, answersBean, params)

        val jsonBody = Gson().toJson(params)
        LogUtils.logDebug(viewModel.logTag, "generateAnswersInternal: postBody $jsonBody")

        val requestBuilder = RequestBuilder(BrsApi.aiChatUrl)
        requestBuilder.appKey = "YOUR_APP_KEY"
        requestBuilder.aesKey = "YOUR_AES_KEY"
        requestBuilder.putParams(headers)
        requestBuilder.setBody(jsonBody, true, false)
        val request = requestBuilder.build()

        // The body sent is the builder's postBody, not jsonBody itself.
        val body = RequestBody.create(
            "application/json; charset=utf-8".toMediaType(),
            request.postBody
        )

        val client = BrsApi.buildHttpClient()
        val signedUrl = request.url
        val okRequest = Request.Builder().url(signedUrl).post(body).build()

        val startTime = System.currentTimeMillis()
        // isSuccess starts true and is passed by reference, so the callback can change it.
        val isSuccess = Ref.BooleanRef().apply { element = true }
        // This is null when there is no picked file bean or file list, and it is passed to the
        // callback as false.
        val hasFileList = answersBean.pickFileBean?.fileList?.isNotEmpty()
        val uploadErrorCode = Ref.ObjectRef<Any>()
        val uploadErrorMsg = Ref.ObjectRef<Any>()

        // The call is stored before enqueue so the view model holds the running call while it is
        // in flight.
        viewModel.activeCall = client.newCall(okRequest) as RealCall
        currentAiAnswerSource?.postValue(AiAnswerSource(null, null, SourceStatus.Start))

        viewModel.activeCall?.enqueue(
            AnswersCallback(
                viewModel = viewModel,
                currentAiAnswerSource = currentAiAnswerSource,
                currentAlteFenResult = currentAlteFenResult,
                type = type,
                question = question,
                uploadErrorCode = uploadErrorCode,
                uploadErrorMsg = uploadErrorMsg,
                isSuccess = isSuccess,
                startTime = startTime,
                answersBean = answersBean,
                hasFileList = hasFileList ?: false,
                isVoiceAsk = isVoiceAsk
            )
        )
    }
}
