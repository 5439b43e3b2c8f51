/*
 * Runs one of several unrelated background jobs, picked by the integer type, with its inputs
 * carried in the untyped slots arg1, arg2 and arg3, whose meaning changes with the type. Each
 * constructor fills these slots for particular types, and the (obj1, type, obj2, obj3) form stores
 * obj1 in arg3, so callers must match that order. The jobs decode crop images and post the bitmap
 * back to the view, check permissions, write or upload log entries through OkHttp, turn upload IO
 * failures into report errors, and run a throttled connectivity probe in run0. Any type without
 * its own branch, including 8 from the no-arg constructor, evaluates a script in a WebView.
 */
package app.network2

import advertising.AdvertisingIdState
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.RectF
import android.net.Uri
import android.os.SystemClock
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.javascriptengine.ReportResult
import app.compat.MultiListenerAdapter
import dispatch.DispatchRunnable
import app.dispatch.TaskRunner
import com.mi.globalminusscreen.ad.AdEventAdapter
import app.permission2.GrantResultHandler
import app.newsfeed.NewsFeedUtils
import app.util4.Logger2
import app.util4.TaskExecutor
import app.visibility.JavascriptBridge
import com.ellelor.apimonitor.bean.ApiMonitorDataBean
import com.ellelor.apimonitor.bean.NetState
import com.mi.ai.search.business.imageSearch.crop.cropview.CropImageView
import com.mi.globalminusscreen.gdpr.GDPRSettingFrag
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.miapm.report.callback.ReportException
import io.sentry.MultiplexingDelegate
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.UUID
import app.kotlin.reflect.MergedUtils
import log.LogEntry
import logstore.LogFileWriter
import newsfeed.request.WidgetHolder
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request as HttpRequest
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import permission.PermissionCallbacks
import permission.PermissionRequester
import androidx.core.content.ContextCompat
import report.callback.ReportCallback
import app.sdk.host.IssueReporter
import upload.ResultListener

class TaskRunnable : Runnable {
    /**
     * Selects the branch of run and is fixed at construction, while the three slots stay mutable.
     */
    val type: Int
    /**
     * arg1 to arg3 are cast inside each branch, so a slot holding the wrong type for the chosen
     * branch fails with a ClassCastException at that cast.
     */
    var arg1: Any?
    var arg2: Any?
    var arg3: Any?

    override fun run() {
        // Types 1, 5 and 8 have no branch of their own and reach the else branch.
        when (type) {
            0 -> {
                run0()
            }

            2 -> {
                // For type 2, arg3 is the view, arg1 an optional new source Uri and arg2 the error
                // listener.
                val cropImageView: CropImageView = this.arg3 as CropImageView
                try {
                    // The flag is raised for the whole decode and cleared in finally, so it drops
                    // even when decoding throws.
                    cropImageView.isLoadingSource.set(true)
                    val uri = this.arg1 as Uri?
                    if (uri != null) {
                        cropImageView.imageUri = uri
                    }
                    val bitmap = CropImageView.decodeSourceBitmap(cropImageView)
                    // Decoding runs on this thread, and the bitmap is handed to a TaskRunner of
                    // type 7 posted through the view.
                    cropImageView.view.post(TaskRunner(7, this, bitmap))
                } catch (e: Exception) {
                    // Any exception from setting the Uri or decoding goes to onLoadError together
                    // with the listener from arg2.
                    val cb = arg2 as AdEventAdapter
                    CropImageView.onLoadError(cropImageView, cb, e)
                } finally {
                    cropImageView.isLoadingSource.set(false)
                }
            }

            3 -> {
                // For type 3, arg1 must be a non-null Uri and arg2 the crop rectangle, unlike type
                // 2.
                val imageUri = this.arg1 as Uri
                val cropImageView: CropImageView = this.arg3 as CropImageView
                try {
                    cropImageView.isLoadingSample.set(true)
                    cropImageView.imageUri = imageUri
                    cropImageView.cropRect = this.arg2 as RectF
                    CropImageView.prepareUri(cropImageView, imageUri)
                    val sampleBitmap = CropImageView.decodeUri(cropImageView, imageUri)
                    // The sample bitmap goes back through a TaskRunner of type 9; on an exception
                    // nothing is posted and only the flag is reset.
                    cropImageView.view.post(TaskRunner(9, this, sampleBitmap))
                } catch (e: Exception) {
                } finally {
                    cropImageView.isLoadingSample.set(false)
                }
            }

            4 -> {
                try {
                    // Timing and the start and end logs happen only when debug logging is enabled;
                    // arg1 holds the tag suffix, which the fragment constructor sets to the method
                    // name.
                    val currentTimeMillis = System.currentTimeMillis()
                    if (Logger2.isDebugEnabled()) {
                        Logger2.info("SafeRunnable-" + this.arg1 as String, "run...start")
                    }
                    addOtherPreferenceCategory()
                    if (Logger2.isDebugEnabled()) {
                        Logger2.info("SafeRunnable-" + this.arg1 as String, "run...end  " + (System.currentTimeMillis() - currentTimeMillis))
                    }
                } catch (th: Throwable) {
                    // Any Throwable from the work is logged and swallowed here, so the executor
                    // never sees it.
                    Logger2.errorWithThrowable("SafeRunnable-", this.arg1 as String, th)
                }
            }

            6 -> {
                try {
                    // Type 6 comes from the AdvertisingIdState constructor; arg1 and arg2 only
                    // supply the error log text.
                    AdvertisingIdState.doneAndNotify(arg3 as AdvertisingIdState)
                } catch (th: Throwable) {
                    Logger2.error(this.arg1 as String, "Zeus-ThrowableCaughtRunnable message: " + this.arg2 as String, th)
                }
            }

            7 -> {
                // For type 7, arg1 lists permissions, arg3 is the requester and arg2 the
                // callbacks; results keep the input order.
                val permissions = this.arg1 as Array<String>
                val results = IntArray(permissions.size)
                for (i in permissions.indices) {
                    val requester = arg3 as PermissionRequester
                    val context = requester.context
                    val permission = permissions[i]
                    // checkSelfPermission returns 0 for granted, which maps to PERMISSION_GRANTED,
                    // and any other value becomes PERMISSION_DENIED. An empty array gives the
                    // callbacks an empty result array.
                    results[i] = if (ContextCompat.checkSelfPermission(context, permission) == 0) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                }
                val callbacks = arg2 as PermissionCallbacks
                callbacks.dispatchResult(results)
            }

            9 -> {
                // Type 9 works like type 7, but it asks the requester's hasPermission and reports
                // to a GrantResultHandler.
                val permissions2 = arg1 as Array<String>
                val results2 = IntArray(permissions2.size)
                for (i in permissions2.indices) {
                    results2[i] = if ((arg3 as PermissionRequester).hasPermission(permissions2[i])) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                }
                (arg2 as GrantResultHandler).handleResult(results2)
            }

            10 -> {
                // Type 10 appends a log entry to the local file log instead of sending it now; the
                // holder in arg3 must be an IssueReporter.
                val ref = (this.arg3 as MultiplexingDelegate).holder as IssueReporter
                val fileObj = ref.fileLogger
                val cb = this.arg1 as ReportCallback?
                if (fileObj == null) {
                    cb?.onError3(ReportException(-8193, "file log不可用 skip report"))
                    return
                }
                val entity = this.arg2 as LogEntry
                // entity.json must be non-null here, or the !! throws.
                val data = entity.json!!.toString()
                fileObj.ensureWriter()
                val bw = fileObj.writer as LogFileWriter?
                if (bw != null) {
                    // 2 * 1024 * 1024 is 2,097,152 bytes, and only a writer at or under that size
                    // receives the entry.
                    if (bw.size() > 2 * 1024 * 1024) { // 2M
                        (fileObj.writer as LogFileWriter).size()
                    } else {
                        // The data is written as UTF-8 bytes; an IOException ends the task with an
                        // error instead of the success result.
                        try {
                            (fileObj.writer as LogFileWriter).write(data.toByteArray(Charsets.UTF_8))
                        } catch (e: IOException) {
                            cb?.onError3(ReportException(-8193, e.message))
                            return
                        }
                    }
                }
                cb?.onResult(ReportResult(200, "日志写入成功，下次冷启动上报", 2))
            }

            11 -> {
                // Type 11 comes from the upload constructor: arg1 supplies the endpoint and
                // client, arg2 the WidgetHolder wrapping the callback, and arg3 the entry.
                val entity = arg3 as LogEntry
                val files = entity.files
                val builder = arg1 as ResultListener
                val url = builder.url as String

                // A non-empty file list selects a multipart POST and anything else a single
                // request; if building either request throws, req becomes null.
                val req = if (!files.isNullOrEmpty()) {
                    // multi-part-report
                    try {
                        // A random UUID serves as the multipart boundary.
                        val multipartBodyBuilder = MultipartBody.Builder(UUID.randomUUID().toString())
                            .setType(MultipartBody.FORM)

                        // In multipart mode the JSON part is optional and is added only when json
                        // is present.
                        if (entity.json != null) {
                            multipartBodyBuilder.addFormDataPart("content", null,
                                entity.json.toString().toRequestBody("application/json;charset=utf-8".toMediaType()))
                        }

                        // num counts only files that exist, and null or missing files are skipped;
                        // with three files of which one is missing, the URL ends in ?f=2.
                        var num = 0
                        files.forEach { file ->
                            if (file?.exists() == true) {
                                multipartBodyBuilder.addFormDataPart(
                                    "file",
                                    file.name,
                                    file.asRequestBody("application/octet-stream".toMediaType())
                                )
                                num++
                            }
                        }

                        // Multipart uploads use the path with the log/ prefix from buildUrl.
                        val formattedUrl = buildUrl(entity.type, url, true) + "?f=$num"

                        HttpRequest.Builder()
                            .url(formattedUrl)
                            .post(multipartBodyBuilder.build())
                            .build()
                    } catch (e: Exception) {
                        e.localizedMessage
                        null
                    }
                } else {
                    // single-report
                    try {
                        val formattedUrl = buildUrl(entity.type, url, false)
                        HttpRequest.Builder()
                            .url(formattedUrl)
                            .apply {
                                // Type 30 sends a forced-network GET with no body; every other
                                // type POSTs the JSON, which must then be non-null.
                                if (entity.type != 30) {
                                    post(
                                        entity.json!!.toString()
                                            .toRequestBody("application/json;charset=utf-8".toMediaType())
                                    )
                                } else {
                                    cacheControl(CacheControl.FORCE_NETWORK)
                                    get()
                                }
                            }
                            .build()
                    } catch (e: Exception) {
                        e.localizedMessage
                        null
                    }
                }

                // A failed build reports -4099 to the callback and skips the network call.
                if (req == null) {
                    ((arg2 as WidgetHolder).body as ReportCallback?)?.onError3(ReportException(-4099, "request build failed"))
                    return
                }
                // The OkHttp client comes from the adapter's delegate listener; arg2, the
                // WidgetHolder, receives the response.
                val multiBuilder2 = builder.adapter as MultiListenerAdapter
                ((multiBuilder2.delegate as ResultListener).okHttpClient as OkHttpClient).newCall(
                    req!!).enqueue(arg2 as WidgetHolder)
            }

            12 -> {
                // Type 12 handles an IO failure of the upload call: arg1 is the call, arg2 the
                // exception and arg3 the WidgetHolder.
                val call = this.arg1 as Call
                call.request().url
                val ex = this.arg2 as IOException
                ex.message
                val cb = (this.arg3 as WidgetHolder).body as ReportCallback?
                if (cb != null) {
                    // Connection failures map to -4097, timeouts to -4098 and any other
                    // IOException to -4099 with its message; with no callback the failure is
                    // dropped.
                    if (ex is ConnectException) {
                        cb.onError3(ReportException(-4097, "网络连接失败"))
                    } else if (ex is SocketTimeoutException) {
                        cb.onError3(ReportException(-4098, "网络连接超时"))
                    } else {
                        cb.onError3(ReportException(-4099, ex.message))
                    }
                }
            }

            else -> {
                val jsBridge = this.arg3 as JavascriptBridge
                // arg1 must be a WebView and arg2 the script text, and the cast above also
                // requires arg3 to be a JavascriptBridge.
                JavascriptBridge.evaluateScript(this.arg1 as WebView, this.arg2 as String)
            }
        }
    }

    /**
     * Reports an API result through task.pendingResult and replaces its state with NOT_CONNECTED
     * when the latest probe found the network unreachable. retryDelay holds the elapsedRealtime of
     * the last probe, so with the last probe at 10,000 ms and lastTimestamp at 30,000 the next
     * probe runs only after 40,000 ms, and earlier calls reuse task.active.
     */
    private fun run0() {
        var isActive = false
        val task = this.arg3 as NetworkMonitor
        // The condition is checked once without the lock and again inside it, so runners waiting
        // on the class lock reuse the result of the one that probed.
        if (SystemClock.elapsedRealtime() - task.retryDelay > task.config.lastTimestamp) {
            synchronized(TaskRunnable::class.java) {
                if (SystemClock.elapsedRealtime() - task.retryDelay > task.config.lastTimestamp) {
                    (this.arg1 as ApiMonitorDataBean).setFakeNet(1)
                    var reachable = true
                    var urlConnection: HttpURLConnection? = null
                    try {
                        // Reading responseCode sends the request. Any Exception counts as
                        // unreachable, while other Throwables disconnect and are rethrown.
                        urlConnection = URL("https://connectivity.example/generate_204").openConnection() as HttpURLConnection
                        urlConnection.connectTimeout = 5000
                        urlConnection.readTimeout = 5000
                        urlConnection.requestMethod = "GET"
                        urlConnection.responseCode
                    } catch (e: Exception) {
                        reachable = false
                    } catch (th: Throwable) {
                        urlConnection?.disconnect()
                        throw th
                    }
                    urlConnection?.disconnect()
                    NetworkMonitor.getInstance()
                    task.active = reachable
                    synchronized(task.retryLock) {
                        // The time of this probe is stamped under retryLock, and the throttle
                        // check compares against it.
                        task.retryDelay = SystemClock.elapsedRealtime()
                    }
                    isActive = task.active
                } else {
                    (this.arg1 as ApiMonitorDataBean).setFakeNet(0)
                    isActive = task.active
                }
            }
        } else {
            (this.arg1 as ApiMonitorDataBean).setFakeNet(0)
            isActive = task.active
        }
        // isActive is the fresh or cached reachability; when it is false, the given NetState is
        // replaced by NOT_CONNECTED.
        if (isActive) {
            task.pendingResult.reportApiState(this.arg1 as ApiMonitorDataBean, this.arg2 as NetState)
        } else {
            task.pendingResult.reportApiState(this.arg1 as ApiMonitorDataBean, NetState.NOT_CONNECTED)
        }
    }

    /**
     * Runs on the type 4 path with the fragment in arg3. It queues a DispatchRunnable of type 27
     * only when the fragment's activity is alive and the widget news check passes.
     */
    fun addOtherPreferenceCategory() {
        // MethodRecorder.i and MethodRecorder.o bracket the method, and each return path calls o
        // once.
        MethodRecorder.i(9607)
        val fragment: Fragment = arg3 as GDPRSettingFrag
        // A missing, finishing or destroyed activity skips the work.
        if (fragment.activity != null && !fragment.activity!!.isFinishing && !fragment.activity!!.isDestroyed) {
            if (NewsFeedUtils.obtain(fragment.activity!!.applicationContext).shouldShowNewsByWidget()) {
                // The partners row (the news feed's content partner) is queued only while the news feed shows.
                TaskExecutor.execute(DispatchRunnable(this, 27))
            }
            MethodRecorder.o(9607)
            return
        }
        MethodRecorder.o(9607)
    }

    constructor() {
        // Type 8 has no branch in run, so it falls to the else branch with all slots null.
        type = 8
        arg1 = null
        arg2 = null
        arg3 = null
    }

    constructor(i: Int, obj1: Any?, obj2: Any?, obj3: Any?, extra: Boolean) {
        // Fills the slots in argument order.
        type = i
        arg1 = obj1
        arg2 = obj2
        arg3 = obj3
    }

    constructor(obj1: Any?, type: Int, obj2: Any?, obj3: Any?) {
        this.type = type
        // obj1 goes to arg3, obj2 to arg1 and obj3 to arg2, which differs from the other
        // four-argument constructor.
        arg3 = obj1
        arg1 = obj2
        arg2 = obj3
    }

    constructor(notifyBadgeManager: GDPRSettingFrag, context: Context) {
        type = 4
        arg3 = notifyBadgeManager
        arg2 = context
        // arg1 becomes the log tag suffix used by the type 4 branch.
        arg1 = "addOtherPreferenceCategory"
    }

    constructor(advertisingIdHelper: AdvertisingIdState) {
        type = 6
        arg3 = advertisingIdHelper
        arg1 = "AdvertisingIdHelper"
        arg2 = "startTimer"
    }

    constructor(file: ResultListener, initialNodeId: LogEntry, widget: ReportCallback?) {
        type = 11
        arg1 = file
        // The callback is wrapped in a WidgetHolder, which later receives the OkHttp response when
        // the call is enqueued.
        arg2 = WidgetHolder(widget)
        arg3 = initialNodeId
    }

    companion object {
        /**
         * Type 30 returns a config file address with the current time in milliseconds as a query.
         * Other types build a path of type/endpoint, prefixed with log/ for multipart, and pick
         * the host by region: the listed European codes, IN and RU each get their own host, and
         * every other region gets the global host. For example, type 5, endpoint x, multipart,
         * region DE gives the EU host followed by apm/v3/log/5/x.
         */
        @JvmStatic
        fun buildUrl(type: Int, endpoint: String, isMultiPart: Boolean): String {
            // type 30 fetches a config file instead of posting a report
            if (type == 30) {
                val timeStamp = System.currentTimeMillis()
                return "https://assets.telemetry.example/config/prod/$endpoint.txt?t=$timeStamp"
            } else {
                val path = if (isMultiPart) {
                    "log/${type}/$endpoint"
                } else {
                    "${type}/$endpoint"
                }
                return when (MergedUtils.getRegion()) {
                    "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "EL", "ES", "FI", "FR", "GB", "GR", "HR", "HU", "IE", "IS",
                    "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK", "UK" -> {
                        "https://eu.telemetry.example/apm/v3/$path"
                    }

                    "IN" -> { // india
                        "https://south-asia.telemetry.example/apm/v3/$path"
                    }

                    "RU" -> {
                        "https://east-europe.telemetry.example/apm/v3/$path"
                    }

                    else -> {
                        "https://global.telemetry.example/apm/v3/$path"
                    }
                }
            }
        }
    }
}
