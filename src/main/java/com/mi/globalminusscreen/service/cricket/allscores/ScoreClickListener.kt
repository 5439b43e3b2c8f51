/*
 * One click listener serves four kinds of views, picked by mCode, with mManager cast to the
 * matching owner. For a score-list item it looks up the match at mPosition in the all-scores
 * activity, opens its link and records a content click. For the three dots-indicator kinds it
 * smoothly scrolls the indicator's pager to dot mPosition, when the dots are clickable and the
 * pager has that many pages.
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
 * mManager must be a CricketScoresAdapter for code 0, a DotsIndicator for 1, a SpringDotsIndicator
 * for 2, and a WormDotsIndicator for any other code. mPosition is a list index for the adapter and
 * a dot index for the indicators.
 */
class ScoreClickListener(private val mManager: Any, private val mPosition: Int, private val mCode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mCode) {
            CLICK_LISTENER_SCORE_ADAPTER -> {
                EventRecorder.recordViewClick(v, "onClick")
                MethodRecorder.i(13755)
                val activity: CricketCardAllScoresActivity = (mManager as CricketScoresAdapter).activity
                MethodRecorder.i(13751)
                // A null entry at this position opens nothing and records no tracking event.
                val match: Match? = activity.matches[mPosition] as Match?
                if (match != null) {
                    // The link gets a key1=micricket parameter before it is opened.
                    AppUtils.openLink(
                        activity,
                        WebUtils.appendParams(match.link, "key1", "micricket"),
                        true,
                        false
                    )
                    TrackReporter.trackEventByName("cm_content_click")
                    // Runs only after a link was opened, next to the content-click event.
                    app.util.AppUtils.recordAdPreloadClickTime()
                }
                MethodRecorder.o(13751)

                MethodRecorder.o(13755)
            }
            CLICK_LISTENER_DOTS_INDICATOR -> {
                if ((mManager as DotsIndicator).dotsClickable) {
                    // With no pager, itemCount is 0, so no dot index passes the check below and
                    // the click does nothing. Example: 3 pages, dot 2 scrolls; dot 3 is ignored.
                    val itemCount: Int = if (mManager.pager != null) mManager.pager!!.count else 0
                    if (mPosition < itemCount) {
                        mManager.pager!!.setCurrentItem(mPosition, true)
                    }
                }
            }
            CLICK_LISTENER_SPRING_DOTS_INDICATOR -> {
                if ((mManager as SpringDotsIndicator).dotsClickable) {
                    val itemCount: Int = if (mManager.pager != null) mManager.pager!!.count else 0
                    if (mPosition < itemCount) {
                        mManager.pager!!.setCurrentItem(mPosition, true)
                    }
                }
            }
            else -> {
                // Fallback for every code other than 0, 1 and 2, so WormDotsIndicator has no
                // constant of its own.
                if ((mManager as WormDotsIndicator).dotsClickable) {
                    val itemCount: Int = if (mManager.pager != null) mManager.pager!!.count else 0
                    if (mPosition < itemCount) {
                        mManager.pager!!.setCurrentItem(mPosition, true)
                    }
                }
            }
        }
    }

    /**
     * Values for mCode; any other value selects the WormDotsIndicator branch.
     */
    companion object {
        const val CLICK_LISTENER_SCORE_ADAPTER = 0
        const val CLICK_LISTENER_DOTS_INDICATOR = 1
        const val CLICK_LISTENER_SPRING_DOTS_INDICATOR = 2
    }

}
