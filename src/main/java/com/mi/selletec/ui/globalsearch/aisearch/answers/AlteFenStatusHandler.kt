/*
 * Acts as a one-argument function that redraws an answer card each time it receives an
 * AlteFenResult. It casts the argument, logs it and picks a set of view visibilities from the
 * status ordinal. Ordinal 0 shows and starts the loading and typing animations with the text
 * hidden. Ordinals 1 and 2 render the result text through the adapter's imageLoader, and 2 also
 * reveals the related area, footer and like state. Ordinals 3 and 4 swap in the error view with a
 * retry listener. Views that a branch does not set keep whatever an earlier call left.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenBean
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenResult
import androidx.camera.core.impl.utils.CommonUtils

/**
 * Switches the answer card's views to match the status of the AlteFenResult it is invoked with.
 */
class AlteFenStatusHandler(
    private val introView: View,
    private val resultContainer: View,
    private val errorView: View,
    private val loadingAnimation: LottieAnimationView,
    private val resultText: TextView,
    private val typingAnimation: LottieAnimationView,
    private val relatedContainer: View,
    private val relatedList: RecyclerView,
    private val footerView: ViewGroup,
    private val bean: AlteFenBean,
    private val position: Int,
    private val adapter: AlteFenAdapter,
    private val itemView: View,
) : (Any?) -> Unit {
    /**
     * A null or non-AlteFenResult argument throws at this cast.
     */
    override fun invoke(result: Any?): Unit {
        result as AlteFenResult
        CommonUtils.logDebug("AlteFenDialogueAdapter", "result: $result")
        // Branches follow the declaration order of AlteFenStatus
        when (result.status.ordinal) {
            0 -> {
                introView.visibility = View.VISIBLE
                resultContainer.visibility = View.VISIBLE
                errorView.visibility = View.GONE
                loadingAnimation.visibility = View.VISIBLE
                loadingAnimation.playAnimation()
                resultText.visibility = View.GONE
                typingAnimation.visibility = View.VISIBLE
                relatedContainer.visibility = View.GONE
                typingAnimation.visibility = View.VISIBLE
                typingAnimation.playAnimation()
                relatedList.visibility = View.GONE
                footerView.visibility = View.GONE
            }

            // Unlike 0, this branch does not touch footerView, the like views or the typing
            // animation's playback, so they stay as an earlier call left them.
            1 -> {
                introView.visibility = View.VISIBLE
                resultContainer.visibility = View.VISIBLE
                errorView.visibility = View.GONE
                loadingAnimation.visibility = View.GONE
                resultText.visibility = View.VISIBLE
                // A null result renders nothing and leaves resultText with its earlier content.
                result.result?.let { adapter.imageLoader.render(resultText, it) }
                relatedContainer.visibility = View.GONE
                typingAnimation.visibility = View.VISIBLE
                relatedList.visibility = View.GONE
            }

            2 -> {
                introView.visibility = View.VISIBLE
                resultContainer.visibility = View.VISIBLE
                errorView.visibility = View.GONE
                loadingAnimation.visibility = View.GONE
                resultText.visibility = View.VISIBLE
                typingAnimation.visibility = View.VISIBLE
                result.result?.let { adapter.imageLoader.render(resultText, it) }
                relatedContainer.visibility = View.VISIBLE
                val followUpQuestions = bean.relatedQuestions.value
                // The typing animation hides when follow-up questions exist, or when there are
                // none but pickFileBean has files; otherwise it stays visible. relatedList is made
                // visible only in the first case and otherwise keeps its earlier visibility.
                if (followUpQuestions.isNullOrEmpty()) {
                    if (bean.pickFileBean != null && bean.pickFileBean!!.fileList.isNotEmpty()) {
                        typingAnimation.visibility = View.GONE
                    }
                } else {
                    typingAnimation.visibility = View.GONE
                    relatedList.visibility = View.VISIBLE
                }
                // The footer appears only on the last card, such as position 4 when data holds 5
                // items, and only with a non-empty additional question; this branch never hides
                // it.
                if (!bean.additionalQuestion.value.isNullOrEmpty() && position == adapter.data.size - 1) {
                    footerView.visibility = View.VISIBLE
                }

                val likeView = itemView.findViewById<View>(R.id.iv_ai_result_like)
                val notLikeView = itemView.findViewById<View>(R.id.iv_ai_result_not_like)

                likeView.isSelected = bean.like
                notLikeView.isSelected = bean.notLike
            }

            4 -> {
                // Unlike GONE, INVISIBLE keeps the layout space of the intro and result views
                // while the error view shows. This branch uses the network icon, retry code 4 and
                // failure code 1.
                introView.visibility = View.INVISIBLE
                resultContainer.visibility = View.INVISIBLE
                errorView.visibility = View.VISIBLE
                relatedContainer.visibility = View.GONE
                relatedList.visibility = View.GONE
                resultText.visibility = View.GONE
                errorView.findViewById<ImageView>(R.id.iv_error_icon).setImageResource(R.drawable.selletec_ui_ai_search_error_no_network)
                errorView.findViewById<TextView>(R.id.tv_error_msg).run {
                    text = resources.getString(R.string.ai_answers_home_page_interest_questions_network_error)
                }
                errorView.findViewById<TextView>(R.id.btn_error_retry).setOnClickListener(
                    AlteFenActionClickListener(adapter, bean, 4)
                )
                // This reports once per call, so each delivery of this status counts again.
                AlteFenAdapter.reportRequestFailure(1)
            }

            3 -> {
                // Same layout as ordinal 4, but with the load-failure icon and message, retry code
                // 0 and failure code 2.
                introView.visibility = View.INVISIBLE
                resultContainer.visibility = View.INVISIBLE
                errorView.visibility = View.VISIBLE
                relatedContainer.visibility = View.GONE
                relatedList.visibility = View.GONE
                resultText.visibility = View.GONE
                errorView.findViewById<ImageView>(R.id.iv_error_icon).setImageResource(R.drawable.selletec_ui_ai_search_error_load_fail)
                errorView.findViewById<TextView>(R.id.tv_error_msg).run {
                    text = resources.getString(R.string.ai_answers_home_page_interest_questions_load_error)
                }
                errorView.findViewById<TextView>(R.id.btn_error_retry).setOnClickListener(
                    AlteFenActionClickListener(adapter, bean, 0)
                )
                AlteFenAdapter.reportRequestFailure(2)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
