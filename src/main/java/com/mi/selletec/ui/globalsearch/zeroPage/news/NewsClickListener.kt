/*
 * One click handler serves three cases, chosen by type. Types 0 and 1 retry the news query from a
 * NewsListFragment's empty view or error view, and type 1 also sends a tracking event. Any other
 * type opens a MedalsAdapter's see-more URL in CommercialWebViewActivity and reports a tab click.
 * target has to match the type, because each branch casts it.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.Intent
import android.view.View

import app.host.ActivityHost
import com.mi.selletec.ui.globalsearch.utils.CommercialWebViewActivity
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils

import tracking.TrackEvent

class NewsClickListener(
    val target: Any,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // For types 0 and 1, target must be a NewsListFragment.
                val fragment = target as NewsListFragment
                fragment.emptyView?.visibility = View.GONE
                // The empty view is hidden and the list shown first, so the loading state set
                // below is what the user sees.
                fragment.newsListRV.visibility = View.VISIBLE
                // Both retries reset isFirstPage and show the loading state before calling
                // startQueryHotNew.
                fragment.isFirstPage = false
                fragment.adapter.loading = true
                fragment.startQueryHotNew(null, false)
                return
            }

            1 -> {
                val fragment = target as NewsListFragment
                fragment.errorView?.visibility = View.GONE
                fragment.newsListRV.visibility = View.VISIBLE
                fragment.isFirstPage = false
                fragment.adapter.loading = true
                val channel = fragment.mCurChannel
                // The failure-retry event carries the current channel under channel_type before
                // the query restarts.
                val event: app.tracking.TrackingEvent = TrackEvent("s_search_page_failure_update")
                event.y("channel_type", channel)
                app.tracking.TrackingEvent.w(event, 3)
                fragment.startQueryHotNew(null, false)
                return
            }

            else -> {
                val adapter = target as MedalsAdapter
                // When seeMoreUrl is null or empty, nothing opens and nothing is reported.
                // Otherwise v.context must be an ActivityHost.
                if (adapter.seeMoreUrl.isNullOrEmpty()) return

                (v.context as ActivityHost).startActivityForResult(
                    Intent(v.context, CommercialWebViewActivity::class.java).apply {
                        // The web activity gets an empty title, the URL and a ui-mode flag that is
                        // true when the system is not in dark mode.
                        putExtra("extra_title", "")
                        putExtra("extra_url", adapter.seeMoreUrl)
                        putExtra("extra_ui_mode", !SystemUiUtils.isDarkMode(v.context))
                    },
                    200
                )
                // A report is sent only after the activity has been started. A null channelRank is
                // reported as -1.
                val channelId = adapter.channelId.toString()
                androidx.camera.core.impl.utils.CommonUtils.reportTabClick(adapter.channelRank ?: -1, channelId)
            }
        }
    }
}
