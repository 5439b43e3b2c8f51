package com.mi.ai.search.business.imageSearch.translate

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import callback.MakeSureCallback

/**
 * Edits the from/to pair in viewModel. The input/output pair used for translation changes only
 * when LanguageActionListener kind 3 copies from/to over.
 */
class LanguageSelectDialog(
    val activityContext: Context,
    val viewModel: TransViewModel,
    val makeSureListener: MakeSureCallback
) : Dialog(activityContext) {

    lateinit var rec: RecyclerView
    lateinit var mfromLanguage: View
    lateinit var mtoLanguage: View

    // Highlights the language area that is being edited
    fun applyLanguageColors(selected: View, unselected: View) {
        selected.isSelected = true
        unselected.isSelected = false
    }

    // Moves the list selection to the language of the area being edited
    fun setupViews() {
        // Does nothing until a LanguageAdapter is attached to rec.
        val adapter = rec.adapter as? LanguageAdapter ?: return
        // indexOf gives -1 when the live value is null or not in the list, so no row shows as
        // selected.
        adapter.selectedIndex = if (viewModel.isFromSelected) {
            adapter.languages.indexOf(viewModel.fromLanguageLiveData.value)
        } else {
            adapter.languages.indexOf(viewModel.toLanguageLiveData.value)
        }
        adapter.notifyDataSetChanged()
    }

    interface OnMakeSureClickListener
}
