/*
 * Shows the language codes as rows of a list, with each code displayed by the localized name found
 * in a string resource named after it. The row at selectedIndex is drawn highlighted with a check
 * icon, and its accessibility text says it is selected. selectedIndex starts at the position of
 * the view model's current source or target language, chosen by selectingSource. Each bind
 * attaches a LanguageItemClickListener that gets the adapter, the holder, the code and the
 * displayed name.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.translate

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.ui.R
import com.mi.globalminusscreen.utiltools.util.AppUtils
import listener.LanguageItemClickListener

class LanguageSelectAdapter(
    val languageList: ArrayList<String>,
    val viewModel: TransViewModel
) : RecyclerView.Adapter<LanguageViewHolder>() {
    /**
     * Evaluated once at construction: indexOf gives -1 when the current value is null or not in
     * the list, and then no row is highlighted.
     */
    var selectedIndex: Int = if (viewModel.selectingSource) languageList.indexOf(viewModel.selectedFromLanguage.value)
    else {
        languageList.indexOf(viewModel.selectedToLanguage.value)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.selletec_ui_translate_languege_select_item, parent, false
        )
        return LanguageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return languageList.size
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val context = holder.itemView.context.applicationContext
        val languageStr = languageList[position]
        // E.g. code "en" gives resource name "ai_search_translate_language_en".
        val languageResName = "ai_search_translate_language_$languageStr"
        val resId = context.resources.getIdentifier(
            languageResName, "string", context.packageName
        )
        // getIdentifier returns 0 when no such resource exists
        val languageStr0 = if (resId == 0) "unknown" else context.resources.getString(resId)
        val languageView = holder.languageView
        languageView.text = languageStr0
        // Both branches set background, selection, check visibility and description, so a recycled
        // row never keeps another row's highlight.
        if (selectedIndex == position) {
            // The highlight colour depends on dark mode, and the unselected branch uses fully
            // transparent black.
            holder.itemView.setBackgroundColor(Color.parseColor(if (!AppUtils.isDarkMode()) "#1A3482FF" else "#33277AF7"))
            languageView.isSelected = true
            holder.checkView.visibility = View.VISIBLE
            languageView.contentDescription = context.getString(R.string.talkback_prompt_language_focused, languageStr0) + ". " + context.getString(R.string.talkback_status_item_selected)
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#00000000"))
            languageView.isSelected = false
            holder.checkView.visibility = View.INVISIBLE
            languageView.contentDescription = context.getString(R.string.talkback_prompt_language_focused, languageStr0) + ". " + context.getString(R.string.talkback_status_item_unselected)
        }
        holder.itemView.setOnClickListener(
            LanguageItemClickListener(
                this,
                holder,
                languageStr,
                context,
                languageStr0
            )
        )
    }
}
