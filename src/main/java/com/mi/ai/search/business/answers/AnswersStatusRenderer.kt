/*
 * Updates one answer row's views from an AlteFenResult, branching on the status ordinal: 0
 * loading, 1 streaming text, 2 full result, 3 stopped result, 4 load failure and 5 network error.
 * Each branch sets visibility across the row's views and the view model's isRecordingLiveData
 * flag, which is true only for 0 and 1. The controller's loadingStarted flag is shared across
 * calls: the loading animation starts on the first status-0 update and can start again only after
 * a status-1 update clears the flag. Text reaches the typewriter directly on devices that pass a
 * CPU check and through the controller's markdown renderer otherwise. Both error statuses scroll
 * the list to this answer and report the failure.
 */
package com.mi.ai.search.business.answers

import app.altefen.util.AlteFenUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.diagnostics.PerfHelper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.AlteFenResult
import com.mi.ai.search.business.answers.view.TimedGradientMarkdownTypewriter
import device.CpuInfoProvider

/**
 * 负责根据当前的状态更新整个消息View
 *
 * */
class AnswersStatusRenderer(
    val typewriter: TimedGradientMarkdownTypewriter,
    val resultLayout: View,
    val placeholderView: View,
    val sourceFrame: FrameLayout,
    val linkLayout: LinearLayout,
    val errorLayout: LinearLayout,
    val actionsView: View,
    val feedbackView: View,
    val relatedList: RecyclerView,
    val additionalQuestionView: ViewGroup,
    val questionList: RecyclerView,
    val footerView: View,
    val controller: AnswersAdapter,
    val rootView: View,
    val answerBean: AlteFenBean,
    val position: Int,
    val constraintContainer: ConstraintLayout,
    val resultRecycler: RecyclerView,
    val lottieView: LottieAnimationView,
    val errorText: TextView
): (Any) -> Unit {
    override fun invoke(result: Any) {
        // Any argument that is not an AlteFenResult fails here with ClassCastException.
        result as AlteFenResult

        AlteFenUtils.logDebug("AlteFenDialogueAdapter", "result: $result")

        // 按状态的序号分支
        when (result.status.ordinal) {
            // 加载中
            0 -> {
                // The typewriter is reset to empty text at position 0, so a new answer starts from
                // the beginning.
                typewriter.position = 0
                typewriter.markdownText = ""
                resultLayout.visibility = View.GONE
                placeholderView.visibility = View.GONE
                sourceFrame.visibility = View.GONE
                linkLayout.visibility = View.GONE
                errorLayout.visibility = View.GONE
                typewriter.visibility = View.GONE
                actionsView.visibility = View.GONE
                feedbackView.visibility = View.GONE
                relatedList.visibility = View.GONE
                additionalQuestionView.visibility = View.GONE
                questionList.visibility = View.GONE
                footerView.visibility = View.GONE
                // hasPendingEnd is cleared for the new request.
                controller.hasPendingEnd = false

                val loadingContainer =
                    rootView.findViewById<ConstraintLayout>(R.id.dialogue_answer_loading_container)
                val iconView =
                    rootView.findViewById<LottieAnimationView>(R.id.dialogue_answer_loading_icon)
                val textView = rootView.findViewById<TextView>(R.id.dialogue_answer_loading_text)

                // The start animations run only on the first loading update; repeated loading
                // updates leave the running animation alone until status 1 sets loadingStarted
                // back to false.
                if (!controller.loadingStarted) {
                    loadingContainer.visibility = View.VISIBLE
                    controller.loadingStarted = true
                    // The icon plays an XML property animator, and the text fades its alpha from 0
                    // to 1.
                    PerfHelper.playXmlAnimation(
                        controller.context,
                        iconView,
                        AnimationXMLType.PROPERTY_ANIMATION,
                        R.animator.lib_ai_search_answers_loading_start_anim,
                        false,
                        0,
                        0
                    )
                    PerfHelper.playPropertyAnimation(
                        textView,
                        AnimationConfig(
                            AnimationType.ALPHA, 0f, 1f
                        ),
                        false,
                        0,
                        0
                    )
                    iconView.playAnimation()
                    iconView.visibility = View.VISIBLE
                    textView.visibility = View.VISIBLE
                }

                controller.viewModel.isRecordingLiveData.value = true

                // The action buttons stay shown while loading; both error statuses, and a stop
                // with no text, hide them.
                AnswersAdapter.showActionButtons(rootView)
            }

            // 逐字输出中
            1 -> {
                // Branches 1 to 5 all call playLoadingAnimation first.
                controller.playLoadingAnimation(rootView)

                resultLayout.visibility = View.VISIBLE
                placeholderView.visibility = View.GONE
                typewriter.visibility = View.VISIBLE

                result.result?.let {
                    // A device counts as high performance with at least 4 cores and a max
                    // frequency of at least 6; 8 cores with a frequency of 2 fails, so the text
                    // goes through the markdown renderer instead of typeText.
                    val cpuCores = CpuInfoProvider.getCpuCoreCount()
                    val highPerformance = cpuCores >= 4 && CpuInfoProvider.getMaxFrequency() >= 6

                    if (highPerformance) {
                        typewriter.typeText(it)
                    } else {
                        controller.markdownRenderer.setMarkdown(typewriter, it)
                    }
                }
                feedbackView.visibility = View.GONE
                actionsView.visibility = View.GONE
                controller.viewModel.isRecordingLiveData.value = true
                relatedList.visibility = View.GONE
                additionalQuestionView.visibility = View.GONE
                questionList.visibility = View.GONE
                footerView.visibility = View.GONE
                // Clearing loadingStarted lets the next loading update replay the start
                // animations.
                controller.loadingStarted = false
            }

            // 完整结果
            2 -> {
                controller.playLoadingAnimation(rootView)

                controller.viewModel.isRecordingLiveData.value = false

                resultLayout.visibility = View.VISIBLE
                placeholderView.visibility = View.VISIBLE
                typewriter.visibility = View.VISIBLE

                result.result?.let {
                    val cpuCores = CpuInfoProvider.getCpuCoreCount()
                    val highPerformance = cpuCores >= 4 && CpuInfoProvider.getMaxFrequency() >= 6

                    if (highPerformance) {
                        // On fast devices the full text is set at once with setMarkdownImmediately
                        // instead of typeText.
                        typewriter.setMarkdownImmediately(it)
                    } else {
                        controller.markdownRenderer.setMarkdown(typewriter, it)
                    }
                }

                feedbackView.visibility = View.VISIBLE
                actionsView.visibility = View.VISIBLE

                // Related questions are shown only when the list is non-null and non-empty;
                // otherwise the view keeps its earlier visibility.
                if (answerBean.relatedQuestions.value?.isNotEmpty() == true) {
                    relatedList.visibility = View.VISIBLE
                }

                answerBean.additionalQuestion.value?.let {
                    // The extra question view appears only on the last row of
                    // interestingQuestions, for example position 4 when that list has 5 entries.
                    if (it.isNotEmpty() && position == controller.interestingQuestions.size - 1) {
                        additionalQuestionView.visibility = View.VISIBLE
                    }
                }

                val like = rootView.findViewById<View>(R.id.iv_ai_result_like)
                val notLike = rootView.findViewById<View>(R.id.iv_ai_result_not_like)
                // The like and not-like buttons show the selection stored on the bean.
                like.isSelected = answerBean.like
                notLike.isSelected = answerBean.notLike
            }

            // 中断后的结果
            3 -> {
                controller.playLoadingAnimation(rootView)

                controller.viewModel.isRecordingLiveData.value = false

                resultLayout.visibility = View.VISIBLE
                placeholderView.visibility = View.GONE
                sourceFrame.visibility = View.VISIBLE
                linkLayout.visibility = View.VISIBLE
                errorLayout.visibility = View.GONE

                relatedList.visibility = View.GONE
                additionalQuestionView.visibility = View.GONE

                result.result?.let {
                    val cpuCores = CpuInfoProvider.getCpuCoreCount()
                    val highPerformance = cpuCores >= 4 && CpuInfoProvider.getMaxFrequency() >= 6

                    if (highPerformance) {
                        typewriter.setMarkdownImmediately(it)
                    } else {
                        controller.markdownRenderer.setMarkdown(typewriter, it)
                    }
                }

                feedbackView.visibility = View.VISIBLE
                // Visibility follows the text now in the typewriter, so a stop before any text
                // arrives hides the typewriter, the actions and the action buttons.
                if (typewriter.text.isNotEmpty()) {
                    typewriter.visibility = View.VISIBLE
                    actionsView.visibility = View.VISIBLE
                    AnswersAdapter.showActionButtons(rootView)
                } else {
                    typewriter.visibility = View.GONE
                    actionsView.visibility = View.GONE
                    AnswersAdapter.hideActionButtons(rootView)
                }
            }

            // 网络错误
            5 -> {
                controller.playLoadingAnimation(rootView)

                // The constraint container is hidden for both error statuses.
                constraintContainer.visibility = View.GONE
                controller.viewModel.isRecordingLiveData.value = false

                resultLayout.visibility = View.VISIBLE
                placeholderView.visibility = View.GONE
                sourceFrame.visibility = View.VISIBLE
                linkLayout.visibility = View.GONE
                // Only the message differs from status 4: this branch shows the network error
                // string.
                errorLayout.findViewById<TextView>(R.id.ai_result_error_text).setText(
                    controller.context.getString(R.string.ai_answers_home_page_interest_questions_network_error)
                )
                errorLayout.visibility = View.VISIBLE
                actionsView.visibility = View.GONE
                feedbackView.visibility = View.VISIBLE
                relatedList.visibility = View.GONE
                typewriter.visibility = View.GONE

                // The list scrolls to this answer's row, then the failure is reported with code 1;
                // status 4 uses code 2.
                controller.scrollToPositionWithOffset(resultRecycler, answerBean)
                controller.reportRequestFail(1)

                AnswersAdapter.hideActionButtons(rootView)
            }

            // 加载失败
            4 -> {
                controller.playLoadingAnimation(rootView)

                constraintContainer.visibility = View.GONE
                controller.viewModel.isRecordingLiveData.value = false

                // The lottie view and error text are hidden only for status 4; status 5 leaves
                // them as they are.
                lottieView.visibility = View.GONE
                errorText.visibility = View.GONE

                resultLayout.visibility = View.VISIBLE
                placeholderView.visibility = View.GONE
                sourceFrame.visibility = View.VISIBLE
                linkLayout.visibility = View.GONE
                errorLayout.findViewById<TextView>(R.id.ai_result_error_text)
                    .setText(controller.context.getString(R.string.ai_answers_home_page_interest_questions_load_error))
                errorLayout.visibility = View.VISIBLE
                actionsView.visibility = View.GONE
                feedbackView.visibility = View.VISIBLE
                relatedList.visibility = View.GONE
                typewriter.visibility = View.GONE

                // As with status 5, the list scrolls to this answer before the failure is reported
                // with code 2.
                controller.scrollToPositionWithOffset(resultRecycler, answerBean)
                controller.reportRequestFail(2)

                AnswersAdapter.hideActionButtons(rootView)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
