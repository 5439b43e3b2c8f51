/*
 * Handles the buttons on the image-search result screen, and the constructor's actionId picks
 * which one. The actions cancel the running search, send the typed question about the cropped
 * image, or copy the title. Two further actions toggle the content and thumb views. Those two
 * selections exclude each other, and they are mirrored into the view model: contentView into
 * isCompressing and thumbView into isRequestInFlight. Most actions also log a click code through
 * logAnswerClick.
 */
package com.mi.ai.search.business.imageSearch.searchresult

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.mi.ai.search.R
import com.mi.ai.search.business.imageSearch.model.ImageSearchContent
import com.mi.ai.search.business.answers.view.AnswerToast

public class ResultActionClickListener(actionId: Int, activity: ImageSearchResultActivity) : View.OnClickListener {
    private val actionId: Int = actionId
    private val activity: ImageSearchResultActivity = activity

    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                val viewModel = activity.viewModel
                // The job is cancelled before status 7 is posted. postValue delivers the value on
                // the main thread later, not during this call.
                viewModel.imageSearchJob?.cancel()
                viewModel.questionResult.postValue(ImageSearchContent(7, null, null, null))
                ImageSearchResultActivity.logAnswerClick("5")
            }
            1 -> {
                activity.viewModel.askQuestionAboutImage(
                    activity.mSearchQuestion.text.toString(),
                    activity.cropImageUri
                )
                ImageSearchResultActivity.logAnswerClick("4")
                // reset
                activity.viewModel.isCompressing = false
                activity.viewModel.isRequestInFlight = false
                activity.contentView.isSelected = false
                activity.thumbView.isSelected = false
            }
            2 -> {
                // If no clipboard service is returned, nothing is copied and no toast is shown,
                // but the click is still logged.
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                if (cm != null) {
                    cm.setPrimaryClip(
                        ClipData.newPlainText(
                            "label",
                            activity.titleView.text.toString()
                        )
                    )
                    AnswerToast.makeText(activity, R.string.search_card_ai_copy_tips, Toast.LENGTH_SHORT)
                        .show()
                }
                ImageSearchResultActivity.logAnswerClick("3")
            }
            3 -> {
                // Sends the same question as action 1 but logs nothing and leaves the selections
                // unchanged.
                activity.viewModel.askQuestionAboutImage(
                    activity.mSearchQuestion.text.toString(),
                    activity.cropImageUri
                )
            }
            4 -> {
                // Example: the thumb is selected and the content is not. A tap here selects
                // content, which clears the thumb and isRequestInFlight, sets isCompressing and
                // logs "1".
                activity.contentView.isSelected = !activity.contentView.isSelected
                if (activity.thumbView.isSelected && activity.contentView.isSelected) {
                    activity.thumbView.isSelected = false
                    activity.viewModel.isRequestInFlight = false
                }
                if (activity.contentView.isSelected) {
                    activity.viewModel.isCompressing = true
                    ImageSearchResultActivity.logAnswerClick("1")
                } else {
                    activity.viewModel.isCompressing = false
                }
            }
            else -> {
                // Every actionId other than 0 to 4 lands here. It mirrors action 4 with the roles
                // of the two views swapped.
                activity.thumbView.isSelected = !activity.thumbView.isSelected
                if (activity.thumbView.isSelected && activity.contentView.isSelected) {
                    activity.contentView.isSelected = false
                    activity.viewModel.isCompressing = false
                }
                if (activity.thumbView.isSelected) {
                    activity.viewModel.isRequestInFlight = true
                    ImageSearchResultActivity.logAnswerClick("2")
                } else {
                    activity.viewModel.isRequestInFlight = false
                }
            }
        }
    }
}
