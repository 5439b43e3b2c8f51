package com.mi.ai.search.business.answers

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.mi.ai.search.business.answers.bean.AiAnswerSource
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.AlteFenResult
import com.mi.ai.search.business.answers.bean.AlteFenStatus
import com.mi.ai.search.business.answers.bean.GroundingInfo
import com.mi.ai.search.business.answers.bean.MixOutData
import com.mi.ai.search.business.answers.bean.SourceStatus
import app.device.DeviceInfo2
import kotlin.jvm.internal.Ref
import app.identity.AiConfig
import app.altefen.util.AlteFenUtils
import app.brs.BrsApi
import app.brs.RequestBuilder
import app.utils.CommonUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Internal method that sends the actual Chat API request.
 * Builds the request body from the config and hands the response to AnswersCallback. The view
 * model calls it on an IO coroutine, so the LiveData values are posted.
 */
internal fun generateAnswersInternal(
    viewModel: AlteFenViewModel,
    currentAlteFenResult: MutableLiveData<AlteFenResult>,
    question: String,
    groundingState: Int,
    type: Int,
    answersBean: AlteFenBean,
    currentAiAnswerSource: MutableLiveData<AiAnswerSource?>?,
    isVoiceAsk: Boolean
) {
    val context = AiConfig.context
    // With no app context or no connection, NETWORK_ERROR with empty text is reported and no
    // request is sent; the source LiveData is left untouched.
    if (context == null || !CommonUtils.isNetworkConnected(context)) {
        currentAlteFenResult.postValue(AlteFenResult("", AlteFenStatus.NETWORK_ERROR))
        return
    }

    // WAITING is published before the request is built, so observers see it before the call is
    // enqueued.
    currentAlteFenResult.postValue(AlteFenResult("", AlteFenStatus.WAITING))

    // URL parameters: device info plus the channel from the config
    val urlParams = DeviceInfo2.buildParams(context)
    val channelName = (viewModel.aiConfig as AiConfig?)?.channel()
    urlParams["channel"] = channelName

    // POST body parameters
    val postParams = LinkedHashMap<String, Any>()
    val msg = question
    val useFileType = 1
    postParams["msg"] = msg
    postParams["type"] = useFileType

    // Grounding state 2 is sent as status 3
    val groundingStatusValue = if (groundingState == 2) {
        3
    } else {
        groundingState
    }
    postParams["groundingStatus"] = groundingStatusValue
    postParams["model"] = (viewModel.aiConfig as AiConfig?)?.config?.geminiConfig ?: 0

    val textStrategyGroup = (viewModel.aiConfig as AiConfig?)?.config?.textStrategy
    val modalStrategyGroup = (viewModel.aiConfig as AiConfig?)?.config?.multimodalStrategy
    // toString on a nullable group sends the text "null" when no group is configured.
    postParams["textStrategyGroup"] = textStrategyGroup.toString()
    postParams["modalStrategyGroup"] = modalStrategyGroup.toString()

    // A cache status is computed only for type 2 with cacheMode 2; every other case sends 0.
    if (type == 2 &&
        (viewModel.aiConfig as AiConfig?)?.config?.inputSuggestionCacheLogic == 2
    ) {
        val clickedQuestions = viewModel.questionRecorder.clickedItem
        // indexOf gives -1 when the question is not in the interesting list.
        val questionIndex = viewModel.interestingQuestions.indexOf(question)
        // 0 when this interesting question was clicked before, 1 otherwise
        val useCacheStatus = if (clickedQuestions.contains(questionIndex)) {
            0
        } else {
            1
        }
        postParams["useCacheStatus"] = useCacheStatus
    } else {
        postParams["useCacheStatus"] = 0
    }

    // Put the dialogue history into post parameters
    viewModel.putDialogueList(postParams)

    // Put file information list into post parameters
    viewModel.putFileInfoList(answersBean, postParams)

    // Serialized only after the dialogue and file lists are added, so both are part of the body;
    // LinkedHashMap keeps the insertion order of keys in the JSON.
    val postBodyString = Gson().toJson(postParams)
    AlteFenUtils.logDebug(viewModel.logTag, "generateAnswersInternal: postBody $postBodyString")

    val builder = RequestBuilder(BrsApi.aiChatUrl)
    builder.appKey = "YOUR_APP_KEY"
    builder.aesKey = "YOUR_AES_KEY"
    builder.putParams(urlParams)
    builder.setBody(postBodyString, true, false)

    val signedRequest = builder.build()

    val contentType = "application/json; charset=utf-8".toMediaTypeOrNull()
    val requestBody = signedRequest.postBody.toRequestBody(contentType)
    val httpClient = BrsApi.buildHttpClient()
    val request = Request.Builder()
        .url(signedRequest.url)
        .post(requestBody)
        .build()
    // Taken before enqueue and handed to the callback as the request start time.
    val requestStartMs = System.currentTimeMillis()

    // Ref boxes let the callback keep the first grounding and mix-out data across packets; the
    // first-packet flag starts true.
    val isFirstResponsePacket = Ref.BooleanRef()
    isFirstResponsePacket.element = true
    val hasPickFile = answersBean.pickFileBean?.fileList?.isNotEmpty() == true
    val groundingRef = Ref.ObjectRef<GroundingInfo?>()
    val mixOutRef = Ref.ObjectRef<MixOutData?>()

    // Kept on the view model so the running call can be reached outside this function.
    viewModel.activeCall = httpClient.newCall(request)
    // Start is set before enqueue, so it comes before any update from the callback.
    currentAiAnswerSource?.postValue(AiAnswerSource(null, null, SourceStatus.Start))
    viewModel.activeCall?.enqueue(
        AnswersCallback(
            viewModel,
            currentAiAnswerSource,
            currentAlteFenResult,
            type,
            question,
            groundingRef,
            mixOutRef,
            isFirstResponsePacket,
            requestStartMs,
            answersBean,
            hasPickFile,
            isVoiceAsk
        )
    )
}
