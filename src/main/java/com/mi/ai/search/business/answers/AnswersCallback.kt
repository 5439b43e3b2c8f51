/*
 * Reads a streamed answer from an OkHttp response one line at a time and publishes the growing
 * text to resultLiveData, ending with STOP, or with ERROR when no text arrived. Each "data:" line
 * goes through viewModel.parseAnswerJson. The first non-null grounding and mix-out values are
 * stored into Ref objects shared with the caller, and firstChunkRef makes the first-chunk timing
 * reports fire once. sourceLiveData gets Error on failure and Finish with the collected sources
 * once a response body has been read. In mode 2 the question's position in interestingQuestions is
 * recorded as clicked.
 */
package com.mi.ai.search.business.answers

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.mi.ai.search.business.answers.bean.AiAnswerSource
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.AlteFenResult
import com.mi.ai.search.business.answers.bean.AlteFenStatus
import com.mi.ai.search.business.answers.bean.GroundingInfo
import com.mi.ai.search.business.answers.bean.MixOutData
import com.mi.ai.search.business.answers.bean.SourceStatus
import miui.utils.PrefsUtils
import app.tracking2.AiSearchTracker
import app.altefen.util.AlteFenUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.internal.http2.StreamResetException
import java.io.IOException

/**
 * The Ref parameters are mutable holders that the caller also keeps, so values written here are
 * visible outside this callback.
 */
class AnswersCallback(
    private val viewModel: AlteFenViewModel,
    private val sourceLiveData: MutableLiveData<AiAnswerSource?>?,
    private val resultLiveData: MutableLiveData<AlteFenResult>,
    private val mode: Int,
    private val question: String,
    private val groundingRef: Ref.ObjectRef<GroundingInfo?>,
    private val mixOutRef: Ref.ObjectRef<MixOutData?>,
    private val firstChunkRef: Ref.BooleanRef,
    private val startTime: Long,
    private val bean: AlteFenBean,
    private val isMultimodal: Boolean,
    private val isFollowUp: Boolean
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        val logTag = viewModel.logTag
        Log.e(logTag, "generateAnswers: onFailure [${e.message}]")

        AiSearchTracker.getTrackListener()?.onTrackError(logTag, e)

        // The source Error is posted before the cancel check, so cancelled calls also mark sources
        // as failed.
        sourceLiveData?.postValue(
            AiAnswerSource(
                null,
                null,
                SourceStatus.Error
            )
        )
        // Cancelled calls and stream resets post no result; any other failure posts ERROR with
        // empty text.
        if (!call.isCanceled()) {
            if (e is StreamResetException) {
                return
            }
            resultLiveData.postValue(AlteFenResult("", AlteFenStatus.ERROR))
            AlteFenUtils.logDebug(logTag, "generateAnswers: onFailure [${e.message}]")
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // A response without a body returns at once, so no result, source status or save follows.
        val body = response.body ?: return
        if (mode == 2) {
            // The question is matched by exact string, and an index already in clickedItem is not
            // added a second time.
            val questionIndex = viewModel.interestingQuestions.indexOf(question)
            val questionRecorder = viewModel.questionRecorder
            if (questionIndex != -1 && !questionRecorder.clickedItem.contains(questionIndex)) {
                questionRecorder.clickedItem.add(questionIndex)
                // The record is saved to prefs only when interestedQuestionSwitch is 2; otherwise
                // it stays in memory.
                if (viewModel.aiConfig?.getConfig()?.interestedQuestionSwitch == 2) {
                    val infoStr = Gson().toJson(questionRecorder)
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.t("setInterestingQuestionRecorderInfo: ", infoStr, "GlobalSearchConfig")
                    PrefsUtils.getInstance().putString("ai_answer_interested_question_clicked_info", infoStr)
                }
            }
        }

        val source = body.source()
        try {
            // Read the streamed answer line by line and publish the accumulated text
            val textBuilder = StringBuilder()
            while (!source.exhausted()) {
                val line = source.readUtf8Line()
                // Lines without the "data:" prefix are skipped, and matching lines are handed over
                // whole, prefix included.
                if (line != null && line.startsWith("data:")) {
                    val parser = viewModel.parseAnswerJson(line)
                    val text = parser.first
                    // Only the first non-null grounding and mix-out are kept; later chunks never
                    // overwrite them.
                    if (groundingRef.element == null) groundingRef.element = parser.second
                    if (mixOutRef.element == null) mixOutRef.element = parser.third
                    textBuilder.append(text)
                    // Each post carries the full text so far rather than the new chunk: chunks
                    // "Hel" and "lo" post "Hel" and then "Hello".
                    resultLiveData.postValue(AlteFenResult(textBuilder.toString(), AlteFenStatus.TYPING))

                    if (firstChunkRef.element) {
                        // Measured from startTime to the first data line, so it is time to first
                        // chunk rather than total time.
                        val duration = System.currentTimeMillis() - startTime
                        viewModel.reportApiRequest(duration)
                        viewModel.reportAiAnswerState(2, bean.pickFileBean)
                        firstChunkRef.element = false
                        if (isMultimodal) {
                            viewModel.reportMultimodalInputTime(duration, "2")
                        }
                    }
                }
            }
            val status = AlteFenStatus.STOP
            val finalText = textBuilder.toString()
            // A stream that ends without any text is reported as an ERROR with state 4, not as an
            // empty answer.
            if (TextUtils.isEmpty(finalText)) {
                resultLiveData.postValue(AlteFenResult("", AlteFenStatus.ERROR))
                viewModel.reportAiAnswerState(4, bean.pickFileBean)
            } else {
                resultLiveData.postValue(AlteFenResult(finalText, status))
                viewModel.reportAiAnswerState(3, bean.pickFileBean, mixOutData = mixOutRef.element)
                viewModel.reportOutputComplete(isFollowUp, bean, groundingRef.element)
            }
        } catch (e: StreamResetException) {
            // A stream reset is only printed, so no ERROR result is posted for it.
            e.printStackTrace()
        } catch (e: Exception) {
            // While viewModel.isStopped is set, an exception is not surfaced as an error.
            if (!viewModel.isStopped) {
                resultLiveData.postValue(AlteFenResult("", AlteFenStatus.ERROR))
                viewModel.reportAiAnswerState(4, bean.pickFileBean)
            }
        } finally {
            response.close()
            // isStopped is cleared after every response that has a body, and the Finish status
            // with the collected sources is posted on the success, reset and error paths alike.
            viewModel.isStopped = false
            sourceLiveData?.postValue(
                AiAnswerSource(
                    groundingRef.element,
                    mixOutRef.element,
                    SourceStatus.Finish
                )
            )
            // OkHttp calls onResponse on a background thread, so the save is dispatched
            // to Main.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.saveAnswersOnResponse(bean)
            }
        }
    }
}
