/*
 * Builds the loading view, adapter and RecyclerView in onViewInflated, then observes the
 * ViewModel's mutableState to drive loading, then calls initData. A true state posts a delayed
 * runnable that shows the loading view after getLoadingDelay, 500 ms by default. Any other state
 * cancels that runnable, hides the loading view and shows the list. The main-thread handler is
 * created at inflation and cleared in onDestroy.
 */
package com.mi.globalminusscreen.service.screentime.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.service.screentime.adapter.BaseItemAdapter
import livedata.observeWithNoStale

abstract class BaseListFragment<T, VM : ScreenTimeBaseViewModel> : BaseVMFragment<VM>() {
    protected lateinit var mAdapter: BaseItemAdapter

    /**
     * Picks the second type argument. For a subclass declared as BaseListFragment<Item, MyVM>,
     * index 1 yields MyVM.
     */
    override fun getVmTypeIndex(): Int = 1

    lateinit var recyclerView: RecyclerView
    open var loadingView: View? = null


    lateinit var mainThreadHandler: Handler

    // 延迟显示 loading
    private val loadingDelayMillis = 500L
    private val showLoadingRunnable = Runnable { loadingView?.visibility = View.VISIBLE }
    open fun getLoadingDelay() = loadingDelayMillis
    /**
     * Null counts as false. If true is followed by false within 500 ms, the runnable is removed
     * and loading never appears.
     */
    internal fun renderLoading(show: Boolean?) {
        if (show == true) {
            mainThreadHandler.postDelayed(showLoadingRunnable, getLoadingDelay())
        } else {
            mainThreadHandler.removeCallbacks(showLoadingRunnable)
            loadingView?.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Drops every pending callback, including a still-queued showLoadingRunnable.
        mainThreadHandler.removeCallbacksAndMessages(null)
    }

    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        // Created before the observer is registered, because renderLoading posts to it.
        mainThreadHandler = Handler(Looper.getMainLooper())
        loadingView = createLoadingView(view)
        mAdapter = createAdapter()
        // Assigned before observing, since renderLoading writes recyclerView's visibility.
        recyclerView = createRecyclerView(view)
        observeWithNoStale(viewModel.mutableState, this::renderLoading)
        initData()
    }

    // 初始化
    open fun createLoadingView(parent: View): View? = null
    abstract fun createRecyclerView(view: View): RecyclerView
    abstract fun createAdapter(): BaseItemAdapter
    abstract fun initData()


}
