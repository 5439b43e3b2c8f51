/*
 * Handles each image search result posted to the activity's view model by showing either a toast
 * or new content on ImageSearchResultActivity. The checks run in a fixed order: the activity's
 * lifecycle state, then a null response, then the view model's cancelled flag, then a branch on
 * status. mode picks one of two behaviours. With 1 the response content is shown and a null
 * response uses the identify-failed text. With any other value content is cleared and a null
 * response uses the word recognition text.
 */
package com.mi.ai.search.business.imageSearch.searchresult

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.mi.ai.search.R
import com.mi.ai.search.business.imageSearch.model.ImageSearchContent
import animation.ToastCompat

class ResultContentObserver(private val mode: Int, private val imageSearchResultActivity: ImageSearchResultActivity) :
    Observer<ImageSearchContent?> {
    override fun onChanged(baseResponse: ImageSearchContent?) {
        // An update that arrives while the activity is not resumed is dropped. It also detaches
        // all of this activity's observers from resultLiveData.
        if ((imageSearchResultActivity.lifecycle as LifecycleRegistry).currentState != Lifecycle.State.RESUMED) {
            imageSearchResultActivity.viewModel.resultLiveData.removeObservers(imageSearchResultActivity)
            return
        }
        // A null response counts as a failure. Loading is hidden before the toast, and this toast
        // uses the application context, while the status branches use ToastCompat with the
        // activity.
        if (baseResponse == null) {
            imageSearchResultActivity.hideLoading()
            Toast.makeText(
                imageSearchResultActivity.applicationContext,
                if (mode == 1)
                    imageSearchResultActivity.getString(R.string.ai_search_result_identify_failed_desc)
                else
                    imageSearchResultActivity.getString(R.string.ai_search_word_recognition_failed_desc),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // This check comes after the null check, so a null response still shows its toast when the
        // request was cancelled. A cancelled response with a body returns without hiding loading.
        if (imageSearchResultActivity.viewModel.cancelled) {
            return
        }

        // A status not listed here, such as 4, does nothing and leaves loading on screen.
        when (baseResponse.status) {
            1 -> {
                imageSearchResultActivity.hideLoading()
                ToastCompat.makeText(
                    imageSearchResultActivity,
                    R.string.ai_imagesearch_identification_error_toast,
                    Toast.LENGTH_SHORT
                ).show()
            }
            2 -> {
                imageSearchResultActivity.hideLoading()
                ToastCompat.makeText(
                    imageSearchResultActivity,
                    R.string.ai_imagesearch_net_error_toast,
                    Toast.LENGTH_SHORT
                ).show()
            }
            3 -> {
                // Status 3 is treated as a server error only when content and textInfoList are
                // both null or empty. Either one being present is enough to show results.
                if ((baseResponse.content.isNullOrEmpty()) && (baseResponse.textInfoList.isNullOrEmpty())) {
                    imageSearchResultActivity.hideLoading()
                    ToastCompat.makeText(
                        imageSearchResultActivity,
                        R.string.ai_imagesearch_server_error_toast,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    imageSearchResultActivity.hideLoading()
                    // Example: with mode 2, a non-empty content and a non-empty textInfoList,
                    // content is set to null. Only the title and textInfos are assigned before
                    // updateContent runs.
                    val resultContent = if (mode == 1) baseResponse.content else null
                    imageSearchResultActivity.resultTitle = baseResponse.title
                    imageSearchResultActivity.content = resultContent
                    imageSearchResultActivity.textInfos = baseResponse.textInfoList
                    imageSearchResultActivity.updateContent()
                }
            }
            // Status 7 hides loading and shows no toast.
            7 -> {
                imageSearchResultActivity.hideLoading()
            }
            8 -> {
                imageSearchResultActivity.hideLoading()
                ToastCompat.makeText(
                    imageSearchResultActivity,
                    R.string.ai_imagesearch_server_error_toast,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
