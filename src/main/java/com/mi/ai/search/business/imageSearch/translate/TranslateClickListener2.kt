/*
 * Handles clicks on the translate result screen, choosing the action by kind. Kinds 0 and 1 open
 * the language popup for the source or target side, 2 swaps the languages and translates again, 3
 * copies all results to the clipboard, and any other kind closes the activity. A swap writes the
 * view model's LiveData, so the language observers update the labels.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.mi.ai.search.R
import app.ads.Strings

internal class TranslateClickListener2(private val activity: TranslateResultActivity, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Marks the source side as the one being edited, set before the popup opens.
                activity.viewModel.isFromSelected = true
                activity.languagePopup.show()
            }
            1 -> {
                activity.viewModel.isFromSelected = false
                activity.languagePopup.show()
            }
            2 -> {
                // Nothing happens when both sides hold the same code, including when both are
                // null.
                if (activity.viewModel.inputLanguageLiveData.value as String? != activity.viewModel.outputLanguageLiveData.value as String?) {
                    val languageCode = activity.viewModel.inputLanguageLiveData.value as String?
                    activity.resources.getIdentifier(
                        "ai_search_translate_language_$languageCode",
                        "string", activity.packageName
                    ).let { resId ->
                        val languageString = if (resId != 0) {
                            activity.resources.getString(resId)
                        } else {
                            "unknown"
                        }
                        // When the source is auto-detect the languages are not swapped, but
                        // translation still restarts.
                        if (languageString != activity.getString(R.string.ai_search_translate_language_auto)) {
                            val tempLanguage = activity.viewModel.inputLanguageLiveData.value as String?
                            activity.viewModel.inputLanguageLiveData.setValue(activity.viewModel.outputLanguageLiveData.value as String?)
                            // The !! throws if the source code was null when the swap ran.
                            activity.viewModel.outputLanguageLiveData.setValue(tempLanguage!!)
                        }
                        activity.startTranslate()
                    }
                }
            }
            3 -> {
                var copiedText = ""
                // Each result adds its origin line and then its translation line; two results give
                // origin1, translation1, origin2, translation2, each followed by a newline, and an
                // empty list copies an empty string.
                for (index in activity.translateResults.indices) {
                    copiedText = Strings.concat(
                        copiedText,
                        activity.translateResults[index].origin,
                        "\n"
                    )
                    copiedText =
                        Strings.concat(copiedText, activity.translateResults[index].translation, "\n")
                }
                val clipData = ClipData.newPlainText("copyContent", copiedText)
                val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setPrimaryClip(clipData)
                Toast.makeText(
                    activity,
                    activity.getString(R.string.search_card_ai_copy_tips),
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                activity.finish()
            }
        }
    }
}
