/*
 * Routes SearchLayout events to PickerSearchResultView and its view model. A new search resets
 * mSearchIndex to 1, which makes doOnSearch clear the previous templates and the widget-state
 * header before the view model's second section starts the query. An empty key instead cancels
 * that section and returns the page to home. Every doOnSearch call ends by sending a
 * picker_search_st tracking event with the channel, query text, style and query type, while cancel
 * drops pending search-layout messages and starts the fragment's search transition.
 */
package app.picker.search2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.view.MultiViewRunnable
import app.picker.search2.PickerSearchResultView.Companion.STATE_ERROR
import app.picker.search2.PickerSearchResultView.Companion.STATE_HOME
import app.util4.Logger2
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.search.viewmodel.PickerSearchSuggestViewModel
import com.mi.globalminusscreen.picker.views.SearchLayout
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder

class SearchResultListener(val mResultView: PickerSearchResultView) : SearchLayout.OnSearchLayoutListener {
    override fun onClear() {
        MethodRecorder.i(7721)
        TrackReporter.trackItemClickCommon()
        MethodRecorder.o(7721)
    }

    override fun onSearchClick(key: String?) {
        MethodRecorder.i(7722)
        MethodRecorder.i(8315)
        MethodRecorder.o(8315)
        MethodRecorder.o(7722)
    }

    override fun onNetworkUnavailable() {
        MethodRecorder.i(7719)
        // STATE_ERROR makes switchState call switchErrorState(0), which fills the empty holder.
        mResultView.switchState(STATE_ERROR)
        MethodRecorder.o(7719)
    }

    override fun onSearch(action: Int, searchKey: String?) {
        MethodRecorder.i(7720)
        // Every search from the layout starts at page 1, so doOnSearch clears the old results
        // before querying.
        mResultView.mSearchIndex = 1
        doOnSearch(action, searchKey)
        MethodRecorder.o(7720)
    }

    override fun onCancel() {
        MethodRecorder.i(7718)
        MethodRecorder.i(7774)
        MethodRecorder.i(7778)
        mResultView.l() as PickerSearchSuggestViewModel
        MethodRecorder.i(7602)
        MethodRecorder.o(7602)
        MethodRecorder.o(7778)
        val focusedView: View? = mResultView.getFocusedView()
        MethodRecorder.i(5040)
        focusedView?.post(MultiViewRunnable(focusedView, 2))
        MethodRecorder.o(5040)
        val searchLayout = mResultView.mSearchLayout
        MethodRecorder.i(8308)
        // A null token makes the Handler drop every callback and message still queued on the
        // search layout's handler.
        searchLayout.mHandler.removeCallbacksAndMessages(null)
        MethodRecorder.o(8308)
        MethodRecorder.o(7774)
        // The fragment's search transition starts with a null argument only after the input's
        // pending work has been cleared.
        mResultView.mFragment.animateSearchTransition(null)
        MethodRecorder.o(7718)
    }

    private fun doOnSearch(action: Int, searchKey: String?) {
        MethodRecorder.i(7770)
        val activity = mResultView.mFragment.activity
        // Falls back to default_1 when the host is not a PickerActivity or when its channel is
        // null.
        val channel: String = if (activity is PickerActivity<*>) activity.getChannel() ?: "default_1" else "default_1"
        MethodRecorder.o(7770)
        val index: Int = mResultView.mSearchIndex
        MethodRecorder.i(7773)
        Logger2.debug("PickerSearchResultView", "doOnSearch: searchAction=$action, searchKey=$searchKey, index=$index")
        // Actions 2 and 3 also post the focus runnable; all other actions leave focus as it is.
        if (action == 2 || action == 3) {
            val focusedView: View? = mResultView.getFocusedView()
            MethodRecorder.i(5040)
            focusedView?.post(MultiViewRunnable(focusedView, 2))
            MethodRecorder.o(5040)
        }
        if (index == 1) {
            // 重新刷一下，要把之前的结果清理掉
            mResultView.targetHolder?.also {
                MethodRecorder.i(7538)
                it.mPickerAdapter?.also { adapter ->
                    MethodRecorder.i(16539)
                    adapter.templates?.clear()
                    MethodRecorder.o(16539)
                }
                it.mBatteryWidget?.also { adapter ->
                    val item = it.mWidgetState
                    MethodRecorder.i(16862)
                    // The widget-state header is removed only if the adapter still holds it, and
                    // the header adapter is refreshed whether or not anything was removed.
                    if (item != null && adapter.containsItem(item)) {
                        adapter.headers.remove(item)
                    }
                    MethodRecorder.o(16862)
                }
                it.mBatteryWidget?.notifyDataSetChanged()
                MethodRecorder.o(7538)
            }
        }
        // A null or empty key cancels the second section and returns the page to home instead of
        // searching.
        if (!searchKey.isNullOrEmpty() && !TextUtils.isEmpty(searchKey)) {
            (mResultView.l() as PickerSearchSuggestViewModel).also {
                MethodRecorder.i(7597)
                // primaryCache changes only when startSearch returns true: index 1 sets 10, and
                // any later index, such as 2, sets 11.
                if (it.secondSection.startSearch(index, channel, searchKey)) {
                    val firstSection = it.firstSection
                    MethodRecorder.i(7579)
                    MethodRecorder.o(7579)
                    firstSection.primaryCache.setValue(if (1 == index) 10 else 11)
                }
                MethodRecorder.o(7597)
            }
        } else {
            (mResultView.l() as PickerSearchSuggestViewModel).apply {
                MethodRecorder.i(7599)
                val section = secondSection
                MethodRecorder.i(7574)
                // Marks the section cancelled and empties its current keyword.
                section.cancelled.set(true)
                section.currentKeyword.set("")
                MethodRecorder.o(7574)
                MethodRecorder.o(7599)
            }
            mResultView.switchState(STATE_HOME)
        }

        MethodRecorder.i(7666)
        // Action 2 maps to style 2, action 3 to style 1 and any other action to 0; query_type is 0
        // only for action 3.
        val searchStyle = when (action) {
            2 -> 2
            3 -> 1
            else -> 0
        }
        // The event is also sent for a null or empty key, with an empty query_detail.
        val param: Bundle = LogAndPrefShortcuts.bundleOf("picker_channel", channel)
        param.putString("query_detail", searchKey ?: "")
        param.putInt("search_style", searchStyle)
        param.putInt("query_type", if (action == 3) 0 else 1)
        MethodRecorder.i(2)
        // The bundle is formatted into a log line only when debug logging is on; a formatting
        // failure is printed and does not stop the event from being sent.
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug("SearchBarHintManager", "trackSearchKey $param")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        TrackReporter.trackBundleEvent(param, "picker_search_st")
        MethodRecorder.o(7666)
        MethodRecorder.o(7773)
    }
}
