package io.sentry

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.Size
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup

import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk

import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult
import com.mi.selletec.ui.globalsearch.airag.bean.Status
import com.mi.globalminusscreen.service.cricket.allscores.CricketScoresAdapter
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.plugin.PluginListener
import com.miui.miapm.report.callback.ReportException

import app.network2.TaskRunnable
import app.resource.EntryList
import app.search2.SearchBarCallbackProxy
import app.util4.Logger2
import size.DefaultSizes
import log.LogEntry
import plugin.PluginBase
import issue.IssueReporter
import report.callback.ReportCallback
import resolution.ResolutionCalculator
import wrapper.TaggedDelegate

import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

/**
 * One object serves several unrelated roles, and the constructor used decides what delegate and
 * holder hold. Each method casts them to the types its role expects, so a method called on an
 * instance built for another role throws ClassCastException.
 */
class MultiplexingDelegate : androidx.appcompat.view.b_2, androidx.core.util.Supplier<Bitmap?>,
    MaybeObserver<Any>, Callback, PluginListener, androidx.camera.core.impl.z0_2 {
    @JvmField
    var delegate: Any? = null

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
        // With ignore set, entries carrying files are rejected with -8193. Other entries are
        // queued only when a file logger exists.
        if (ignore) {
            if (logEntry.files != null) {
                reportCallback?.onError3(
                    ReportException(
                        -8193,
                        "日志文件不支持队列上报，请改用实时上报"
                    )
                )
            } else if ((holder as IssueReporter).fileLogger != null) {
                IssueReporter.submit(
                    holder as IssueReporter,
                    TaskRunnable(
                        this,
                        10,
                        reportCallback,
                        logEntry
                    )
                )
            } else {
                reportCallback?.onError3(ReportException(-8193, "file log不可用 skip report"))
            }
        } else if ((holder as IssueReporter).uploader != null) {
            // Type 108 uploads only go out while Wi-Fi is available
            if (logEntry.type != 108 || (holder as IssueReporter).wifiAvailable) {
                IssueReporter.submit(
                    holder as IssueReporter,
                    TaskRunnable(
                        (holder as IssueReporter).uploader,
                        logEntry,
                        reportCallback
                    )
                )
            } else {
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
     * The bitmap is square: height equals width. Null is returned when no source is found or
     * loading throws an Exception.
     */
    override fun get(): Bitmap? {
        MethodRecorder.i(13757)
        val context: Context = (holder as CricketScoresAdapter).activity
        val width = context.resources.getDimensionPixelSize(2131165985)
        val height = width
        var bitmap: Bitmap? = null
        MethodRecorder.i(4323)
        val imageUrl = delegate as String

        try {
            val source = app.util.ImageUtil.loadBitmap(context, imageUrl, width, height)
            if (source != null) {
                bitmap = com.bumptech.glide.cropToCircle(
                    source,
                    context.resources.getColor(2131102769, null),
                    context.resources.getDimensionPixelSize(2131165591)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The recorder closes 4323 before 13757, in reverse order of opening, after the catch so a
        // caught Exception still closes both.
        MethodRecorder.o(4323)
        MethodRecorder.o(13757)
        return  bitmap
    }

    companion object {
        @Volatile
        @JvmField
        var INSTANCE: MultiplexingDelegate? = null

        /**
         * Double-checked locking. INSTANCE is volatile, so a thread that sees it non-null also
         * sees a fully built object. Kind 0 takes the else branch.
         */
        @JvmStatic
        fun getInstance(): MultiplexingDelegate? {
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

    /**
     * Kind 3 pairs a ConcurrentHashMap with a ReferenceQueue, and kind 9 pairs an empty string
     * with a HashMap. Any other kind pairs two CopyOnWriteArraySets.
     */
    constructor(kind: Int) {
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
      * This constructor takes holder first, while the three-argument one takes delegate first.
      * flag is not stored.
      */
     constructor(holder: Any?, delegate: Any?) {
        this.holder = holder
        this.delegate = delegate
    }

     constructor(delegate: Any?, holder: Any?, flag: Boolean) {
        this.delegate = delegate
        this.holder = holder
    }

    /**
     * Null when the path is not a readable file. An IOException is logged at ERROR with the path,
     * and null is returned. use closes the stream either way.
     */
    val properties: Properties?
        get() {
            val file = File(this.delegate as String)
            return try {
                if (file.isFile && file.canRead()) {
                    val properties = Properties()
                    BufferedInputStream(FileInputStream(file)).use { input ->
                        properties.load(
                            input
                        )
                    }
                    properties
                } else {
                    null
                }
            } catch (e: IOException) {
                (this.holder as ILogger).log(
                    SentryLevel.ERROR,
                    e,
                    "Failed to load Sentry configuration from file: %s",
                    this.delegate
                )
                null
            }
        }

    constructor(
        source: EntryList,
        saved: androidx.camera.core.impl.f0,
        output: androidx.camera.core.impl.z0_2
    ) {
        delegate = output
        val exclusion = source.findAllMatching(
            ExtraSupportedQualityQuirk::class.java
        )
        // When no quirk matches, holder stays null and every lookup falls through to output.
        if (!exclusion.isEmpty()) {
            // Stays null when the device matches but no replacement profile can be built
            var replacements: Map<Int, Any?>? = null
            androidx.core.util.Preconditions.checkState(exclusion.size == 1, null)
            (exclusion[0] as ExtraSupportedQualityQuirk).javaClass
            if ("motorola".equals(
                    Build.BRAND,
                    ignoreCase = true
                ) && "moto c".equals(Build.MODEL, ignoreCase = true)
            ) {
                // Replacements are built only when saved.d() is "1" and output has no config for
                // id 4.
                if (("1" == saved.d()) && !output.e(4)) {
                    val original =
                        output.l(1)
                    val profile =
                        if (original != null && !original.b().isEmpty()) {
                            original.b()[0] as androidx.camera.core.impl.j_2
                        } else {
                            null
                        }

                    if (profile != null) {

                        val encoderInfo = androidx.camera.video.internal.encoder.b0.a(
                            profile.b_4
                        )
                        val range =
                            encoderInfo?.g() ?: androidx.camera.video.s0_2.a
                        val targetSize: Size = DefaultSizes.defaultSize
                        val modified = androidx.camera.core.impl.j_2(
                            profile.a,
                            profile.b_4,
                            ResolutionCalculator.calculate(
                                profile.c,
                                profile.h, profile.h,
                                profile.d, profile.d,
                                targetSize.width,
                                profile.e,
                                targetSize.height,
                                profile.f, range
                            ),
                            profile.d,
                            targetSize.width,
                            targetSize.height,
                            profile.g,
                            profile.h,
                            profile.i,
                            profile.j
                        )
                        // original is non-null here because profile could only come from it.
                        val updated = androidx.camera.core.impl.i.e(
                            original!!.d(), Collections.singletonList(modified),
                            original.a(), original.c()
                        )
                        // Id 4 always gets the resized profile. Id 1 gets it only when the default
                        // size has more pixels than the original, e.g. 1280x720 (921600) against
                        // 640x480 (307200).
                        val map = HashMap<Int, Any?>()
                        map[4] = updated
                        if (targetSize.width * targetSize.height > profile.a().width * profile.a().height) {
                            map[1] = updated
                        }
                        replacements = map
                    }
                }
            } else replacements = Collections.emptyMap<Int, Any?>()
            if (replacements != null) {
                // The copy keeps holder a HashMap even when replacements is
                // Collections.emptyMap(), because getConfigForId casts holder to HashMap.
                val replaced = HashMap<Int, Any?>(replacements)
                holder = replaced
            }
        }
    }

    /**
     * Order matters: the pending callback is removed and any running animation is cancelled before
     * the fade to alpha 0 starts. The activity is told about A before A is cleared.
     */
    override fun a(actionMode: androidx.appcompat.view.c_2?) {
        (delegate as androidx.appcompat.view.b_2).a(actionMode)
        val m0 = (holder as androidx.appcompat.app.m0_2)

        if (app.util6.C != null) {
            m0.r.decorView.removeCallbacks(app.util6.D)
        }
        if (app.util6.B != null) {
            if (app.util6.E != null) {
                app.util6.E?.b()
            }
            val view: androidx.core.view.b1_2 = androidx.core.view.w0_2.b(app.util6.B)
            view.a(0f)
            app.util6.E =view
            app.util6.E!!.d(
                androidx.appcompat.app.y_2(
                    this,
                    2
                )
            )
        }

        (m0.t as androidx.appcompat.app.p_2).onSupportActionModeFinished(app.util6.A)

        app.util6.A = null
        val vg: ViewGroup? = app.util6.G
        androidx.core.view.m0_2.b(vg)
        app.util6.H()
    }

    override fun b(actionMode: androidx.appcompat.view.c_2?, menu: androidx.appcompat.view.menu.n_2?): Boolean {
        return (delegate as androidx.appcompat.view.b_2).b(actionMode, menu)
    }

    override fun c(actionMode: androidx.appcompat.view.c_2?, item: MenuItem?): Boolean {
        return (delegate as androidx.appcompat.view.b_2).c(actionMode, item)
    }

    /**
     * True when a config exists, from the replacements or from delegate.
     */
    override fun e(id: Int): Boolean {
        return getConfigForId(id) != null
    }

    /**
     * m0_2.b runs on the view group before the delegate prepares the menu.
     */
    override fun g(actionMode: androidx.appcompat.view.c_2?, menu: Menu?): Boolean {
        val vg: ViewGroup? = (holder as androidx.appcompat.app.m0_2).G

        androidx.core.view.m0_2.b(vg)
        return (delegate as androidx.appcompat.view.b_2).g(actionMode, menu)
    }

    override fun l(id: Int): androidx.camera.core.impl.a1_2? {
        return getConfigForId(id)
    }

    /**
     * containsKey is checked rather than a null result, so a key stored with a null value returns
     * null without falling back to delegate.
     */
    fun getConfigForId(id: Int): androidx.camera.core.impl.a1_2? {
        @Suppress("UNCHECKED_CAST")
        val has = holder as HashMap<Int, Any?>?
        if (has != null && has.containsKey(id)) {
            return has.get(id) as androidx.camera.core.impl.a1_2?
        }

        return (delegate as androidx.camera.core.impl.z0_2).l(id)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onError(throwable: Throwable) {
        (holder as MaybeObserver<Any>).onError(throwable);
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSubscribe(disposable: Disposable) {
        // DisposableHelper.replace stores the new Disposable without disposing the previous one.
        // If the reference is already disposed, it disposes the new one instead.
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

    /**
     * holder is a private object used only as the lock for the work-spec methods below.
     */
    constructor(delegate: TaggedDelegate) {
        this.delegate = delegate
        this.holder = Any()
    }


    /**
     * All four methods below lock on holder, so calls into the TaggedDelegate never overlap.
     */
    fun containsWorkSpec(id: androidx.work.impl.model.j_2): Boolean {
        synchronized(this.holder!!) {
            @Suppress("UNCHECKED_CAST")
            return ((delegate as TaggedDelegate).delegate as LinkedHashMap<Any?, Any?>).containsKey(id)
        }
    }


    fun getWorkInfo(id: androidx.work.impl.model.j_2): androidx.work.impl.j_2? {
        synchronized(this.holder!!) {
            return (delegate as TaggedDelegate).removeWorkSpec(id)
        }
    }

    fun getWorkSpecsByTag(workSpecId: String): List<*> {
        synchronized(this.holder!!) {
            return (delegate as TaggedDelegate).removeWorkSpecs(workSpecId)
        }
    }


    fun getWorkInfoOrNull(id: androidx.work.impl.model.j_2?): androidx.work.impl.j_2? {
        synchronized(this.holder!!) {
            return (delegate as TaggedDelegate).getOrCreateWork(id)
        }
    }

    fun logSearchFailure(t: Throwable) {
        MethodRecorder.i(4811)
        Logger2.d("GlobalSearchProvider", "search failed: " + t.message)
        MethodRecorder.o(4811)
    }

    /**
     * The proxy receives holder's result, the same one used when the stream fails partway.
     */
    override fun onFailure(call: Call, e: IOException) {
        (this.delegate as SearchBarCallbackProxy?)?.setAiRageResult(holder as AiRagResult?)

        app.util4.Logger2.e("PccApi", "", e.cause)
    }

    override fun onResponse(call: Call, response: Response) {
        val proxy = delegate as SearchBarCallbackProxy?
        try {
            val source = response.body!!.source()
            // Reads the event stream line by line, handling only "data:" lines
            while (!source.exhausted()) {
                val line = source.readUtf8Line()
                if (line != null && line.startsWith("data:")) {
                    app.util4.Logger2.d("PccApi", line);
                    // substring(5) drops the "data:" prefix and trim removes surrounding
                    // whitespace, so "data: {...}" becomes "{...}".
                    val jsonStr = line.substring(5).trim { it <= ' ' }
                    val dataJson = org.json.JSONObject(jsonStr).optString("data")
                    val data = androidx.camera.core.impl.utils.CommonUtils.decryptData(dataJson)
                    val decryptJson = org.json.JSONObject(data)
                    app.util4.Logger2.d("PccApi", "dencryptJson:$decryptJson");
                    val status = decryptJson.optString("status")
                    val content = decryptJson.optString("content")

                    // Statuses other than "sending" and "finish" deliver nothing.
                    if (TextUtils.equals(status, "sending")) {
                        proxy?.setAiRageResult(AiRagResult(Status.Pending, content));
                    } else if (TextUtils.equals(status, "finish")){
                        proxy?.setAiRageResult(AiRagResult(Status.Finish, content));
                    }
                }
            }
        } catch (e: Throwable) {
            proxy?.setAiRageResult(holder as AiRagResult?)
            app.util4.Logger2.e("PccApi", "", e)
        }
    }
}
