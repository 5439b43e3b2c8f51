/*
 * Handles clicks on the image search result screen with one of six behaviours, picked by the
 * actionType given at construction, so a single class serves several buttons. Each branch works on
 * the passed-in activity and its current view model, and most also log a click code through
 * reportClick. Codes 0 to 4 each have their own branch, and any other value falls through to the
 * search content toggle. The two selectable views are kept mutually exclusive, and each mirrors
 * one view model flag: view 1 maps to isSearching and view 2 to isUploading.
 */
package com.mi.ai.search.business.imageSearch.searchresult

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.view.AnswerToast
import com.mi.ai.search.business.imageSearch.model.ImageSearchContent

class SearchResultActionListener(val actionType : Int,
                                 val activity: ImageSearchResultActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        when(actionType) {
            // cancel the running search and go back to capturing
            0 -> {
                val viewModel = activity.currentViewModel()
                // searchJob may be null when no search is running. postValue lets the update reach
                // observers on the main thread.
                viewModel.searchJob?.cancel(null)
                viewModel.questionResultLiveData.postValue(ImageSearchContent(7, null, null, null))
                ImageSearchResultActivity.reportClick("5")
            }
            // ask again and reset both content options
            1 -> {
                val viewModel = activity.currentViewModel()
                // Re-asks with the current question text and crop URI, then clears both flags and
                // both selections so that neither option stays chosen.
                viewModel.askImageQuestion(activity.startSearchQuestion.text.toString(), activity.cropImageUri)
                ImageSearchResultActivity.reportClick("4")
                activity.currentViewModel().isSearching = false
                activity.currentViewModel().isUploading = false
                activity.getSelectableView1().isSelected = false
                activity.getSelectableView2().isSelected = false
            }
            // copy the result text
            2 -> {
                // If the lookup returns null, nothing is copied and no toast shows, but the click
                // is still reported.
                val clipboard = activity.getSystemService("clipboard") as ClipboardManager?
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", activity.resultContent.text.toString()))
                    AnswerToast.makeText(activity, R.string.search_card_ai_copy_tips, 0).show()
                }
                ImageSearchResultActivity.reportClick("3")
            }
            // retry after an error
            3 -> {
                val viewModel = activity.currentViewModel()
                // This sends the same request as action 1, but it logs no click and does not reset
                // the options.
                viewModel.askImageQuestion(activity.startSearchQuestion.text.toString(), activity.cropImageUri)
            }
            // toggle the image content option
            4 -> {
                activity.getSelectableView1().isSelected = !activity.getSelectableView1().isSelected
                // Example: view 2 is selected and view 1 is tapped. View 1 becomes selected, this
                // clears view 2 and isUploading, and the next block sets isSearching to true and
                // reports "1".
                if (activity.getSelectableView2().isSelected && activity.getSelectableView1().isSelected) {
                    activity.getSelectableView2().isSelected = false
                    activity.currentViewModel().isUploading = false
                }
                if (activity.getSelectableView1().isSelected) {
                    activity.currentViewModel().isSearching = true
                    ImageSearchResultActivity.reportClick("1")
                } else {
                    activity.currentViewModel().isSearching = false
                }
            }
            // toggle the search content option
            else -> {
                activity.getSelectableView2().isSelected = !activity.getSelectableView2().isSelected
                // This mirrors action 4: selecting view 2 deselects view 1 and clears isSearching.
                if (activity.getSelectableView2().isSelected && activity.getSelectableView1().isSelected) {
                    activity.getSelectableView1().isSelected = false
                    activity.currentViewModel().isSearching = false
                }
                if (activity.getSelectableView2().isSelected) {
                    activity.currentViewModel().isUploading = true
                    ImageSearchResultActivity.reportClick("2")
                } else {
                    // Deselecting clears only this view's own flag and leaves the other view
                    // unchanged.
                    activity.currentViewModel().isUploading = false
                }
            }
        }
    }
}
