/*
 * Holds process-wide SDK state as a singleton. initialize stores the context, reads feature flags
 * from the app's manifest metadata, then starts a game center config fetch. Callers then register
 * an error page and a report callback, send events through report, and run background work on a
 * shared IO coroutine scope. release drops the callbacks, cancels running jobs and clears network
 * and JS caches, but the scope stays usable.
 */
package com.dalrero.init

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.annotation.LayoutRes
import com.dalrero.customtabs.CustomTabsJsAbility
import com.dalrero.gamecenter.GameCenterConfig
import com.dalrero.instantweb.webview.errorpage.ErrorViewInfo
import com.dalrero.repository.net.OkHttpClientInstance
import com.dalrero.utils.MiCTLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

object MiCTSdk :IMiCTSdk {

    var appContext :Context? = null
    var isDebuggable :Boolean = false
    var isSandboxEnable :Boolean = false
    var canDispatchToGameCenter :Boolean = false

    // 200 MB
    var cacheSpaceLimit :Long = 209715200L

    private var errorViewInfo : ErrorViewInfo? =null
    private var mReportCallback: IMiCTSdk.ReportCallback? = null

    override var isPreloadEnable :Boolean = true
    /**
     * Evaluated once when the object is created, after isPreloadEnable becomes true, so it starts
     * at 1 and later preload changes do not update it.
     */
    override var openWebABGroup :Int = if(isPreloadEnable) 1 else 0

    override fun release() {
        errorViewInfo = null
        mReportCallback = null

        // Cancels only the children, not the SupervisorJob itself, so coroutines can still be
        // launched afterwards.
        mictCoroutineScope.coroutineContext[Job]?.let {
            for(job in it.children) {
                job.cancel()
            }
        }
        OkHttpClientInstance.release()
        CustomTabsJsAbility.get().clearCaches()
    }

    override fun setReportCallback(callback: IMiCTSdk.ReportCallback?) {
        mReportCallback = callback
    }

    override fun setWebErrorView(
        @LayoutRes layoutId: Int,
        itemIds: List<Int>?,
        refreshId: Int?,
        listener: View.OnClickListener?
    ) {
        errorViewInfo = ErrorViewInfo(layoutId, itemIds, refreshId, listener)
    }

    override fun updateConfig() {
        GameCenterConfig.updateConfig()
    }

    override val webErrorView: ErrorViewInfo?
        get() = errorViewInfo

    fun getAnchorPackageName(): String {
        return appContext?.packageName ?: ""
    }

    fun report(id: String, params: Map<String, String>? = emptyMap()) {
        mReportCallback?.report(id, params)
    }

    /**
     * A call with only an id resolves to this overload rather than the defaulted one, so the
     * callback receives null params.
     */
    fun report(id: String) {
        mReportCallback?.report(id, null)
    }

    fun initialize(context: Context): IMiCTSdk {
        this.appContext = context
        runCatching {
            val applicationInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            ).applicationInfo

            // Bundle.getBoolean gives false for missing keys; if the package lookup throws, the
            // flags keep their previous values.
            applicationInfo.metaData?.let {
                isSandboxEnable = it.getBoolean("mict_sandbox_enable")
                isDebuggable = it.getBoolean("mict_debuggable")
                canDispatchToGameCenter = it.getBoolean("mict_distribute_to_game_center")
            }
        }.onFailure {
            it.printStackTrace()
        }

        GameCenterConfig.fetchConfig()

        return this
    }

    private val coroutineExceptionHandler = object :AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MiCTLog.e("MiCT", "MiCT catch exception: ${exception.message}")
            exception.printStackTrace()
        }
    }

    val mictCoroutineScope: CoroutineScope by lazy {
        // SupervisorJob stops one failing child from cancelling the others, and the handler logs
        // uncaught exceptions.
        CoroutineScope(SupervisorJob() + Dispatchers.IO + coroutineExceptionHandler)
    }
}
