/*
 * Drives the picker search result page by switching which of its views show for each page state
 * and by reporting which result templates have been seen. switchState sets the search bar, result
 * list, loading spinners and error container for one of six states and stores the state in mState.
 * For the two error states, switchErrorState fills the empty-state holder with either the
 * no-result or the network-error icon and text. trackExposure walks the visible rows of the result
 * list and reports each template position once, remembering it in mExposedPositions. Back clicks
 * in the home state, the Consumer callback and u() return or keep the page at home, while
 * onMoveStart posts a focus runnable and dismisses the input's text action mode and insertion
 * handle.
 */
package app.picker.search2

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.core.view.MultiViewRunnable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.background.ResponseHandler
import app.util4.Logger2
import app.util4.ReflectUtil
import app.util4.TaskExecutor
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.BaseViewModel
import com.mi.globalminusscreen.picker.base.PickerPageType
import com.mi.globalminusscreen.picker.business.search.anim.SearchLayoutMoveAnimListener
import com.mi.globalminusscreen.picker.business.search.fragment.PickerSearchFragment
import com.mi.globalminusscreen.picker.business.search.viewmodel.PickerSearchSuggestViewModel
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.picker.views.SearchLayout
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import java.lang.reflect.Field
import java.util.ArrayList
import loading.LoadingViewHolder
import miuix.androidbasewidget.widget.ProgressBar
import miuix.springback.view.SpringBackLayout
import picker.PickerTargetHolder

/**
 * Serves as the click listener for the back action, as a Boolean consumer that resets to home
 * whatever the value, and as the move-animation listener of the search layout;
 * SearchResultListener reads and writes its mSearchIndex, mSearchLayout, targetHolder and
 * switchState.
 */
open class PickerSearchResultView(val mFragment: PickerSearchFragment) : PickerSearchBaseDelegate(mFragment), View.OnClickListener, Consumer<Boolean>, SearchLayoutMoveAnimListener {
    lateinit var mSearchLayout: SearchLayout
    lateinit var mRootLayout: View
    lateinit var mContentContainer: View
    var mFrameContainer: FrameLayout? = null
    var mLoadingLayout: LinearLayout? = null
    lateinit var mSpringBackLayout: SpringBackLayout
    lateinit var mLoadingContainer: View
    lateinit var mLoadingMore: ProgressBar
    lateinit var mErrorContainer: View
    var mStateListener: ResponseHandler? = null
    var mEmptyViewHolder: EmptyStateViewHolder? = null
    var mLoadingView: LoadingViewHolder? = null
    lateinit var mResultList: RecyclerView
    var mExtras: Bundle? = null
    var targetHolder: PickerTargetHolder? = null
    var mFlag = false
    /**
     * Text queued for the search box on the next u() call; u() consumes it and clears it back to
     * empty, and when it is empty u() shows the keyboard instead.
     */
    var mPendingSearchText = ""
    /**
     * Adapter positions, with header rows already subtracted, that have been reported as exposed;
     * the shown code only adds to this list, so trackExposure reports a position at most once.
     */
    val mExposedPositions: MutableList<Int> = ArrayList()
    /**
     * Last state passed to switchState; it starts at home, and the back action only navigates
     * while it is still home.
     */
    var mState = STATE_HOME
    /**
     * Page index for the next search request; SearchResultListener.onSearch resets it to 1, and
     * index 1 clears the previous results before querying.
     */
    var mSearchIndex = 1

    override fun createViewModel(): BaseViewModel {
        MethodRecorder.i(7742)
        // Looks the view model up by class through p() and casts it; SearchResultListener casts
        // l() to this same type.
        val viewModel = p().get(PickerSearchSuggestViewModel::class.java) as PickerSearchSuggestViewModel
        MethodRecorder.o(7742)
        return viewModel
    }

    /**
     * Falls back to the search input when the activity has no focused view or the fragment is
     * detached, so callers always get a view to post the focus runnable on.
     */
    fun getFocusedView(): View? {
        MethodRecorder.i(7764)
        val currentFocus = mFragment.activity?.currentFocus
        val editInput = mSearchLayout.editInput
        val currentView = currentFocus ?: editInput
        MethodRecorder.o(7764)
        return currentView
    }

    /**
     * The base implementation always returns false; subclasses may override it.
     */
    open fun isSearchInputEnabled(): Boolean {
        MethodRecorder.i(7782)
        MethodRecorder.o(7782)
        return false
    }

    fun trackExposure(view: RecyclerView) {
        MethodRecorder.i(7781)
        // Skips tracking unless the list is visible, sits in a shown hierarchy and is at least
        // partly on screen.
        if (view.visibility != View.VISIBLE || !view.isShown || !view.getGlobalVisibleRect(Rect())) {
            MethodRecorder.o(7781)
            return
        }

        val firstPos = IntArray(2)
        val layoutManager = view.layoutManager
        // Only a LinearLayoutManager yields a real range; any other manager leaves both ends at 0,
        // so the loop below covers just one position.
        if (layoutManager is LinearLayoutManager) {
            MethodRecorder.i(7783)
            firstPos[0] = layoutManager.findFirstVisibleItemPosition()
            firstPos[1] = layoutManager.findLastVisibleItemPosition()
            MethodRecorder.o(7783)
        }
        if (layoutManager == null || firstPos.size < 2) {
            MethodRecorder.o(7781)
            return
        }

        targetHolder?.also {
            MethodRecorder.i(7546)
            // Header rows of mBatteryWidget come before the templates, so layout positions are
            // shifted by their count to get adapter positions; with 1 header and rows 2..5
            // visible, pos runs 1..4 and findViewByPosition is asked for 2..5.
            val offset = it.mBatteryWidget?.getHeaderCount() ?: 0
            MethodRecorder.o(7546)
            for (pos in firstPos[0] - offset..(firstPos[1] - offset)) {
                val childView = layoutManager.findViewByPosition(pos + offset)
                if (mExposedPositions.contains(pos)) {
                    continue
                }
                // A row counts as exposed once isCardVisible accepts it at the 0.5 threshold; rows
                // not yet visible enough stay unrecorded and can be reported on a later call.
                if (RequestHelper.isCardVisible(0.5f, childView)) {
                    mExposedPositions.add(pos)
                    MethodRecorder.i(7784)
                    targetHolder?.apply {
                        MethodRecorder.i(7531)
                        val itemCount: Int = mPickerAdapter?.getItemCount() ?: 0
                        var template: PickerStreamTemplate? = null
                        // Positions outside the adapter, such as header rows giving a negative
                        // pos, leave the template null, and trackTemplateExposure is still called
                        // with that null.
                        if (pos in 0..itemCount - 1) {
                            template = mPickerAdapter?.getTemplate(pos)
                        }
                        MethodRecorder.o(7531)
                        val exposedTemplate = template
                        val channel = mFragment.getChannel()
                        MethodRecorder.i(7714)
                        // Uses the host activity's page type when available, otherwise the
                        // search-result page name.
                        val pageName: String = mFragment.pickerActivity?.getPageType()?.value ?: PickerPageType.SEARCH_RESULT.value
                        MethodRecorder.o(7714)
                        MethodRecorder.i(14087)
                        // The report runs on TaskExecutor with the template, channel and page name
                        // captured here, so the task does not read the adapter later.
                        TaskExecutor.execute { TrackReporter.trackTemplateExposure(exposedTemplate, channel, pageName, "") }
                        MethodRecorder.o(14087)
                    }
                    MethodRecorder.o(7784)
                }
            }
        }
        MethodRecorder.o(7781)
    }

    override fun onMoveStart() {
        MethodRecorder.i(7756)
        MethodRecorder.i(7749)
        val focus: View? = getFocusedView()
        MethodRecorder.i(5040)
        focus?.post(MultiViewRunnable(focus, 2))
        MethodRecorder.o(5040)
        val searchLayout = mSearchLayout
        MethodRecorder.i(8297)
        val inputView = searchLayout.inputView
        inputView?.apply {
            // Hide the text action mode and the insertion handle through hidden framework members
            try {
                // Each reflective call can fail on a framework without these members; the
                // exception is caught and only logged, and the move carries on.
                ReflectUtil.invokeNoArg(TextView::class.java, this, "stopTextActionMode")
                var editor: Any? = null
                MethodRecorder.i(316)
                if (TextUtils.isEmpty("mEditor")) {
                    MethodRecorder.o(316)
                } else {
                    // mEditor is read from the superclass of the input's runtime class, so this
                    // works only when that superclass declares the field, as TextView does for a
                    // direct subclass such as EditText; otherwise NoSuchFieldException reaches the
                    // catch below.
                    val editorField: Field = this.javaClass.superclass.getDeclaredField("mEditor")
                    editorField.isAccessible = true
                    editor = editorField.get(this)
                    MethodRecorder.o(316)
                }
                if (editor != null) {
                    // Skipped when the field holds null.
                    ReflectUtil.invokeNoArg(Class.forName("android.widget.Editor"), editor, "hideInsertionPointCursorController")
                }
            } catch (e: Exception) {
                Logger2.errorWithThrowable("SearchLayout", "stopTextActionMode error", e)
            }
        }
        MethodRecorder.o(8297)
        MethodRecorder.o(7749)
        MethodRecorder.o(7756)
    }

    /**
     * Shows the result page again when the search bar moves up; moving down only hides it
     * (INVISIBLE).
     */
    fun showResultContent() {
        mRootLayout.visibility = View.VISIBLE
    }

    /**
     * Each branch sets every container explicitly, so the outcome does not depend on the previous
     * state; the search bar is visible in all six states, and a value matching no branch leaves
     * the views as they were but is still stored in mState.
     */
    fun switchState(state: Int) {
        MethodRecorder.i(7771)
        when (state) {
            STATE_ERROR -> {
                mErrorContainer.visibility = View.VISIBLE
                mLoadingContainer.visibility = View.GONE
                mLoadingMore.visibility = View.GONE
                mSearchLayout.visibility = View.VISIBLE
                mSpringBackLayout.visibility = View.GONE
                // Both error states use the same mErrorContainer and differ only in the content
                // that switchErrorState puts into the empty holder.
                switchErrorState(0)
            }
            STATE_HOME -> {
                mSearchLayout.visibility = View.VISIBLE
                mSpringBackLayout.visibility = View.GONE
                mLoadingContainer.visibility = View.GONE
                mLoadingMore.visibility = View.GONE
                mErrorContainer.visibility = View.GONE
            }
            STATE_LOADING_MORE -> {
                mSearchLayout.visibility = View.VISIBLE
                mSpringBackLayout.visibility = View.VISIBLE
                mLoadingContainer.visibility = View.GONE
                mLoadingMore.visibility = View.VISIBLE
                mErrorContainer.visibility = View.GONE
            }
            STATE_RESULT -> {
                mSearchLayout.visibility = View.VISIBLE
                mSpringBackLayout.visibility = View.VISIBLE
                mLoadingContainer.visibility = View.GONE
                mLoadingMore.visibility = View.GONE
                mErrorContainer.visibility = View.GONE
            }
            STATE_LOADING -> {
                mSearchLayout.visibility = View.VISIBLE
                mSpringBackLayout.visibility = View.GONE
                mLoadingContainer.visibility = View.VISIBLE
                mLoadingMore.visibility = View.GONE
                mErrorContainer.visibility = View.GONE
            }
            STATE_ERROR_NETWORK -> {
                mSearchLayout.visibility = View.VISIBLE
                mErrorContainer.visibility = View.VISIBLE
                mLoadingContainer.visibility = View.GONE
                mLoadingMore.visibility = View.GONE
                mSpringBackLayout.visibility = View.GONE
                switchErrorState(1)
            }
        }
        MethodRecorder.i(7777)
        if (mStateListener != null) {
            MethodRecorder.i(8469)
            MethodRecorder.o(8469)
        }
        MethodRecorder.o(7777)
        mState = state
        MethodRecorder.o(7771)
    }

    /**
     * 0 shows the no-result icon and text, 1 the network-error ones; nothing changes when
     * mEmptyViewHolder is null, and any other id is only logged.
     */
    fun switchErrorState(stateId: Int) {
        MethodRecorder.i(7775)
        when (stateId) {
            0 -> {
                mEmptyViewHolder?.also {
                    MethodRecorder.i(8457)
                    (it.iconView as ImageView).setImageResource(R.drawable.ic_search_no_result)
                    MethodRecorder.o(8457)
                    MethodRecorder.i(8460)
                    (it.titleView as TextView).setText(R.string.gpt_search_my_empty_txt)
                    MethodRecorder.o(8460)
                }
            }
            1 -> {
                mEmptyViewHolder?.also {
                    MethodRecorder.i(8457)
                    (it.iconView as ImageView).setImageResource(R.drawable.ic_search_loading_error)
                    MethodRecorder.o(8457)
                    MethodRecorder.i(8460)
                    (it.titleView as TextView).setText(R.string.pa_network_error_message)
                    MethodRecorder.o(8460)
                }
            }
            else -> {
                Logger2.error("PickerSearchResultView", "switchErrorState: unsupportable state(" + stateId + ")")
            }
        }
        MethodRecorder.o(7775)
    }

    /**
     * Only the back action is handled, and only in the home state; in every other state a back tap
     * does nothing here.
     */
    override fun onClick(v: View?) {
        EventRecorder.recordViewClick(v, "onClick")
        MethodRecorder.i(7746)
        when (v?.id) {
            R.id.action_back -> {
                MethodRecorder.i(7758)
                if (mState == STATE_HOME) {
                    MethodRecorder.i(7759)
                    MethodRecorder.i(7778)
                    l() as PickerSearchSuggestViewModel
                    MethodRecorder.i(7602)
                    MethodRecorder.o(7602)
                    MethodRecorder.o(7778)
                    val focusedView: View? = getFocusedView()
                    MethodRecorder.i(5040)
                    focusedView?.post(MultiViewRunnable(focusedView, 2))
                    MethodRecorder.o(5040)
                    // The focus runnable is posted before back handling is handed to the activity;
                    // a detached fragment has no activity, so the back call is skipped.
                    mFragment.activity?.onBackPressed()
                    MethodRecorder.o(7759)
                }
                MethodRecorder.o(7758)
            }
        }
        MethodRecorder.o(7746)
    }

    /**
     * The Boolean is ignored; any value delivered resets the page to home.
     */
    override fun accept(result: Boolean) {
        MethodRecorder.i(7747)
        switchState(STATE_HOME)
        MethodRecorder.o(7747)
    }

    /**
     * Resets to home, then either puts the queued text into the search box once or, when nothing
     * is queued, shows the keyboard.
     */
    override fun u() {
        MethodRecorder.i(7744)
        MethodRecorder.i(7736)
        MethodRecorder.o(7736)
        switchState(STATE_HOME)

        MethodRecorder.i(7776)
        if (mPendingSearchText.isNotEmpty()) {
            mSearchLayout.setSearchText(mPendingSearchText)
            mPendingSearchText = ""
        } else {
            MethodRecorder.i(8290)
            mSearchLayout.setImeVisible(true)
            MethodRecorder.o(8290)
        }
        MethodRecorder.o(7776)
        MethodRecorder.o(7744)
    }

    override fun v() {
        MethodRecorder.i(7748)
        MethodRecorder.o(7748)
    }

    override fun onMoveEnd() {
        MethodRecorder.i(7785)
        MethodRecorder.i(7629)
        MethodRecorder.o(7629)
        MethodRecorder.o(7785)
    }

    companion object {
        // Page states handled by switchState
        const val STATE_LOADING = 10
        /**
         * doOnSearch writes the literal values 10 and 11 to primaryCache, which equal
         * STATE_LOADING and STATE_LOADING_MORE.
         */
        const val STATE_LOADING_MORE = 11
        const val STATE_RESULT = 20
        const val STATE_ERROR_NETWORK = 30
        const val STATE_ERROR = 40
        const val STATE_HOME = 60
    }
}
