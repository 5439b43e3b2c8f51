/*
 * Drives the picker search screen's views. It builds its view model, switches which of the
 * content, loading, error and empty layouts are shown, fills the alphabet indexer from a result
 * list, and reacts to search-layout and move-animation callbacks. The view fields are lateinit and
 * must be assigned before any method that reads them runs. u() wires the flow: the view model's
 * loadingState feeds switchViewState, and when initialized is true it asks the view model to load
 * data. Each method body wraps its work in MethodRecorder.i and MethodRecorder.o calls with
 * matching numbers.
 */
package app.picker.search2

import androidx.camera.core.impl.utils.executor.setVisible
import androidx.camera.core.impl.utils.executor.setGone
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.l_2

import app.indexer.AlphaSectionIndexer

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.globalminusscreen.base.BaseViewModel
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.list.PickerIndexerPinYinUtils
import com.mi.globalminusscreen.picker.business.list.PickerScrollTrackingListener
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.picker.business.list.scroll.PickerListAdapterScrollListener
import com.mi.globalminusscreen.picker.business.search.adapter.PickerSearchCenterAdapter
import com.mi.globalminusscreen.picker.business.search.anim.SearchLayoutMoveAnimListener
import com.mi.globalminusscreen.picker.business.search.fragment.PickerSearchFragment
import com.mi.globalminusscreen.picker.business.search.viewmodel.PickerSearchViewModel
import com.mi.globalminusscreen.picker.views.SearchLayout
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder

import miuix.miuixbasewidget.widget.AlphabetIndexer
import miuix.nestedheader.widget.NestedHeaderLayout

open class PickerSearchView constructor(
    @JvmField val fragment: PickerSearchFragment
) : PickerSearchBaseDelegate(fragment), SearchLayoutMoveAnimListener, SearchLayout.OnSearchLayoutListener {
    /*--------------common title----------------*/
    /**
     * root view
     */
    lateinit var rootView: View

    /**
     * parent layout
     */
    lateinit var parentLayout: ViewGroup

    /**
     * Search view
     */
    lateinit var searchLayout: SearchLayout

    /*--------------common body----------------*/
    /**
     * content container
     */
    lateinit var contentBody: NestedHeaderLayout

    /**
     * no data error page
     */
    lateinit var errorView: FrameLayout

    /**
     * no data loading page
     */
    lateinit var loadingView: FrameLayout

    /**
     * error page icon
     */
    lateinit var icon: ImageView

    /**
     * error page message content
     */
    lateinit var messageText: TextView

    /**
     * spring back container
     */
    lateinit var springBackLayout: ViewGroup

    /**
     * empty picker data page
     */
    lateinit var emptyLayout: ViewGroup
    /*--------------content----------------*/
    /**
     * result list view
     */
    lateinit var resultList: RecyclerView

    /*--------------list view index----------------*/
    /**
     * list index
     */
    lateinit var alphaSections: Array<String>

    /**
     * list index
     */
    lateinit var indexer: AlphabetIndexer

    /**
     * list view scroll listener
     */
    lateinit var scrollListener: PickerScrollTrackingListener

    /**
     * picker data retry button
     */
    lateinit var retryButton: Button

    lateinit var mHeaderLayout: View
    lateinit var mTopContainer: ViewGroup
    lateinit var mBottomContainer: ViewGroup
    lateinit var mTitle: TextView
    @JvmField
    var isNetworkAvailable: Boolean = true

    /**
     * search Adapter
     */
    @JvmField
    var centerAdapter: PickerSearchCenterAdapter? = null

    /**
     * whether data is loaded when observing the view model
     */
    @JvmField
    var initialized: Boolean = true

    /**
     * Runs while this object is still being constructed, so at this point every lateinit view
     * field above is still unassigned and reading one would throw
     * UninitializedPropertyAccessException.
     */
    init {
        SearchViewDelegate(this)
    }

    override fun createViewModel(): BaseViewModel {
        MethodRecorder.i(7799)
        // Casts the result to PickerSearchViewModel, so any other type makes this method throw
        // ClassCastException.
        val viewModel = p().get(PickerSearchViewModel::class.java) as PickerSearchViewModel
        MethodRecorder.o(7799)
        return viewModel
    }

    /**
     * Exposes scrollListener under its PickerListAdapterScrollListener type; reading it before
     * scrollListener is assigned throws UninitializedPropertyAccessException.
     */
    val pickerListScrollListener: PickerListAdapterScrollListener
        get() {
            MethodRecorder.i(7797)
            val pickerScrollTrackingListener = scrollListener
            MethodRecorder.o(7797)
            return pickerScrollTrackingListener
        }

    /**
     * render index
     */
    fun updateIndexer(
        arrayList: ArrayList<MultiItemEntity>,
        linearLayoutManager: LinearLayoutManager
    ) {
        // Counts how many list items fall under each entry of alphaSections and hands those counts
        // to the indexer; an empty list hides the indexer instead, closing its recorder pair
        // before the early return.
        MethodRecorder.i(7819)
        if (arrayList.size == 0) {
            indexer.visibility = View.GONE
            MethodRecorder.o(7819)
            return
        }
        MethodRecorder.i(7820)
        val length = alphaSections.size
        // One counter per section, kept in the same order as alphaSections.
        val iArr = IntArray(length)
        iArr.fill(0)
        val it = arrayList.iterator()
        while (it.hasNext()) {
            val multiItemEntity = it.next() as MultiItemEntity
            // Only PickerListAppData items carry a name; any other entity is indexed by an empty
            // string, and a null appName also becomes empty.
            val indexString = if ((multiItemEntity is PickerListAppData)) multiItemEntity.appName else ""
            val firstLetter = PickerIndexerPinYinUtils.getFirstLetter(indexString ?: "")
            MethodRecorder.i(7821)
            val arrLength = alphaSections.size
            var i2 = 0
            // Linear search for the section equal to the first letter; when none matches, the item
            // is counted in the last section. Example: with sections A to Z plus # (27 entries), a
            // first letter of B stops at index 1, while a letter found nowhere ends at index 26.
            while (true) {
                if (i2 >= arrLength) {
                    i2 = alphaSections.size - 1
                    break
                }
                if (alphaSections[i2] == firstLetter) {
                    break
                }
                i2++
            }
            MethodRecorder.o(7821)
            // Guards the empty alphaSections case, where the fallback index is -1 and the item is
            // not counted at all.
            if (length > i2 && i2 >= 0) {
                iArr[i2] = iArr[i2] + 1
            }
        }
        MethodRecorder.o(7820)
        indexer.visibility = View.VISIBLE
        // The section labels and the counts are passed together and have the same length by
        // construction, so count i belongs to label i.
        indexer.setSectionIndexer(AlphaSectionIndexer(alphaSections, iArr))
        indexer.d(l_2(5, linearLayoutManager, this))
        MethodRecorder.o(7819)
    }

    final override fun onCancel() {
        MethodRecorder.i(7807)
        // Asks the hosting activity to go back, skipped when the fragment has no activity, then
        // drops every pending callback and message on the search layout's handler, since
        // removeCallbacksAndMessages with null matches all of them.
        fragment.activity?.onBackPressed()
        val layout = searchLayout
        MethodRecorder.i(8308)
        layout.mHandler.removeCallbacksAndMessages(null)
        MethodRecorder.o(8308)
        MethodRecorder.o(7807)
    }

    final override fun onSearchClick(text: String?) {
        MethodRecorder.i(7806)
        val bundle = Bundle()
        // The typed text travels under the key searchInfo to the fragment's search transition; a
        // null text is stored as null.
        bundle.putString("searchInfo", text)
        MethodRecorder.i(7712)
        fragment.animateSearchTransition(bundle)
        MethodRecorder.o(7712)
        MethodRecorder.o(7806)
    }

    final override fun onSearch(
        searchStatus: Int,
        text: String?
    ) {
        // This callback, like onClear, onNetworkUnavailable, onMoveStart and onMoveEnd below, only
        // records entry and exit and changes no state in this class.
        MethodRecorder.i(7831)
        MethodRecorder.i(8313)
        MethodRecorder.o(8313)
        MethodRecorder.o(7831)
    }

    final override fun onClear() {
        MethodRecorder.i(7833)
        MethodRecorder.i(8316)
        MethodRecorder.o(8316)
        MethodRecorder.o(7833)
    }

    final override fun onNetworkUnavailable() {
        MethodRecorder.i(7832)
        MethodRecorder.i(8314)
        MethodRecorder.o(8314)
        MethodRecorder.o(7832)
    }

    final override fun onMoveStart() {
        MethodRecorder.i(7828)
        MethodRecorder.i(7630)
        MethodRecorder.o(7630)
        MethodRecorder.o(7828)
    }

    final override fun onMoveEnd() {
        MethodRecorder.i(7827)
        MethodRecorder.i(7629)
        MethodRecorder.o(7629)
        MethodRecorder.o(7827)
    }

    /**
     * should search
     * @return Boolean
     */
    open fun isSearchAllowed(): Boolean {
        // Always answers false in this class; subclasses can override it because it is open.
        MethodRecorder.i(7825)
        MethodRecorder.o(7825)
        return false
    }

    /**
	 * open app detail
	 * @param data app item
	 */
	open fun openAppDetail(data: PickerListAppData) {
		MethodRecorder.i(7824)
		// Both pickerActivity reads use !!, so calling this while the fragment has no picker
		// activity throws NullPointerException before anything is launched or tracked.
		val activity = fragment.pickerActivity
		PickerDetailActivity.startPickerDetailForApp(
			activity!!,
			PickerDetailActivity::class.java,
            data.appPackage,
            data.suitId,
			data.appName,
			fragment.pickerActivity!!.mOpenSource,
			16
		)
		// Tracking runs only after the detail screen was started, tagged with the app name, the
		// fragment's channel and the search_app_list source.
		TrackReporter.trackPickerSearchDetail(
			data.appName,
			fragment.getChannel(),
			"search_app_list"
		)
		TrackReporter.trackItemClickCommon()
		MethodRecorder.o(7824)
	}

    /**
     * switch list view's viewState
     * @param state viewState
     */
    fun switchViewState(state: Int) {
        // Each known state sets a fixed visibility for the views it names, and views a state
        // leaves out keep their last visibility; any other value changes nothing. 0 hides body,
        // loading and error views; 1 shows the body with the loading view; 2 shows the spring-back
        // list; 3 hides the body and shows the error view without the retry button; 4 shows the
        // empty layout.
        MethodRecorder.i(7815)
        when (state) {
            0 -> {
                setGone(contentBody)
                setGone(loadingView)
                setGone(errorView)
            }
            1 -> {
                setVisible(contentBody)
                setVisible(loadingView)
                setGone(springBackLayout)
                setGone(emptyLayout)
                setGone(errorView)
            }
            2 -> {
                setVisible(contentBody)
                setGone(loadingView)
                setGone(errorView)
                setVisible(springBackLayout)
                setGone(emptyLayout)
            }
            3 -> {
                setGone(contentBody)
                setGone(loadingView)
                setVisible(errorView)
                setGone(retryButton)
            }
            4 -> {
                setVisible(contentBody)
                setGone(loadingView)
                setGone(errorView)
                setGone(springBackLayout)
                setVisible(emptyLayout)
            }
            else -> {
            }
        }
        MethodRecorder.o(7815)
    }

    /**
     * observe viewModel data changes
     */
    final override fun u() {
        MethodRecorder.i(7801)
        MethodRecorder.i(7811)
        // The cast throws ClassCastException if the returned object is not a
        // PickerSearchViewModel.
        val resultViewModel = l() as PickerSearchViewModel
        MethodRecorder.i(7584)
        val dataResult = resultViewModel.dataResult
        MethodRecorder.o(7584)
        // dataResult is observed with an empty body, tied to the fragment's lifecycle; only
        // loadingState changes what is shown.
        dataResult.observe(fragment) { }
        val stateViewModel = l() as PickerSearchViewModel
        MethodRecorder.i(7585)
        val loadingState = stateViewModel.loadingState
        MethodRecorder.o(7585)
        // Each loading state value delivered while the fragment is active is passed straight to
        // switchViewState.
        loadingState.observe(fragment) { state ->
            switchViewState(state as Int)
        }
        MethodRecorder.o(7811)
        // Loading starts only when initialized is true, which is its default. fromWorldOutside is
        // true only when a picker activity exists and its mOpenSource is 2; the second flag is
        // false when there is no activity.
        if (initialized) {
            val loadViewModel = l() as PickerSearchViewModel
            val activity = fragment.pickerActivity
            val fromWorldOutside = activity != null && activity.mOpenSource == 2
            val activity1 = fragment.pickerActivity
            loadViewModel.loadData(
                fromWorldOutside,
                activity1 != null && activity1.isFromIxbeno())
        }
        MethodRecorder.o(7801)
    }

    final override fun v() {
        MethodRecorder.i(7802)
        MethodRecorder.o(7802)
    }

}
