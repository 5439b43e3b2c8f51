/*
 * Turns a click into an action chosen by a type code: for the match list it opens the tapped
 * match's link and reports the click, and for a page indicator it scrolls that indicator's pager
 * to the tapped dot. Target, position and type are set once and only read in onClick, which casts
 * target to the class the type expects, so a mismatched pair throws ClassCastException.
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
 * Click listener shared by the all-scores match list and the dots indicators; [type] selects the behaviour.
 */
class CricketClickListener(target: Any?, position: Int, type: Int) : View.OnClickListener {
    @JvmField
    val target: Any? = target
    @JvmField
    val position: Int = position
    @JvmField
    val type: Int = type
    override fun onClick(currentView: View) {
        // With type 0, target is a CricketScoresAdapter. Types 1 and 2 expect a DotsIndicator and a
        // SpringDotsIndicator, and any other value is treated as a WormDotsIndicator.
        when (type) {
            0 -> {
                EventRecorder.recordViewClick(currentView, "onClick")
                // The recorder calls nest: 11763 opens before 11744, and both close in reverse
                // order on the null and non-null paths alike.
                MethodRecorder.i(11763)
                val activity = (target as CricketScoresAdapter).activity
                MethodRecorder.i(11744)
                val itemList = activity.matches
                // position indexes the activity's matches list, and null entries do nothing on
                // click.
                val matchItem = itemList[position] as Match?
                if (matchItem != null) {
                    // The appendParams result may be null and is passed to openUrl unchecked.
                    val url: String? = WebUtils.appendParams(
                        matchItem.link,
                        "key1",
                        "micricket"
                    )
                    AppUtils.openUrl(activity, url, true, false)
                    // Tracking runs only after a non-null match has been opened.
                    TrackReporter.trackEventAsyncByName("cm_content_click")
                    app.util.AppUtils.recordAdPreloadClickTime()
                }
                MethodRecorder.o(11744)
                MethodRecorder.o(11763)
            }
            1 -> {
                val indicator = target as DotsIndicator
                if (indicator.dotsClickable) {
                    // Scrolling needs an attached pager with more pages than position, so a dot at
                    // position 3 on a 3-page pager is ignored.
                    if (indicator.pager != null && indicator.pager!!.count > position) {
                        indicator.pager!!.setCurrentItem(position, true)
                    }
                }
            }
            2 -> {
                val indicatorSpring = target as SpringDotsIndicator
                if (indicatorSpring.dotsClickable) {
                    // Same bounds check as the DotsIndicator branch.
                    if (indicatorSpring.pager != null && indicatorSpring.pager!!.count > position) {
                        indicatorSpring.pager!!.setCurrentItem(position, true)
                    }
                }
            }
            else -> {
                val indicatorWorm = target as WormDotsIndicator
                if (indicatorWorm.dotsClickable) {
                    // Same bounds check as the DotsIndicator branch.
                    if (indicatorWorm.pager != null && indicatorWorm.pager!!.count > position) {
                        indicatorWorm.pager!!.setCurrentItem(position, true)
                    }
                }
            }
        }
    }

}
