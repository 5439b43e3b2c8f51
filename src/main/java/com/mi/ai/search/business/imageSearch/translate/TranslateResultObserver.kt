/*
 * Reacts to the translate screen's LiveData, with the behaviour chosen by kind. Kinds 0 and 1 turn
 * a language code into a display label for the from and to views, and any other kind applies a
 * translation result. A label comes from a string resource named after the code and falls back to
 * "unknown" when there is none. The from side also tints the exchange icon grey for auto-detect,
 * otherwise black or white depending on light mode. A result is applied only while the activity is
 * at least started and the view model reports no error.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.graphics.Color
import android.widget.Toast
import androidx.appcompat.widget.MultiAccessibilityDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.view.AnswerToast
import com.mi.ai.search.business.imageSearch.model.TranslateContent
import app.common3.SystemUtil2

class TranslateResultObserver(private val activity: TranslateResultActivity, private val kind: Int) :
    Observer<Any?> {
    override fun onChanged(v: Any?) {
        when (kind) {
            0 -> {
                // The cast throws on a null or non-String value, so both language LiveData must
                // hold a code.
                val languageCode = v as String
                activity.resources.getIdentifier(
                    "ai_search_translate_language_$languageCode",
                    "string", activity.packageName
                ).let { resId ->
                    val languageString = if (resId != 0) {
                        activity.resources.getString(resId)
                    } else {
                        "unknown"
                    }
                    activity.fromLanguageView.text = languageString
                    // Compares display text, so the grey state follows whatever the auto resource
                    // reads in the current locale.
                    if (languageString == activity.getString(R.string.ai_search_translate_language_auto)) {
                        activity.exchange.setColorFilter(Color.parseColor("#BEBEBE"))
                    } else {
                        activity.exchange.setColorFilter(
                            Color.parseColor(
                                if (SystemUtil2.isLightMode(activity)) "#000000" else "#FFFFFF"
                            )
                        )
                    }
                    activity.fromLanguageView.contentDescription = activity.getString(
                        R.string.talkback_btn_language_select_dialog_source,
                        languageString
                    )
                    activity.fromLanguageView.accessibilityDelegate = MultiAccessibilityDelegate(4)
                }
            }
            1 -> {
                val languageCode = v as String
                activity.resources.getIdentifier(
                    "ai_search_translate_language_$languageCode",
                    "string", activity.packageName
                ).let { resId ->
                    val languageString = if (resId != 0) {
                        activity.resources.getString(resId)
                    } else {
                        "unknown"
                    }
                    activity.toLanguageView.text = languageString
                    activity.toLanguageView.contentDescription = activity.getString(
                        R.string.talkback_btn_language_select_dialog_target,
                        languageString
                    )
                    activity.toLanguageView.accessibilityDelegate = MultiAccessibilityDelegate(5)
                }
            }
            else -> {
                // The result may be null, in which case the status is null and no branch below
                // runs. Results that arrive before the activity is started, or after it stops, are
                // dropped rather than queued.
                val translateContent = v as TranslateContent?
                if ((activity.lifecycle as LifecycleRegistry).currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    // While the view model's error flag is set, the update is ignored entirely:
                    // there is no list change and no toast.
                    if (!activity.viewModel.hasError) {
                        when (translateContent?.status) {
                            // Status 3 dismisses the loading dialog; a null or empty list then
                            // leaves the previous results on screen.
                            3 -> {
                                activity.mLoadingDialog.dismiss()
                                val translationList = translateContent?.translationInfoList
                                if (!translationList.isNullOrEmpty()) {
                                    activity.translateResults.clear()
                                    activity.translateResults.addAll(translationList)
                                    // The whole list was replaced, so every row is redrawn; if
                                    // resultAdapter is null, nothing is redrawn.
                                    activity.resultAdapter?.notifyDataSetChanged()
                                }
                            }
                            // Statuses 1 and 2 only show an error toast and leave the loading
                            // dialog as it is; any other status is ignored.
                            1 -> {
                                AnswerToast.makeText(
                                    activity,
                                    R.string.ai_imagesearch_translate_error_toast,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            2 -> {
                                AnswerToast.makeText(
                                    activity,
                                    R.string.ai_imagesearch_net_error_toast,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
        }
    }
}
