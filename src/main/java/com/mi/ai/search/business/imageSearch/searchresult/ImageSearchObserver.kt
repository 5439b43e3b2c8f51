/*
 * Receives the image-search results that the result screen's view model publishes and turns each
 * one into UI on ImageSearchResultActivity. The result's status code selects the reaction: an
 * error toast, a content update, or only hiding the loading indicator. The constructor's type
 * decides whether body text is shown and which failure message is used for a null result. Changes
 * that arrive while the activity is below STARTED do not update the UI. Instead they detach the
 * activity's observers from resultLiveData.
 */
package com.mi.ai.search.business.imageSearch.searchresult

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.mi.ai.search.R
import com.mi.ai.search.business.imageSearch.model.ImageSearchContent
import com.mi.ai.search.business.answers.view.AnswerToast

public class ImageSearchObserver(type: Int, imageSearchResultActivity: ImageSearchResultActivity) : Observer<Any?> {

    private var kind: Int = 0
    private var activity: ImageSearchResultActivity? = null

    init {
        this.kind = type
        this.activity = imageSearchResultActivity
    }

    override fun onChanged(contentIn: Any?) {
        // A non-null value of any other type throws ClassCastException here. Null passes through
        // to the else branch further down.
        var content: ImageSearchContent? = contentIn as ImageSearchContent?
        if (activity!!.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (content != null) {
                // While cancelled is set, results are dropped silently and the loading indicator
                // is left as it is.
                if (!activity!!.viewModel.cancelled) {
                    // Status codes not listed here, such as 4, 5 or 6, fall through with no
                    // effect.
                    when (content?.status) {
                        1 -> {
                            activity!!.dismissLoading()
                            AnswerToast.makeText(
                                activity!!,
                                R.string.ai_imagesearch_identification_error_toast,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        2 -> {
                            activity!!.dismissLoading()
                            AnswerToast.makeText(
                                activity!!,
                                R.string.ai_imagesearch_net_error_toast,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        3 -> {
                            // A success status with neither body text nor text blocks is treated
                            // as a server error rather than an empty result.
                            if (content?.content.isNullOrEmpty() && content?.textInfoList.isNullOrEmpty()) {
                                activity!!.dismissLoading()
                                AnswerToast.makeText(
                                    activity!!,
                                    R.string.ai_imagesearch_server_error_toast,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                activity!!.dismissLoading()
                                activity!!.resultTitle = content?.title
                                activity!!.content =
                                    if (kind == 1) content?.content else null
                                activity!!.textInfos = content.textInfoList
                                // Runs after all three fields are assigned, so the redraw sees the
                                // new values together.
                                activity!!.updateContent()

                            }
                        }
                        // Status 7 is the code that the cancel action in ResultActionClickListener
                        // posts, and it only hides the loading indicator.
                        7 -> {
                            activity!!.dismissLoading()
                        }
                        8 -> {
                            activity!!.dismissLoading()
                            AnswerToast.makeText(
                                activity!!,
                                R.string.ai_imagesearch_server_error_toast,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            } else {
                activity!!.dismissLoading()
                val desc = if (kind == 1) {
                    activity!!.getString(R.string.ai_search_result_identify_failed_desc)
                } else {
                    activity!!.getString(R.string.ai_search_word_recognition_failed_desc)
                }
                // Uses the platform Toast with the application context, unlike the AnswerToast
                // calls above.
                Toast.makeText(activity!!.applicationContext, desc, Toast.LENGTH_SHORT).show()
            }
        } else {
            // This removes every observer the activity owns on resultLiveData, not only this one.
            // Later results stop arriving even after the activity starts again.
            activity!!.viewModel.resultLiveData.removeObservers(activity!!)
        }
    }

}
