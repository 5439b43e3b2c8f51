/*
 * One class implements four unrelated callback interfaces and serves each through two untyped
 * fields, delegate and holder, cast on every call to the type that callback needs. Which
 * constructor filled the fields decides which callbacks can run; any other callback throws
 * ClassCastException at its cast. Plugin events go to delegate as a PluginListener, and onEvent
 * then routes the entry through holder as an IssueReporter. Maybe signals go to holder while the
 * subscription is stored in delegate's AtomicReference. get() loads a circular bitmap for the
 * image URL held in delegate, and the OkHttp callbacks stream parsed results to delegate as a
 * SearchBarCallbackProxy.
 */
package io.sentry

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils


import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult
import com.mi.selletec.ui.globalsearch.airag.bean.Status
import com.mi.globalminusscreen.service.cricket.allscores.CricketScoresAdapter
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.plugin.PluginListener
import com.miui.miapm.report.callback.ReportException

import app.network2.TaskRunnable
import app.search2.SearchBarCallbackProxy
import app.util4.Logger2
import log.LogEntry
import plugin.PluginBase
import app.sdk.host.IssueReporter
import com.mi.globalminusscreen.R
import report.callback.ReportCallback

import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

class MultiplexingDelegate : androidx.core.util.Supplier<Bitmap?>,
    MaybeObserver<Any>, Callback, PluginListener {
    /**
     * Holds a PluginListener, an image URL String, an AtomicReference of Disposable or a
     * SearchBarCallbackProxy, depending on the callback in use; only the HTTP callbacks tolerate
     * null here.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Holds an IssueReporter, a CricketScoresAdapter, a downstream MaybeObserver or a fallback
     * AiRagResult, matching the role of delegate.
     */
    @JvmField
    var holder: Any? = null

    override fun onLog(msg: String?) {
        (delegate as PluginListener).onLog(msg)
    }

    override fun onError4(pluginBase: PluginBase?) {
        (delegate as PluginListener).onError4(pluginBase)
    }

    override fun onStart(pluginBase: PluginBase?) {
        (delegate as PluginListener).onStart(pluginBase)
    }

    override fun onStop(pluginBase: PluginBase?) {
        (delegate as PluginListener).onStop(pluginBase)
    }

    override fun onEvent(
        logEntry: LogEntry,
        reportCallback: ReportCallback?,
        ignore: Boolean
    ) {
        (delegate as PluginListener).onEvent(logEntry, reportCallback, ignore)
        // When ignore is true the entry goes down the queued path through the file logger; entries
        // that carry files are refused with code -8193 before anything is submitted.
        if (ignore) {
            if (logEntry.files != null) {
                reportCallback?.onError3(
                    ReportException(
                        -8193,
                        "日志文件不支持队列上报，请改用实时上报"
                    )
                )
            } else if ((holder as IssueReporter).fileLogger != null) {
                (holder as IssueReporter).submit(
                    TaskRunnable(
                        this,
                        10,
                        reportCallback,
                        logEntry
                    )
                )
            } else {
                // Reached when the file logger is absent, so the callback learns of the skip
                // instead of waiting.
                reportCallback?.onError3(ReportException(-8193, "file log不可用 skip report"))
            }
        } else if ((holder as IssueReporter).uploader != null) {
            // Type 108 uploads only go out while Wi-Fi is available
            if (logEntry.type != 108 || (holder as IssueReporter).wifiAvailable) {
                (holder as IssueReporter).submit(
                    TaskRunnable(
                        (holder as IssueReporter).uploader,
                        logEntry,
                        reportCallback
                    )
                )
            } else {
                // When ignore is false and uploader is null, no branch runs: the entry is dropped
                // and reportCallback is never called.
                reportCallback?.onError3(
                    ReportException(
                        -8193,
                        "当前WIFI网络不可用，skip ISSUE_TYPE_HPROF_UPLOAD report"
                    )
                )
            }
        }
    }

    /**
     * Both sides are the dp_28 size, so the loaded bitmap is square before it is cropped to a
     * circle with a border in the given color and width.
     */
    override fun get(): Bitmap? {
        // The MethodRecorder calls nest: 13757 opens first and closes last, and 4323 sits inside
        // it, so the pairs stay balanced.
        MethodRecorder.i(13757)
        val context: Context = (holder as CricketScoresAdapter).activity
        val width = context.resources.getDimensionPixelSize(R.dimen.dp_28)
        val height = width
        var bitmap: Bitmap? = null
        MethodRecorder.i(4323)
        val imageUrl = delegate as String

        try {
            val source = app.util.ImageUtil.loadBitmap(context, imageUrl, width, height)
            if (source != null) {
                bitmap = com.bumptech.glide.cropToCircle(
                    source,
                    context.resources.getColor(R.color.pa_black_10, null),
                    context.resources.getDimensionPixelSize(R.dimen.dimen_0_5)
                )
            }
        } catch (e: Exception) {
            // The exception is swallowed, so a failed load returns null just as a missing source
            // does.
            e.printStackTrace()
        }
        MethodRecorder.o(4323)
        MethodRecorder.o(13757)
        return  bitmap
    }

    companion object {
        @Volatile
        @JvmField
        var INSTANCE: MultiplexingDelegate? = null

        @JvmStatic
        fun getInstance(): MultiplexingDelegate? {
            // Double-checked locking; @Volatile on INSTANCE makes the second check see a write
            // made by another thread.
            if (INSTANCE == null) {
                synchronized(MultiplexingDelegate::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = MultiplexingDelegate(0)
                    }
                }
            }
            return INSTANCE
        }
    }

    constructor(kind: Int) {
        // Kind 3 and kind 9 get the pairs shown; every other kind, including the 0 used by
        // getInstance, gets two CopyOnWriteArraySets.
        when (kind) {
            3 -> {
                this.delegate = ConcurrentHashMap<Any, Any>()
                this.holder = ReferenceQueue<Any>()
            }
            9 -> {
                this.delegate = ""
                this.holder = HashMap<Any, Any>()
            }
            else -> {
                this.delegate = CopyOnWriteArraySet<Any>()
                this.holder = CopyOnWriteArraySet<Any>()
            }
        }
    }

     /**
      * This constructor takes holder first, and the three-argument one takes delegate first, so
      * swapping them puts each value in the wrong field.
      */
     constructor(holder: Any?, delegate: Any?) {
        this.holder = holder
        this.delegate = delegate
    }

     constructor(delegate: Any?, holder: Any?, flag: Boolean) {
        this.delegate = delegate
        this.holder = holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onError(throwable: Throwable) {
        (holder as MaybeObserver<Any>).onError(throwable);
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSubscribe(disposable: Disposable) {
        // replace stores the new disposable without disposing the old one; if the reference is
        // already disposed, the new disposable is disposed right away.
        DisposableHelper.replace(
            delegate as AtomicReference<Disposable>,
            disposable
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(value: Any) {
        (holder as MaybeObserver<Any>).onSuccess(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete() {
        (holder as MaybeObserver<Any>).onComplete()
    }




    fun logSearchFailure(t: Throwable) {
        MethodRecorder.i(4811)
        Logger2.d("GlobalSearchProvider", "search failed: " + t.message)
        MethodRecorder.o(4811)
    }

    /**
     * On transport failure holder, a preset AiRagResult that may be null, is pushed as the result.
     */
    override fun onFailure(call: Call, e: IOException) {
        (this.delegate as SearchBarCallbackProxy?)?.setAiRageResult(holder as AiRagResult?)

        app.util4.Logger2.e("PccApi", "", e)
    }

    override fun onResponse(call: Call, response: Response) {
        val proxy = delegate as SearchBarCallbackProxy?
        try {
            // A null body throws here and lands in the catch, which pushes the same fallback as
            // onFailure.
            val source = response.body!!.source()
            // Reads the event stream line by line, handling only "data:" lines
            while (!source.exhausted()) {
                val line = source.readUtf8Line()
                if (line != null && line.startsWith("data:")) {
                    app.util4.Logger2.d("PccApi", line);
                    // The five characters of "data:" are dropped and the rest is trimmed, so
                    // "data: {...}" yields "{...}".
                    val jsonStr = line.substring(5).trim { it <= ' ' }
                    // optString gives an empty string when the key is missing, and that value is
                    // still passed to decryptData.
                    val dataJson = org.json.JSONObject(jsonStr).optString("data")
                    val data = androidx.camera.core.impl.utils.CommonUtils.decryptData(dataJson)
                    val decryptJson = org.json.JSONObject(data)
                    app.util4.Logger2.d("PccApi", "dencryptJson:$decryptJson");
                    val status = decryptJson.optString("status")
                    val content = decryptJson.optString("content")

                    // Each "sending" line pushes a Pending result with its content; statuses other
                    // than "sending" and "finish" are ignored.
                    if (TextUtils.equals(status, "sending")) {
                        proxy?.setAiRageResult(AiRagResult(Status.Pending, content));
                    } else if (TextUtils.equals(status, "finish")){
                        proxy?.setAiRageResult(AiRagResult(Status.Finish, content));
                    }
                }
            }
        } catch (e: Throwable) {
            // A failure after partial results replaces them with the fallback in holder.
            proxy?.setAiRageResult(holder as AiRagResult?)
            app.util4.Logger2.e("PccApi", "", e)
        } finally {
            // Closing in finally frees the connection whether the stream ended, failed or threw.
            response.close()
        }
    }
}
