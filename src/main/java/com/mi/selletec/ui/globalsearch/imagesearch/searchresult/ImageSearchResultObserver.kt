/*
 * Handles each image-search result value posted to the activity. If the activity is not resumed,
 * it detaches the activity's observers and does nothing else. A null value shows a failure toast
 * whose text depends on mode. Otherwise, unless the request was cancelled, it branches on the
 * status code: 3 fills the activity's result fields and calls showResult, while 1, 2 and 8 each
 * show their own error toast. Every handled status hides the loading view first.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.searchresult

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.imagesearch.model.ImageSearchContent
import animation.ToastCompat

class ImageSearchResultObserver(private val mode: Int, private val activity: ImageSearchResultActivity) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        // The cast accepts null but throws ClassCastException for a non-null value of any other
        // type.
        val searchContent = o as ImageSearchContent?
        if (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
            // This drops every observer the activity registered on imageSearchResult, not only
            // this one, so no later value reaches the activity until something observes again.
            activity.viewModel.imageSearchResult.removeObservers(activity)
            return
        }
        if (searchContent == null) {
            activity.hideLoading()
            val error = if (mode == 1) {
                activity.getString(R.string.ai_search_result_identify_failed_desc)
            } else {
                activity.getString(
                    R.string.ai_search_word_recognition_failed_desc
                )
            }
            @SuppressLint("ShowToast") val toast = Toast.makeText(
                activity.applicationContext, error, Toast.LENGTH_SHORT
            )
            toast.show();
            return
        }

        // The cancelled flag is checked after the null branch, so a null result still hides
        // loading and shows a toast after a cancel.
        if (activity.viewModel.cancelled) return

        when (searchContent.status) {
            3 -> {
                // Status 3 with neither answer content nor text blocks is treated as a server
                // error rather than an empty result.
                if (searchContent.content.isNullOrEmpty() && searchContent.textInfoList.isNullOrEmpty()) {
                    activity.hideLoading()
                    ToastCompat.makeTextFromResource(
                        activity, R.string.ai_imagesearch_server_error_toast
                    ).show()
                    return
                }
                activity.hideLoading()
                // Only mode 1 passes answer content, while title and textInfoList are passed in
                // every mode.
                val content = if (mode == 1) searchContent.content else null
                activity.resultTitle = searchContent.title
                activity.answerContent = content
                activity.textInfoList = searchContent.textInfoList
                activity.showResult()
            }
            1 -> {
                activity.hideLoading()
                ToastCompat.makeTextFromResource(
                    activity, R.string.ai_imagesearch_identification_error_toast
                ).show()
            }
            2 -> {
                activity.hideLoading()
                ToastCompat.makeTextFromResource(
                    activity, R.string.ai_imagesearch_net_error_toast
                ).show()
            }
            8 -> {
                activity.hideLoading()
                ToastCompat.makeTextFromResource(
                    activity, R.string.ai_imagesearch_server_error_toast
                ).show()
            }
            // Status 7 only hides loading with no toast, and a status not listed here leaves the
            // loading view as it is.
            7 -> {
                activity.hideLoading()
            }
        }
    }
}
