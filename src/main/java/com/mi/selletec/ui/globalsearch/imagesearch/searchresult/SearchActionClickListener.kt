/*
 * Handles clicks on the image-search result screen, doing a different job for each action code
 * fixed at construction. Code 0 stops the running request, 1 and 3 resend the typed question with
 * the image, and 2 copies the answer text. Code 4 and every other code toggle two views that never
 * stay selected together. The first toggle's state is mirrored in viewModel.isRequesting and the
 * second's in hasAnswer. Each branch except 3 reports a click code through reportAnswerClick.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.searchresult

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.imagesearch.model.ImageSearchContent
import animation.ToastCompat

class SearchActionClickListener(private val action: Int, private val activity: ImageSearchResultActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val viewModel = activity.viewModel
                // When no job exists the cancel is skipped, but the status-7 value is still posted
                // and the click reported.
                viewModel.job?.cancel()
                // Status 7 carries no data, only a signal that the request ended.
                viewModel.questionResult.postValue(ImageSearchContent(7, null, null, null))
                ImageSearchResultActivity.reportAnswerClick(5)
            }
            1 -> {
                activity.viewModel.searchByImageQuestion(
                    activity.mSearchQuestion.text.toString(), activity.imageUri
                )
                ImageSearchResultActivity.reportAnswerClick(4)
                // After a resend, both toggles and both flags reset, so the new answer starts with
                // nothing selected.
                activity.viewModel.isRequesting = false
                activity.viewModel.hasAnswer = false
                activity.firstToggle.isSelected = false
                activity.secondToggle.isSelected = false
            }
            2 -> {
                // If the service is unavailable nothing is copied and no toast shows, but the
                // click is still reported.
                val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(
                        ClipData.newPlainText(
                            "label", activity.answerText.text.toString()
                        )
                    )
                    ToastCompat.makeTextFromResource(activity, R.string.search_card_ai_copy_tips).show()
                }
                ImageSearchResultActivity.reportAnswerClick(3)
            }
            3 -> {
                // Unlike action 1, this resend neither reports a click nor resets the toggles or
                // flags.
                activity.viewModel.searchByImageQuestion(
                    activity.mSearchQuestion.text.toString(), activity.imageUri
                )
            }
            4 -> {
                activity.firstToggle.isSelected = !activity.firstToggle.isSelected
                // Selecting the first while the second is on clears the second and hasAnswer; e.g.
                // second on, tap first: first on, second off, isRequesting true, hasAnswer false.
                if (activity.secondToggle.isSelected && activity.firstToggle.isSelected) {
                    activity.secondToggle.isSelected = false
                    activity.viewModel.hasAnswer = false
                }
                if (activity.firstToggle.isSelected) {
                    activity.viewModel.isRequesting = true
                    ImageSearchResultActivity.reportAnswerClick(1)
                } else {
                    activity.viewModel.isRequesting = false
                }
            }
            else -> {
                // Every action code outside 0 to 4 reaches this branch.
                activity.secondToggle.isSelected = !activity.secondToggle.isSelected
                // Selecting the second clears the first and its isRequesting flag.
                if (activity.secondToggle.isSelected && activity.firstToggle.isSelected) {
                    activity.firstToggle.isSelected = false
                    activity.viewModel.isRequesting = false
                }
                if (activity.secondToggle.isSelected) {
                    activity.viewModel.hasAnswer = true
                    ImageSearchResultActivity.reportAnswerClick(2)
                } else {
                    activity.viewModel.hasAnswer = false
                }
            }
        }
    }
}
