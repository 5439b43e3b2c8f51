/*
 * Observes Int values for a PickerSearchResultView and routes them by type. Type 0 passes the
 * value to the owner's switchState; any other type treats it as a response code, and on code 1
 * takes the search datas from the suggest view model's second section and puts them into the
 * owner's targetHolder list. When mSearchIndex is 1 the holder's adapters are built on first use
 * or refilled, replacing earlier items, and a header is added once content exists; otherwise the
 * datas are appended. A code-1 response ends by posting a DispatchRunnable to the owner's result
 * list.
 */
package app.picker.search2

import android.app.Application
import androidx.lifecycle.Observer
import app.picker.holder.HeaderFooterAdapter
import app.status.StatusCode
import app.search2.DispatchRunnable
import picker.home.adapter.PickerHomeAdapter
import app.util4.Logger2
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.selletec.ui.globalsearch.zeroPage.history.ZeroPageTabController
import com.mi.globalminusscreen.picker.business.search.viewmodel.PickerSearchSuggestViewModel
import com.miui.ixnefen.block.core.MethodRecorder
import ui.style.AppResources

class SearchChangeObserver(
        @JvmField val owner: PickerSearchResultView,
        @JvmField val type: Int
) : Observer<Int?> {
    override fun onChanged(o: Int?) {
        // A null value throws NullPointerException here, before either branch runs.
        val intValue = o!!
        when (type) {
            0 -> {
                MethodRecorder.i(7787)
                owner.switchState(intValue)
                MethodRecorder.o(7787)
            }
            else -> {
                MethodRecorder.i(7788)
                MethodRecorder.i(7772)
                // Logged for every response code; everything below runs only when the code is 1.
                Logger2.debug("PickerSearchResultView", "doOnSearchAllCompletedByLoad: responseCode = $intValue")
                if (intValue == 1) {
                    if (owner.targetHolder != null) {
                        MethodRecorder.i(7537)
                        MethodRecorder.o(7537)
                    }
                    val suggestViewModel = owner.l() as PickerSearchSuggestViewModel
                    MethodRecorder.i(7601)
                    val searchResult = suggestViewModel.secondSection
                    MethodRecorder.i(7567)
                    val response = searchResult.latestResponse
                    MethodRecorder.o(7567)
                    // The !! throws NullPointerException when the second section holds no latest
                    // response yet.
                    val searchDatas = response!!.searchDatas
                    MethodRecorder.o(7601)
                    LogAndPrefShortcuts.p(searchDatas.size, "doOnSearchAllCompletedByLoad: ", "PickerSearchResultView")
                    // mSearchIndex 1 replaces the list contents through setTemplates with false;
                    // any other index appends to the existing adapter, and nothing is appended if
                    // that adapter is still null.
                    if (owner.mSearchIndex == 1) {
                        val adapterHolder = owner.targetHolder
                        if (adapterHolder != null) {
                            MethodRecorder.i(7539)
                            var pickerAdapter = adapterHolder.mPickerAdapter
                            val targetView = adapterHolder.mTargetView
                            // The adapter chain is built lazily on the first result; without an
                            // activity nothing is built or filled for this response.
                            if (pickerAdapter == null) {
                                MethodRecorder.i(7544)
                                val activity = adapterHolder.mActivity
                                if (activity == null) {
                                    MethodRecorder.o(7544)
                                } else {
                                    val context = activity.applicationContext
                                    // HeaderFooterAdapter is the wrapper set on the RecyclerView;
                                    // PickerHomeAdapter holds the items and becomes its
                                    // contentAdapter below, so the wrapper must exist before that
                                    // assignment.
                                    adapterHolder.mBatteryWidget = HeaderFooterAdapter(context)
                                    val activity2 = adapterHolder.mActivity!!
                                    pickerAdapter = PickerHomeAdapter(activity2, activity2.mOpenSource)
                                    adapterHolder.mPickerAdapter = pickerAdapter
                                    MethodRecorder.i(16547)
                                    pickerAdapter.displayMode = 1
                                    MethodRecorder.o(16547)
                                    if (adapterHolder.multiSelect) {
                                        val placeholderAdapter = adapterHolder.mPickerAdapter!!
                                        MethodRecorder.i(16545)
                                        placeholderAdapter.showPlaceholder = true
                                        MethodRecorder.o(16545)
                                    }
                                    // Fresh history and hot-word repositories are stored in the
                                    // holder's view model and then read back through its getters
                                    // right after, to be handed to the adapter as viewPool and
                                    // resourceHelper.
                                    val viewModel = adapterHolder.viewModel!!
                                    MethodRecorder.i(7607)
                                    viewModel.historyRepository = ZeroPageTabController(viewModel.getApplication<Application>(), targetView)
                                    val application = viewModel.getApplication<Application>()
                                    viewModel.hotWordRepository = AppResources(application)
                                    MethodRecorder.o(7607)
                                    val historyAdapter = adapterHolder.mPickerAdapter!!
                                    MethodRecorder.i(7603)
                                    val historyRepository = viewModel.historyRepository
                                    MethodRecorder.o(7603)
                                    MethodRecorder.i(16517)
                                    historyAdapter.viewPool = historyRepository
                                    MethodRecorder.o(16517)
                                    val hotWordAdapter = adapterHolder.mPickerAdapter!!
                                    MethodRecorder.i(7605)
                                    val hotWordRepository = viewModel.hotWordRepository
                                    MethodRecorder.o(7605)
                                    MethodRecorder.i(16518)
                                    hotWordAdapter.resourceHelper = hotWordRepository
                                    MethodRecorder.o(16518)
                                    val wrapperAdapter = adapterHolder.mBatteryWidget!!
                                    val contentAdapter = adapterHolder.mPickerAdapter
                                    MethodRecorder.i(16857)
                                    wrapperAdapter.contentAdapter = contentAdapter
                                    MethodRecorder.o(16857)
                                    // The wrapper, not the content adapter, is installed on the
                                    // target view, and templates are set only after that.
                                    targetView.adapter = adapterHolder.mBatteryWidget
                                    val templateAdapter = adapterHolder.mPickerAdapter!!
                                    MethodRecorder.i(16528)
                                    templateAdapter.setTemplates(searchDatas, false)
                                    MethodRecorder.o(16528)
                                    MethodRecorder.o(7544)
                                }
                            } else {
                                MethodRecorder.i(16528)
                                pickerAdapter.setTemplates(searchDatas, false)
                                MethodRecorder.o(16528)
                                // On later results with mSearchIndex 1 the existing adapter is
                                // refilled and the wrapper is installed on the target view again.
                                targetView.adapter = adapterHolder.mBatteryWidget
                            }
                            val headerFooter = adapterHolder.mBatteryWidget
                            // contentCount is read through the wrapper; a missing wrapper yields
                            // null and skips the header. Example: a count of 3 passes the check, 0
                            // does not.
                            val integer = if (headerFooter != null) Integer.valueOf(headerFooter.contentCount) else null
                            if (integer != null && integer.toInt() > 0) {
                                // One StatusCode(1) header is created per holder and reused;
                                // containsItem stops it from being added twice when several such
                                // results arrive.
                                if (adapterHolder.mWidgetState == null) {
                                    adapterHolder.mWidgetState = StatusCode(1)
                                }
                                val headerAdapter = adapterHolder.mBatteryWidget!!
                                val headerItem = adapterHolder.mWidgetState
                                MethodRecorder.i(16861)
                                if (headerItem != null) {
                                    if (!headerAdapter.containsItem(headerItem)) {
                                        headerAdapter.headers.add(headerItem)
                                    }
                                }
                                MethodRecorder.o(16861)
                            }
                            MethodRecorder.o(7539)
                        }
                    } else {
                        val adapterHolder = owner.targetHolder
                        if (adapterHolder != null) {
                            MethodRecorder.i(7540)
                            adapterHolder.mPickerAdapter?.appendTemplates(searchDatas)
                            MethodRecorder.o(7540)
                        }
                    }
                    // post queues the DispatchRunnable on the result list's message queue, so it
                    // runs after this callback returns rather than during it.
                    owner.mResultList.post(DispatchRunnable(owner, 8))
                }
                MethodRecorder.o(7772)
                MethodRecorder.o(7788)
            }
        }
    }

}
