/*
 * Holds the state of an AI answer screen: the dialogue list, the screen-state stack, the attached
 * files, the suggestion questions and the analytics events. A question enters through
 * generateAnswers, which appends or reuses a dialogue bean, uploads any picked files first, and
 * then hands off to generateAnswersInternal. That method starts suggestion questions and launches
 * the streaming chat request on the IO dispatcher. activeCall, currentResult and
 * suggestionRequestId are shared with those background functions, and stopGenerateAnswers clears
 * or cancels them so that late callbacks cannot update the screen. Back navigation goes through
 * popState, which reads actionStack, a stack that setState fills through pushState.
 */
package com.mi.ai.search.business.answers

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tracking2.AiSearchTracker
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.AlteFenResult
import com.mi.ai.search.business.answers.bean.AlteFenStatus
import com.mi.ai.search.business.answers.bean.GroundingInfo
import com.mi.ai.search.business.answers.bean.MixOutData
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.ai.search.business.answers.bean.PickFileType
import com.mi.ai.search.business.answers.bean.QuestionRecorderBean
import com.mi.ai.search.business.answers.database.AlteFenDialogueDBManager
import com.mi.ai.search.business.answers.upload.FileUploadManager
import app.identity.AiConfig
import app.ai.AiFileRequest
import java.lang.reflect.Type
import java.util.Stack
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util5.AppLogger
import okhttp3.Call
import app.utils.CommonUtils
import org.json.JSONException
import org.json.JSONObject
import app.registry.ConfigProvider
import app.registry.ServiceLocator
import sentry.SentryConfigState
import miui.utils.PrefsUtils

class AlteFenViewModel : ViewModel() {

    /**
     * Set only when popState leaves state 3 for state 4; popState clears it again whenever the
     * next state is not 4, or when stateLiveData was not 3.
     */
    @JvmField var isPendingStop: Boolean = false
    @JvmField var isHomeShown: Boolean = false
    @JvmField var isStopped: Boolean = false
    @JvmField var sessionId: String? = null
    @JvmField var outputChannel: String = ""
    @JvmField var fromSource = ""
    @JvmField var repository: SuggestionRunnable? = null
    /** The latest typed text a suggestion request was made for; SuggestionTask drops results for older text. */
    var lastSource: String? = null
    /**
     * Set to 1 when a home-page suggestion request starts, 2 when the home page is offline, and 4
     * when stored local questions are shown instead.
     */
    @JvmField val suggestionStateLiveData: MutableLiveData<Int> = MutableLiveData(1)

    /**
     * Cancelled by stopGenerateAnswers, so a new question or a back navigation aborts any request
     * stored here.
     */
    internal var activeCall: Call? = null
    /**
     * Points at the result LiveData of the bean being answered; stopGenerateAnswers writes the
     * stop status into it while keeping the text produced so far.
     */
    @JvmField var currentResult: MutableLiveData<AlteFenResult>? = null
    /**
     * Millisecond timestamp of the newest suggestion request; a launched request whose timestamp
     * no longer matches is dropped, and nulling it drops every pending one.
     */
    internal var suggestionRequestId: String? = null

    /**
     * Last reported input type code; kept between calls so an unknown file type reports the
     * previous code again.
     */
    internal var fileTypeCode: String = ""

    /** The input-association words of the typed text (SuggestionTask posts them, the input bar shows them); built on first use. */
    internal val lazyLiveData: MutableLiveData<List<String>> by lazy { MutableLiveData<List<String>>() }
    @JvmField internal val stateLiveData: MutableLiveData<Int>
    val pickFileManager: AiFileRequest
    private val fileUploader: FileUploadManager
    internal val dialogueListLiveData: MutableLiveData<MutableList<AlteFenBean>?>
    internal val inputModeLiveData: MutableLiveData<Int>
    @JvmField internal val isLoadingLiveData: MutableLiveData<Boolean>
    internal val isRecordingLiveData: MutableLiveData<Boolean>
    /**
     * History of screen states; pushState never stores the same state twice in a row, and popState
     * walks back through it.
     */
    @JvmField internal val actionStack: Stack<Int>
    var isGenerating: Boolean = false
    internal val aiConfig: ConfigProvider?
    @JvmField internal val suggestionListLiveData: MutableLiveData<List<String>>
    val logTag = "AlteFenViewModel"
    val interestingQuestionCount = 3
    val maxHistoryCount = 5
    var interestingQuestions: List<String> = emptyList()
    var questionRecorder: QuestionRecorderBean = QuestionRecorderBean()
    /**
     * Runs on its own HandlerThread, which onCleared shuts down by quitting its looper.
     */
    internal val inputHandler: Handler

    init {
        this.stateLiveData = MutableLiveData<Int>()
        this.dialogueListLiveData = MutableLiveData<MutableList<AlteFenBean>?>(mutableListOf())
        this.suggestionListLiveData = MutableLiveData<List<String>>()
        this.inputModeLiveData = MutableLiveData<Int>(3)
        this.isLoadingLiveData = MutableLiveData<Boolean>(false)
        this.isRecordingLiveData = MutableLiveData<Boolean>(false)
        this.pickFileManager = AiFileRequest(this)
        this.fileUploader = FileUploadManager(this)
        this.actionStack = Stack<Int>()
        // Cast to AiConfig at each use site; a null service makes every strategy field report the
        // text "null".
        this.aiConfig = ServiceLocator.getService() as ConfigProvider?
        val inputHandlerThread = HandlerThread("inputHandler")
        inputHandlerThread.start()
        this.inputHandler = Handler(inputHandlerThread.getLooper())
        val context = AiConfig.context
        if (context != null) {
            // The dialogue database is only initialised when a context is already available at
            // construction time.
            AlteFenDialogueDBManager.initDb(context)
        }
    }

    fun reportAiAnswerState(
        state: Int,
        pickFileBean: PickFileBean?,
        isLongClickVoice: Boolean = false,
        mixOutData: MixOutData? = null
    ) {
        // Event values are strings; state 1 is sent when an answer request starts and 2 when the
        // file upload fails.
        val hashMap = mutableMapOf<String, Any>()
        hashMap["state"] = state.toString()
        if (pickFileBean != null) {
            // A long-press voice input wins over the file type, so a long press with an image
            // attached still reports "8" rather than "2".
            this.fileTypeCode = when {
                isLongClickVoice -> "8"
                pickFileBean.fileType == PickFileType.IMAGE -> "2"
                pickFileBean.fileType == PickFileType.AUDIO -> "3"
                pickFileBean.fileType == PickFileType.VIDEO -> "4"
                pickFileBean.fileType == PickFileType.TEXT -> "6"
                pickFileBean.fileType == PickFileType.PDF -> "5"
                else -> this.fileTypeCode // 保持原有 fileType 不变
            }
            hashMap["type"] = this.fileTypeCode
        } else {
            // Without files the code is "1" for typed input and "7" for long-press voice.
            this.fileTypeCode = if (isLongClickVoice) "7" else "1"
            hashMap["type"] = this.fileTypeCode
        }
        hashMap["output_channel"] = this.outputChannel
        hashMap["from"] = this.fromSource
        val aiConfig = this.aiConfig as AiConfig?
        hashMap["text_strategy"] = aiConfig?.config?.textStrategy.toString()
        hashMap["multimodal_strategy"] = aiConfig?.config?.multimodalStrategy.toString()
        // Appending an empty string turns a null config into the text "null" instead of failing.
        hashMap["gemini_config"] = aiConfig?.config?.geminiConfig.toString() + ""
        mixOutData?.let {
            hashMap["ai_answer_multimodal_error_code"] = it.multimodalErrorCode.toString()
            hashMap["ai_answer_intent"] = it.intent ?: ""
        }

        AiSearchTracker.trackEvent("ai_answer_state", hashMap)
    }

    /**
     * 多模输入时间上报埋点
     */
    fun reportMultimodalInputTime(inputTime: Long, inputMode: String) {
        // Zero or negative durations are not reported.
        if (inputTime <= 0) return
        val hashMap = mutableMapOf<String, Any>()
        hashMap["input_time"] = inputTime.toString()
        hashMap["type"] = inputMode
        AiSearchTracker.trackEvent("multimodal_input_time", hashMap)
    }

    internal fun putDialogueList(map: MutableMap<String, Any>) {
        val dialogueList = dialogueListLiveData.value
        if (dialogueList != null) {
            // Skips the first list entry and keeps at most the last maxHistoryCount entries; with
            // 8 entries, dropping one leaves 7 and the last 5 of those are sent. If nothing
            // remains, no "dialogueList" key is added.
            val dialogueParamList = dialogueList.drop(1).takeLast(maxHistoryCount)
                .takeIf { it.isNotEmpty() }
                ?.map { dialogue ->
                    mutableMapOf<String, Any>().apply {
                        put("question", dialogue.question)
                        // An unanswered entry sends an empty answer; a file without an upload id
                        // sends an empty fileUri.
                        val answerText = dialogue.result.value?.result ?: ""
                        put("answer", answerText)
                        val questionFileList = dialogue.pickFileBean?.fileList
                        if (!questionFileList.isNullOrEmpty()) {
                            val fileInfoList = questionFileList.map { fileInfo ->
                                mutableMapOf<String, Any>().apply {
                                    put("mimeType", fileInfo.mimeType)
                                    put("fileUri", fileInfo.uploadId ?: "")
                                }
                            }
                            put("questionFileInfoList", fileInfoList)
                        }
                    }
                }
            if (dialogueParamList != null) {
                map["dialogueList"] = dialogueParamList
            }
        }
    }

    internal fun putFileInfoList(alteFenBean: AlteFenBean?, map: MutableMap<String, Any>) {
        val fileList = alteFenBean?.pickFileBean?.fileList
        // Nothing is added when the bean, its file holder or its file list is null or empty.
        if (!fileList.isNullOrEmpty()) {
            val fileInfoList = fileList.map { fileInfo ->
                mutableMapOf<String, Any>().apply {
                    put("mimeType", fileInfo.mimeType)
                    put("fileUri", fileInfo.uploadId ?: "")
                }
            }
            map["fileInfoList"] = fileInfoList
        }
    }

    @Throws(JSONException::class)
    fun parseAnswerJson(jsonString: String): Triple<String, GroundingInfo?, MixOutData?> {
        // 去掉开头的前6个字符和末尾的1个字符
        val trimmedJson = jsonString.substring(6, jsonString.length - 1)

        // 去除首尾空格
        val cleanedJson = trimmedJson.trim()

        // 使用正则表达式去掉多余的反斜杠
        val processedJson = cleanedJson.replace("\\\\\"".toRegex(), "\"")  // 去除多余的反斜杠
        val unescapedJson = processedJson.replace("\\\\\"".toRegex(), "\"")

        val json = JSONObject(unescapedJson)
        AppLogger.logDebug(logTag, "json: $json")

        // Turns literal backslash-n pairs into real line breaks.
        val content = json.getString("content").replace("\\n", "\n")
        AppLogger.logDebug(logTag, "content: $content")

        // optString returns an empty string when the key is missing, and Gson parses empty input
        // to null, so a missing groundingInfo gives a null GroundingInfo.
        val groundingInfoStr = json.optString("groundingInfo")
        AppLogger.logDebug(logTag, "groundingInfo: $groundingInfoStr")

        val groundingInfo = Gson().fromJson(groundingInfoStr, GroundingInfo::class.java)

        val mixOutDataStr = json.optString("multimodalInfo")
        // The intent is only copied when multimodalInfo parsed to an object; otherwise mixOutData
        // stays null.
        val mixOutData = Gson().fromJson(mixOutDataStr, MixOutData::class.java)?.apply {
            intent = json.optString("intent")
        }
        AppLogger.logDebug(logTag, "mixOutData: $mixOutDataStr")

        return Triple(content, groundingInfo, mixOutData)
    }


    fun reportOutputComplete(
        hasPickFile: Boolean,
        latestBean: AlteFenBean?,
        groundingInfo: GroundingInfo?
    ) {
        val map = mutableMapOf<String, Any>()
        var type: String
        latestBean?.let {
            map["query"] = it.question
            val fileList = it.pickFileBean?.fileList
            // Type matrix: the bean has files and hasPickFile is true gives "4", bean files only
            // gives "2", hasPickFile only gives "3", and neither gives "1". With a null bean,
            // neither query nor type is sent.
            type = if (it.pickFileBean != null && !fileList.isNullOrEmpty()) {
                if (hasPickFile) {
                    "4"
                } else {
                    "2"
                }
            } else {
                if (hasPickFile) {
                    "3"
                } else {
                    "1"
                }
            }
            map["type"] = type
        }
        // Reported as an online search only when grounding info exists and lists at least one web
        // page.
        map["online_search"] = if (groundingInfo == null || groundingInfo.webpageInfoList.isEmpty()) "0" else "1"
        map["output_channel"] = this@AlteFenViewModel.outputChannel
        map["from"] = this@AlteFenViewModel.fromSource
        map["gemini_config"] = ((aiConfig as AiConfig?)?.config?.geminiConfig.toString() + "")
        AiSearchTracker.trackEvent("ai_result_output_complete", map)
    }

    /**
     * 上报单次请求时长
     */
    fun reportApiRequest(requestTime: Long) {
        // Only positive durations are reported.
        if (requestTime <= 0) {
            return
        }

        val map = HashMap<String, Any?>()
        map["type"] = 1
        map["request_time"] = requestTime.toString()
        map["gemini_config"] = ((aiConfig as AiConfig?)?.config?.geminiConfig.toString() + "")
        AiSearchTracker.trackEventWithCommon("api_content_request", map)
    }

    /**
     * Every state change goes through here so that actionStack records the path that popState
     * later walks back.
     */
    fun setState(state: Int) {
        stateLiveData.value = state
        pushState(state)
    }

    @MainThread
    fun retryStoppedAnswer(): Boolean {
        // Retrying is only possible when the config mode is 2.
        val config = aiConfig as AiConfig?
        if (config == null || config.config.mode != 2) {
            return false
        }
        val stoppedQuestion = this.getLatestBean()?.additionalQuestion?.value
        val status = this.getLatestBean()?.result?.value?.status
        // Needs a non-empty follow-up question on the latest bean and a result in STOP status; a
        // MANUAL_STOP result does not qualify.
        if ((stoppedQuestion == null) || (stoppedQuestion.isEmpty()) || (status != AlteFenStatus.STOP)) {
            return false
        }
        val inputMode = inputModeLiveData.value ?: 3
        // Re-asks the stored follow-up as a new question with source 7, keeping the current input
        // mode or falling back to 3.
        generateAnswers(7, inputMode, stoppedQuestion)
        return true
    }

    @MainThread
    fun stopGenerateAnswers(toRetry: Boolean) {
        AppLogger.logDebug(logTag, "stopGenerateAnswers")
        // 取消网络请求
        activeCall?.cancel()
        // 移除待完成的回调
        fileUploader.disposables?.dispose()
        suggestionRequestId = null  // 置空保证之前执行的回调进不去
        val content = currentResult?.value?.result // 输出的内容
        if (toRetry) {
            // MANUAL_STOP is used when popState leaves the answer screen for state 4, STOP for
            // every other caller; both keep the partial text.
            currentResult?.value = AlteFenResult(content, AlteFenStatus.MANUAL_STOP)
        } else {
            currentResult?.value = AlteFenResult(content, AlteFenStatus.STOP)
        }
    }

    fun pushState(state: Int) {
        // A repeated state is ignored, so calling setState(3) twice leaves a single 3 on the
        // stack.
        if (actionStack.isNotEmpty() && actionStack.peek() == state) {
            return
        }
        actionStack.push(state)
    }

    fun popState() {
        // Pops the current state and peeks at the one below it; an empty stack counts as state 0.
        val currentState = if (actionStack.isEmpty()) 0 else actionStack.pop()
        var nextState = if (actionStack.isEmpty()) 0 else actionStack.peek()
        // State 2 is never returned to: it is popped as well and the state below it is used. With
        // the stack [1, 2, 3], popping 3 meets 2, skips it, and lands on 1.
        if (nextState == 2) {
            if (actionStack.isNotEmpty()) {
                actionStack.pop()
            }
            nextState = if (actionStack.isEmpty()) 0 else actionStack.peek()
        }
        when (nextState) {
            0 -> stateLiveData.value = 0
            // Returning to state 1 ends the conversation: generation stops, the dialogue list is
            // emptied and the session id is cleared, so the next question starts a new session.
            1 -> {
                isHomeShown = false
                stateLiveData.value = 1
                stopGenerateAnswers(false)
                dialogueListLiveData.postValue(mutableListOf())
                sessionId = null
                // 结束对话
                if (currentState == 3) {
                    AiSearchTracker.trackEvent("ai_answer_home_show", mutableMapOf<String, Any>())
                    PrefHelpers.reportAiAnswerSpan(
                        this@AlteFenViewModel.outputChannel,
                        this@AlteFenViewModel.fromSource,
                        (if (isHomeShown) "1" else "0")
                    )
                } else {
                    AiSearchTracker.trackEvent("ai_answer_home_show", mutableMapOf<String, Any>())
                }
                AiSearchTracker.trackEvent("voice_input", hashMapOf("action" to "1"))
            }

            4 -> {
                // Leaving an answer in progress for state 4 stops it with toRetry set, clears the
                // dialogue history and marks the stop as pending.
                if (currentState == 3) {
                    this.isStopped = true
                    stopGenerateAnswers(true)
                    dialogueListLiveData.postValue(mutableListOf())  // 清空历史对话
                    isHomeShown = false
                    isPendingStop = true
                    PrefHelpers.reportAiAnswerSpan(
                        this@AlteFenViewModel.outputChannel,
                        this@AlteFenViewModel.fromSource,
                        "1"
                    )
                } else {
                    this.isPendingStop = false
                }

                // stateLiveData still holds the state from before this pop, because nothing above
                // has changed it in this branch.
                if (stateLiveData.value != 3) {
                    this.isPendingStop = false
                }
                // State 4 is still on top of the stack because it was only peeked, so pushState
                // skips pushing it a second time.
                setState(4)
            }
        }

        // For any other next state, including values the when above does not handle, the
        // pending-stop flag is cleared.
        if (nextState != 4) {
            this.isPendingStop = false
        }
    }

    /**
     * 生成回复的内容
     */
    fun generateAnswers(
        source: Int,
        inputMode: Int = 3,
        question: String,
        retainAttachments: Boolean = false,
        isLongClickVoice: Boolean = false
    ) {
        // 记录上报数据
        this@AlteFenViewModel.fromSource =
            if (pickFileManager.fileCount == 0) source.toString() else "5"
        // With files picked the source becomes "5" and the Sentry session tag becomes "4"; an
        // existing tag is kept when the source is "4"; otherwise the tag copies the source.
        if (this@AlteFenViewModel.fromSource == "5") {
            SentryConfigState.sSessionId = "4"
        } else if (this@AlteFenViewModel.fromSource == "4" && SentryConfigState.sSessionId.isNotEmpty()) {
            // do nothing
        } else {
            SentryConfigState.sSessionId = this@AlteFenViewModel.fromSource
        }

        // Moves to the answer state 3 and creates a session id only if none exists, so follow-up
        // questions share one session until popState clears it.
        setState(3)
        if (TextUtils.isEmpty(this@AlteFenViewModel.sessionId)) {
            this@AlteFenViewModel.sessionId = UUID.randomUUID().toString()
        }
        // Stops the previous answer first; its result ends in STOP status with its partial text.
        this@AlteFenViewModel.stopGenerateAnswers(false)
        AppLogger.logDebug(
            logTag,
            "generateAnswers:[$question pickFile Size: ${pickFileManager.fileCount}]"
        )
        // A new question appends a bean numbered size + 1 and points currentResult at it.
        // Regenerating instead reuses the last bean and only resets its like, dislike and reported
        // flags.
        if (!retainAttachments) {
            val result = MutableLiveData(
                AlteFenResult(
                    "",
                    AlteFenStatus.WAITING
                )
            )
            val additionalQuestion = MutableLiveData("")
            val dialogueList = dialogueListLiveData.value as MutableList<AlteFenBean>
            val latestBean = AlteFenBean(
                question,
                null,
                result,
                MutableLiveData(emptyList()),
                additionalQuestion,
                sessionId = this@AlteFenViewModel.sessionId,
                index = dialogueList.size + 1,
                time = System.currentTimeMillis()
            )

            dialogueList.add(latestBean)
            currentResult = latestBean.result
            dialogueListLiveData.value = dialogueList
        } else {
            dialogueListLiveData.value?.lastOrNull()?.apply {
                like = false
                notLike = false
                isReported = false
            }
        }

        val latestBean = getLatestBean()
        if (latestBean != null) {
            val resultLiveData = latestBean.result
            // The result is reset to WAITING in both cases, so a regenerated answer starts empty.
            resultLiveData.value = AlteFenResult("", AlteFenStatus.WAITING)

            val pickFileBean = when {
                retainAttachments -> latestBean.pickFileBean // 重新生成时沿用 latestBean 中的 PickFileBean
                // && binds tighter than ||, so this reads as (files picked and source 1) or source
                // 5. The picked files are moved onto the bean and the picker holder is cleared.
                pickFileManager.fileCount > 0 && source == 1 || source == 5 -> {
                    latestBean.pickFileBean = pickFileManager.holder.value
                    pickFileManager.holder.value = null
                    latestBean.pickFileBean
                }
                else -> null
            }
            // A holder with an empty file list is treated like no files at all.
            val usableFileBean: PickFileBean? = pickFileBean?.takeIf { it.fileList.size > 0 }

            if (usableFileBean != null) {
                val startTime = System.currentTimeMillis()
                // 有文件，先上传，上传完成后再请求接口
                fileUploader.uploadPickedFiles(usableFileBean) { isSuccess ->
                    if (isSuccess) {
                        // 多模输入时间上报埋点
                        reportMultimodalInputTime(
                            System.currentTimeMillis() - startTime,
                            if (isLongClickVoice) "1" else if (source == 7) "2" else "3"
                        )
                        this@AlteFenViewModel.generateAnswersInternal(
                            latestBean,
                            inputMode,
                            source,
                            isLongClickVoice
                        )
                    } else {
                        // 文件上传失败
                        reportAiAnswerState(2, latestBean.pickFileBean, isLongClickVoice)
                    }
                }
                // The start state is reported right after the upload begins, not when it finishes.
                reportAiAnswerState(1, usableFileBean, isLongClickVoice)
            } else {
                // 无文件
                reportAiAnswerState(1, null, isLongClickVoice)
                this@AlteFenViewModel.generateAnswersInternal(
                    latestBean,
                    inputMode,
                    source,
                    isLongClickVoice
                )
            }
        }
        // 埋点
        val hashMap = LinkedHashMap<String, Any>()
        hashMap["query"] = question
        hashMap["from"] = this@AlteFenViewModel.fromSource
        // Counts every dialogue entry, including the one just appended.
        hashMap["question_number"] = dialogueListLiveData.value?.size ?: 0
        val aiConfig = this.aiConfig as AiConfig?
        hashMap["text_strategy"] = aiConfig?.config?.textStrategy.toString()
        hashMap["multimodal_strategy"] = aiConfig?.config?.multimodalStrategy.toString()
        hashMap["gemini_config"] = aiConfig?.config?.geminiConfig.toString() + ""
        AiSearchTracker.trackEventWithCommon("ai_answer_query", hashMap)
        // 新对话的 ai_answer_dialog 埋点
        if (!retainAttachments) {
            // The dialog event is only sent for new questions: "2" or "4" with files, "1" or "3"
            // without, where the long-press voice variants are "4" and "3".
            val hasPickFile = pickFileManager.fileCount > 0
            val fileType = if (hasPickFile) {
                when {
                    isLongClickVoice -> "4"
                    else -> "2"
                }
            } else {
                when {
                    isLongClickVoice -> "3"
                    else -> "1"
                }
            }
            val atrr: ArrayMap<String, String> = ArrayMap()
            atrr["type"] = fileType
            atrr["text_strategy"] = aiConfig?.config?.textStrategy.toString()
            atrr["multimodal_strategy"] = aiConfig?.config?.multimodalStrategy.toString()
            atrr["gemini_config"] = aiConfig?.config?.geminiConfig.toString() + ""
            AiSearchTracker.trackEvent("ai_answer_dialog", atrr)
        }
    }

    fun generateAnswersInternal(
        latestBean: AlteFenBean,
        inputMode: Int,
        source: Int,
        isLongClickVoice: Boolean
    ) {
        AppLogger.logDebug(logTag, "generateAnswersInternal :[" + latestBean.question + "]")

        val result = latestBean.result
        // 带文件时不传 source
        val pickFileBean = latestBean.pickFileBean
        // List<FileInfo>
        val pickFileIdList = pickFileBean?.fileList
        // When the bean carries files its source is not sent, so the file list alone describes the
        // input.
        val pickFileId =
            if (pickFileIdList != null && pickFileIdList.isNotEmpty()) null else latestBean.source
        val content = latestBean.question
        val dialogueList = dialogueListLiveData.value as MutableList<AlteFenBean>
        val lastBean = dialogueList.lastOrNull()
        // Mode 3 is passed here, so the home-page branch of generateSuggestionQuestion is never
        // taken from this call.
        generateSuggestionQuestion(3, content, lastBean, inputMode)
        // The chat request itself (GenerateAnswersInternal.kt) runs here: it builds the dialogue and
        // file params and streams the answer into the bean's result and source.
        viewModelScope.launch(Dispatchers.IO) {
            // Calls the top-level function of the same name; the result LiveData and content are
            // captured before the coroutine starts.
            com.mi.ai.search.business.answers.generateAnswersInternal(
                this@AlteFenViewModel, result, content, inputMode, source, latestBean, pickFileId, isLongClickVoice
            )
        }
    }

    fun generateSuggestionQuestion(
        inputMode: Int,
        content: String?,
        latestBean: AlteFenBean?,
        source: Int
    ) {
        // In mode 3 there is nothing to suggest for empty text with no dialogue bean.
        if (inputMode == 3 && TextUtils.isEmpty(content) && latestBean == null) return
        val isHomePage = inputMode == 2
        val suggestionState = suggestionStateLiveData
        if (isHomePage) {
            val interestingQuestions = getInterestingQuestions(interestingQuestionCount)
            // Stored questions are only used on the home page when exactly
            // interestingQuestionCount of them come back; otherwise the network request below is
            // made.
            if (interestingQuestions.isEmpty() || interestingQuestions.size != interestingQuestionCount) {
                // 本地推荐问题不足，继续走网络请求
            } else {
                // 拉到 3 条可用问题，直接展示
                suggestionState.value = 4
                suggestionListLiveData.value = interestingQuestions
                return
            }
        }
        // When there is no network, no request is made. Only the home page shows state 2.
        if (!CommonUtils.isNetworkConnected(AiConfig.context)) {
            if (isHomePage) {
                suggestionState.value = 2
            }
            return
        }
        if (isHomePage) {
            suggestionState.value = 1
        }

        // 更新当前最新的推荐问题 id，可以保证之前已发起的过期请求无法再更新到页面
        val timestamp = System.currentTimeMillis().toString()
        // This timestamp becomes the newest request id, so an earlier request checking against it
        // is dropped.
        this@AlteFenViewModel.suggestionRequestId = timestamp

        viewModelScope.launch(Dispatchers.IO) {
            // 过期的请求不再更新页面
            if (timestamp != suggestionRequestId) {
                return@launch
            }
            // The top-level function receives the timestamp so it can make the same check before
            // posting results.
            generateSuggestionQuestion(this@AlteFenViewModel, inputMode, content, latestBean, source, timestamp)
        }
    }

    private fun getLatestBean(): AlteFenBean? {
        val dialogueList = dialogueListLiveData.value
        if (dialogueList.isNullOrEmpty()) {
            return null
        }
        return dialogueList.lastOrNull()
    }

    // 获取推荐问题，返回长度为 count 的列表
    fun getInterestingQuestions(count: Int): List<String> {
        var list: List<String>?
        if (interestingQuestions.isEmpty()) {
            // Stored questions are loaded from preferences only while the in-memory list is empty;
            // if the stored JSON fails to parse, the list stays empty and the next call tries
            // again.
            var questionString = PrefsUtils.getInstance().getString("ai_answer_interested_question", "")
            if (questionString.isNullOrEmpty()) {
                return emptyList()
            }
            val size = questionString.length
            if (size > 0) {
                list = null
                try {
                    // 解析list
                    val gson = Gson()
                    val type: Type = object : TypeToken<List<String>?>() {
                    }.type
                    list = gson.fromJson<List<String>>(questionString, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                interestingQuestions = list ?: emptyList()

                questionString = PrefsUtils.getInstance()
                    .getString("ai_answer_interested_question_clicked_info", "")
                // The rotation counter is restored together with the questions, so the rotation
                // carries on across app restarts.
                questionRecorder = if (questionString.isNullOrEmpty()) {
                    QuestionRecorderBean()
                } else {
                    Gson().fromJson<QuestionRecorderBean>(
                        questionString,
                        QuestionRecorderBean::class.java
                    )
                }
            }
        }

        return if (interestingQuestions.isNotEmpty() && count > 0) {
            val sizeList = interestingQuestions.size
            // Picks a window of count questions that advances by count per call and wraps around.
            // With 7 questions, count 3 and loopIndex 2, start is 6 and the result is items 6, 0
            // and 1. With fewer stored questions than count, indices repeat. The second modulo
            // keeps a negative loopIndex inside the list.
            val start = (count * questionRecorder.loopIndex) % sizeList
            val validStart = (start + sizeList) % sizeList
            (0 until count).map { i ->
                interestingQuestions[(validStart + i) % sizeList]
            }
        } else {
            emptyList()
        }.also {
            // 本次获取问题后 loopIndex++，下次获取时从下一组开始
            questionRecorder.loopIndex++
            val json = Gson().toJson(questionRecorder)
            LogAndPrefShortcuts.t("setInterestingQuestionRecorderInfo: ", json, "GlobalSearchConfig")
            PrefsUtils.getInstance().putString("ai_answer_interested_question_clicked_info", json)
        }
    }

    /**
     * Hands out the lazily created association-words LiveData; calling it creates that LiveData on
     * first use.
     */
    fun getLazyLiveData(): MutableLiveData<*> {
        return lazyLiveData
    }

    override fun onCleared() {
        super.onCleared()
        // quitSafely lets messages already due run, then ends the handler thread started in init.
        inputHandler.looper.quitSafely()
    }

}
