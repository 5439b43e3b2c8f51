/*
 * Consumes a streamed OkHttp answer response for the owning view model and turns it into LiveData
 * updates. onResponse first records a clicked interested question for request type 2. It then
 * reads the body line by line, parses each "data:" line through owner.parseStreamData and posts
 * the growing text as TYPING. When the body is exhausted it posts STOP with the full text, or
 * ERROR if no text arrived. The finally block closes the response, clears owner.isRunning, marks
 * the source finished and saves the answers. The Ref holders are shared with the caller, so
 * grounding, mix-out and first-chunk state live outside this callback.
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
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import okhttp3.internal.http2.StreamResetException
import miui.utils.PrefsUtils
import track.CallManager
import utils.recordLog
import java.io.IOException

/**
 * groundingRef and mixOutRef keep only the first value parsed into them, and firstChunk stays true
 * until the first data line arrives, driving the one-time first-token timing.
 */
class AnswerStreamCallback(
    private val owner: AlteFenViewModel,
    private val sourceLiveData: MutableLiveData<AiAnswerSource>?,
    private val answerLiveData: MutableLiveData<AlteFenResult>,
    private val requestType: Int,
    private val question: String,
    private val groundingRef: Ref.ObjectRef<GroundingInfo?>,
    private val mixOutRef: Ref.ObjectRef<MixOutData?>,
    private val firstChunk: Ref.BooleanRef,
    private val startTime: Long,
    private val answersBean: AlteFenBean,
    private val shouldReport: Boolean,
    private val saveRecord: Boolean
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e(owner.tag, "generateAnswers: onFailure [${e.message}]")
        CallManager.trackListener?.reportException(owner.tag, e)
        sourceLiveData?.postValue(AiAnswerSource(null, null, SourceStatus.Error))
        // Only a live call whose failure is not a stream reset posts an ERROR answer; a cancelled
        // call or a reset stream leaves the answer state untouched, though the source error above
        // is still posted.
        if (!(call as RealCall).isCanceled()) {
            if (e is StreamResetException) {
                // 忽略打断触发的接口关闭
            } else {
                answerLiveData.postValue(AlteFenResult("", AlteFenStatus.ERROR))
                recordLog(owner.tag, "generateAnswers: onFailure [${e.message}]")
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        response.body?.let {
            if (requestType == 2) {
                //记录被点击的感兴趣问题
                val index = owner.questions.indexOf(question)
                if (index != -1) {
                    // Each question index is added only once, so repeated clicks on the same
                    // question do not save the recorder again.
                    if (!owner.questionRecorder.clickedItem.contains(index)) {
                        owner.questionRecorder.clickedItem.add(index)
                        val config = owner.aiConfig
                        // The click record is saved to preferences only when interestedQuestionSwitch
                        // is 2.
                        if (config != null && config.getConfig().interestedQuestionSwitch == 2){
                            val recorderJson = Gson().toJson(owner.questionRecorder)
                            androidx.viewpager2.adapter.a_2.u(
                                "setInterestingQuestionRecorderInfo: ",
                                recorderJson,
                                "GlobalSearchConfig"
                            )
                            PrefsUtils.getInstance().putString("ai_answer_interested_question_clicked_info", recorderJson)
                        }
                    }
                }
            }
            val source = it.source()
            try {
                val line = StringBuilder()
                while (!source.exhausted()) {
                    // A null line becomes empty and is then skipped because it lacks the data:
                    // prefix.
                    val data = source.readUtf8Line() ?: ""
                    if (data.startsWith("data:")) {
                        val (answer, ground, mixout) = owner.parseStreamData(data)
                        if (groundingRef.element == null) {
                            groundingRef.element = ground
                        }
                        if (mixOutRef.element == null) {
                            mixOutRef.element = mixout
                        }
                        val status = AlteFenStatus.TYPING
                        // Text accumulates across lines, so each TYPING post carries the whole
                        // answer so far, e.g. chunks "Hel" and "lo" post "Hel" then "Hello".
                        line.append(answer)
                        answerLiveData.postValue(AlteFenResult(line.toString(), status))
                        if (firstChunk.element) {
                            // Runs once per stream: delta is measured from startTime, e.g. a start
                            // at 1500 ms and a first line at 1850 ms gives 350, and firstChunk is
                            // cleared afterwards.
                            val delta = System.currentTimeMillis() - startTime
                            owner.updateFirstTokenTime(delta)
                            owner.reportProcessStatus(
                                status = 2,
                                input = answersBean.pickFileBean
                            )
                            firstChunk.element = false
                            if (shouldReport) {
                                AlteFenViewModel.reportFirstTokenTime(delta,"2")
                            }
                        }
                    }
                }
                val status = AlteFenStatus.STOP
                val answer = line.toString()
                // An exhausted stream with no text counts as failure with process status 4;
                // otherwise status 3 reports the mix-out, and handleAnswerFinished receives the
                // first grounding info.
                if (TextUtils.isEmpty(answer)) {
                    answerLiveData.postValue(AlteFenResult("", AlteFenStatus.ERROR))
                    owner.reportProcessStatus(
                        status = 4,
                        input = answersBean.pickFileBean
                    )
                } else {
                    answerLiveData.postValue(AlteFenResult(answer, status))
                    owner.reportProcessStatus(
                        status = 3,
                        mixout = mixOutRef.element,
                        input = answersBean.pickFileBean
                    )
                    owner.handleAnswerFinished(saveRecord, answersBean, groundingRef.element)
                }
            } catch (e: StreamResetException) {
                // 外部关闭流，忽略不处理
                e.printStackTrace()
            } catch (e: Exception) {
                // Other exceptions post ERROR only when owner.isRunning is already false; while it
                // is true nothing is posted here.
                if (!owner.isRunning) {
                    answerLiveData.postValue(AlteFenResult("", AlteFenStatus.ERROR))
                    owner.reportProcessStatus(
                        status = 4,
                        input = answersBean.pickFileBean
                    )
                }
            } finally {
                // Runs after success, a reset or an error, so owner.isRunning is false and the
                // source is marked finished even for a failed stream.
                response.close()
                owner.isRunning = false
                sourceLiveData?.postValue(AiAnswerSource(groundingRef.element, mixOutRef.element, SourceStatus.Finish))
                // saveAnswersOnResponse runs on the main dispatcher instead of the background
                // thread that invokes onResponse.
                owner.viewModelScope.launch(Dispatchers.Main) {
                    owner.saveAnswersOnResponse(answersBean)
                }
            }
        }
    }
}
