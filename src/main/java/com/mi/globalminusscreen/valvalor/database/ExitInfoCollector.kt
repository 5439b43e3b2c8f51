/*
 * Finds the most recent abnormal exit of this process that ActivityManager recorded at or after
 * the process start time, caches it, and turns any ApplicationExitInfo into a JSONObject.
 * getExitInfo gets the start time from StartupTimer and queries the exit history. It then hands
 * the list to findRecentExitInfo, which picks the first qualifying record. toJson copies the
 * record's fields and parses the subreason out of toString(). It also adds the trace text from
 * readTrace and, for ANRs only, a thread header line found by AnrThreadHeaderMatcher. Instances
 * built by the secondary constructors have a null context, so their getExitInfo always returns
 * null.
 */
package com.mi.globalminusscreen.valvalor.database

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import io.branch.vendor.antlr.v4.kotlinruntime.AnrThreadHeaderMatcher
import org.json.JSONException
import org.json.JSONObject
import app.timing.StartupTimer
import com.mi.selletec.settings.InsertStatementAdapter
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

class ExitInfoCollector(application: Application?) {

    /**
     * This is null when the application is null or when a secondary constructor is used, and
     * getExitInfo then returns null.
     */
    private val context: Context? = application?.applicationContext

    /** Header DAO role (ValvaLorDatabase_Impl.taskDao): its database and its Header insert adapter. */
    lateinit var database: ValvaLorDatabase_Impl

    /**
     * Only the database constructor sets this, to InsertStatementAdapter(4). On instances built
     * another way, reading it or database throws UninitializedPropertyAccessException.
     */
    lateinit var target: InsertStatementAdapter

    /**
     * Passing null to the primary constructor leaves context null, so this instance cannot look up
     * exit info.
     */
    constructor(database: ValvaLorDatabase_Impl) : this(null) {
        this.database = database
        target = InsertStatementAdapter(4)
    }

    /** SafeProvider's holder role: the wrapped provider and the locator last handed to it. */
    @JvmField var provider: Any? = null

    /**
     * Nothing in this class assigns or reads it, so it keeps whatever callers set.
     */
    @JvmField var locator: Any? = null

    constructor(provider: di.container.InstanceProvider) : this(null as Application?) {
        this.provider = provider
    }

    /**
     * Only a non-null result is kept. A null from findRecentExitInfo leaves this null, so the next
     * call queries ActivityManager again.
     */
    private var applicationExitInfo: ApplicationExitInfo? = null

    /**
     * The lock keeps concurrent callers from querying and assigning the cache at the same time.
     * NewApi is suppressed because getHistoricalProcessExitReasons needs API 30.
     */
    @SuppressLint("NewApi")
    @Synchronized
    fun getExitInfo(): ApplicationExitInfo? {
        if (applicationExitInfo != null) {
            return applicationExitInfo
        }
        if (context == null) {
            return null
        }
        val startTime = StartupTimer.getInstance().getProcessStartTime(context)
        // A start time of -1 is treated as unknown, and the method gives up without querying.
        if (startTime == -1L) {
            return null
        }
        val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null package name selects the caller's own package. A pid of 0 covers every process,
        // and a maxNum of 0 returns all records.
        val historicalProcessExitReasons = activityManager.getHistoricalProcessExitReasons(
            null,
            0, 0
        )
        // An empty history returns null without touching the cache.
        if (historicalProcessExitReasons.size > 0) {
            applicationExitInfo = findRecentExitInfo(historicalProcessExitReasons, startTime)
            return applicationExitInfo
        }
        return null
    }

    companion object {

        @SuppressLint("NewApi")
        @JvmStatic
        fun findRecentExitInfo(
            historicalProcessExitReasons: MutableList<ApplicationExitInfo>,
            startTime: Long
        ): ApplicationExitInfo? {
            // The scan stops at the first record older than startTime, which assumes newest-first
            // order. For example, with startTime 1000 and timestamps 1500, 1200, 900, only the
            // first two are examined.
            for (reasons in historicalProcessExitReasons) {
                if (reasons.timestamp < startTime) {
                    break
                }
                // Records from other process names of the same app are skipped.
                if (reasons.processName != Application.getProcessName()) {
                    continue
                }
                // The first record that passes wins. Low memory counts only at foreground
                // importance, and excessive resource use counts unless the process was cached or
                // gone. Any other reason, such as a user request, is passed over.
                if ((reasons.reason == ApplicationExitInfo.REASON_LOW_MEMORY && reasons.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    || reasons.reason == ApplicationExitInfo.REASON_CRASH
                    || reasons.reason == ApplicationExitInfo.REASON_CRASH_NATIVE
                    || reasons.reason == ApplicationExitInfo.REASON_ANR
                    || reasons.reason == ApplicationExitInfo.REASON_INITIALIZATION_FAILURE
                    || reasons.reason == ApplicationExitInfo.REASON_PERMISSION_CHANGE
                    || reasons.reason == ApplicationExitInfo.REASON_DEPENDENCY_DIED
                    || (reasons.reason == ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE
                            && reasons.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                            && reasons.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE)
                ) {
                    return reasons
                }
            }
            return null
        }

        @SuppressLint("NewApi")
        @JvmStatic
        fun toJson(exitInfo: ApplicationExitInfo): JSONObject? {
            // The object is nullable so the JSONException handler can return null instead of a
            // partial object.
            var exitInfoJsonObject: JSONObject? = JSONObject()
            try {
                exitInfoJsonObject?.put("pid", exitInfo.pid)
                // The "uid" key holds realUid, not packageUid or definingUid.
                exitInfoJsonObject?.put("uid", exitInfo.realUid)
                exitInfoJsonObject?.put("package_uid", exitInfo.packageUid)
                exitInfoJsonObject?.put("defining_uid", exitInfo.definingUid)
                exitInfoJsonObject?.put("process_name", exitInfo.processName)
                exitInfoJsonObject?.put("reason", exitInfo.reason)

                // The subreason is parsed from toString(): the text after "subreason=" up to the
                // next space. For example, "subreason=5 " yields 5. A missing tag, no following
                // space, or non-numeric text leaves 0.
                var subReason: Int? = 0
                val strings = exitInfo.toString()
                val subreasonTag = "subreason="
                val index = strings.indexOf(subreasonTag)
                if (index != -1) {
                    val startIndex: Int = index + subreasonTag.length
                    val endIndex = strings.indexOf(' ', startIndex)
                    if (endIndex != -1) {
                        subReason = strings.substring(startIndex, endIndex).run {
                            try {
                                toInt()
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                                0
                            }
                        }
                    }
                }

                exitInfoJsonObject?.put("subreason", subReason)
                exitInfoJsonObject?.put("status", exitInfo.status)
                exitInfoJsonObject?.put("importance", exitInfo.importance)
                exitInfoJsonObject?.put("pss", exitInfo.pss)
                exitInfoJsonObject?.put("rss", exitInfo.rss)
                exitInfoJsonObject?.put("timestamp", exitInfo.timestamp)
                exitInfoJsonObject?.put("description", exitInfo.description)
                // The user handle is stored as its string form.
                exitInfoJsonObject?.put("user_handle", exitInfo.userHandle.toString())

                val summary: ByteArray? = exitInfo.processStateSummary
                // The summary is decoded as UTF-8 only when present and non-empty.
                if ((summary != null) && (summary.isNotEmpty())) {
                    exitInfoJsonObject?.put("summary", String(summary, Charsets.UTF_8))
                }

                val trace: String? = readTrace(exitInfo)
                // readTrace returns a message instead of null for a missing stream, so this
                // fallback runs mainly when the stream was empty.
                if (TextUtils.isEmpty(trace)) {
                    exitInfoJsonObject?.put(
                        "trace",
                        exitInfo.reason.toString() + " traceInputStream不可用"
                    )
                } else {
                    exitInfoJsonObject?.put("trace", trace)
                    if (exitInfo.reason == ApplicationExitInfo.REASON_ANR) {
                        val traceKey: String = try {
                            val extract = AnrThreadHeaderMatcher()
                            // The pattern matches a quoted thread name, then tid= followed by
                            // digits, then a final word. An example is "\"main\" prio=5 tid=1
                            // Runnable".
                            extract.headerPattern = Pattern.compile("^\"(.*?)\" .*? tid=(\\d+) \\w+$")
                            extract.matched = false
                            extract.threadId = -1
                            extract.headerLine = null
                            extract.linesRead = 0
                            // The trace is split on newlines, and trailing empty lines are
                            // dropped.
                            val lines: List<String> = trace!!.split("\n").dropLastWhile { it.isEmpty() }
                            // Feed the trace line by line until the parser reports it is done.
                            for (line in lines) {
                                if (extract.feed(line)) {
                                    break
                                }
                            }
                            // The matcher's headerLine is read after feeding. A null or empty
                            // value falls back to the failure text.
                            val key = extract.headerLine as String?
                            if (!TextUtils.isEmpty(key)) key!! else "trace_key解析失败"
                        } catch (ex: Exception) {
                            ex.message
                            "trace_key解析失败"
                        }

                        exitInfoJsonObject?.put("trace_key", traceKey.trim())
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                exitInfoJsonObject = null
            }
            return exitInfoJsonObject
        }

        @SuppressLint("NewApi")
        @JvmStatic
        fun readTrace(info: ApplicationExitInfo): String {
            return try {
                // use closes the stream after copying. A null stream gives the literal
                // "traceInputStream: null" text.
                info.traceInputStream?.use { inputStream ->
                    val outputStream = ByteArrayOutputStream()
                    // The stream is copied in 8 KiB chunks until read returns -1.
                    val buffer = ByteArray(8 * 1024)
                    var bytesRead: Int
                    while (true) {
                        bytesRead = inputStream.read(buffer)
                        if (bytesRead == -1) {
                            break
                        }
                        outputStream.write(buffer, 0, bytesRead)
                    }
                    // Native crash traces are treated as binary and Base64-encoded without line
                    // wrapping. Other traces are decoded as UTF-8.
                    if (info.reason == ApplicationExitInfo.REASON_CRASH_NATIVE) {
                        Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
                    } else {
                        outputStream.toString(StandardCharsets.UTF_8.name())
                    }
                } ?: "traceInputStream: null"
            } catch (e: IOException) {
                "Failed to get input stream from ApplicationExitInfo ${e.localizedMessage}"
            } catch (e: IllegalArgumentException) {
                "Failed to get input stream from ApplicationExitInfo ${e.localizedMessage}"
            }
        }
    }
}
