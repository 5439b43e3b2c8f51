/*
 * Specializes the assist news tab for the content center: it supplies a ContentCenterAdapter, tags
 * feed requests with isContentCenter=true and reports refreshes and clicks as analytics events.
 * Reporting happens only while PrivacyConsent.needsPrivacyFlow() returns false. Item-show tracking
 * and the data-loaded hook do nothing here. Content clicks are routed through trackButtonClick
 * with the detail "content".
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout
import com.mi.globalminusscreen.service.newsfeed.newsflow.adapter.ContentCenterAdapter
import com.mi.globalminusscreen.service.newsfeed.newsflow.adapter.NewsFeedTabAdapter
import com.miui.ixnefen.block.core.MethodRecorder
import app.util3.AppUtils

/**
 * @Description 资讯头条
 */
class ContentCenterNewsLayout (
    context: Context?,
    attrs: AttributeSet?,
) : AssistNewsTabLayout(context, attrs) {
    override fun getNewsFeedAdapter(): NewsFeedTabAdapter {
        MethodRecorder.i(3294)
        val adapter = ContentCenterAdapter(context, feedItems, this)
        MethodRecorder.o(3294)
        return adapter
    }

    override fun getRequestExtraParams(): Map<String, String> {
        MethodRecorder.i(3295)
        // linkedMapOf keeps insertion order, and the map holds a single entry, so every request
        // from this layout carries isContentCenter=true and nothing else extra.
        val extraParams = linkedMapOf<String, String>("isContentCenter" to "true")
        MethodRecorder.o(3295)
        return extraParams
    }

    /**
     * This hook and trackNewsShow below have empty bodies apart from the paired MethodRecorder
     * calls, so loaded data and item impressions trigger no work in this layout.
     */
    override fun onDataLoaded() {
        MethodRecorder.i(3296)
        MethodRecorder.o(3296)
    }

    override fun trackNewsShow(itemType: String?, itemId: String?) {
        MethodRecorder.i(3297)
        MethodRecorder.o(3297)
    }

    override fun trackNewsClick(contentType: String?, contentId: String?) {
        MethodRecorder.i(3298)
        // contentType and contentId are not forwarded, so every content click produces the same
        // event with click_detail "content".
        trackButtonClick("content")
        MethodRecorder.o(3298)
    }

    override fun reportRefresh(refreshType: String?, refreshResult: String?, failedType: String?) {
        MethodRecorder.i(3299)
        MethodRecorder.i(14028)
        // When the privacy flow is still needed, the refresh result is dropped and no event is
        // built.
        if (!PrivacyConsent.needsPrivacyFlow()) {
            val bundle: Bundle = LogAndPrefShortcuts.bundleOf("refresh_type", refreshType, "refresh_result", refreshResult)
            LogAndPrefShortcuts.putStringAndLogEvent(bundle, "failed_type", failedType, "content_center_newsfeed_refresh", bundle)
        }
        MethodRecorder.o(14028)
        MethodRecorder.o(3299)
    }

    override fun trackButtonClick(detail: String?) {
        MethodRecorder.i(3300)
        MethodRecorder.i(14027)
        if (!PrivacyConsent.needsPrivacyFlow()) {
            // reports the event and closes the 14027 record
            AppUtils.reportBundle(14027, "content_center_click", LogAndPrefShortcuts.bundleOf("click_detail", detail))
        } else {
            // reportBundle is skipped on this path, so 14027 is closed here to keep the
            // recorder pairs balanced.
            MethodRecorder.o(14027)
        }
        MethodRecorder.o(3300)
    }
}
