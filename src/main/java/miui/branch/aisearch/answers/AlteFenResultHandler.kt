/*
 * Switches an answer item's views between loading, streaming, finished and error layouts as
 * AiAnswersResult updates arrive. START shows both loading animations. ING and STOP render the
 * content through the adapter's text renderer. STOP also reveals the finish group, shows the
 * related list when questions exist, and sets the like and dislike state. ERROR and any other
 * status hide the answer behind an error panel whose retry asks the view model for a fresh answer,
 * and each reports its error code to the adapter. AlteFenRelatedHandler may reveal the related
 * list later, after STOP.
 */
package miui.branch.aisearch.answers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import answer.AiAnswersBean
import answer.AiAnswersResult
import com.airbnb.lottie.LottieAnimationView
import app.util4.Logger2
import miui.branch.aisearch.answers.bean.AlteFenStatus
import miui.browser.branch.R

/**
 * All views and the bean are supplied up front; each invoke only changes their visibility and
 * content.
 */
internal class AlteFenResultHandler(
    private val answerContainer: View,
    private val relatedContainer: View,
    private val errorContainer: View,
    private val loadingView: LottieAnimationView,
    private val resultTv: TextView,
    private val relatedLoadingView: LottieAnimationView,
    private val finishGroup: View,
    private val relatedQuestionsListView: RecyclerView,
    private val item: AiAnswersBean,
    private val adapter: AlteFenDialogueAdapter,
    private val itemView: View,
) : Function1<AiAnswersResult, Unit> {
    override fun invoke(it: AiAnswersResult) {
        Logger2.log("AlteFenDialogueAdapter", "result: $it")
        when (it.status) {
            AlteFenStatus.START -> {
                answerContainer.visibility = View.VISIBLE
                relatedContainer.visibility = View.VISIBLE
                this.errorContainer.visibility = View.GONE
                this.loadingView.visibility = View.VISIBLE
                this.loadingView.playAnimation()
                this.resultTv.visibility = View.GONE
                this.relatedLoadingView.visibility = View.VISIBLE
                this.finishGroup.visibility = View.GONE
                this.relatedLoadingView.visibility = View.VISIBLE
                this.relatedLoadingView.playAnimation()
                this.relatedQuestionsListView.visibility = View.GONE
            }

            AlteFenStatus.ING -> {
                answerContainer.visibility = View.VISIBLE
                relatedContainer.visibility = View.VISIBLE
                this.errorContainer.visibility = View.GONE
                // ING can arrive repeatedly while the answer streams. Each update renders its
                // content in place of the previous one, and a null content keeps the earlier
                // render.
                this.loadingView.visibility = View.GONE
                this.resultTv.visibility = View.VISIBLE
                it.content?.let {
                    adapter.textRenderer.render(resultTv, it)
                }

                this.finishGroup.visibility = View.GONE
                this.relatedLoadingView.visibility = View.VISIBLE
                this.relatedQuestionsListView.visibility = View.GONE
            }

            AlteFenStatus.STOP -> {
                answerContainer.visibility = View.VISIBLE
                relatedContainer.visibility = View.VISIBLE
                this.errorContainer.visibility = View.GONE
                this.loadingView.visibility = View.GONE
                this.resultTv.visibility = View.VISIBLE
                // The related loading animation is turned on here and turned off below only when
                // questions are already known.
                this.relatedLoadingView.visibility = View.VISIBLE
                it.content?.let {
                    adapter.textRenderer.render(resultTv, it)
                }
                this.finishGroup.visibility = View.VISIBLE
                // The related list is shown only if questions have already arrived. Otherwise
                // AlteFenRelatedHandler reveals it once they come in with the status at STOP. If
                // neither source has questions, the loading animation stays visible.
                if (item.relatedQuestionsLiveData.value?.isNotEmpty() == true) {
                    this.relatedLoadingView.visibility = View.GONE
                    this.relatedQuestionsListView.visibility = View.VISIBLE
                } else if (!item.related?.questions.isNullOrEmpty()) {
                    this.relatedLoadingView.visibility = View.GONE
                    this.relatedQuestionsListView.visibility = View.VISIBLE
                }
                // The icons take their selected state from the bean's liked and disliked flags as
                // they stand at STOP.
                val ivLike = itemView.findViewById<View>(R.id.iv_ai_result_like)
                val ivNotLike = itemView.findViewById<View>(R.id.iv_ai_result_not_like)
                ivLike.isSelected = item.liked
                ivNotLike.isSelected = item.disliked
            }

            AlteFenStatus.ERROR -> {
                // INVISIBLE rather than GONE keeps both containers' space in the layout while the
                // error panel shows.
                answerContainer.visibility = View.INVISIBLE
                relatedContainer.visibility = View.INVISIBLE
                this.errorContainer.visibility = View.VISIBLE
                this.finishGroup.visibility = View.GONE
                this.relatedQuestionsListView.visibility = View.GONE
                this.resultTv.visibility = View.GONE
                this.errorContainer.findViewById<ImageView>(R.id.iv_error_icon)
                    .setImageResource(R.drawable.ai_search_error_no_network)
                this.errorContainer.findViewById<TextView>(R.id.tv_error_msg).apply {
                    text =
                        resources.getString(R.string.ai_answers_home_page_interest_questions_network_error)
                }
                this.errorContainer.findViewById<TextView>(R.id.btn_error_retry)
                    .setOnClickListener { view -> onItemSearchClick(adapter, item, view) }
                // ERROR reports code 1 to the adapter, and the fallback branch reports code 2.
                adapter.apply {
                    this.updateErrorState(1)
                }
            }

            else -> {
                // Any status other than the four named ones is treated as a load failure. It
                // differs from ERROR only in icon, message, retry handler and error code.
                this.answerContainer.visibility = View.INVISIBLE
                this.relatedContainer.visibility = View.INVISIBLE
                this.errorContainer.visibility = View.VISIBLE
                this.finishGroup.visibility = View.GONE
                this.relatedQuestionsListView.visibility = View.GONE
                this.resultTv.visibility = View.GONE
                errorContainer.findViewById<ImageView>(R.id.iv_error_icon)
                    .setImageResource(R.drawable.ai_search_error_load_fail)
                errorContainer.findViewById<TextView>(R.id.tv_error_msg).apply {
                    text =
                        resources.getString(R.string.ai_answers_home_page_interest_questions_load_error)
                }

                errorContainer.findViewById<TextView>(R.id.btn_error_retry)
                    .setOnClickListener { view -> onItemSearchClickRetry(adapter, item, view) }
                adapter.updateErrorState(2)
            }
        }
    }



    /**
     * Both retry paths call generateAnswers with the item's question, 1 and true, so network and
     * load failures retry the same way.
     */
    companion object {
        private fun onItemSearchClick(adapter: AlteFenDialogueAdapter, item: AiAnswersBean, view: View) {
            adapter.viewModel.generateAnswers(item.question, 1, true)
        }

        private fun onItemSearchClickRetry(adapter: AlteFenDialogueAdapter, item: AiAnswersBean, view: View) {
            adapter.viewModel.generateAnswers(item.question, 1, true)
        }

    }

}
