/*
 * One click listener serves two unrelated uses, chosen by the constructor and recorded in mode.
 * Mode 0 handles a language row: it marks the row selected in a ReferenceListAdapter, posts the
 * row's language code to the TransViewModel reached through that adapter's host, redraws the list
 * and announces the choice for accessibility. Mode 1 handles a search history entry: a shared
 * boolean flag decides whether a click deletes the entry or puts its title into the search bar.
 * Every field is typed Any and cast back in onClick, so what a field holds depends on mode.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.ReferenceListAdapter
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPageListAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryUtil
import finder.config.SearchConfig
import app.search.ui2.SearchContainerHolder
import event.SearchEventReporter
import kotlin.jvm.internal.Ref
import app.kotlin.reflect.reportSearchHistoryClick

class MultiModeClickListener : View.OnClickListener {

    /**
     * The first constructor sets 0 and the second sets 1. onClick treats any value other than 0 as
     * the history case.
     */
    val mode: Int
    /**
     * In mode 0, host is the adapter and hostView the row holder. In mode 1, host is the flag,
     * hostView the zero-page adapter, currentLanguageId a LinearLayout, languageLabel a TextView
     * and currentLanguage a FinderEntity.
     */
    private val host: Any
    private val hostView: Any?
    private val currentLanguageId: Any?
    private val currentLanguage: Any
    private val languageLabel: Any

    /**
     * currentLanguage is the Context for the spoken string, currentLanguageId is the code posted
     * to the view model, and languageLabel is inserted into that string.
     */
    constructor(
        host: ReferenceListAdapter,
        hostView: LanguageViewHolder,
        currentLanguageId: String,
        currentLanguage: Context,
        languageLabel: String
    ) {
        mode = 0
        this.host = host
        this.hostView = hostView
        this.currentLanguageId = currentLanguageId
        this.currentLanguage = currentLanguage
        this.languageLabel = languageLabel
    }

    /**
     * The BooleanRef is shared by reference, so its element is read at click time and not when the
     * listener is built.
     */
    constructor(
        host: Ref.BooleanRef,
        hostView: SearchZeroPageListAdapter,
        currentLanguageId: LinearLayout?,
        languageLabel: TextView,
        currentLanguage: FinderEntity
    ) {
        mode = 1
        this.host = host
        this.hostView = hostView
        this.currentLanguageId = currentLanguageId
        this.languageLabel = languageLabel
        this.currentLanguage = currentLanguage
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The position is read at click time, so the selection follows the row's current
                // place in the adapter.
                val index = (hostView as LanguageViewHolder).bindingAdapterPosition
                with(host as ReferenceListAdapter) {
                    this.selectedIndex = index
                    // The adapter's host is cast to TransViewModel. isFromSelected decides
                    // whether the code goes to the source or the target language.
                    with(this.host as TransViewModel) {
                        if (this.isFromSelected) {
                            // postValue delivers on the main thread later, so observers of the
                            // language see the new code only after this click returns.
                            this.fromLanguageLiveData.postValue(this@MultiModeClickListener.currentLanguageId as String)
                        } else {
                            this.toLanguageLiveData.postValue(this@MultiModeClickListener.currentLanguageId as String)
                        }
                    }
                    // A full redraw lets every row draw against the new selectedIndex, including
                    // the row that was selected before.
                    this.notifyDataSetChanged()
                    view.announceForAccessibility(
                        (this@MultiModeClickListener.currentLanguage as Context).getString(
                            R.string.talkback_prompt_action_language_selected,
                            this@MultiModeClickListener.languageLabel as String
                        )
                    )
                }
            }
            else -> {
                // When the flag is true, the click deletes. The row view is removed from its
                // container even when the entry's title is null, and in that case no history is
                // deleted.
                if ((host as Ref.BooleanRef).element ) {
                    reportSearchHistoryClick(
                        2
                    )
                    (hostView as SearchZeroPageListAdapter).historyClearListener?.onHistoryCleared()
                    (currentLanguageId as LinearLayout?)?.removeView(languageLabel as TextView)
                    (currentLanguage as FinderEntity).title
                        ?.let { HistoryUtil.deleteHistoryByKeyword(it.toString()) }
                    SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                } else {
                    // If no search bar controller is present, no text is set, but both reports and
                    // the timestamp still run. A null title becomes the text "null".
                    SearchContainerHolder.getSearchBarController()
                        ?.setInputText((currentLanguage as FinderEntity).title.toString())
                    SearchEventReporter.reportEvent(
                        3
                    )
                    reportSearchHistoryClick(
                        0
                    )
                    // Both branches record the time of the last search behaviour.
                    SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                }
            }
        }
    }
}
