package com.dalrero.init

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.dalrero.instantweb.webview.errorpage.ErrorViewInfo

interface IMiCTSdk {
    /**
     * Enable preload feature
     */
    var isPreloadEnable: Boolean

    /**
     * Open web A/B group
     */
    var openWebABGroup: Int

    /**
     * Null until setWebErrorView is called; afterwards holds the last values passed.
     */
    val webErrorView: ErrorViewInfo?

    /**
     * Update config
     */
    fun updateConfig()

    /**
     * Default error page view
     * @param layoutId layout of error page on web
     * @param itemIds error page item id
     * @param refreshId error page image refresh id
     * @param listener error page image listener
     */
    fun setWebErrorView(@LayoutRes layoutId :Int,
                        @IdRes itemIds :List<Int>? = null,
                        @IdRes refreshId :Int? = null,
                        listener :View.OnClickListener? =null)

    /**
     * Release sdk
     */
    fun release()

    /**
     * Set a report callback
     */
    fun setReportCallback(callback: ReportCallback?)

    interface ReportCallback {
        // params may be null. Reporting by id alone delivers null rather than an empty map.
        fun report(id: String, params: Map<String, String>?)
    }
}
