/*
 * Lets callers download, query, add and update MaML widgets through the content provider's call
 * interface, picking the operation by its method name. handleCall refuses empty method names and
 * any call made before privacy consent, then passes the extras and the caller's package to one
 * handler per method. Most handlers parse a JSON string from the extras with Gson, validate it,
 * and hand the work to TaskExecutor. Each then blocks the calling thread for up to DEFAULT_TIME
 * seconds, polling a queue for the Bundle to return. Parse errors, invalid data, timeouts and
 * interruptions all return the fail bundle, and the row-based provider operations do nothing.
 */
package com.mi.globalminusscreen.maml.expand.external

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalBean
import com.mi.globalminusscreen.maml.update.request.MaMlUpdateResultInfo
import com.mi.globalminusscreen.service.track.TrackReporter
import app.queue.SingleSlotQueueBase
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import app.cricket.task.TaskQueues
import app.callbacks.TaskRunnable
import app.dependency.TaskRunnable2
import androidx.camera.camera2.internal.MultiRunnable
import androidx.camera.video.MultiOpRunnable
import app.privonex.batch.BatchDownloadManager
import app.util4.Logger2
import app.util4.TaskExecutor

/**
 * Only the call path does anything here; insert, update, delete and getType are stubs that report
 * no rows and no type.
 */
class MamlExternalProvider : BaseMaMlProvider() {

    companion object {
        private const val TAG = "Maml:External"
        /**
         * Poll timeout in seconds for every handler. After 5 seconds with no Bundle in the queue,
         * the caller gets the fail bundle even if the background work later finishes.
         */
        private const val DEFAULT_TIME = 5L
        /**
         * Method names must match the call's method argument exactly; any other string falls
         * through to the else branch and fails.
         */
        private const val DOWNLOAD_MAML_METHOD = "method_download_maml"
        private const val QUERY_MAML_METHOD = "method_query_maml"
        private const val ADD_MAML_METHOD = "method_add_maml"
        private const val UPDATE_MAML_METHOD = "method_update_maml"
        private const val QUERY_MAML_INFO_METHOD = "method_query_maml_info"
        private const val QUERY_MAML_DOWNLOAD_PROGRESS = "method_query_maml_download_progress"
        private const val ADD_MAML_WIDGET_METHOD = "method_add_widget"
        /**
         * Keys read from the extras Bundle. Each holds a JSON string, except the two widget id
         * keys, which are read as plain strings, and IS_REAL_DOWNLOAD, which is a boolean.
         */
        private const val QUERY_INFO_KEY = "query_info"
        private const val TAG_QUERY_WIDGET_ID = "query_widget_id"
        private const val TAG_QUERY_ORIGIN_WIDGET_ID = "query_origin_widget_id"
        private const val ADD_INFO_KEY = "add_info"
        private const val DOWNLOAD_INFO_KEY = "download_info"
        private const val UPDATE_INFO_KEY = "update_info"
        private const val IS_REAL_DOWNLOAD = "is_real_download"
    }

    /**
     * Entry point for every call. It returns a Bundle in every case, and the handlers it
     * dispatches to return a non-null Bundle, including on failure.
     */
    override fun handleCall(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (TextUtils.isEmpty(method)) {
            return createFailBundle()
        }
        // The consent check runs before any dispatch, so no handler runs while the privacy flow is
        // still pending.
        if (PrivacyConsent.needsPrivacyFlow()) {
            return createFailBundle()
        }
        // The caller package is read once here and passed to every handler as packageSource.
        val packageSource = callerPackage
        // Logging is guarded because formatting extras calls Bundle.toString. The try/catch keeps
        // a logging exception from aborting the call.
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(TAG, "callInternal: method = $method, arg = $arg, extras = $extras, packageSource = $packageSource")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        when (method) {
            DOWNLOAD_MAML_METHOD -> {
                return downloadMaml(extras, packageSource!!)
            }
            QUERY_MAML_METHOD -> {
                return queryMaml(extras, packageSource!!)
            }
            QUERY_MAML_INFO_METHOD -> {
                return queryMamlInfoInternal(extras, packageSource!!)
            }
            ADD_MAML_METHOD -> {
                return addMaml(extras, packageSource!!)
            }
            ADD_MAML_WIDGET_METHOD -> {
                return addWidgetInternal(extras, packageSource!!)
            }
            QUERY_MAML_DOWNLOAD_PROGRESS -> {
                return queryMamlDownloadProgress(extras, packageSource!!)
            }
            UPDATE_MAML_METHOD -> {
                return updateMaml(extras, packageSource!!)
            }
            else -> {
                return createFailBundle()
            }
        }
    }

    /**
     * Parses query_info as a JSON array of beans, checks each with isQueryDataValid, then waits on
     * TaskQueues.pendingResultQueue. Example: "[]" parses to an empty list, passes the validity
     * loop without any checks, and is then rejected by the isEmpty test.
     */
    private fun queryMamlDownloadProgress(extras: Bundle?, packageSource: String): Bundle {
        if (null == extras) {
            return createFailBundle()
        }
        Logger2.debug(TAG, "queryMamlDownloadProgress: query info = ${extras.getString(QUERY_INFO_KEY)}")
        val queryInfo: String? = extras.getString(QUERY_INFO_KEY)
        if (TextUtils.isEmpty(queryInfo)) {
            return createFailBundle()
        }
        // Throwable is caught, so malformed JSON or a type mismatch returns the fail bundle
        // instead of propagating. The JSON literal "null" parses to null and is caught on the next
        // check.
        val externalBeans: List<MamlExternalBean>? = try {
            Gson().fromJson(queryInfo, object : TypeToken<List<MamlExternalBean>>() {}.type)
        } catch (e: Throwable) {
            return createFailBundle()
        }
        if (null == externalBeans) {
            return createFailBundle()
        }
        // All or nothing: one bean that fails isQueryDataValid rejects the whole request, and no
        // work is started.
        for (externalBean in externalBeans) {
            if (!externalBean.isQueryDataValid()) {
                return createFailBundle()
            }
        }
        val application = PAApplication.instance
        if (Logger2.isDebugEnabled()) {
            for (externalBean in externalBeans) {
                Logger2.debug(TAG, "queryMaml > productId: ${externalBean.productId}, spanX: ${externalBean.spanX}, spanY: ${externalBean.spanY}")
            }
        }
        if (externalBeans.isEmpty()) {
            return createFailBundle()
        }
        // The result comes back through the shared static pendingResultQueue, not through a queue
        // passed to this request.
        TaskExecutor.execute(QueryMamlDownloadResultRequest(externalBeans, application))
        // Block until the worker posts its result or the wait times out
        return try {
            Logger2.info("Maml:ExternalQuery", "block start:")
            // poll returns null on timeout, so the elvis operator turns a timeout into the fail
            // bundle. The cast is needed because the queue's element type is not Bundle here.
            val result: Bundle = (TaskQueues.pendingResultQueue.poll(DEFAULT_TIME, TimeUnit.SECONDS) as Bundle?) ?: createFailBundle()
            Logger2.info("Maml:ExternalQuery", "return  result$result")
            result
        } catch (e: InterruptedException) {
            Logger2.error("Maml:ExternalQuery", "handlerDaldaRia", e)
            createFailBundle()
        }
    }

    /**
     * Reads update_info as a single JSON object, not a list, and runs MultiOpRunnable. The result
     * is read from BatchDownloadManager.resultQueue.
     */
    private fun updateMaml(extras: Bundle?, packageSource: String): Bundle {
        if (null == extras) {
            return createFailBundle()
        }
        val updateInfo: String? = extras.getString(UPDATE_INFO_KEY)
        Logger2.debug(TAG, "downloadMaml: download info = $updateInfo")
        if (TextUtils.isEmpty(updateInfo)) {
            return createFailBundle()
        }
        val updateResult: MaMlUpdateResultInfo? = try {
            Gson().fromJson(updateInfo, object : TypeToken<MaMlUpdateResultInfo>() {}.type)
        } catch (e: Throwable) {
            return createFailBundle()
        }
        // Consent is checked again after parsing, so this path also fails whenever the privacy
        // flow is needed.
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "startMaMlUpdate: not agree privacy.")
            return createFailBundle()
        }
        if (null == updateResult) {
            return createFailBundle()
        }
        val application = PAApplication.instance
        // The download URL, product id and type must all be non-empty, and a null counts as empty.
        // For example, an object whose type is "" fails here even when the URL and id are set.
        if (TextUtils.isEmpty(updateResult.mamlDownloadUrl)) {
            return createFailBundle()
        }
        if (TextUtils.isEmpty(updateResult.productId)) {
            return createFailBundle()
        }
        if (TextUtils.isEmpty(updateResult.type)) {
            return createFailBundle()
        }
        TaskExecutor.execute(MultiOpRunnable(18, updateResult, application))
        return try {
            Logger2.info("Maml:ExternalQuery", "block start:")
            val result: Bundle = (BatchDownloadManager.resultQueue.poll(DEFAULT_TIME, TimeUnit.SECONDS) as Bundle?) ?: createFailBundle()
            Logger2.info("Maml:ExternalQuery", "return  result$result")
            result
        } catch (e: InterruptedException) {
            Logger2.error("Maml:ExternalQuery", "handlerDaldaRia", e)
            createFailBundle()
        }
    }

    /**
     * Looks up favourite info by widget id, origin widget id, or both; no JSON is parsed. It waits
     * on TaskQueues.pendingFavoriteQueue.
     */
    private fun queryMamlInfoInternal(extras: Bundle?, packageSource: String): Bundle {
        if (null == extras) {
            return createFailBundle()
        }
        Logger2.debug(TAG, "queryMaml: query widgetId = ${extras.getString(TAG_QUERY_WIDGET_ID)}")
        Logger2.debug(TAG, "queryMaml: query originWidgetId = ${extras.getString(TAG_QUERY_ORIGIN_WIDGET_ID)}")
        val queryWidgetId: String? = extras.getString(TAG_QUERY_WIDGET_ID)
        val queryOriginWidgetId: String? = extras.getString(TAG_QUERY_ORIGIN_WIDGET_ID)
        if (null == queryWidgetId && null == queryOriginWidgetId) {
            return createFailBundle()
        }
        // TextUtils.isEmpty treats null as empty, so this fails only when neither id has text.
        // Example: widgetId "12" with no origin id continues, and the null origin id is passed on
        // to the request.
        if (TextUtils.isEmpty(queryWidgetId) && TextUtils.isEmpty(queryOriginWidgetId)) {
            return createFailBundle()
        }
        val application = PAApplication.instance
        TaskExecutor.execute(QueryMamlFavoriteInfoRequest(application, queryOriginWidgetId, queryWidgetId))
        return try {
            Logger2.info("Maml:ExternalQuery", "block start:")
            val result: Bundle = (TaskQueues.pendingFavoriteQueue.poll(DEFAULT_TIME, TimeUnit.SECONDS) as Bundle?) ?: createFailBundle()
            Logger2.info("Maml:ExternalQuery", "return  result = $result")
            result
        } catch (e: InterruptedException) {
            Logger2.error("Maml:ExternalQuery", "handlerDaldaRia", e)
            createFailBundle()
        }
    }

    /**
     * Passes the raw add_info string to TaskRunnable2 without parsing it, together with the caller
     * package.
     */
    private fun addWidgetInternal(extras: Bundle?, packageSource: String): Bundle {
        // The tracking event fires before any validation, so it is recorded for failed calls too.
        TrackReporter.trackPickerSearchOpen()
        if (null == extras) {
            return createFailBundle()
        }
        val packageSource2 = extras.getString(ADD_INFO_KEY)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(TAG, "addWidget: add info = $packageSource2")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (TextUtils.isEmpty(packageSource2)) {
            return createFailBundle()
        }
        val context = PAApplication.instance
        // add_info was shown non-empty above, so it is non-null here and toString yields the same
        // text.
        val addInfo = packageSource2.toString()
        // A fresh one-slot queue is made for each call and handed to the runnable, so this call
        // reads only a result put into its own queue.
        val queue = ArrayBlockingQueue<Bundle>(1)
        TaskExecutor.execute(TaskRunnable2(addInfo, context, queue, packageSource, 22))
        return try {
            Logger2.info("Maml:ExternalAdd", "block start:")
            val result: Bundle = queue.poll(DEFAULT_TIME, TimeUnit.SECONDS) ?: createFailBundle()
            Logger2.info("Maml:ExternalAdd", "return  result, result = $result")
            result
        } catch (e: InterruptedException) {
            Logger2.error("Maml:ExternalAdd", "handlerWidgetAdd", e)
            val result = Bundle()
            result.putString("result", "fail")
            result
        }
    }

    /**
     * Parses add_info as a single bean, checks isAddDataValid, then runs TaskRunnable2 with the
     * bean and a per-call queue.
     */
    private fun addMaml(extras: Bundle?, packageSource: String): Bundle {
        TrackReporter.trackPickerSearchOpen()
        if (null == extras) {
            // Each early failure also records an item click with id "others", so rejected add
            // requests are counted separately from the open event.
            TrackReporter.trackItemClickById("others")
            return createFailBundle()
        }
        Logger2.debug(TAG, "addMaml: add info = ${extras.getString(ADD_INFO_KEY)}")
        val addInfo: String? = extras.getString(ADD_INFO_KEY)
        if (TextUtils.isEmpty(addInfo)) {
            TrackReporter.trackItemClickById("others")
            return createFailBundle()
        }
        // As in the other handlers, any throwable from Gson ends the call with a tracked failure.
        val externalBean: MamlExternalBean? = try {
            Gson().fromJson(addInfo, object : TypeToken<MamlExternalBean>() {}.type)
        } catch (e: Throwable) {
            TrackReporter.trackItemClickById("others")
            return createFailBundle()
        }
        if (null == externalBean) {
            TrackReporter.trackItemClickById("others")
            return createFailBundle()
        }
        if (!externalBean.isAddDataValid()) {
            TrackReporter.trackItemClickById("others")
            return createFailBundle()
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "productId: ${externalBean.productId}, spanX: ${externalBean.spanX}, spanY: ${externalBean.spanY}")
        }
        val application = PAApplication.instance
        if (!externalBean.isAddDataValid()) {
            val result = Bundle()
            result.putString("result", "fail")
            return result
        }
        // A capacity of one is enough because this call waits for a single result Bundle.
        val queue = ArrayBlockingQueue<Bundle>(1)
        TaskExecutor.execute(TaskRunnable2(externalBean, application, queue, packageSource, 21))
        return try {
            Logger2.info("Maml:ExternalAdd", "block start:")
            val result: Bundle = queue.poll(DEFAULT_TIME, TimeUnit.SECONDS) ?: createFailBundle()
            Logger2.info("Maml:ExternalAdd", "return  result, result = $result")
            result
        } catch (e: InterruptedException) {
            Logger2.error("Maml:ExternalAdd", "handlerDaldaRia", e)
            val result = Bundle()
            result.putString("result", "fail")
            result
        }
    }

    /**
     * Same parsing and validation as queryMamlDownloadProgress, including the empty-list
     * rejection. The beans go to TaskRunnable, and the result is read from
     * TaskQueues.pendingMatchListQueue.
     */
    private fun queryMaml(extras: Bundle?, packageSource: String): Bundle {
        if (null == extras) {
            return createFailBundle()
        }
        Logger2.debug(TAG, "queryMaml: query info = ${extras.getString(QUERY_INFO_KEY)}")
        val queryInfo: String? = extras.getString(QUERY_INFO_KEY)
        if (TextUtils.isEmpty(queryInfo)) {
            return createFailBundle()
        }
        val externalBeans: List<MamlExternalBean>? = try {
            Gson().fromJson(queryInfo, object : TypeToken<List<MamlExternalBean>>() {}.type)
        } catch (e: Throwable) {
            return createFailBundle()
        }
        if (null == externalBeans) {
            return createFailBundle()
        }
        for (externalBean in externalBeans) {
            if (!externalBean.isQueryDataValid()) {
                return createFailBundle()
            }
        }
        val application = PAApplication.instance
        if (Logger2.isDebugEnabled()) {
            for (externalBean in externalBeans) {
                Logger2.debug(TAG, "queryMaml > productId: ${externalBean.productId}, spanX: ${externalBean.spanX}, spanY: ${externalBean.spanY}")
            }
        }
        if (externalBeans.isEmpty()) {
            return createFailBundle()
        }
        TaskExecutor.execute(TaskRunnable(externalBeans, 2))
        return try {
            Logger2.info("Maml:ExternalQuery", "block start:")
            val result: Bundle = (TaskQueues.pendingMatchListQueue.poll(DEFAULT_TIME, TimeUnit.SECONDS) as Bundle?) ?: createFailBundle()
            Logger2.info("Maml:ExternalQuery", "return  result")
            result
        } catch (e: InterruptedException) {
            Logger2.error("Maml:ExternalQuery", "handlerDaldaRia", e)
            createFailBundle()
        }
    }

    /**
     * Parses download_info as a JSON array of beans, each checked with isDownloadDataValid. It
     * runs MultiRunnable and reads the result from SingleSlotQueueBase.slotQueue.
     */
    private fun downloadMaml(extras: Bundle?, packageSource: String): Bundle {
        if (null == extras) {
            return createFailBundle()
        }
        Logger2.debug(TAG, "downloadMaml: download info = ${extras.getString(DOWNLOAD_INFO_KEY)}")
        val downloadInfo: String? = extras.getString(DOWNLOAD_INFO_KEY)
        // The flag defaults to false when the key is missing or holds a non-boolean value, and it
        // is passed to MultiRunnable unchanged.
        val isRealDownload: Boolean = extras.getBoolean(IS_REAL_DOWNLOAD, false)
        Logger2.debug(TAG, "downloadMaml: isRealDownload = $isRealDownload")
        if (TextUtils.isEmpty(downloadInfo)) {
            return createFailBundle()
        }
        val externalBeans: List<MamlExternalBean>? = try {
            Gson().fromJson(downloadInfo, object : TypeToken<List<MamlExternalBean>>() {}.type)
        } catch (e: Throwable) {
            return createFailBundle()
        }
        if (null == externalBeans) {
            return createFailBundle()
        }
        // Download validation is separate from the query and add checks, so a bean accepted by
        // queryMaml can still be rejected here.
        for (externalBean in externalBeans) {
            if (!externalBean.isDownloadDataValid()) {
                return createFailBundle()
            }
        }
        val application = PAApplication.instance
        if (Logger2.isDebugEnabled()) {
            for (externalBean in externalBeans) {
                Logger2.debug(TAG, "productId: ${externalBean.productId}, spanX: ${externalBean.spanX}, spanY: ${externalBean.spanY}, downloadUrl: ${externalBean.downloadUrl}")
            }
        }
        // An empty array passes the loop above without any checks, so this test is what rejects
        // "[]".
        if (externalBeans.isEmpty()) {
            return createFailBundle()
        }
        TaskExecutor.execute(MultiRunnable(externalBeans, isRealDownload, application, 10))
        return try {
            Logger2.info("Maml:ExternalDownload", "block start:")
            val result: Bundle = (SingleSlotQueueBase.slotQueue.poll(DEFAULT_TIME, TimeUnit.SECONDS) as Bundle?) ?: createFailBundle()
            Logger2.info("Maml:ExternalDownload", "return  result")
            result
        } catch (e: InterruptedException) {
            Logger2.error("Maml:ExternalDownload", "handlerDaldaRia", e)
            createFailBundle()
        }
    }

    /**
     * Reports zero rows changed for any uri.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        // 重写但无操作
        return 0
    }

    /**
     * Reports zero rows deleted for any uri.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        // 重写但无操作
        return 0
    }

    /**
     * No MIME type is reported for any uri.
     */
    override fun getType(uri: Uri): String? {
        // 重写但无操作
        return null
    }

    /**
     * Nothing is stored, and no uri is returned for the new row.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // 重写但无操作
        return null
    }

}
