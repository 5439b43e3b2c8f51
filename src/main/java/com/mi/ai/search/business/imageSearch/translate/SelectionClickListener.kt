/*
 * Serves two unrelated click targets, and the chosen constructor records which one in mode. Mode 0
 * picks a language in the translate list. Mode 1 handles a search-history entry, which either
 * deletes the entry or fills it into the search bar. The shared fields are typed Any and are cast
 * back according to mode. A listener therefore only works with the values its own constructor
 * stored.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mi.ai.search.R
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageHistoryHolder
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryUtil
import kotlin.jvm.internal.Ref.BooleanRef
import provider.ActiveSearchProvider
import app.kotlin.reflect.reportSearchHistoryClick
import finder.config.SearchConfig
import app.util3.AppUtils

public class SelectionClickListener : View.OnClickListener {
    private val mode: Int
    private val host: Any
    private val holder: Any
    private val value: Any?
    private val label: Any
    private val extra: Any

    constructor(adapter: TranslateListAdapter, languageHolder: LanguageViewHolder, code: String, context: Context, name: String) {
        mode = 0
        host = adapter
        holder = languageHolder
        value = code
        extra = context
        label = name
    }

    constructor(deleteMode: BooleanRef, historyHolder: ZeroPageHistoryHolder, container: LinearLayout?, historyView: TextView, entity: FinderEntity) {
        mode = 1
        host = deleteMode
        holder = historyHolder
        value = container
        label = historyView
        extra = entity
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not
                // bound, and it is stored as is.
                val position = (holder as LanguageViewHolder).bindingAdapterPosition
                val adapter = host as TranslateListAdapter
                adapter.selectedIndex = position
                val viewModel = adapter.viewModel as TransViewModel
                val code = value as String
                // The view model's isFromSelected flag decides whether the code becomes the source
                // or the target language.
                if (viewModel.isFromSelected) {
                    viewModel.fromLanguageLiveData.postValue(code)
                } else {
                    viewModel.toLanguageLiveData.postValue(code)
                }
                // A full refresh redraws every row, so the previously highlighted row loses its
                // selection.
                adapter.notifyDataSetChanged()
                (extra as Context).getString(
                    R.string.talkback_prompt_action_language_selected,
                    label as String
                )
            }
            else -> {
                // The BooleanRef is read at click time, so a delete-mode switch made after
                // construction takes effect.
                val deleteMode = (host as BooleanRef).element
                val entity = extra as FinderEntity
                if (deleteMode) {
                    // Delete mode notifies the holder's listener and detaches the chip, which does
                    // nothing when there is no container. It also removes the entry by title.
                    reportSearchHistoryClick(2)
                    (holder as ZeroPageHistoryHolder).historyClearListener?.onHistoryCleared()
                    (value as LinearLayout?)?.removeView(label as TextView)
                    // A null title leaves the stored history untouched.
                    entity.title?.let { HistoryUtil.removeHistory(it.toString()) }
                    SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                } else {
                    ActiveSearchProvider.getSearchBar()?.setSearchText(entity.title.toString())
                    AppUtils.setSearchSource(3)
                    reportSearchHistoryClick(0)
                    // Both branches record the time of the latest search action.
                    SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
                }
            }
        }
    }
}
