/*
 * Builds an error page for a widget's failed web load, set up once in init either as a network
 * failure (retry button, no-network tip and image) or as a site error (widget-picker button,
 * site-error tip and icon). show() logs an "error_show" analytics event unless the privacy flow is
 * still needed, attaches the page to the given container and wires the one visible button. hide()
 * detaches the page from whatever parent holds it. The retry click calls the performer's
 * reloadInErrorPage and then the listener's onRetry. The picker click opens MainActivity with
 * error extras. Both clicks report through TrackReporter with the values show() computed.
 */
package com.mi.globalminusscreen.web.errorpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mi.globalminusscreen.MainActivity
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.stat.PickerStatHelper

/**
 * Widget加载网页错误时的错误页
 */
class CommonWebViewErrorPage(
    context: Context?,
    isNetworkError: Boolean,
    errorPagePerformer: ErrorPagePerformer? = null,
    addTo: Int? = null,
    widgetName: String
) {
    private val TAG: String = "CommonWebViewErrorPage"

    /**
     * Optional; reloadInErrorPage is called on it when the retry button is clicked.
     */
    private var errorPagePerformer: ErrorPagePerformer? = null

    private var mWidgetPickerBtn: Button? = null
    private var mRetryBtn: Button? = null
    /**
     * Root of the inflated layout; it stays detached until show() adds it to a container.
     */
    private var mErrorPageView: View? = null

    private var mTip: TextView? = null
    private var mImgView: ImageView? = null

    /**
     * Read at click time, so a listener set after show() still gets onRetry.
     */
    private var mListener: OnRetryListener? = null
    /**
     * Fixed at construction; it picks the layout variant in initViews and the page_type value ("1"
     * or "0") in show().
     */
    val isNetworkError: Boolean = isNetworkError
        get() {
            MethodRecorder.i(9172)
            val networkError = field
            MethodRecorder.o(9172)
            return networkError
        }
    /**
     * Only the value 1 is reported as "ixbeno"; null and every other value are reported as "desk".
     */
    private var addTo: Int? = null
    /**
     * Used to inflate the layout and to start MainActivity; with a null context the picker launch
     * is skipped.
     */
    val context: Context? = context
        get() {
            MethodRecorder.i(9171)
            val currentContext = field
            MethodRecorder.o(9171)
            return currentContext
        }
    /**
     * Keys both the analytics bundle and the widget-card lookup.
     */
    private var widgetName: String = ""

    /**
     * Runs after the property initializers above, so context and isNetworkError are already set
     * when initViews reads them.
     */
    init {
        this.errorPagePerformer = errorPagePerformer
        this.addTo = addTo
        this.widgetName = widgetName
        initViews()
    }

    private fun initViews() {
        MethodRecorder.i(9174)
        // Inflated with no parent, so the XML root's layout params are not applied; show()
        // supplies MATCH_PARENT params when it attaches the view.
        mErrorPageView = LayoutInflater.from(context)
            .inflate(R.layout.web_view_error_page, null)
        mRetryBtn = mErrorPageView?.findViewById(R.id.btn_reload)
        mWidgetPickerBtn = mErrorPageView?.findViewById(R.id.btn_add_widget)

        mTip = mErrorPageView?.findViewById(R.id.text_reload_tip)
        mImgView = mErrorPageView?.findViewById(R.id.ixbeno_loading_fail_icon)

        // Exactly one of the two buttons ends up visible, and any view missing from the layout is
        // skipped.
        if (isNetworkError) {
            if (mRetryBtn != null) {
                mRetryBtn?.visibility = View.VISIBLE
            }
            if (mWidgetPickerBtn != null) {
                mWidgetPickerBtn?.visibility = View.GONE
            }
            if (mTip != null) {
                mTip?.setText(R.string.error_page_no_network_tip)
            }
            if (mImgView != null) {
                mImgView?.setImageResource(R.drawable.ixbeno_no_network_error_page)
            }
        } else {
            if (mRetryBtn != null) {
                mRetryBtn?.visibility = View.GONE
            }
            if (mWidgetPickerBtn != null) {
                mWidgetPickerBtn?.visibility = View.VISIBLE
            }
            if (mTip != null) {
                mTip?.setText(R.string.error_page_site_error_tip)
            }
            if (mImgView != null) {
                mImgView?.setImageResource(R.drawable.ixbeno_error_page_icon)
            }

        }
        MethodRecorder.o(9174)
    }

    /**
     * Returns the inflated root whether or not it is currently attached.
     */
    fun getErrorPageView(): View? {
        MethodRecorder.i(9181)
        var errorPageVeiw = mErrorPageView
        MethodRecorder.o(9181)
        return errorPageVeiw
    }

    fun setOnRetryListener(listener: OnRetryListener) {
        MethodRecorder.i(9173)
        mListener = listener
        MethodRecorder.o(9173)
    }

    /**
     * Tracking runs on every call, even when the page is already in this container and the method
     * returns early without re-adding it.
     */
    fun show(container: ViewGroup) {
        MethodRecorder.i(9175)
        //先获取埋点数据
        val addSource = getAddSourceByWidgetName(widgetName)
        // Both lookups scan widget cards only for names starting with "ma_". For example,
        // "newsfeed" skips the scan and yields add_source "ixbeno" and add_active "content".
        val from = getAddActiveByWidgetName(widgetName)
        // An addTo of 1 is reported as "ixbeno"; null or any other value is reported as "desk".
        val addPosition = if (addTo != null && addTo == 1) {
            "ixbeno"
        } else {
            "desk"
        }
        val pageType = if (isNetworkError) "1" else "0"
        MethodRecorder.i(14164)
        // When the privacy flow is still needed, no event is logged, but the page is still
        // attached below.
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug("CommonTracker", "trackErrorShow return ")
            MethodRecorder.o(14164)
        } else {
            val bundle = Bundle()
            bundle.putString("widget_name", widgetName)
            bundle.putString("add_source", addSource)
            bundle.putString("add_active", from)
            bundle.putString("add_position", addPosition)
            bundle.putString("page_type", pageType)
            AnalyticsTracker.getInstance().logEvent(bundle, "error_show")
            MethodRecorder.o(14164)
        }

        // The page is added again only if its parent is not this container. A page still held by a
        // different container must first be removed with hide(), since addView rejects a child
        // that already has a parent.
        if (mErrorPageView?.parent === container) {
            MethodRecorder.o(9175)
            return
        }
        // Makes the page fill the whole container.
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container.addView(mErrorPageView, layoutParams)

        // Only the visible button gets a listener. The click lambdas capture the tracking values
        // computed in this call.
        if (isNetworkError) {
            mRetryBtn?.setOnClickListener {
                TrackReporter.trackErrorButtonClick(widgetName, addSource, from, addPosition, pageType)
                // The performer reloads before the listener is told, and either may be absent.
                if (errorPagePerformer != null) {
                    errorPagePerformer?.reloadInErrorPage()
                }
                if (mListener != null) {
                    mListener?.onRetry()
                }
            }
        } else {
            mWidgetPickerBtn?.setOnClickListener {
                TrackReporter.trackErrorButtonClick(widgetName, addSource, from, addPosition, pageType)
                navigateToWidgetPicker()
            }
        }

        MethodRecorder.o(9175)
    }

    /**
     * The extras mark the picker launch as coming from the error page.
     */
    private fun navigateToWidgetPicker() {
        MethodRecorder.i(9176)
        val pickerIntent = Intent(context, MainActivity::class.java)
        pickerIntent.putExtra("add_type", "from_picker_button")
        pickerIntent.putExtra("from_name", "error")
        pickerIntent.putExtra("picker_channel", "error")
        if (context != null) {
            context?.startActivity(pickerIntent)
        }
        MethodRecorder.o(9176)
    }

    /**
     * Removes the page from any parent; when it is detached, this does nothing.
     */
    fun hide() {
        MethodRecorder.i(9180)
        if (mErrorPageView?.parent != null) {
            (mErrorPageView?.parent as ViewGroup).removeView(mErrorPageView)
        }
        MethodRecorder.o(9180)
    }

    /**
     * Uses the session of the matching card's item info; names with no matching card report
     * "ixbeno".
     */
    private fun getAddSourceByWidgetName(widgetName: String): String {
        MethodRecorder.i(9178)
        val widgetCardItemInfo = findItemInfoByWidgetName(widgetName)

        if(widgetCardItemInfo != null){
            var addSource = PickerStatHelper.getItemSession(widgetCardItemInfo)
            MethodRecorder.o(9178)
            return addSource
        }

        var addSource = "ixbeno"

        MethodRecorder.o(9178)
        return addSource
    }

    /**
     * A matched card supplies its from-name by add way. Otherwise the listed provider names give
     * "content" and any other name gives "default", so "CricketWidgetProvider" maps to "content"
     * and "ma_foo" with no matching card maps to "default".
     */
    private fun getAddActiveByWidgetName(widgetName: String): String {
        MethodRecorder.i(9177)
        val widgetCardItemInfo = findItemInfoByWidgetName(widgetName)
        if(widgetCardItemInfo != null){
            val fromName = TrackReporter.getFromNameByAddWay(widgetCardItemInfo)
            MethodRecorder.o(9177)
            return fromName
        }

        var fromName = "default"
        when (widgetName) {
            "ConstellationWidgetProvider", "ConstellationWidgetProvider2x1" -> {
                fromName = "content"
            }
            "PopularGameCenterWidgetProvider", "PopularGameCenterWidgetProvider2x1" -> {
                fromName = "content"
            }
            "CricketWidgetProvider" -> {
                fromName = "content"
            }
            "NovelWidgetProvider" -> {
                fromName = "content"
            }
            "DorbeToWidgetProvider" -> {
                fromName = "content"
            }
            "newsfeed" -> {
                fromName = "content"
            }
            "social", "experience" -> {
                fromName = "content"
            }
        }
        MethodRecorder.o(9177)
        return fromName
    }

    /**
     * Set through setOnRetryListener; called after any performer reload on a retry click.
     */
    interface OnRetryListener {
        fun onRetry()
    }

    /**
     * Passed to the constructor; asked to reload when the retry button is clicked.
     */
    interface ErrorPagePerformer {
        fun reloadInErrorPage()
    }

    /**
     * Returns null at once for empty names and names not starting with "ma_". Otherwise it returns
     * the item info of the first card whose implUniqueCode equals the name.
     */
    private fun findItemInfoByWidgetName(widgetName: String): ItemInfo? {
        MethodRecorder.i(9179)
        if(TextUtils.isEmpty(widgetName)){
            MethodRecorder.o(9179)
            return null
        }
        //如果不是ma_开头的widgetName就不用进行耗时操作了，直接返回null
        if(!widgetName.startsWith("ma_")){
            MethodRecorder.o(9179)
            return null
        }
        if(Logger2.isDebugEnabled()){
            Logger2.debug(TAG, "findItemInfoByWidgetName widgetName = ${widgetName}")
        }
        // A linear scan in list order, so the first match wins and a name with no match falls
        // through to null.
        val widgetCardList = TrackReporter.getAllWidgetCards()
        for(widgetCard in widgetCardList){
            val widgetCardItemInfo = widgetCard.itemInfo
            if(Logger2.isDebugEnabled()){
                Logger2.debug(TAG, "findItemInfoByWidgetName widgetCards.implUniqueCode = ${widgetCardItemInfo.implUniqueCode}")
            }
            if(TextUtils.equals(widgetCardItemInfo.implUniqueCode, widgetName)){
                MethodRecorder.o(9179)
                return widgetCardItemInfo
            }
        }

       MethodRecorder.o(9179)
       return null
    }

}
