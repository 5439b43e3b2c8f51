/*
 * Listens to a miuix transition of the picker's search bar and, by target tag, moves the attached
 * PickerSearchFragment between its search-result state and its home state. onBegin signals the
 * fragment when a move starts. onComplete sets searchExpanded, reports the page duration, swaps
 * which panel and input view are visible and sends a click or cancel track event. searchFragment
 * must be set before a transition runs; while it is null, a finished move only updates
 * searchExpanded. Animations built with animConfig call back into this listener.
 */
package app.picker.search

import androidx.camera.core.impl.utils.executor.setVisible
import androidx.camera.core.impl.utils.executor.setGone
import android.os.Bundle
import android.view.View
import com.mi.globalminusscreen.picker.base.DispatchRunnable
import com.mi.globalminusscreen.picker.business.search.fragment.PickerSearchFragment
import com.mi.globalminusscreen.picker.views.SearchLayout
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.animation.base.AnimConfig
import miuix.animation.listener.TransitionListener

class PickerSearchAnimListener(val anchorView: View?, val searchLayout: SearchLayout?) : TransitionListener() {
    /**
     * locateSearchBox stores the anchor's on-screen y coordinate here and the anchor's height in
     * retryCount.
     */
    var frameCount = 0
    var retryCount = 0

    /**
     * The anchor's height and the search bar's width once laid out (DispatchRunnable kind 27): the
     * sizes PickerSearchFragment animates the anchor and the bar back to.
     */
    var animConfigHeight = 0
    var animConfigWidth = 0

    init {
        // Posting defers the reading to a later message on the view's thread instead of running it
        // during construction. With a null anchor nothing is read, and both sizes stay 0.
        anchorView?.post(DispatchRunnable(this, 27))
    }

    /**
     * This instance is the registered listener, so any animation that uses this config delivers
     * its onBegin and onComplete here.
     */
    val animConfig: AnimConfig = AnimConfig().addListeners(this)

    var searchExpanded: Boolean = false

    var searchFragment: PickerSearchFragment? = null

    /**
     * Tags are compared with equals, so only the two exact strings act. Any other tag, null
     * included, only reaches the superclass.
     */
    override fun onBegin(toTag: Any?) {
        MethodRecorder.i(7621)
        super.onBegin(toTag)
        // At the start of the move to the top the fragment's onMoveEnd runs. At the start of the
        // move to the bottom its onMoveStart runs.
        if (toTag == "moveToTop") {
            searchFragment?.onMoveEnd()
        } else if (toTag == "moveToBottom") {
            searchFragment?.onMoveStart()
        }
        MethodRecorder.o(7621)
    }

    override fun onComplete(toTag: Any?) {
        MethodRecorder.i(7620)
        super.onComplete(toTag)
        if (toTag == "moveToTop") {
            // searchExpanded is set before the fragment check, so it follows the last finished
            // move even when no fragment is attached.
            searchExpanded = true
            val fragment = searchFragment
            if (fragment != null) {
                MethodRecorder.i(7701)
                val activity = fragment.pickerActivity
                // The duration is reported with the fragment's page type before any panel changes,
                // and it is skipped when either the activity or the page type is null.
                if (activity != null) {
                    val pageType = fragment.pageType
                    if (pageType != null) {
                        activity.reportCurrentPageDurationAndResetTime(pageType)
                    }
                }
                val resultPanel = fragment.resultDelegate
                MethodRecorder.i(7754)
                // The input view becomes visible only after the bar has reached the top. The
                // reverse move sets it to gone, so it takes no space on the home state.
                val inputView = resultPanel.mSearchLayout.inputView
                if (inputView != null) {
                    setVisible(inputView)
                }
                MethodRecorder.i(7750)
                MethodRecorder.o(7750)
                resultPanel.showResultContent()
                MethodRecorder.i(7745)
                MethodRecorder.o(7745)
                MethodRecorder.o(7754)
                fragment.centerDelegate
                MethodRecorder.i(7830)
                MethodRecorder.i(7632)
                MethodRecorder.o(7632)
                MethodRecorder.o(7830)
                MethodRecorder.i(7715)
                val bundle = Bundle()
                // The fragment's channel goes under "picker_channel" in the click event, followed
                // by the common item-click report.
                bundle.putString("picker_channel", fragment.getChannel())
                TrackReporter.trackBundleEvent(bundle, "picker_searchbox_click")
                TrackReporter.trackItemClickCommon()
                MethodRecorder.o(7715)
                MethodRecorder.o(7701)
            }
        } else if (toTag == "moveToBottom") {
            searchExpanded = false
            val fragment = searchFragment
            if (fragment != null) {
                MethodRecorder.i(7702)
                val activity = fragment.pickerActivity
                if (activity != null) {
                    val pageType = fragment.pageType
                    if (pageType != null) {
                        activity.reportCurrentPageDurationAndResetTime(pageType)
                    }
                }
                val resultPanel = fragment.resultDelegate
                MethodRecorder.i(7755)
                val inputView = resultPanel.mSearchLayout.inputView
                if (inputView != null) {
                    setGone(inputView)
                }
                val rootLayout = resultPanel.mRootLayout
                MethodRecorder.i(5211)
                // The result root is made INVISIBLE rather than gone, so it keeps its layout space
                // while the home panel is shown again.
                rootLayout.visibility = View.INVISIBLE
                MethodRecorder.o(5211)
                MethodRecorder.i(7745)
                MethodRecorder.o(7745)
                MethodRecorder.o(7755)
                val homePanel = fragment.centerDelegate
                MethodRecorder.i(7804)
                MethodRecorder.i(7809)
                // The list is scrolled back to the first item only when it has items. A missing
                // layout manager counts as 0 items, so no scroll happens.
                val itemCount = homePanel.resultList.layoutManager?.itemCount ?: 0
                if (itemCount > 0) {
                    homePanel.resultList.scrollToPosition(0)
                }
                MethodRecorder.o(7809)
                // The home header and root are shown again after the result panel is hidden, so
                // the two states are not both visible at the end of the move.
                homePanel.contentBody.setHeaderViewVisible(true)
                setVisible(homePanel.rootView)
                MethodRecorder.i(7803)
                MethodRecorder.o(7803)
                MethodRecorder.o(7804)
                MethodRecorder.i(7716)
                // The cancel event carries the channel under the same "picker_channel" key, sent
                // through trackCardAsync instead of a Bundle.
                TrackReporter.trackCardAsync("picker_channel", fragment.getChannel(), "picker_searchbox_cancel")
                TrackReporter.trackItemClickCommon()
                MethodRecorder.o(7716)
                MethodRecorder.o(7702)
            }
        }
        MethodRecorder.o(7620)
    }

    // Reads the anchor's on-screen position once it has been laid out.
    private fun locateSearchBox() {
        val anchor = anchorView ?: return
        // getLocationOnScreen fills index 0 with x and index 1 with y. For example, an anchor
        // whose top edge sits 240 px below the screen top gives frameCount 240.
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        frameCount = location[1]
        // The height is 0 when the anchor has not been laid out yet.
        retryCount = anchor.height
    }
}
