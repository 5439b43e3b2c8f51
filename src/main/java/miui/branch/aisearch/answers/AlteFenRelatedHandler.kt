/*
 * Fills the related-questions list whenever a non-empty batch arrives and ignores empty ones. The
 * list replaces the loading animation only if the answer has already reached STOP. Otherwise
 * AlteFenResultHandler reveals it when STOP arrives.
 */
package miui.branch.aisearch.answers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import answer.AiAnswersBean
import com.airbnb.lottie.LottieAnimationView
import miui.branch.aisearch.answers.bean.AlteFenStatus

internal class AlteFenRelatedHandler(

    private val relatedAdapter: RelatedQuestionAdapter,
    private val item: AiAnswersBean,
    private val relatedLoadingView: LottieAnimationView,
    private val relatedQuestionsListView: RecyclerView
) : Function1<List<String>, Unit> {
    override fun invoke(it: List<String>) {
        if (it.isNotEmpty()) {
            relatedAdapter.setNewData(it)
            val answer = item.answersLiveData.value
            // Before STOP the data is still stored in the adapter, so the list is already filled
            // when the result handler shows it.
            if (answer?.status == AlteFenStatus.STOP) {
                relatedLoadingView.visibility = View.GONE
                relatedQuestionsListView.visibility = View.VISIBLE
            }
        }
    }
}
