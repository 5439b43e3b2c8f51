package com.mi.ai.search.business.imageSearch.searchresult

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.view.AnswerToast
import com.mi.ai.search.business.imageSearch.model.ImageSearchContent

/**
 * Shows the answer to a question asked about the image (the view model's questionResultLiveData):
 * 4 asking, 5 the answer so far, 6 the whole answer, 1 failed, 2 no network, 7 stopped.
 */
class QuestionResultObserver(val activity: ImageSearchResultActivity) : Observer<ImageSearchContent?> {

    override fun onChanged(content: ImageSearchContent?) {
        val i = activity
        when (content?.status) {
            4 -> i.showLoading()
            // While the answer streams in, the hint is the stop button.
            5 -> {
                i.hideLoading()
                i.getHintView().visibility = View.VISIBLE
                i.resultContent.text = content.content
            }
            // The whole answer, with copy and translate shown.
            6 -> {
                i.hideLoading()
                i.getHintView().visibility = View.GONE
                i.resultContent.text = content.content
                i.getActionGroup().visibility = View.VISIBLE
            }
            1, 2 -> {
                i.hideLoading()
                i.getHintView().visibility = View.GONE
                AnswerToast.makeText(
                    i,
                    if (content.status == 2) R.string.ai_imagesearch_net_error_toast else R.string.ai_imagesearch_server_error_toast,
                    Toast.LENGTH_SHORT
                ).show()
            }
            7 -> {
                i.hideLoading()
                i.getHintView().visibility = View.GONE
            }
        }
    }
}
