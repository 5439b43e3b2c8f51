/*
 * One click listener class serves two unrelated uses, chosen by the constructor. Kind 0 is a row
 * of the language list, and kind 1 is a search-history entry. Each constructor fills only its own
 * fields and leaves the rest null. onClick's !! reads depend on those fields, which the
 * constructor that set kind has filled.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mi.ai.search.R
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPageListAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryUtil
import kotlin.jvm.internal.Ref
import app.search.ui2.SearchContainerHolder
import finder.config.SearchConfig
import app.kotlin.reflect.reportSearchHistoryClick

class TranslateClickListener : View.OnClickListener {
    /**
     * Set to 0 by the language-row constructor and 1 by the history constructor. onClick's else
     * branch handles 1.
     */
    private val kind: Int
    private var adapter: LanguageAdapter? = null
    private var holder: LanguageViewHolder? = null
    private var language: String? = null
    private var context: Context? = null
    private var languageName: String? = null
    /**
     * BooleanRef is a mutable box shared with its creator, so the click sees the flag's value at
     * click time, not at construction.
     */
    private var hasRemove: Ref.BooleanRef? = null
    private var listAdapter: SearchZeroPageListAdapter? = null
    private var historyContainer: LinearLayout? = null
    private var textView: TextView? = null
    private var entity: FinderEntity? = null

    constructor(
        adapter: LanguageAdapter,
        holder: LanguageViewHolder,
        language: String,
        context: Context,
        languageName: String
    ) {
        kind = 0
        this.adapter = adapter
        this.holder = holder
        this.language = language
        this.context = context
        this.languageName = languageName
    }

    constructor(hasRemove: Ref.BooleanRef, listAdapter: SearchZeroPageListAdapter, historyContainer: LinearLayout?, textView: TextView, entity: FinderEntity) {
        kind = 1
        this.hasRemove = hasRemove
        this.listAdapter = listAdapter
        this.historyContainer = historyContainer
        this.textView = textView
        this.entity = entity
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // bindingAdapterPosition is read now rather than at bind time, so it stays correct
                // after list changes. It is RecyclerView.NO_POSITION (-1) when the holder is not
                // bound.
                val bindingAdapterPosition = holder!!.bindingAdapterPosition
                val languageAdapter = adapter!!
                languageAdapter.selectedIndex = bindingAdapterPosition
                val viewModel = languageAdapter.viewModel
                if (viewModel.isFromSelected) {
                    // postValue delivers later on the main thread, so observers of
                    // fromLanguageLiveData see the new code after this click returns, not right
                    // away.
                    viewModel.fromLanguageLiveData.postValue(language)
                } else {
                    viewModel.toLanguageLiveData.postValue(language)
                }
                // All rows are redrawn so the old highlight is cleared and the new one drawn.
                languageAdapter.notifyDataSetChanged()
                // TalkBack speaks the chosen language's label.
                view.announceForAccessibility(context!!.getString(
                    R.string.talkback_prompt_action_language_selected,
                    languageName
                ))
                return
            }
            else -> {
                val clickedEntity = entity!!
                // When hasRemove is true the entry is deleted from the container and from stored
                // history. Otherwise its title becomes the search query.
                if (hasRemove!!.element) {
                    // Remove the clicked history entry
                    reportSearchHistoryClick(2)
                    listAdapter!!.historyClearListener?.onHistoryClear()
                    historyContainer?.removeView(textView)
                    // If the title is null, the stored history is left alone, but the view was
                    // already removed above.
                    clickedEntity.title?.let { title ->
                        HistoryUtil.deleteHistoryByKeyword(
                            title.toString()
                        )
                    }
                    // Both branches record the time of the last search action.
                    SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                } else {
                    // Click on the title item for search
                    SearchContainerHolder.getSearchBarController()?.setQueryText(clickedEntity.title.toString())
                    app.kotlin.collections.SearchHelpers.recordSearchBehavior(3)
                    reportSearchHistoryClick(0)
                    SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                }
                return
            }
        }
    }

}
