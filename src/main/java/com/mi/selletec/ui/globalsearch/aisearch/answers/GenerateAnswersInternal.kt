/*
 * Builds and starts a streaming answer request for one question, and reports progress through the
 * given live data. If the connectivity check fails it posts NETWORK_ERROR and stops. Otherwise it
 * posts WAITING and builds a JSON body from the question, the config strategies and the view
 * model's common and answer parameters. It wraps that body in a GCS request and hands the call to
 * a StreamingAnswerCallback, which gets the timing and text holders. The started call is kept in
 * currentCall.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import app.util4.Logger2
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import app.AppHolder
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AiAnswerSource
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenBean
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenResult
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenStatus
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.SourceStatus
import com.mi.globalminusscreen.network.download.CloseableUtils
import gcs.GcsRequestBuilder
import app.device.DeviceInfo2
import app.json2.GsonProvider
import kotlin.jvm.internal.Ref
import finder.config.SearchConfig

/**
 * Sends [question] to the streaming answer service and delivers the response through the given live data.
 */
internal fun AlteFenViewModel.generateAnswersInternal(
    currentAlteFenResult: MutableLiveData<AlteFenResult>,
    question: String,
    groundingState: Int,
    type: Int,
    answersBean: AlteFenBean,
    currentAiAnswerSource: MutableLiveData<AiAnswerSource>?,
    isVoiceAsk: Boolean
) {
    val context = AppHolder.instance.context
    // When this check returns false nothing is sent: only NETWORK_ERROR is posted, and the source
    // live data is left as it was.
    val networkAvailable = androidx.camera.core.impl.utils.n_2.n(context)
    if (!networkAvailable) {
        currentAlteFenResult.postValue(AlteFenResult(result = "", status = AlteFenStatus.NETWORK_ERROR))
        return
    }
    val headerParams = DeviceInfo2.buildParams(context)

    // Posted once the network check passes and before the request body is assembled or the call is
    // made.
    currentAlteFenResult.postValue(
        AlteFenResult(result = "", status = AlteFenStatus.WAITING)
    )
    val bodyParams = mutableMapOf<String, Any>()
    bodyParams["msg"] = question
    // The body's type is always 1; the type parameter only drives useCacheStatus and reaches the
    // callback as questionType.
    bodyParams["type"] = 1
    // Grounding state 2 maps to 1; every other value, including 0, maps to 3.
    bodyParams["groundingStatus"] = if (groundingState == 2) 1 else 3
    bodyParams["textStrategyGroup"] = SearchConfig.getTextStrategy()
    bodyParams["modalStrategyGroup"] = SearchConfig.getMultimodalStrategy()
    Logger2.d("groundingStatus", "generateAnswersInternal:  " + bodyParams["groundingStatus"])
    // This is 1 only for a type 2 question when input_suggestion_cache_logic is 2 and the
    // question's index in suggestionQuestions is not among the clicked items. A question missing
    // from the list gives index -1, which is checked like any other index. Every other case sends
    // 0.
    bodyParams["useCacheStatus"] = if (type == 2 &&
        (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("input_suggestion_cache_logic", 0) == 2
    ) {
        val record = clickRecord
        val index = suggestionQuestions.indexOf(question)
        if (record.clickedItem.contains(index)) {
            0
        } else {
            1
        }
    } else {
        0
    }

    // These run after the local keys are set, so a key they also put replaces the value above;
    // they must run before the map is serialized.
    addCommonParams(bodyParams)
    addAnswerParams(
        answersBean,
        bodyParams
    )
    val postBody = GsonProvider.gson.toJson(bodyParams)
    Logger2.d(tag, "generateAnswersInternal: postBody $postBody")
    val b = GcsRequestBuilder(com.bumptech.glide.BaseRequestCallback.g).apply {
        GCSUrl = "YOUR_GCS_APP_KEY"
        GCSAppId = "YOUR_GCS_APP_ID"
        header(headerParams)
        body(postBody, true, false)
    }
    val request4GCSUrl = b.build()

    val mediaType = okhttp3.w.k("application/json; charset=utf-8")
    val body = okhttp3.m0_2.c(okhttp3.n0.Companion, mediaType, request4GCSUrl.f(), 0, 12)
    val httpClient = CloseableUtils.httpClient()
    val request = okhttp3.i0_2()
    val okHttpRequest = request.apply {
        k(request4GCSUrl.g())
        h(body)
    }.b()

    // startTime and the firstTime flag, which starts true, go to the callback; the empty Ref
    // holders for text and source give the callback mutable slots to fill.
    val startTime = System.currentTimeMillis()
    val firstTime = Ref.BooleanRef().apply { element = true }
    val prefetchFile = answersBean.pickFileBean?.fileList
    // True only when the picked file bean has a non-empty file list; a null bean or list gives
    // false.
    val showFile = prefetchFile.isNullOrEmpty().not()
    val text = Ref.ObjectRef<Any?>()
    val source = Ref.ObjectRef<Any?>()
    // When a source live data is given, it is reset to Start before the call is made, so it
    // happens before any streamed data.
    currentAiAnswerSource?.postValue(AiAnswerSource(groundingInfo = null, mixOutData = null, status = SourceStatus.Start))
    val call = httpClient.b(okHttpRequest)
    call.f(
        StreamingAnswerCallback(
            currentAiAnswerSource = currentAiAnswerSource,
            currentAlteFenResult = currentAlteFenResult,
            viewModel = this,
            questionType = type,
            question = question,
            assistantTextSource = text,
            assistantSourceInfo = source,
            firstTime = firstTime,
            startTime = startTime,
            currentAlteFenBean = answersBean,
            showFile = showFile,
            voiceAsk = isVoiceAsk
        )
    )
    // The call is stored after its callback is attached, so the view model can reach the running
    // request later.
    currentCall = call
}
