/*
 * Applies media results from a source update. On Finish it stores the MixOutData in the shared ref
 * and adds grounding pages and view-model tracking fields to it. It then passes the assembled list
 * to the media adapter and sets the loading view's visibility.
 */
package com.mi.ai.search.business.answers

import android.view.View
import androidx.collection.arrayMapOf
import com.mi.ai.search.business.answers.bean.AiAnswerSource
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.AlteFenStatus
import com.mi.ai.search.business.answers.bean.MixOutData
import com.mi.ai.search.business.answers.bean.SourceStatus
import kotlin.jvm.internal.Ref
import app.tracking2.AiSearchTracker

internal class MixOutResultHandler(
    private val mixOutRef: Ref.ObjectRef<MixOutData?>,
    private val answersBean: AlteFenBean,
    private val loadingView: View,
    private val answerAdapter: AnswersAdapter,
    private val mixMediaAdapter: MixOutAdapter
) : Function1<AiAnswerSource, Unit> {
    override fun invoke(source: AiAnswerSource) {
        when (source.status) {
            // Start leaves the previous data and views untouched.
            SourceStatus.Start -> {

            }

            SourceStatus.Finish -> {
                // Overwritten on every Finish, including with null, which takes the else branch.
                mixOutRef.element = source.mixOutData
                // Null data, or data whose isNotEmpty is false, hides the loading view.
                if (
                    mixOutRef.element?.isNotEmpty() == true
                ) {
                    // The loading view is shown only when the answer status is STOP. Otherwise its
                    // visibility is left unchanged.
                    if (answersBean.result.value?.status == AlteFenStatus.STOP) {
                        loadingView.visibility = View.VISIBLE
                    }
                    // Update image data if groundingInfo provides additional context
                    source.groundingInfo?.let { mixOutRef.element?.updateImageInfo(it.webpageInfoList) }
                    // Update extends track data
                    mixOutRef.element?.updateExtendsTrack(
                        answerAdapter.viewModel.fileTypeCode,
                        answerAdapter.viewModel.outputChannel,
                        answerAdapter.viewModel.fromSource
                    )
                    // The adapter gets both the assembled list and the data object itself, after
                    // the additions above have been made.
                    mixMediaAdapter.setNewData(
                        mixOutRef.element?.assembleMixedList()
                    )
                    mixMediaAdapter.mixOutData = mixOutRef.element
                    // itemCache makes result_media_show fire once for each MixOutData it holds,
                    // even across repeated Finish calls. A null intent is sent as an empty string.
                    if (answerAdapter.itemCache.contains(mixOutRef.element).not()) {
                        val params = arrayMapOf("from" to answerAdapter.viewModel.fromSource)
                        mixOutRef.element?.let {
                            params["ai_answer_intent"] = it.intent?.toString() ?: ""
                        }
                        AiSearchTracker.trackEvent("result_media_show", params)
                        answerAdapter.itemCache.add(mixOutRef.element)
                    }
                } else {
                    loadingView.visibility = View.GONE
                }

            }

            // Error hides the loading view but keeps the stored data in the ref.
            SourceStatus.Error -> {
                loadingView.visibility = View.GONE
            }
        }
    }
}
