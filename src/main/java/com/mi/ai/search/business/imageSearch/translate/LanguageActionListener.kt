/*
 * Handles the buttons of the language picker dialog, with kind choosing the action: 0 swaps the
 * source and target languages, 1 and 2 pick which side is being edited, and 3 confirms the choice
 * and translates again. Any other kind closes the dialog. Branches 0 to 2 change TransViewModel
 * state and then call setupViews, so the list highlight follows isFromSelected.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.view.View
import com.mi.ai.search.R

class LanguageActionListener(private val dialog: LanguageSelectDialog, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val context = dialog.context
                val viewModel = dialog.viewModel
                // Resolve the display name of the current source language
                val resName = "ai_search_translate_language_" + viewModel.fromLanguageLiveData.value
                // getIdentifier returns 0 when no string resource has that name. In that case the
                // text "unknown" is compared with the auto label instead.
                val resId = context.getResources().getIdentifier(
                    resName,
                    "string",
                    context.getPackageName()
                )
                val lastSubTitle = if (resId != 0) context.getResources().getString(
                    resId
                ) else "unknown"
                // No exchange while the source language is detected automatically
                if (lastSubTitle != dialog.activityContext.getString(R.string.ai_search_translate_language_auto)) {
                    // The old source is saved first so the two values really trade places. For
                    // example, from=en and to=fr becomes from=fr and to=en.
                    val lastTemp = viewModel.fromLanguageLiveData.value
                    viewModel.fromLanguageLiveData.value = viewModel.toLanguageLiveData.value
                    viewModel.toLanguageLiveData.value = lastTemp!!
                    // Swap states
                    viewModel.isFromSelected = !viewModel.isFromSelected
                    dialog.setupViews()

                    // Update list selection items
                    val adapter = dialog.rec.getAdapter()
                    if (adapter != null) {
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            1 -> {
                dialog.applyLanguageColors(dialog.mfromLanguage, dialog.mtoLanguage)
                dialog.viewModel.isFromSelected = true
                dialog.setupViews()
            }
            2 -> {
                dialog.applyLanguageColors(dialog.mtoLanguage, dialog.mfromLanguage)
                dialog.viewModel.isFromSelected = false
                dialog.setupViews()
            }
            3 -> {
                val model = dialog.viewModel
                // Only confirm copies from/to into the input/output pair, which the activity shows
                // and startTranslate sends.
                model.inputLanguageLiveData.value = model.fromLanguageLiveData.value
                model.outputLanguageLiveData.value = model.toLanguageLiveData.value
                // Restart translation
                (dialog.makeSureListener.delegate as TranslateResultActivity).startTranslate()
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
