/*
 * Handles each image-search result posted to the observed live data by updating
 * ImageSearchResultActivity. Updates are ignored unless the activity is resumed. A null result
 * shows a failure toast. Otherwise the result's status decides between an error toast and copying
 * the title, text and text-info list into the activity before calling updateContent. kind is fixed
 * at construction and chooses both the failure message and whether the main content text is kept.
 */
package com.mi.ai.search.business.imageSearch.searchresult

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.view.AnswerToast
import com.mi.ai.search.business.imageSearch.model.ImageSearchContent

class ImageSearchContentObserver(val kind: Int, val activity: ImageSearchResultActivity) :
    Observer<ImageSearchContent?> {

    // androidx.lifecycle.Observer
    override fun onChanged(content: ImageSearchContent?) {
        val i = activity

        // Updates that arrive while the activity is not resumed are dropped without hiding loading
        // or showing anything.
        if (i.lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }

        if (content == null) {
            i.hideLoading()
            val errorStr: String
            // kind 1 gets the identify-failed message, and any other kind gets the
            // word-recognition-failed message.
            if (kind == 1) {
                errorStr = i.getString(R.string.ai_search_result_identify_failed_desc)

            } else {
                errorStr = i.getString(R.string.ai_search_word_recognition_failed_desc)
            }

            Toast.makeText(
                i.getApplicationContext(),
                errorStr,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // A cancelled search ends loading silently, whatever the status.
        if (i.viewModel.cancelled) {
            i.hideLoading()
            return
        }

        val status =
            content.status
        // A status not listed below, such as 4, matches no branch, so loading stays shown and no
        // message appears.
        when (status) {
            1 -> {
                i.hideLoading()
                AnswerToast.makeText(
                    i,
                    R.string.ai_imagesearch_identification_error_toast,
                    Toast.LENGTH_SHORT
                )
                    .show()
                return
            }
            2 -> {
                i.hideLoading()
                AnswerToast.makeText(i, R.string.ai_imagesearch_net_error_toast, Toast.LENGTH_SHORT)
                    .show()
                return
            }
            3 -> {
                // A success that carries neither content text nor text infos is reported as a
                // server error, not shown as an empty result.
                if (content.content.isNullOrEmpty() && content.textInfoList.isNullOrEmpty()) {
                    i.hideLoading()
                    AnswerToast.makeText(
                        i,
                        R.string.ai_imagesearch_server_error_toast,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    return
                }

                i.hideLoading()
                var text: String? = null
                // Only kind 1 keeps the result's content. For any other kind the activity's
                // content is set to null, so updateContent has only the title and text infos to
                // show.
                if (kind == 1) {
                    text = content.content
                }
                i.resultTitle = content.title
                i.content = text
                i.textInfos = content.textInfoList
                i.updateContent()
                return
            }
            // Status 7 only ends loading and shows no message.
            7 -> {
                i.hideLoading()
                return
            }
            8 -> {
                i.hideLoading()
                AnswerToast.makeText(
                    i,
                    R.string.ai_imagesearch_server_error_toast,
                    Toast.LENGTH_SHORT
                )
                    .show()
                return
            }
        }
    }
}
