package com.mi.ai.search.business.imageSearch.searchresult

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.view.AnswerToast
import com.mi.ai.search.business.imageSearch.model.ImageSearchContent

/**
 * One listener per button, chosen by actionType: 0 cancels, 1 asks again, 2 copies, 3 retries, 4
 * toggles the image option, and any other value toggles the search option.
 */
class SearchResultActionListener(val actionType : Int,
                                 val activity: ImageSearchResultActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        when(actionType) {
            // cancel the running search and go back to capturing
            0 -> {
                val viewModel = activity.getViewModel()
                // The running job is cancelled before the content is replaced, so it no longer
                // runs once that state is set.
                viewModel.searchJob?.cancel(null)
                viewModel.searchContent.i(ImageSearchContent(7, null, null, null))
                ImageSearchResultActivity.trackClick("5")
            }
            // ask again and reset both content options
            1 -> {
                val viewModel = activity.getViewModel()
                viewModel.askQuestion(activity.mSearchQuestion.text.toString(), activity.imageUri)
                ImageSearchResultActivity.trackClick("4")
                // View-model flags and button states are cleared together so they stay in step.
                activity.getViewModel().imageContentSelected = false
                activity.getViewModel().searchContentSelected = false
                activity.getImageContentButton().isSelected = false
                activity.getSearchContentButton().isSelected = false
            }
            // copy the result text
            2 -> {
                val clipboard = activity.getSystemService("clipboard") as ClipboardManager?
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", activity.getResultTextView().text.toString()))
                    AnswerToast.makeText(activity, R.string.search_card_ai_copy_tips, 0).show()
                }
                ImageSearchResultActivity.trackClick("3")
            }
            // retry after an error
            3 -> {
                // Unlike case 1, a retry keeps both option selections and sends no tracking event.
                val viewModel = activity.getViewModel()
                viewModel.askQuestion(activity.mSearchQuestion.text.toString(), activity.imageUri)
            }
            // toggle the image content option
            4 -> {
                activity.getImageContentButton().isSelected = !activity.getImageContentButton().isSelected
                // The two options exclude each other, though both may be off. Selecting one clears
                // the other on the button and in the view model. Only selecting is tracked.
                if (activity.getSearchContentButton().isSelected && activity.getImageContentButton().isSelected) {
                    activity.getSearchContentButton().isSelected = false
                    activity.getViewModel().searchContentSelected = false
                }
                if (activity.getImageContentButton().isSelected) {
                    activity.getViewModel().imageContentSelected = true
                    ImageSearchResultActivity.trackClick("1")
                } else {
                    activity.getViewModel().imageContentSelected = false
                }
            }
            // toggle the search content option
            else -> {
                activity.getSearchContentButton().isSelected = !activity.getSearchContentButton().isSelected
                // Same rules as case 4, with the roles of the two buttons swapped.
                if (activity.getSearchContentButton().isSelected && activity.getImageContentButton().isSelected) {
                    activity.getImageContentButton().isSelected = false
                    activity.getViewModel().imageContentSelected = false
                }
                if (activity.getSearchContentButton().isSelected) {
                    activity.getViewModel().searchContentSelected = true
                    ImageSearchResultActivity.trackClick("2")
                } else {
                    activity.getViewModel().searchContentSelected = false
                }
            }
        }
    }
}
