/*
 * Handles a click on either a cricket score item or a page dot in an indicator. For a score item,
 * it reads the match at the stored position from the adapter's activity and, if one is there,
 * opens its link with key1=micricket appended and reports a content click event. For a dot, it
 * scrolls the indicator's pager to the stored position with animation, but only when dots are
 * clickable and the position is below the pager's page count.
 */
package com.mi.globalminusscreen.service.cricket.allscores

import android.view.View
import com.mi.globalminusscreen.service.cricket.pojo.Match
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.web.WebUtils
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

/**
 * The kind value picks the cast for target: 0 is CricketScoresAdapter, 1 is DotsIndicator, 2 is
 * SpringDotsIndicator, and any other value is WormDotsIndicator. A target of the wrong type throws
 * ClassCastException.
 */
class CricketScoreClickListener(val target: Any, val position: Int, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                EventRecorder.recordViewClick(v, "onClick")
                MethodRecorder.i(8698)
                val activity = (target as CricketScoresAdapter).activity
                MethodRecorder.i(8693)
                // The index is used as given, so position must be valid for matches; the cast to
                // Match? lets a null entry through, and a null entry skips both the URL opening
                // and the tracking calls.
                val match = activity.matches[position] as Match?
                if (match != null) {
                    AppUtils.openUrl(
                        activity,
                        WebUtils.appendParams(match.getLink(), "key1", "micricket"),
                        true,
                        false
                    )
                    TrackReporter.trackEventAsyncByName("cm_content_click")
                    app.util.AppUtils.recordAdPreloadClickTime()
                }
                MethodRecorder.o(8693)
                MethodRecorder.o(8698)
            }
            1 -> {
                val indicator = target as DotsIndicator
                // A missing pager counts as zero pages, so the check fails and the !! below is
                // reached only with a non-null pager; for example, with 5 pages, position 4
                // scrolls while position 5 does nothing.
                if (indicator.dotsClickable && position < (indicator.pager?.count ?: 0)) {
                    indicator.pager!!.setCurrentItem(position, true)
                }
            }
            2 -> {
                val indicator = target as SpringDotsIndicator
                if (indicator.dotsClickable && position < (indicator.pager?.count ?: 0)) {
                    indicator.pager!!.setCurrentItem(position, true)
                }
            }
            else -> {
                val indicator = target as WormDotsIndicator
                if (indicator.dotsClickable && position < (indicator.pager?.count ?: 0)) {
                    indicator.pager!!.setCurrentItem(position, true)
                }
            }
        }
    }
}
