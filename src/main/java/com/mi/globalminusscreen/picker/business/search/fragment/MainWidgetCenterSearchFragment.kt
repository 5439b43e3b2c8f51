/*
 * Search fragment that rotates a hint in its center search bar. initDelegates installs a result
 * delegate and a center app-click delegate. onViewCreated grabs the center bar's hint view and
 * observes the shared hint LiveData for the view's lifetime. The rotation itself lives in
 * SearchBarHintManager: onStart schedules its loop runnable on the main handler, a move start
 * advances the hint, and move end, onStop and onDestroy each call stopLoop. Each lifecycle
 * override wraps its work in matching begin and end trace calls.
 */
package com.mi.globalminusscreen.picker.business.search.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import app.callbacks2.DispatchCallback
import app.picker.search2.PickerSearchDelegate
import app.picker.search2.SearchAppClickDelegate
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.picker.business.home.pages.FunctionObserver
import com.mi.globalminusscreen.picker.business.search.SearchBarHintManager
import com.mi.globalminusscreen.picker.views.SearchLayout
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

@ContentView(R.layout.layout_picker_search_fragment)
class MainWidgetCenterSearchFragment : PickerSearchFragment() {
    lateinit var hintView: TextView
    /**
     * Each delegate gets its own view model before it is stored in the base fragment's fields.
     */
    override fun initDelegates() {
        MethodRecorder.i(7849)
        val widgetDelegate = PickerSearchDelegate(this)
        widgetDelegate.i_2 = widgetDelegate.createViewModel()
        resultDelegate = widgetDelegate
        val centerAppDelegate = SearchAppClickDelegate(this)
        centerAppDelegate.i_2 = centerAppDelegate.createViewModel()
        centerDelegate = centerAppDelegate
        MethodRecorder.o(7849)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(7850)
        // super runs first so the layout exists before findView looks up the center bar.
        super.onViewCreated(view, savedInstanceState)
        MethodRecorder.i(7856)
        // The hint rotates on the center bar, the one the page shows first. Reading hintView before
        // this line throws, since it is lateinit.
        hintView = (findView(R.id.search_center_search_layout) as SearchLayout).hintView!!
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, even if
        // the fragment lives on.
        SearchBarHintManager.hintLiveData.observe(viewLifecycleOwner, FunctionObserver(
            DispatchCallback(this, 20), 5))
        MethodRecorder.o(7856)
        MethodRecorder.o(7850)
    }

    override fun onMoveStart() {
        MethodRecorder.i(7851)
        super.onMoveStart()
        // Runs after the base handling, so the hint changes once the move has begun.
        SearchBarHintManager.advanceHint(true)
        MethodRecorder.o(7851)
    }

    override fun onMoveEnd() {
        MethodRecorder.i(7852)
        super.onMoveEnd()
        // Stops the loop that onStart posted, once the move has finished.
        SearchBarHintManager.stopLoop()
        MethodRecorder.o(7852)
    }

    override fun onStart() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/search/fragment/MainWidgetCenterSearchFragment",
            "onStart")
        MethodRecorder.i(7853)
        LifeCycleRecorder.onTraceBegin(5,
            "com/mi/globalminusscreen/picker/business/search/fragment/MainWidgetCenterSearchFragment", "onStart")
        super.onStart()
        MethodRecorder.i(7658)
        // Restart the hint rotation after 3 seconds
        val mainHandler: Handler = SearchBarHintManager.mainHandler
        val loopRunnable = SearchBarHintManager.loopRunnable
        // Removing first leaves only one pending loopRunnable, since onStart can run many times
        // over the fragment's life.
        mainHandler.removeCallbacks(loopRunnable)
        mainHandler.postDelayed(loopRunnable, 3000L)
        MethodRecorder.o(7658)
        LifeCycleRecorder.onTraceEnd(5,
            "com/mi/globalminusscreen/picker/business/search/fragment/MainWidgetCenterSearchFragment", "onStart")
        MethodRecorder.o(7853)
    }

    override fun onStop() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/search/fragment/MainWidgetCenterSearchFragment",
            "onStop")
        MethodRecorder.i(7854)
        LifeCycleRecorder.onTraceBegin(5,
            "com/mi/globalminusscreen/picker/business/search/fragment/MainWidgetCenterSearchFragment", "onStop")
        super.onStop()
        SearchBarHintManager.stopLoop()
        LifeCycleRecorder.onTraceEnd(5,
            "com/mi/globalminusscreen/picker/business/search/fragment/MainWidgetCenterSearchFragment", "onStop")
        MethodRecorder.o(7854)
    }

    override fun onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/search/fragment/MainWidgetCenterSearchFragment",
            "onDestroy")
        MethodRecorder.i(7855)
        LifeCycleRecorder.onTraceBegin(5,
            "com/mi/globalminusscreen/picker/business/search/fragment/MainWidgetCenterSearchFragment", "onDestroy")
        super.onDestroy()
        // The loop is stopped again on destroy, after the call already made in onStop.
        SearchBarHintManager.stopLoop()
        LifeCycleRecorder.onTraceEnd(5,
            "com/mi/globalminusscreen/picker/business/search/fragment/MainWidgetCenterSearchFragment", "onDestroy")
        MethodRecorder.o(7855)
    }
}
