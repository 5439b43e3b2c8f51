/*
 * Hosts the content center news screen. onCreate sets the layout, then either shows a privacy
 * consent layout or calls setUp. setUp wires the headline click, fills the news card, registers a
 * receiver that updates the language button on region changes, reloads the news feed config and
 * tracks an enter event. Leaving through back, onStop or onDestroy calls onLeaveMinus on the news
 * layout, and onDestroy unregisters the receiver. Paired MethodRecorder calls bracket most steps
 * by numeric id.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import app.tracking.util.AbstractTrackingDecoder
import app.util3.AppUtils
import app.util4.Logger2
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.gdpr.PrivacyLayout
import com.mi.globalminusscreen.service.newsfeed.newsflow.ui.ContentCenterNewsLayout
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.newsfeed.NewsFeedUtils
import com.mi.globalminusscreen.R
import miuix.appcompat.app.AppCompatActivity

class ContentCenterActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before either branch, and read by the receiver, the lifecycle callbacks
     * and HeadlineClickListener.
     */
    lateinit var mNewsLayout: ContentCenterNewsLayout

    /**
     * Registered in setUp and unregistered in onDestroy. It is a field so that the same instance
     * is passed to both calls.
     */
    val mRefreshRegionSelectorReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity\$mRefreshRegionSelectorReceiver\$1", "onReceive")
            MethodRecorder.i(3315)
            LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity\$mRefreshRegionSelectorReceiver\$1", "onReceive")
            // Intents with any other action are ignored, even though the filter in setUp only adds
            // this one.
            if (ContentCenterActivity.REFRESH_REGION_SELECTOR == intent.action) {
                mNewsLayout.updateLanguageButton()
            }
            LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity\$mRefreshRegionSelectorReceiver\$1", "onReceive")
            MethodRecorder.o(3315)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity", "onCreate")
        MethodRecorder.i(3304)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity", "onCreate")
        super.onCreate(bundle)
        setContentView(R.layout.activity_contentcenter)
        MethodRecorder.i(3305)
        // This is found before the consent check, so back, onStop and onDestroy can use it on both
        // paths.
        mNewsLayout = findViewById(R.id.content_center_news)
        // When consent is required, only the privacy layout is inflated and setUp is skipped. The
        // receiver is then not registered, updateCard is not called, and no enter event is tracked.
        if (PrivacyConsent.needsPrivacyFlow()) {
            val inflatedView = (findViewById<View>(R.id.content_center_privacy_stub) as ViewStub).inflate()
            // Only a PrivacyLayout gets this activity as its theme context, and it gets separate
            // ContentCenterDialogListener instances for dismiss and cancel.
            if (inflatedView is PrivacyLayout) {
                inflatedView.themeContext = this
                inflatedView.onDismissListener = ContentCenterDialogListener(this)
                inflatedView.onCancelListener = ContentCenterDialogListener(this)
            }
            // traceEnd is given both the inner id 3305 and the outer id 3304, matching the i calls
            // above, on this early return and on the normal return.
            AppUtils.traceEnd(3305, 2, 3304, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity", "onCreate")
            return
        }
        setUp()
        AppUtils.traceEnd(3305, 2, 3304, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity", "onCreate")
    }

    fun setUp() {
        MethodRecorder.i(3306)
        // Headline clicks go to HeadlineClickListener, which reports through mNewsLayout.
        findViewById<RelativeLayout>(R.id.content_center_headline).setOnClickListener(HeadlineClickListener(this))
        mNewsLayout.updateCard()
        MethodRecorder.i(3310)
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction(REFRESH_REGION_SELECTOR)
            // The filter holds only REFRESH_REGION_SELECTOR, so this receiver only sees that
            // action.
            AbstractTrackingDecoder.registerExportedReceiver(this, mRefreshRegionSelectorReceiver, intentFilter)
        } catch (e: Exception) {
            // a failed registration only disables region refreshes
        }
        MethodRecorder.o(3310)
        // Obtained with the application context rather than the activity.
        val newsFeedUtils = NewsFeedUtils.obtain(applicationContext)
        MethodRecorder.i(12310)
        newsFeedUtils.reloadNewsFeedConfig()
        MethodRecorder.o(12310)
        TrackReporter.trackCardAsync("content_center_show", "enter", "swipe_up")
        MethodRecorder.o(3306)
    }

    override fun onBackPressed() {
        MethodRecorder.i(3307)
        // super.onBackPressed runs first, so the news layout is told about leaving after the back
        // handling has started.
        super.onBackPressed()
        // onLeaveMinus also runs from onStop and onDestroy, so one back press can call it up to
        // three times. onLeaveMinus must tolerate repeated calls.
        mNewsLayout.onLeaveMinus()
        MethodRecorder.o(3307)
    }

    override fun onStop() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity", "onStop")
        MethodRecorder.i(3308)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity", "onStop")
        super.onStop()
        Logger2.debug(ContentCenterActivity.TAG, "onStop : ")
        mNewsLayout.onLeaveMinus()
        // Reset on every stop, so a later entry that sets no source is tracked as from_unknown.
        AnalyticsTracker.eventSource = "from_unknown"
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity", "onStop")
        MethodRecorder.o(3308)
    }

    override fun onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity", "onDestroy")
        MethodRecorder.i(3309)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity", "onDestroy")
        super.onDestroy()
        Logger2.debug(ContentCenterActivity.TAG, "onDestroy : ")
        // This runs even when setUp never ran, so onLeaveMinus can come without a matching
        // updateCard.
        mNewsLayout.onLeaveMinus()
        MethodRecorder.i(3311)
        try {
            unregisterReceiver(mRefreshRegionSelectorReceiver)
        } catch (e: Exception) {
            // the receiver is not registered while the privacy layout is shown
        }
        AppUtils.traceEnd(3311, 2, 3309, "com/mi/globalminusscreen/service/newsfeed/newsflow/ContentCenterActivity", "onDestroy")
    }

    companion object {
        /**
         * Exposed as a static field for Java callers. HeadlineClickListener reads it.
         */
        @JvmField
        val defaultValue = 0
        val TAG = "Widget-NewsActivity"
        /**
         * One action string is used both by the filter and by the check in onReceive, so senders
         * must broadcast exactly this action.
         */
        val REFRESH_REGION_SELECTOR = "com.mi.globalminusscreen.REFRESH_REGION_SELECTOR"
    }
}
