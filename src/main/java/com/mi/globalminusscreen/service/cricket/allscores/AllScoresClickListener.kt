/*
 * Handles clicks for four kinds of host, chosen by mode, and casts host to match. Mode 0 opens the
 * match at position in the activity behind a CricketScoresAdapter and records the click. Mode 1
 * moves a DotsIndicator's pager to the clicked dot, mode 2 does the same for a
 * SpringDotsIndicator, and any other mode for a WormDotsIndicator. A host of the wrong type throws
 * ClassCastException.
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


class AllScoresClickListener : View.OnClickListener {

    @JvmField
    val mode: Int
    @JvmField
    val host: Any?
    @JvmField
    val position: Int

    constructor(host: Any?, position: Int, mode: Int) {
        this.mode = mode
        this.host = host
        this.position = position
    }

    override fun onClick(v: View) {
        val id = mode
        if (id == 0) {
            EventRecorder.recordViewClick(v, "onClick")
            MethodRecorder.i(12750)
            // Both activity and matches must be non-null here, or the !! throws. get(position)
            // throws if position is out of range, while a null match is skipped without effect.
            val allScoresActivity: CricketCardAllScoresActivity = (host as CricketScoresAdapter).activity!!

            MethodRecorder.i(12726)

            val subject: Match? = allScoresActivity.matches!!.get(position) as Match?
            subject?.let {
                // The match link gets the key1 parameter appended before it is opened, and the
                // content click is tracked only when a match exists.
                WebUtils.appendParams(subject.link, "key1", "micricket").let {
                    AppUtils.openUrl(
                        allScoresActivity,
                        it,
                        true,
                        false
                    )
                    TrackReporter.trackEventAsyncByName(
                        "cm_content_click"
                    )
                    app.util.AppUtils.recordAdPreloadClickTime()
                }
            }
            MethodRecorder.o(12726)
            // The two trace sections close in reverse order of opening, so they stay nested.
            MethodRecorder.o(12750)

        } else if (id != 1) {
            if (id != 2) {
                val dotsIndicator = host as WormDotsIndicator
                // A null pager counts as zero pages, so no dot is accepted; for example, position
                // 3 with a pager count of 3 is ignored. Non-clickable dots are ignored too.
                if (dotsIndicator.dotsClickable && position < (if (dotsIndicator.pager == null) 0 else dotsIndicator.pager!!.count)) {
                    if (dotsIndicator.pager == null) {
                        throw java.lang.NullPointerException()
                    }
                    // true makes the pager scroll smoothly to the page instead of jumping.
                    dotsIndicator.pager!!.setCurrentItem(position, true)
                }
            } else {
                val dotsIndicator2 = host as SpringDotsIndicator

                if (dotsIndicator2.dotsClickable) {
                    // This uses the same bounds rule as the worm indicator: the position must be
                    // below the pager's page count.
                    if (position < (if (dotsIndicator2.pager == null) 0 else dotsIndicator2.pager!!.count)) {
                        if (dotsIndicator2.pager == null) {
                            throw java.lang.NullPointerException()
                        }
                        dotsIndicator2.pager!!.setCurrentItem(position, true)
                    }
                }
            }
        } else {
            val dotsIndicator3 = host as DotsIndicator

            if (dotsIndicator3.dotsClickable) {
                // This uses the same bounds rule: a missing pager or an out-of-range position
                // leaves the page unchanged.
                if (position < (if (dotsIndicator3.pager == null) 0 else dotsIndicator3.pager!!.count)) {
                    if (dotsIndicator3.pager == null) {
                        throw java.lang.NullPointerException()
                    }
                    dotsIndicator3.pager!!.setCurrentItem(position, true)
                }
            }
        }
    }
}
