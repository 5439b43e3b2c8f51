/*
 * Finds the WebView behind an ad or an activity on a coroutine, then binds it, or null, to the
 * event's controller. Only one extraction job runs at a time. Calls made while it runs overwrite a
 * single pending event, which starts once the job ends. For an Activity, its view tree is searched
 * first; a reflective search limited to 2000 ms follows. A miss is logged together with how long
 * the search took.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class WebViewExtractor {

    @Volatile
    private var job: Job? = null

    @Volatile
    private var pendingParams: AdEvent? = null

    fun startExtraction(params: AdEvent) {
        // While a job exists, only the latest event is kept and earlier pending ones are dropped.
        job?.let {
            synchronized(it) {
                pendingParams = params // replace with latest
            }
            return
        }

        // Clearing here means a restarted pending event does not run again later.
        pendingParams = null
        job = params.scope.launch(params.context) {
            val startTime = System.currentTimeMillis()
            val webView: WebView? = if (params.adRef.get() is Activity) {
                ActivityUtils.findWebView((params.adRef.get() as Activity).window.decorView.rootView)
                    ?: findWebView(params)
            } else {
                findWebView(params)
            }
            // The callback gets the result, null included, before any binding.
            params.callback?.invoke(webView)
            // The job is cleared on both outcomes, so later calls can start a new extraction.
            if (webView == null) {
                onExtractionFinished(params, startTime)
            } else {
                attachWebView(params, webView)
                job = null
                // After binding, a pending event that arrived meanwhile starts a fresh job.
                pendingParams?.let {
                    startExtraction(it)
                }
            }
        }
    }

    private suspend fun findWebView(params: AdEvent): WebView? {
        // On timeout this returns null, which is handled the same as a missing WebView.
        return withTimeoutOrNull(2000) {
            ReflectionUtils.findObject(params.adObjectType, WebView::class.java, params.adRef.get(), params.mdIndex)
        }
    }

    private suspend fun attachWebView(params: AdEvent, webView: WebView) {
        withContext(params.workContext) {
            params.controller?.bindView(webView)
        }
    }

    /**
     * On a miss, the job is cleared and the miss logged, any pending event is restarted, and then
     * the controller is given null on the work context.
     */
    private suspend fun onExtractionFinished(
        params: AdEvent,
        startTime: Long,
    ) {
        job = null
        // Logging is skipped when the referenced object has already been collected.
        params.adRef.get()?.let { adOrActivity ->
            val duration = System.currentTimeMillis() - startTime
            logMissingWebView(
                adOrActivity,
                params.mdIndex,
                params.adNetworkClass,
                params.functionName,
                duration
            )
        }

        pendingParams?.let {
            startExtraction(it)
        }
        withContext(params.workContext) {
            params.controller?.bindView(null)
        }
    }

    fun logMissingWebView(
        adOrActivity: Any,
        mdIndex: Int,
        adNetworkClass: Class<*>,
        functionName: String,
        duration: Long,
    ) {
        AdLogger.log(
            ErrorCode.WEBVIEW_MISSING,
            "Can not extract WebView with MD[$mdIndex] from " +
                "${if (adOrActivity is Activity) "Activity" else "Ad object"}[${adOrActivity.javaClass.name}] [$adOrActivity]" +
                " for AdNetwork[${adNetworkClass.simpleName}] in $functionName and it took ${duration}ms"
        )
    }

    /**
     * Cancels the running job and drops any pending event, so nothing restarts afterwards.
     */
    fun cancel() {
        job?.cancel()
        job = null
        pendingParams = null
    }
}
