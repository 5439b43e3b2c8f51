/*
 * Drives a question-and-answer screen: each question becomes an AlteFenBean appended to
 * answersLiveData, any attached files are uploaded first, and then a streamed POST is enqueued
 * whose callback writes into that bean's result LiveData. A follow-up suggestion request runs
 * alongside each answer, a separate cached batch of suggested questions is served four at a time,
 * and typed input gets autocomplete entries parsed from an XML response. Each call to
 * generateAnswers calls stopGenerateAnswers first, which bumps requestGeneration under the view
 * model's lock and cancels the live call, so only the latest request can enqueue. Network work
 * runs in viewModelScope on Dispatchers.IO and reports back through postValue, with analytics
 * events sent along the way.
 */
package miui.branch.aisearch.answers

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.impl.model.c_2
import ej.AlteFenBean
import ej.AlteFenRelated
import ej.AlteFenResult
import app.utils.CommonUtils
import app.util4.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import miui.branch.aisearch.answers.bean.AiAnswerSource
import miui.branch.aisearch.answers.bean.AlteFenStatus
import miui.branch.aisearch.answers.bean.GroundingInfo
import miui.branch.aisearch.answers.bean.PickFileType
import miui.branch.aisearch.answers.bean.SourceStatus
import miui.branch.aisearch.answers.upload.FileUploadManager
import miui.utils.DarkModeUtils
import app.device.DeviceInfo2
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader
import java.net.URLEncoder
import java.util.UUID
import kotlin.jvm.internal.Ref
import app.AppHolder
import ck.DialogHolder
import ck.RequestParamsBuilder
import ln.VoiceConfig
import analytics.Analytics
import uk.AlteFenTracker
import vk.AnswersApi
import yk.ChannelJsonUtils

class AlteFenViewModel : ViewModel() {

    private val logTag = "AlteFenViewModel"

    /**
     * Size of one batch of suggested questions; a batch is shown only when exactly this many items
     * are available.
     */
    private val maxSuggestionCount = 4

    /**
     * Cache of suggested questions from the last type-2 response, drained by takeSuggestions.
     */
    private var suggestionList = arrayListOf<String>()

    var isSuggesting: Boolean = false
    val inputHandler: Handler

    private val _suggestionsLiveData by lazy { MutableLiveData<List<String>>() }
    val suggestionsLiveData: LiveData<List<String>> get() = _suggestionsLiveData
    /**
     * Compared with 2 and 3 in suggestion(): at 3, autocomplete results are dropped, and
     * generateAnswers sets it to 3.
     */
    @JvmField val generateState = MutableLiveData(1)
    /**
     * suggestion() drops a response unless its input still equals this value, so late replies for
     * older text are ignored.
     */
    var lastSuggestInput: String? = null

    /**
     * The list inside is mutated in place and then posted, so readers of value see a new bean at
     * once, before the posted update is delivered.
     */
    val answersLiveData = MutableLiveData(mutableListOf<AlteFenBean>())

    val suggestionsResult = MutableLiveData<List<String>>()
    @JvmField val suggestionState = MutableLiveData(1)

    val pickFileManager = c_2(this)
    private val fileUploader = FileUploadManager(this)

    private var currentCall: Call? = null
    /**
     * Incremented by every stop; a launched request compares its captured copy against this under
     * the lock and gives up if they differ.
     */
    private var requestGeneration = 0
    @JvmField var channel: String = ""
    @JvmField var from: String = ""
    /**
     * Created once on the first question and reused for every later request, both answers and
     * suggestions.
     */
    var sessionId: String? = null

    var pickFileSource: PickFileSource? = null

    var isStreaming: Boolean = false

    init {
        // 建立子线程handler
        val thread = HandlerThread("inputHandler")
        // The thread must be started before its looper is read, otherwise HandlerThread returns no
        // looper and the Handler cannot be built.
        thread.start()
        inputHandler = Handler(thread.looper)
    }

    /**
     * Adds fileInfoList only when the question has related files; with a null question, null
     * related or an empty list the body is left without that key.
     */
    private fun putFileInfoList(question: AlteFenBean?, jsonObject: JSONObject) {
        val files = question?.related?.fileInfos ?: return
        if (files.isEmpty()) return
        val fileInfoListArray = JSONArray()
        for (fileInfo in files) {
            val fileObject = JSONObject()
            fileObject.put("mimeType", fileInfo.mimeType)
            fileObject.put("fileUri", fileInfo.fileUri)
            fileInfoListArray.put(fileObject)
        }
        jsonObject.put("fileInfoList", fileInfoListArray)
    }

    private fun parseAnswerContent(dataString: String): Pair<String, GroundingInfo?> {
        val jsonString = dataString.substring(6, dataString.length - 1).trim { it <= ' ' }
        val unescapedJsonString = jsonString.replace("\\\"", "\"")
        val unescapedJsonString2 = unescapedJsonString.replace("\\\"", "\"")
        val jsonObject = JSONObject(unescapedJsonString2)
        val content = jsonObject.getString("content").replace("\\n", "\n")
        Logger2.log(logTag, "content: $content")

        val groundingInfoJson = jsonObject.optString("groundingInfo")
        val gson = ChannelJsonUtils.gson
        val groundingInfo = if (gson != null) {
            try {
                gson.fromJson(groundingInfoJson, GroundingInfo::class.java)
            } catch (e: Exception) {
                if (Logger2.isDebug()) {
                    e.printStackTrace()
                }
                throw e
            }
        } else {
            null
        }

        return content to groundingInfo
    }

    private fun reportRequestTime(requestTime: Long) {
        if (requestTime > 0) {
            val eventMap = hashMapOf<String, Any>(
                "type" to 1,
                "request_time" to requestTime.toString()
            )
            Analytics.trackApi(EVENT_API_CONTENT_REQUEST, eventMap)
        }
    }

    /**
     * Only positive durations are tracked, so an upload timed at 0 ms sends no event.
     */
    private fun reportInputTime(inputTime: Long, type: String) {
        if (inputTime > 0) {
            val eventMap = mapOf(
                "time" to inputTime.toString(),
                "type" to type
            )
            Analytics.track(EVENT_MULTIMODAL_INPUT_TIME, eventMap)
        }
    }

    /**
     * Appends a new question (or reuses the last one when isRetry is true), uploads attached files
     * if there are any, and then starts the streamed answer request.
     */
    fun generateAnswers(
        question: String,
        fromSource: Int,
        isRetry: Boolean = false,
        isVoice: Boolean = false
    ) {
        // When pickFileManager.h() is not 0, the source is forced to "5" regardless of fromSource.
        from = if (pickFileManager.h() == 0) fromSource.toString() else "5"
        // Example: from "5" stores "4"; from "4" keeps an existing non-empty answerFrom such as
        // "2"; any other value is copied as is.
        AlteFenTracker.answerFrom = when (from) {
            "5" -> "4"
            "4" -> if (AlteFenTracker.answerFrom.length > 0) AlteFenTracker.answerFrom else from
            else -> from
        }

        generateState.postValue(3)
        if (sessionId.isNullOrEmpty()) {
            sessionId = UUID.randomUUID().toString()
        }
        // Cancels whatever was in flight and marks the current last bean STOP before the new bean
        // is added below.
        stopGenerateAnswers()

        Logger2.log(logTag, "generateAnswers:[$question pickFile Size: ${pickFileManager.h()}]")

        if (!isRetry) {
            // add runs on the current list object, so getLastAnswerBean() below already returns
            // the new bean.
            answersLiveData.postValue(answersLiveData.value!!.apply {
                add(
                    AlteFenBean(
                        question = question,
                        result = MutableLiveData(
                            AlteFenResult(
                                content = "",
                                status = AlteFenStatus.WAITING
                            )
                        ),
                        suggestions = MutableLiveData(emptyList())
                    )
                )
            })
        } else {
            // A retry reuses the last bean and only resets its done flags; no new entry is added.
            answersLiveData.value?.lastOrNull()?.apply {
                answerDone = false
                sourcesDone = false
            }
        }
        getLastAnswerBean()?.apply {
            // On a retry this WAITING posting supersedes the STOP posted by stopGenerateAnswers on
            // the same LiveData while both are still pending.
            this.result.postValue(AlteFenResult(content = "", status = AlteFenStatus.WAITING))
            val relatedBean = if (isRetry) {
                this.related
            } else if (pickFileManager.h() > 0 && fromSource == 1) {
                // Takes the value held by pickFileManager.h as this bean's related data and posts
                // null, so the same value is not attached to a later question.
                val pickedFiles = pickFileManager.h as MutableLiveData<AlteFenRelated?>
                this.related = pickedFiles.value
                pickedFiles.postValue(null)
                this.related
            } else {
                null
            }

            if (relatedBean != null && relatedBean.fileInfos.isNotEmpty()) {
                val start = System.currentTimeMillis()
                // The request waits for the upload callback; on failure the answer goes straight
                // to ERROR and no request is made.
                fileUploader.upload(relatedBean) { isSuccess ->
                    if (isSuccess) {
                        val end = System.currentTimeMillis()
                        // Inside apply, this is the answer bean, so the upload time is reported
                        // and the same bean is then sent.
                        reportInputTime(end - start, "1")

                        generateAnswersInternal(this)
                    } else {
                        result.postValue(AlteFenResult(content = "", status = AlteFenStatus.ERROR))
                    }
                }
                // Reported right after the upload starts, not after it completes.
                reportAnswerState(1, relatedBean, isVoice)
            } else {
                reportAnswerState(1, null, isVoice)
                generateAnswersInternal(this)
            }
        }

        Analytics.track(
            "ai_answer_query",
            mapOf(
                "query" to question,
                "from" to from,
                "question_number" to answersLiveData.value?.size.toString(),
                "voice_input_switch" to VoiceConfig.isVoiceInputEnabled().toString(),
                "channel" to channel
            )
        )
        if (!isRetry) {
            // Example: with pickFileManager.h() above 0 and voice input the type is "4", without
            // voice "2"; with no files it is "3" for voice and "1" otherwise.
            val type = if (pickFileManager.h() > 0) {
                if (isVoice) "4" else "2"
            } else {
                if (isVoice) "3" else "1"
            }
            Analytics.track(
                "ai_answer_dialog",
                mapOf(
                    "type" to type,
                    "voice_input_switch" to VoiceConfig.isVoiceInputEnabled().toString()
                )
            )
        }
    }

    /**
     * Sends one question as a streamed POST and hands the response to StreamCallback, which gets
     * the bean, its result and sources LiveData and the shared progress holders.
     */
    private fun generateAnswersInternal(answersBean: AlteFenBean) {
        Logger2.log(logTag, "generateAnswersInternal :[${answersBean.question}]")
        // Captures the generation now; a stop that happens before the enqueue below changes
        // requestGeneration and cancels this request.
        val generation = synchronized(this) { requestGeneration }

        val relatedBean = answersBean.related
        val isPickFile = relatedBean?.fileInfos?.isNotEmpty() ?: false
        // Answers about attached files get no sources LiveData, so no source status is posted for
        // them.
        val currentAiAnswerSource = if (isPickFile) null else answersBean.sources
        val lastAnswerBean = answersLiveData.value!!.lastOrNull()

        // Starts the follow-up suggestion request for this question in parallel with the answer.
        generateSuggestionQuestion(3, answersBean.question, lastAnswerBean)

        viewModelScope.launch(Dispatchers.IO) {
            val context = AppHolder.getInstance().application
            // Without a network the bean shows NETWORK_ERROR and no request is built.
            if (!CommonUtils.isNetworkAvailable(context)) {
                answersBean.result.postValue(AlteFenResult(content = "", status = AlteFenStatus.NETWORK_ERROR))
                return@launch
            }
            answersBean.result.postValue(AlteFenResult(content = "", status = AlteFenStatus.WAITING))
            val headerMap = DeviceInfo2.buildParams(context)
            val jsonObject = JSONObject().apply {
                put("msg", answersBean.question)
                put("type", 1)
                put("sessionId", sessionId)
                putFileInfoList(answersBean, this)
            }
            Logger2.log(logTag, "generateAnswersInternal: $jsonObject")

            val requestParams = RequestParamsBuilder(VoiceConfig.answersUrl).apply {
                encryptBody = AnswersApi.encryptBody
                encryptUrl = AnswersApi.encryptUrl
                setDynamicHeaderMap(headerMap)
                setStringBody(jsonObject.toString(), true, false)
            }.build()
            val requestBody =
                RequestBody.create(
                    "application/json; charset=utf-8".toMediaType(),
                    requestParams.f()
                )
            val request = Request.Builder()
                .url(requestParams.h())
                .post(requestBody)
                .build()

            val requestStartTime = System.currentTimeMillis()
            // Ref holders are mutable boxes handed to StreamCallback, so the flag and text builder
            // can change across streamed chunks; contentBuilder starts with a null element.
            val isFirstResponse = Ref.BooleanRef().apply { element = true }
            val isFileAnswer = answersBean.related?.fileInfos?.isNotEmpty() ?: false
            val contentBuilder = Ref.ObjectRef<StringBuilder>()

            // The generation check, the newCall and the enqueue share the lock used by
            // stopGenerateAnswers, so a stop either comes before (nothing is sent) or after (the
            // stored call is cancelled).
            synchronized(this@AlteFenViewModel) {
                if (generation != requestGeneration) return@launch
                currentCall = DialogHolder.httpClient().newCall(request)
                currentAiAnswerSource?.postValue(AiAnswerSource(null, SourceStatus.Start))
                currentCall?.enqueue(
                    StreamCallback(
                        answersBean.result,
                        currentAiAnswerSource,
                        this@AlteFenViewModel,
                        contentBuilder,
                        isFirstResponse,
                        requestStartTime,
                        answersBean,
                        isFileAnswer
                    )
                )
            }
        }
    }

    /**
     * Type 2 fills the cached suggestion batch and drives suggestionState; type 3 fetches
     * follow-up suggestions for one question and posts them to that bean.
     */
    fun generateSuggestionQuestion(
        type: Int,
        question: String?,
        bean: AlteFenBean?
    ) {
        // A type-3 request with no question and no bean has nothing to send.
        if (type == 3 && question.isNullOrEmpty() && bean == null) return
        val isSuggestType = type == 2
        // A full cached batch is served without any network call.
        if (isSuggestType) {
            val list = takeSuggestions(maxSuggestionCount)
            if (list.isNotEmpty() && list.size == maxSuggestionCount) {
                suggestionState.postValue(4)
                suggestionsResult.postValue(list)
                return
            }
        }
        // Only type 2 reports the missing network through suggestionState; type 3 ends silently.
        if (!CommonUtils.isNetworkAvailable(AppHolder.getInstance().application)) {
            if (isSuggestType)
                suggestionState.postValue(2)
            return
        }

        if (isSuggestType)
            suggestionState.postValue(1)
        viewModelScope.launch(Dispatchers.IO) {
            val context = AppHolder.getInstance().application
            val header = DeviceInfo2.buildParams(context)
            val body = JSONObject().apply {
                put("type", type)
                // Only type 3 sends the question, sessionId and file list; type 2 sends just the
                // type.
                if (type == 3) {
                    put("msg", question)
                    put("sessionId", sessionId)
                    putFileInfoList(bean, this)
                }
            }

            try {
                val result = AnswersApi.post(VoiceConfig.suggestionUrl,
                    header,
                    DarkModeUtils.getCommonParams(),
                    body.toString())
                Logger2.log(logTag, "generateSuggestionQuestion: type:[$type] result: $result")
                result?.let {
                    val resultObj = JSONObject(result)
                    // A response without cueList throws, which the catch below turns into state 3
                    // for type 2.
                    val cueList = resultObj.getJSONArray("cueList")
                    val tempSuggestList = arrayListOf<String>()
                    for (i in 0 until cueList.length()) {
                        val item = cueList.getString(i)
                        tempSuggestList.add(item)
                    }
                    if (type == 2) {
                        suggestionList = tempSuggestList
                        // Example: 3 cues are all taken and removed, fewer than 4 remain to show,
                        // so state 3 is posted and the cache is left empty.
                        val suggestionResult = takeSuggestions(maxSuggestionCount)
                        if (suggestionResult.isNotEmpty()
                            && suggestionResult.size == maxSuggestionCount
                        ) {
                            suggestionState.postValue(4)
                            suggestionsResult.postValue(suggestionResult)
                            return@launch
                        }
                        suggestionState.postValue(3)

                    } else {
                        // The whole cue list goes to the bean, with no limit of
                        // maxSuggestionCount.
                        bean?.suggestions?.postValue(tempSuggestList)

                        Analytics.track(
                            "ai_output_suggestion",
                            mapOf(
                                "action" to "1",
                                "channel" to channel,
                                "from" to from
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Type-3 failures leave the bean's suggestions unchanged.
                if (type == 2) {
                    suggestionState.postValue(3)
                }
            }
        }
    }

    /**
     * Fetches autocomplete entries for the typed text on the IO dispatcher and posts at most five,
     * unless the input has changed or an answer is being generated.
     */
    fun suggestion(input: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The input is URL-encoded, and region and language are added as query parameters.
                val url = String.format(
                    "https://google.com/complete/search?output=toolbar&gl=%s&hl=%s&q=%s",
                    app.bridge.CommonUtils.getRegion(), app.bridge.CommonUtils.getLanguage3(), URLEncoder.encode(input, "UTF-8")
                )
                Logger2.log(logTag, "querySuggestItemList Url : $url")
                val request: Request = Request.Builder()
                    .url(url)
                    .build()
                // execute() blocks this IO coroutine; use closes the response even when parsing
                // throws or returns early.
                DialogHolder
                    .httpClient()
                    .newCall(request)
                    .execute()
                    .use { response ->
                        val suggestResult = response.body?.string()
                        if (suggestResult.isNullOrEmpty()) return@launch
                        // Reads pull-parser events until the end of the document, collecting the
                        // data attribute of each suggestion tag.
                        val parser = XmlPullParserFactory.newInstance().newPullParser()
                        parser.setInput(StringReader(suggestResult))

                        val suggestList = arrayListOf<String>()
                        var eventType = parser.eventType
                        while (true) {
                            if (eventType == XmlPullParser.END_DOCUMENT) {
                                break
                            }
                            if (eventType == XmlPullParser.START_TAG) {
                                if ("suggestion" == parser.name) {
                                    suggestList.add(parser.getAttributeValue(null, "data"))
                                    // Stops after five entries, so later tags are never read.
                                    if (suggestList.size == 5) {
                                        break
                                    }
                                }
                            }
                            eventType = parser.next()
                        }

                        // Drops stale results when newer text was typed while this request was
                        // running.
                        if (!TextUtils.equals(input, lastSuggestInput)) return@launch
                        // Autocomplete never overwrites the screen once generateState is 3.
                        if (generateState.value == 3) return@launch
                        if (generateState.value != 2)
                            generateState.postValue(2)
                        _suggestionsLiveData.postValue(suggestList)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns up to count items from the front of the cache and removes them; an empty cache gives
     * an empty list.
     */
    private fun takeSuggestions(count: Int): List<String> {
        if (suggestionList.isEmpty()) {
            return arrayListOf()
        }
        val result = suggestionList.take(count)
        // removeAll removes every equal string, so duplicates of a taken item also leave the
        // cache.
        suggestionList.removeAll(result)
        return result
    }

    /**
     * Maps the question kind to an analytics type: voice with files is "8", otherwise by file
     * type, with "" for unknown types; voice without files is "7", text "1".
     */
    private fun reportAnswerState(state: Int, relatedBean: AlteFenRelated?, isVoice: Boolean) {
        val stateMap = mutableMapOf<String, String>()
        stateMap["state"] = state.toString()
        val type = if (relatedBean != null) {
            if (isVoice) "8"
            else when (relatedBean.type) {
                PickFileType.IMAGE -> "2"
                PickFileType.AUDIO -> "3"
                PickFileType.VIDEO -> "4"
                PickFileType.TEXT -> "6"
                PickFileType.PDF -> "5"
                else -> ""
            }
        } else {
            if (isVoice) "7"
            else "1"
        }
        stateMap["type"] = type
        stateMap["channel"] = channel
        stateMap["from"] = from
        Analytics.track("ai_answer_state", stateMap)
    }

    fun getLastAnswerBean(): AlteFenBean? {
        return answersLiveData.value?.lastOrNull()
    }

    /**
     * Invalidates any request not yet enqueued, cancels the live call and any upload, and marks
     * the last answer STOP while keeping its text.
     */
    fun stopGenerateAnswers() {
        Logger2.log(logTag, "stopGenerateAnswers")
        // The increment and the cancel share the lock with the enqueue step in
        // generateAnswersInternal.
        synchronized(this) {
            requestGeneration++
            currentCall?.cancel()
        }
        // Disposing the upload means its callback never starts a request for the stopped question.
        fileUploader.uploadDisposable?.dispose()
        // Reposts the content already shown, so a stopped answer keeps its partial text.
        if (getLastAnswerBean()?.result != null) {
            val currentContent = getLastAnswerBean()?.result?.value?.content
            getLastAnswerBean()?.result?.postValue(
                AlteFenResult(
                    content = currentContent,
                    status = AlteFenStatus.STOP
                )
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // quitSafely ends the handler thread after messages that are already due, so the thread
        // started in init does not outlive the view model.
        inputHandler.looper.quitSafely()
    }

    companion object {
        private const val EVENT_API_CONTENT_REQUEST = "api_content_request"
        private const val EVENT_MULTIMODAL_INPUT_TIME = "multimodal_input_time"
    }
}
