/*
 * Gathers top-level helpers that the app calls from many places. They cover analytics reports that
 * are skipped while the privacy flow is pending, a cricket data fetch that returns parsed
 * responses as JSON, scanners for link syntax, the rebuilding of raw method-trace records into a
 * depth-ordered list, preference and remote-config lookups, bitmap cropping with a stroked border,
 * path checks for recursive copying, and an HTTP cacheability test. Most helpers wrap their work
 * in MethodRecorder.i/o calls with matching numeric ids, and most early returns also make the
 * matching o call. The trace helpers form a chain: buildTraceTree decodes records into lagList
 * through addTraceItem, then uses collectTraceNodes to flatten the rebuilt trees back into that
 * same list.
 */
@file:JvmName("AppExtensions")

package com.bumptech.glide

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import app.ads.Strings
import app.config2.RemoteConfigManager
import app.talraren.AppInfo2
import app.search.config.OnlineAppSearchKeys
import app.search.config.WidgetSearchKeys
import app.util.CompetitionApi
import app.util3.AppUtils
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.repository.cache.PickerTask
import com.mi.globalminusscreen.service.cricket.pojo.MatchList
import com.mi.globalminusscreen.service.cricket.pojo.TournamentList
import com.mi.globalminusscreen.service.operation.rcmd.RoundRectOutlineProvider
import com.mi.globalminusscreen.service.track.DownloadSuccessTrack
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.OnErrorResult
import kotlin.io.path.relativeTo
import kotlin.math.max
import com.mi.globalminusscreen.utils.LogUtils
import network.HttpUtils
import okhttp3.Headers
import trace.TraceMethodItem
import trace.TraceFilter
import tracetree.TraceTreeNode
import wrapper.TaggedDelegate
import java.net.HttpURLConnection
import java.nio.file.FileSystemException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.util.LinkedList

@Suppress("NOTHING_TO_INLINE")
inline fun Resources.isLayoutRtl(): Boolean {
    // Reports right-to-left only when the configuration's layoutDirection is exactly 1, and any
    // other value gives false.
    var isRtl = true
    MethodRecorder.i(15950)
    if (configuration.layoutDirection != 1) {
        isRtl = false
    }
    MethodRecorder.o(15950)
    return isRtl
}

inline fun Context.openGoogleLens() {
    try {
        val universal = Intent(Intent.ACTION_VIEW)
        universal.data = Uri.parse("google://lens")
        universal.setPackage("com.google.android.googlequicksearchbox")
        // Nothing happens unless the deep link resolves twice: first with no flags, then limited
        // to default-category activities by MATCH_DEFAULT_ONLY. If either lookup returns null, the
        // call does nothing.
        if (packageManager.resolveActivity(universal, 0) != null) {
            if (packageManager.resolveActivity(
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("google://lens")
                        setPackage("com.google.android.googlequicksearchbox")
                    },
                    PackageManager.MATCH_DEFAULT_ONLY
                ) != null
            ) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("google://lens")
                    setPackage("com.google.android.googlequicksearchbox")
                }
                // The new-task flag is needed because the receiver may be a non-activity context.
                // Every exception, including one thrown by startActivity, is swallowed below, so
                // callers get no signal of failure.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                app.util4.Logger2.w(
                    "UniversalGoogleLensHelper",
                    intent.toString()
                )
                startActivity(intent)
            }
        }
    } catch (ignore: Exception) { }
}

/**
 * 上报任务执行时间
 *
 * @param taskId 任务ID
 * @param fileSize 文件大小
 * @param startTime 开始时间
 */
inline fun reportTaskCost(taskId: String, fileSize: Long, startTime: Long, from: String) {
    MethodRecorder.i(4387)
    // Returns before doing any work while the privacy flow is still needed, and calls the matching
    // o first so the recorder bracket stays paired.
    if (PrivacyConsent.needsPrivacyFlow()) {
        MethodRecorder.o(4387)
        return
    }
    try {
        val endTime: Long = System.currentTimeMillis()
        // The cost is wall-clock milliseconds since startTime. For example, startTime 1000 and a
        // current time of 1450 give 450. A startTime in the future gives a negative cost, which is
        // passed on unchanged.
        val cost: Long = endTime - startTime
        // Stays empty if formatting throws, so the track is still sent with the raw byte count.
        var fileSizeStr: String = ""
        try {
            fileSizeStr = android.text.format.Formatter.formatFileSize(
                PAApplication.instance,
                fileSize
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The track is handed to TaskExecutor.execute instead of being run here. An empty or null
        // taskId is reported as unKnown.
        TaskExecutor.execute(
            DownloadSuccessTrack(
                cost,
                if (TextUtils.isEmpty(taskId)) "unKnown" else taskId,
                from,
                fileSize,
                fileSizeStr
            )
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    MethodRecorder.o(4387)
}

@Suppress("UNCHECKED_CAST")
inline fun trackCardClick(
    cardType: Int,
    action: String?
) {
    // The unchecked cast only succeeds at run time if the event's i_2 field really is a HashMap.
    // Otherwise ClassCastException is thrown before the card type is stored under the key type.
    val event: app.tracking.TrackingEvent = WidgetSearchKeys("b_per_card_click")
    (event.i_2 as HashMap<String, Any?>)["type"] = cardType
    event.y("user_action", action)
    app.tracking.TrackingEvent.w(event, 3)
}

/**
 * 上报运动一级tab点击事件
 *
 * @param sportCategory 运动大类
 */
inline fun trackSportClick(sportCategory: String?) {
    // A null category is passed through unchanged to the event.
    val event: app.tracking.TrackingEvent = OnlineAppSearchKeys("tab_sport_click")
    event.y("sport_category", sportCategory)
    app.tracking.TrackingEvent.w(event, 3)
}

/**
 * Builds a parameter map, chooses an endpoint from action, fetches and parses the response into a
 * match or tournament list, and returns that object serialized again as JSON. It returns null when
 * the request throws or yields null. The inner recorder ids 13696, 13697 and 13699 wrap the
 * parameter, URL and request phases inside the outer id 13695.
 */
inline fun fetchCricketData(context: Context, action: String?, tournamentId: String?): String? {
    val TAG: String = "Cricket-ApiHelper"
    MethodRecorder.i(13695)
    var jsonData: String? = null
    Logger2.debug(TAG, "fetchAndGetDecryptedData: tournamentId = $tournamentId")
    val params: HashMap<String, String?> = HashMap()

    MethodRecorder.i(13696)
    val timestamp: Long = System.currentTimeMillis()
    // The same timestamp value is sent as a parameter and also fed to the encryption below, so the
    // two values match each other.
    putParam("timestamp", timestamp.toString(), params)
    putParam("server_code", "100", params)
    putParam("version_code", 20260722.toString(), params)
    putParam("version_name", "13.73.0", params)
    putParam(
        "miui_version",
        com.mi.globalminusscreen.utiltools.util.AppUtils.getMiuiVersion(),
        params
    )
    putParam("d", Build.DEVICE, params)
    putParam("r", DeviceUtils2.getCachedRegion(), params)
    putParam("l", DeviceUtils2.getLocaleTag(), params)
    putParam("pkg", context.getPackageName(), params)
    putParam("dc", Build.PRODUCT, params)
    putParam("dm", BaseRequestCallback.getSystemProperty("ro.product.mod_device"), params)
    // client_info is added only once the privacy flow is no longer needed.
    // EncryptUtils.getInstance is called first and its result is discarded, and the encrypted
    // value is written to the map directly instead of through putParam.
    if (!PrivacyConsent.needsPrivacyFlow()) {
        EncryptUtils.getInstance(context)
        params["client_info"] = EncryptUtils.encryptWithUuid(timestamp.toString())
    }
    putParam("r", DeviceUtils2.getCachedRegion(), params)

    MethodRecorder.o(13696)


    MethodRecorder.i(13697)
    var url = CompetitionApi.BASE_URL
    // Only the match-list action adds tournament and source. A null tournamentId is stored as a
    // null entry in the map.
    if ("ACTION_GET_CRICKET_MATCH_LIST" == action) {
        url += "/competition/cricket/match/v1/list"
        putParam("tournament", tournamentId, params)
        putParam(
            "source", app.util.AppUtils.getTournamentSource(tournamentId),
            params
        )
        MethodRecorder.o(13697)
    } else if ("ACTION_GET_CRICKET_TOURNAMENT_LIST" == action) {
        url += "/competition/cricket/tournament/v1/list"
        MethodRecorder.o(13697)
    } else {
        MethodRecorder.o(13697)
    }
    MethodRecorder.i(13699)
    Logger2.debug(TAG, "fetchAndGetDecryptedData: signedUrl = $url")
    // The response class is chosen from the final URL text, not from action. Only a URL that
    // contains the match-list path is parsed as MatchList, so changing that path string also
    // changes parsing.
    val body: Any? = try {
        HttpUtils.get(
            url,
            params,
            if (url.contains("/competition/cricket/match/v1/list"))
                MatchList::class.java
            else
                TournamentList::class.java
        )
    } catch (e: Exception) {
        // Any exception is logged without its stack and turned into a null body, so the function
        // returns null instead of throwing.
        Logger2.error(TAG, "Exception while performing fetchAndGetDecryptedData")
        null
    }
    if (body != null) {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                TAG,
                "fetchAndGetDecryptedData dataVersion not same, save dataVersion and responseBody"
            )
        }
        // The caller receives JSON of the parsed model produced by GsonUtil, not the raw response
        // text.
        jsonData = GsonUtil.toJson(body)
        MethodRecorder.o(13699)

    } else {
        MethodRecorder.o(13699)
    }
    MethodRecorder.o(13695)

    return jsonData
}

inline fun runOnMainThread(runnable: Runnable) {
    // Runs the task synchronously when already on the main thread. Otherwise it posts the task to
    // the main looper, and checkState throws IllegalStateException if post returns false, for
    // example while that looper is quitting.
    if (isMainThread()) {
        runnable.run();
    } else {
        androidx.core.util.Preconditions.checkState(
            Handler(Looper.getMainLooper()).post(runnable), "Unable to post to main thread"
        );
    }
}

/**
 * Returns the index just past a link destination that begins at start, or -1 when none is valid.
 * The angle-bracket form ends after the closing > and fails on a newline, another <, or the end of
 * input. The bare form stops at a space, NUL, another control character, or a ) that closes no
 * open parenthesis.
 */
inline fun findLinkDestinationEnd(start: Int, chars: CharSequence): Int {
    // Starting at or past the end means there is no destination.
    if (start >= chars.length) {
        return -1
    }
    if (chars.get(start) == '<') {
        var i: Int = start + 1
        while (i < chars.length) {
            val c: Char = chars.get(i)
            if (c == '\n' || c == '<') {
                return -1
            } else if (c == '>') {
                return i + 1
            } else if (c == '\\' && (i + 1 < chars.length && org.commonmark.internal.util.Parsing.isEscapable(chars[i + 1]))) {
                i++
            }
            i++
        }
        return -1
    } else {
        // level counts unescaped open parentheses. Running out of input with parentheses still
        // open still returns chars.length.
        var level: Int = 0
        var i = start
        while (i < chars.length) {
            val c: Char = chars.get(i)
            if (c == '\\' && (i + 1 < chars.length && org.commonmark.internal.util.Parsing.isEscapable(chars[i + 1]))) {
                i++
            } else if (c == ' ' || c == '\u0000') {
                // An empty destination is invalid: a space right at start gives -1, while a later
                // space gives its own index as the exclusive end.
                return if (i == start) -1 else i
            } else if (c == '(') {
                level++
                if (level > 32) {
                    return -1
                }
            } else if (c == ')') {
                // Example: for a(b)c) starting at 0, the ( raises level to 1, the first ) lowers
                // it to 0, and the second ) at index 5 is returned as the end.
                if (level == 0) {
                    return i
                }
                level--
            } else if (Character.isISOControl(c)) {
                return if (i == start) -1 else i
            }
            i++
        }
        return chars.length
    }
}

/**
 * Returns the index of the first unescaped ], -1 if an unescaped [ comes first, and chars.length
 * if neither occurs. Callers tell a found bracket from running out by comparing the result with
 * the length. Example: for ab\]c] starting at 0, the escaped ] is skipped and 5 is returned.
 */
inline fun findLinkLabelEnd(start: Int, chars: CharSequence): Int {
    var i: Int = start
    while (i < chars.length) {
        val c: Char = chars.get(i)
        if (c == ']') {
            return i
        } else if (c == '[') {
            return -1
        } else if (c == '\\' && (i + 1 < chars.length && org.commonmark.internal.util.Parsing.isEscapable(chars[i + 1]))) {
            i++
        }
        i++
    }
    return chars.length
}

/**
 * Returns the index of the first unescaped c at or after start, or chars.length when there is
 * none. When searching for ), an unescaped ( found first gives -1, so nested parentheses are
 * rejected, not balanced.
 */
inline fun findUnescapedChar(chars: CharSequence, start: Int, @Suppress("SameParameterValue") c: Char): Int {
    var i: Int = start
    while (i < chars.length) {
        val c2 = chars[i]
        if (c2 == '\\' && (i + 1 < chars.length && org.commonmark.internal.util.Parsing.isEscapable(chars[i + 1]))) {
            i++
        } else if (c2 == c) {
            return i
        } else if (c == ')' && c2 == '(') {
            return -1
        }
        i++
    }
    return chars.length
}


inline fun ImageView.setCornerRadiusOutline(radius: Int) {
    MethodRecorder.i(15952)

    // A zero or negative radius leaves the current outline and clipping untouched.
    if (radius <= 0) {
        MethodRecorder.o(15952)
        return
    }

    outlineProvider = RoundRectOutlineProvider(radius, 1)
    // Without clipToOutline the outline would only shape shadows, not the drawn content.
    clipToOutline = true

    MethodRecorder.o(15952)
}

@Suppress("NOTHING_TO_INLINE")
inline fun appendTraceItems(lagList: LinkedList<TraceMethodItem>, lagStack: StringBuilder): Long {
    var frameTimeNs: Long = 0
    for (item in lagList) {
        lagStack.append(item.toString()).append('\n')
        frameTimeNs = max(frameTimeNs, item.duration.toLong())
    }
    return frameTimeNs
}

/**
 * Decodes raw method records into TraceMethodItem entries with call depths, then rebuilds them
 * into trees and writes them back into lagList in pre-order. Zero slots, and every record before
 * the first entry record whose id is 1048574, are ignored. Each exit is matched against the stack
 * of open entries. Entries still open at the end are closed against totalTimeNs. A negative cost
 * clears both the stack and lagList and stops early.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun buildTraceTree(
    buffer: LongArray,
    lagList: LinkedList<TraceMethodItem>,
    totalTimeNs: Long
) {
    var callDepth = 0
    val stack = LinkedList<Long>()
    var shouldRecord = 0
    // 每条记录：最高位为进入标记，第43~62位为方法id，低43位为时间
    for (record in buffer) {
        if (0L == record) continue
        // Example: a record with bit 63 set and bits 43 to 62 equal to 1048574 turns recording on
        // for the rest of the buffer, and recording is never turned off again.
        if ((record shr 63 and 0x1L) == 1L && (record shr 43 and 0xfffffL).toInt() == 1048574) {
            shouldRecord = 1
        }
        if (shouldRecord == 0) {
            continue
        }
        val isIn = (record shr 63 and 0x1L) == 1L
        val methodId = (record shr 43 and 0xfffffL).toInt()
        if (isIn) {
            // Another entry with that id resets the depth to 0 before the increment, so it starts
            // again at depth 1.
            if ((record shr 43 and 0xfffffL).toInt() == 1048574) {
                callDepth = 0
            }
            callDepth++
            stack.push(record)
        } else if (!stack.isEmpty()) {
            // Pops until the exit's method id is found. Each popped entry is kept in tempStack so
            // it can be restored, and each pop lowers callDepth.
            var top = stack.pop()
            callDepth--
            var topId = (top shr 43 and 0xfffffL).toInt()
            val tempStack = LinkedList<Long>()
            tempStack.add(top)
            while (topId != methodId && !stack.isEmpty()) {
                top = stack.pop()
                callDepth--
                topId = (top shr 43 and 0xfffffL).toInt()
                tempStack.add(top)
            }
            // When the search reaches an entry with id 1048574 and finds no match, the popped
            // entries are put back and callDepth is raised by the size of the whole stack.
            if (topId != methodId && topId == 1048574) {
                stack.addAll(tempStack)
                callDepth += stack.size
            } else {
                // Both times are the low 43 bits, so the cost is exit time minus entry time. For
                // example, entry time 1000 and exit time 1600 give 600, which is then narrowed to
                // Int.
                val costNs = (record and 0x7ffffffffffL) - (top and 0x7ffffffffffL)
                if (costNs < 0) {
                    stack.clear()
                    lagList.clear()
                    return
                }
                // The depth is taken after the pops. A call pushed at callDepth 1 is therefore
                // recorded at depth 0, and its direct callee at depth 1.
                val node = TraceMethodItem(methodId, costNs.toInt(), callDepth)
                addTraceItem(lagList, node)
            }
        }
    }
    // Entries left open are closed with totalTimeNs minus their start time shifted by
    // MethodRecorder.getDiffTime(). Their depth is the number of records still beneath them on the
    // stack.
    while (!stack.isEmpty()) {
        val record = stack.pop()
        val methodId = (record shr 43 and 0xfffffL).toInt()
        val isIn = (record shr 63 and 0x1L) == 1L
        val time = (record and 0x7ffffffffffL) + MethodRecorder.getDiffTime()
        val costNs = totalTimeNs - time
        if (isIn) {
            val node = TraceMethodItem(methodId, costNs.toInt(), stack.size)
            addTraceItem(lagList, node)
        }
    }
    // addTraceItem pushes at the head, so lagList holds items newest first and a caller comes
    // before its callees. Roots and children are added with addFirst, which puts siblings back in
    // their original order.
    val treelist = LinkedList<TraceTreeNode?>()
    val it: MutableListIterator<TraceMethodItem> = lagList.listIterator()
    var lastNode: TraceTreeNode? = null
    while (it.hasNext()) {
        val node: TraceMethodItem? = it.next()
        val curNode = TraceTreeNode()
        curNode.children = LinkedList<TraceTreeNode?>()
        curNode.item = node
        curNode.parent = lastNode

        // Stops as soon as the first item is not at depth 0. treelist then stays empty, so lagList
        // ends up empty after the clear below.
        if (lastNode == null && (node?.depth ?: 0) != 0) break

        val nodeDepth = node?.depth ?: 0

        if (lastNode == null || nodeDepth == 0) {
            // depth=0 的独立节点 或 本来就是根节点，放到森林最前面
            treelist.addFirst(curNode)
        } else {
            val lastDepth = lastNode.item?.depth ?: 0
            // An item at the same or a smaller depth than the previous one belongs higher up. The
            // parent chain is climbed to the first node no deeper than it, and the item is
            // attached to that node's parent. If that node has no parent, the item is left out of
            // every tree.
            if (lastDepth >= nodeDepth) {
                // 沿父链找到深度不大于当前节点的祖先，挂到该祖先的父节点下
                var ancestor: TraceTreeNode? = lastNode
                // Example: previous depth 3 and current depth 1 climb to the depth-1 ancestor, and
                // the item is then hung under that ancestor's depth-0 parent.
                while (ancestor != null && (ancestor.item?.depth ?: 0) > nodeDepth) {
                    ancestor = ancestor.parent
                }
                if (ancestor != null && ancestor.parent != null) {
                    val parent = ancestor.parent
                    curNode.parent = parent
                    parent.children.addFirst(curNode)
                }
            } else {
                // depth正常递增，加入当前树
                lastNode.children.addFirst(curNode)
            }
        }
        lastNode = curNode
    }
    //将树形结构按先序遍历还原为线性结构
    lagList.clear()
    var i = 0
    while (i < treelist.size) {
        val curNode = treelist[i]
        if (curNode != null) {
            val method = curNode.item
            if (method != null) {
                lagList.add(method)
            }
            if (!curNode.children.isEmpty()) {
                collectTraceNodes(curNode, lagList)
            }
        }
        i++
    }
}

/**
 * Rethrows only virtual machine errors, thread death and linkage errors. It returns normally for
 * every other throwable and for null, so a caller can go on to swallow ordinary exceptions.
 */
fun Throwable?.rethrowFatal() {
    when (this) {
        is VirtualMachineError -> throw this
        is ThreadDeath -> throw this
        is LinkageError -> throw this
    }
}


inline fun reportErrorEvent(
    errorCode: String?,
    mType: Int,
    errorMsg: String,
    from: String,
    mamlSize: String
) {
    Strings.checkParams(errorMsg, 4389, "errorMsg", from, "from")
    // The whole report is skipped while the privacy flow is still needed.
    if (PrivacyConsent.needsPrivacyFlow()) {
        MethodRecorder.o(4389)
        return
    }
    try {
        // Example: a 70-character message is cut to characters 0 to 49, while a 50-character
        // message is sent whole.
        val temp: String = if (errorMsg.isEmpty()) {
            ""
        } else if (errorMsg.length > 50) {
            errorMsg.substring(0, 50)
        } else {
            errorMsg
        }
        var fileSizeStr = ""
        try {
            // A non-numeric mamlSize makes toLong throw, which only leaves fileSizeStr empty. The
            // raw mamlSize string is still reported.
            fileSizeStr = android.text.format.Formatter.formatFileSize(
                PAApplication.instance,
                mamlSize.toLong()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        TaskExecutor.execute(
            PickerTask(
                errorCode,
                from,
                temp,
                mamlSize,
                fileSizeStr,
                mType
            )
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    MethodRecorder.o(4389)
}
//按先序遍历把子树依次加入线性结构
fun collectTraceNodes(node: TraceTreeNode, lagList: LinkedList<TraceMethodItem>) {
    // Recursion depth equals tree depth. Null children are skipped, and each child's item is added
    // before that child's own children.
    val items = node.children
    for (i in 0 until items.size) {
        val child = items.get(i)
        if (child != null) {
            if (child.item != null) {
                lagList.add(child.item)
            }
            if (!child.children.isEmpty()) {
                collectTraceNodes(child, lagList)
            }
        }
    }
}

/**
 * 清理堆栈数据，最多保留60条.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun trimTraceList(lagList: LinkedList<TraceMethodItem>, filter: TraceFilter) {
    var curListSize = lagList.size
    var index = 1
    // The pass index runs from 1 to 60. Each pass walks from the tail and removes the items
    // filter.isExpired names for that pass, stopping as soon as only 60 remain.
    while (curListSize > 60) {
        // Each pass starts from the tail, so items near the head are the last to be removed within
        // a pass. Example: with 65 items, pass 1 removes tail items accepted by isExpired(1,
        // duration) and returns as soon as 60 remain.
        val iterator = lagList.listIterator(lagList.size)
        while (iterator.hasPrevious()) {
            if (filter.isExpired(index, iterator.previous().duration.toLong())) {
                iterator.remove()
                curListSize--
                if (curListSize <= 60) {
                    return
                }
            }
        }
        curListSize = lagList.size
        index++
        if (60 < index) break
    }
    curListSize = lagList.size
    // If all 60 passes still leave more than 60 items, filter.trimList decides what to drop.
    if (curListSize > 60) {
        filter.trimList(lagList, curListSize)
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun setFetchSampleRateTime(application: PAApplication, sampleRate: Int, sampleTime: Long) {
    // Writes to device-protected storage, so the value can be read before the user unlocks the
    // device. The key includes sampleRate, so each rate keeps its own time, and apply writes
    // asynchronously.
    application.createDeviceProtectedStorageContext()
        .getSharedPreferences("com.miui.ixnefen", Context.MODE_PRIVATE)
        .edit()
        .putLong("fetch_sample_rate_time" + sampleRate, sampleTime)
        .apply()
}

@Suppress("NOTHING_TO_INLINE")
inline fun getFetchSampleRateTime(sampleRate: Int, application: PAApplication): Long {
    // Reads the same file and key pattern as setFetchSampleRateTime, so the two must change
    // together. It returns 0 when no time was stored for this rate.
    return application.createDeviceProtectedStorageContext()
        .getSharedPreferences("com.miui.ixnefen", Context.MODE_PRIVATE)
        .getLong("fetch_sample_rate_time" + sampleRate, 0)
}
@Suppress("NOTHING_TO_INLINE")
inline fun saveOnlineConfig(application: Application, onlineConfig: String?) {
    // Shares the device-protected preferences file with the sample-rate times. Passing a null
    // config to putString removes the key.
    application.createDeviceProtectedStorageContext()
        .getSharedPreferences("com.miui.ixnefen", Context.MODE_PRIVATE)
        .edit()
        .putString("online_config", onlineConfig)
        .apply()
}


@Suppress("NOTHING_TO_INLINE")
inline fun addTraceItem(lagList: LinkedList<TraceMethodItem>, node: TraceMethodItem) {
    // Merges node into the head item only when both have the same method id and the same nonzero
    // depth. The head's count then rises and its duration grows, and otherwise node is pushed at
    // the head. Depth-0 items are never merged, and only the head is compared, so only consecutive
    // repeats combine.
    if (MethodRecorder.methodItemLog) {
        Log.v("IxneFen.TraceDataUtils", "method:$node")
    }
    var topNode: TraceMethodItem? = null
    if (!lagList.isEmpty()) {
        topNode = lagList.peek()
    }
    if (topNode != null && topNode.methodId == node.methodId && topNode.depth == node.depth && node.depth != 0) {
        var duration = node.duration

        // A node duration of exactly 5000 is replaced by the head's current duration before it is
        // added. For example, a head of 200 and a node of 5000 leave the head at 400 with its
        // count one higher.
        if (duration == 5000) {
            duration = topNode.duration
        }

        node.duration = duration
        topNode.count++

        topNode.duration += duration
        return
    }
    lagList.push(node)
}

inline fun putParam(
    key: String,
    value: String?,
    params: HashMap<String, String?>
) {
    MethodRecorder.i(13698)
    // Replaces any earlier value for the key. A null value is kept as an entry mapped to null.
    params[key] = value
    MethodRecorder.o(13698)
}

/**
 * Returns a [CharArray] containing characters of this string.
 *
 */
inline fun String.toCharArray(): CharArray {
    // Copies each character by index. An empty string gives an empty array, because 0..-1 is an
    // empty range.
    val result = CharArray(this.length)
    (0..length-1).forEach {
        result[it] = get(it)
    }
    return result
}
@Suppress("NOTHING_TO_INLINE")
inline fun require(value: Boolean) {
    // Declared in this package, so unqualified calls here resolve to it before the standard
    // library function of the same name. It throws IllegalArgumentException with a fixed message
    // when value is false.
    if (!value) { throw IllegalArgumentException("Failed requirement.".toString()) }
}
fun Path.checkValidFileName(){
    // Rejects a last path element of . or .., with or without a trailing slash or backslash, by
    // throwing FileSystemException with the whole path. A path with no file name, such as a root,
    // becomes an empty string and passes.
    val s = fileName?.toString()?: ""
    if(s in listOf(".","..","./","../",".\\","..\\")){
        throw FileSystemException(this.toString())
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun assertMainThread() {
    // Throws IllegalStateException from checkState when called off the main thread.
    androidx.core.util.Preconditions.checkState(isMainThread(), "Not in application's main thread")
}

@Suppress("NOTHING_TO_INLINE")
inline fun resolveSafeCopyPath(
    base: Path,
    target: Path,
    normalizedTarget: Path,
    source: Path,
): Path {
    // fail-safe check for a malicious path
    val relative = try {
        // Maps source, which lies under base, to the same relative place under target. relativeTo
        // throws IllegalArgumentException when the two paths cannot be related, for example
        // because they have different roots, and the rethrow adds both paths to the message.
        source.relativeTo(base)
    } catch (oobEx: IllegalArgumentException) {
        throw IllegalArgumentException("${oobEx.message}\nthis path: $source\nbase path: $base", oobEx)
    }
    // Resolving the string form lets source and target come from different file system providers.
    val resolved = target.resolve(relative.toString())
    // Example: if the relative part is ../y and target is /t, then /t/../y normalizes to /y, which
    // does not start with /t, so FileSystemException is thrown. normalizedTarget must already be
    // normalized for this prefix test to hold.
    if (!resolved.normalize().startsWith(normalizedTarget)) {
        throw FileSystemException(
            source.toString(),
            resolved.toString(),
            "Copying files to outside the specified target directory is " +
                    "prohibited. The directory being recursively copied might contain " +
                    "an entry with an illegal name."
        )
    }
    return resolved
}

@OptIn(ExperimentalPathApi::class)
@Suppress("NOTHING_TO_INLINE")
inline fun handleCopyError(errorHandler: (Path, Path, Exception) -> OnErrorResult,
                           base: Path,
                           target: Path,
                           normalizedTarget: Path,
                           source: Path,
                           exception: Exception): FileVisitResult {
    // The destination is computed through resolveSafeCopyPath, so a path outside the target throws
    // from here instead of reaching the handler.
    val result = errorHandler.invoke(
        source,
        resolveSafeCopyPath(base, target, normalizedTarget, source),
        exception
    ) as OnErrorResult

    // The when covers both OnErrorResult values, TERMINATE and SKIP_SUBTREE, and maps each to the
    // walk result of the same name.
    return when (result) {
        OnErrorResult.TERMINATE -> FileVisitResult.TERMINATE
        OnErrorResult.SKIP_SUBTREE -> FileVisitResult.SKIP_SUBTREE
    }
}
@Suppress("NOTHING_TO_INLINE")
inline fun createCardData(
    query: String?, cardType: Int, id: String?, text1: String?, text2: String?,
    extraText: String?, icon1: String?, action: String?, itemTime: Long, extraTag: String?,
    extra: String?, extraLabel: String?, duration: Long, position: Int, packageName: String?,
    extraKey: String?, extraValue: String?, componentName: ComponentName?, extraInfo: String?,
): AppInfo2 {
    // Fills an AppInfo2 from the arguments and sets the fields it does not take to empty strings,
    // zeros or false.
    val app = AppInfo2()
    // Long.valueOf throws NumberFormatException for a null or non-numeric id before any other
    // field is set.
    app.id = java.lang.Long.valueOf(id)
    app.cardType = cardType
    app.text1 = text1
    app.text2 = text2
    app.text2URL = ""
    app.icon1 = icon1
    app.icon2 = ""
    app.action = action
    app.data = ""
    app.dataId = ""
    app.extra = extra
    app.query = query
    app.shortcut = ""
    app.spinner = ""
    // 其他固定值
    app.cardImage = ""
    app.rentalPrice = ""
    app.purchasePrice = ""
    app.duration = duration
    app.isLive = false
    app.videoHeight = 0
    app.videoWidth = 0
    app.productionYear = 0
    app.ratingScore = 0f
    app.channelConfig = ""
    app.itemTime = itemTime
    app.extraText = extraText
    app.extraLabel = extraLabel
    app.extraTag = extraTag
    app.position = position
    app.packageName = packageName
    app.extraKey = extraKey
    app.extraValue = extraValue
    app.componentName = componentName
    app.extraInfo = extraInfo
    return app
}
@Suppress("NOTHING_TO_INLINE")
inline fun buildServerDataVersionKey(
    path: String?
): String {
    MethodRecorder.i(2113)
    // Example: region R and path p give app_vault_base_server_data_version_R_p. A null path
    // becomes the text null in the key.
    val key =
        "app_vault_base_server_data_version_" + DeviceUtils2.getCachedRegion() + "_" + path
    MethodRecorder.o(2113)
    return key
}
@Suppress("NOTHING_TO_INLINE")
inline fun buildDataVersionKey(
    path: String?
): String {
    MethodRecorder.i(2112)
    // Differs from the server key only in its prefix, so the two values for one path never share a
    // preferences entry.
    val key = "app_vault_base_data_version_" + DeviceUtils2.getCachedRegion() + "_" + path
    MethodRecorder.o(2112)
    return key
}
@Suppress("NOTHING_TO_INLINE")
inline fun getSystemProperty(key: String?, defaultValue: String?): String? {
    return try {
        // Reaches android.os.SystemProperties.get through reflection because it is not public SDK
        // API. Any failure, including a missing class or method, is logged and returns
        // defaultValue.
        val value = Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, defaultValue)
        value as String?
    } catch (e: Exception) {
        LogUtils.logException("SProp", "Get exception", e)
        defaultValue
    }
}
@Suppress("NOTHING_TO_INLINE")
inline fun getCricketContentAmount(): Int {
    val tracedRecorder = AppUtils.obtainTracedRecorder(
        4320,
        12780
    )
    // Prefers the remote value, then the local one, then 8. Each branch closes the inner id 12780
    // exactly once.
    val amount = if (tracedRecorder.hasRemoteValue("cricket_content_amount")) {
        tracedRecorder.remoteConfig.getLong("cricket_content_amount").toInt()
            .also {
                MethodRecorder.o(12780)
            }
    } else if (RemoteConfigManager.hasLocalValue("cricket_content_amount")) {
        RemoteConfigManager.getLocalLong("cricket_content_amount").toInt()
            .also {
                MethodRecorder.o(12780)
            }
    } else {
        MethodRecorder.o(12780)
        8 // 默认值8场
    }
    // 4 until 9 covers 4 through 8, so values such as 3 or 12 fall back to 8. The Long is narrowed
    // to Int first: for example, 4294967302 becomes 6 and passes.
    val result = if (amount in 4 until 9) {
        amount
    } else {
        8 // 默认值8场
    }
    MethodRecorder.o(4320)
    return result
}
@Suppress("NOTHING_TO_INLINE")
inline fun getCricketUiStyle(): Int {
    val tracedRecorder = AppUtils.obtainTracedRecorder(
        4313,
        12726
    )
    val config: Int
    // Uses the same lookup order as the content amount. Any value other than 1, 5 or 7 is logged
    // and replaced by 1, and the outer id 4313 is closed on both return paths.
    if (tracedRecorder.hasRemoteValue("cricket_ui_style")) {
        config = tracedRecorder.remoteConfig.getLong("cricket_ui_style")
            .toInt().also {
                MethodRecorder.o(12726)
            }
    } else if (RemoteConfigManager.hasLocalValue("cricket_ui_style")) {
        config =
            RemoteConfigManager.getLocalLong("cricket_ui_style").toInt().also {
                MethodRecorder.o(12726)
            }
    } else {
        MethodRecorder.o(12726)
        config = 1
    }
    if (config != 1 && config != 5 && config != 7) {
        Logger2.error("Cricket-StyleHelper", "getCurStyle: error config $config")
        MethodRecorder.o(4313)
        return 1
    }
    MethodRecorder.o(4313)
    return config
}

/**
 * 从响应头中获取数据版本号
 */
inline fun Headers.getDataVersionFromHeaders(): String {
    MethodRecorder.i(2107)
    // names() is a set of names, so a header sent several times is visited once, and get returns
    // its last value.
    val headers = names()
    if (Logger2.isDebugEnabled()) {
        for (header in headers) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.u(
                "header name = ",
                header,
                " , value = ",
                get(header),
                "NetworkDataCacheManager"
            )
        }
    }
    var dataVersion: String = ""
    for (header in headers) {
        // Matches the data-version header name case-insensitively. When it is absent, the result
        // stays empty.
        if ("mi-data-version".equals(header, true)) {
            dataVersion = "${get(header)}"
        }
    }
    MethodRecorder.o(2107)
    return dataVersion
}
@Suppress("NOTHING_TO_INLINE")
inline fun getStoredDataVersion(path: String?): String {
    MethodRecorder.i(2110)
    // Returns empty for a null or empty path without touching preferences.
    if (path.isNullOrEmpty()) {
        MethodRecorder.o(2110)
        return ""
    }
    var dataVersion = ""
    try {
        // Any exception from PrefHelpers is swallowed, and the result stays empty.
        dataVersion = PrefHelpers.getString(
            buildDataVersionKey(path),
            ""
        )
    } catch (e: Exception) {
    }
    MethodRecorder.o(2110)
    return dataVersion
}
@Suppress("NOTHING_TO_INLINE")
inline fun <T:Any>getLocalData(cls: Class<T>, path: String): T? {
    MethodRecorder.i(2100)
    MethodRecorder.i(2101)
    var serverDataVersion = ""
    if (path.isNotEmpty()) {
        try {
            serverDataVersion = PrefHelpers.getString(
                buildServerDataVersionKey(path),
                ""
            )
        } catch (exception: Exception) {
            Logger2.errorWithThrowable(
                "NetworkDataCacheManager", "getDataVersionFromMMKV", exception
            )
        }
    }
    MethodRecorder.o(2101)
    MethodRecorder.i(2)
    if (Logger2.isDebugEnabled()) {
        try {
            Logger2.debug(
                "NetworkDataCacheManager",
                "getLocalData path:" + path + "   " + serverDataVersion
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
    MethodRecorder.o(2)
    if (serverDataVersion.isNotEmpty() && !TextUtils.equals("{}", serverDataVersion)) {
        try {
            val data = GsonUtil.jsonToBean(cls, serverDataVersion) as T?
            MethodRecorder.o(2100)
            return data
        } catch (e: Exception) {
            Logger2.errorWithThrowable("NetworkDataCacheManager", "getLocalData", e)
        }
    }
    MethodRecorder.o(2100)
    return null
}
@Suppress("NOTHING_TO_INLINE")
inline fun PAApplication.loadCircularIcon(iconUrl: String?): Bitmap? {
    MethodRecorder.i(4322)
    val iconSize = resources.getDimensionPixelSize(R.dimen.cricket_match_tv_dp_24)
    MethodRecorder.i(4323)
    var circuleTurnIcon: Bitmap? = null
    try {
        val loadedBitmap = app.util.ImageUtil.loadBitmap(this, iconUrl, iconSize, iconSize)
        loadedBitmap?.let { bitmap ->
            // 创建圆形勾边的 Bitmap
            circuleTurnIcon = cropToCircle(
                bitmap,
                resources.getColor(R.color.pa_black_10, null),
                resources.getDimensionPixelSize(R.dimen.dimen_0_5)
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    MethodRecorder.o(4323)
    MethodRecorder.o(4322)
    return circuleTurnIcon
}
@Suppress("NOTHING_TO_INLINE")
inline fun PAApplication.loadRoundedIcon(iconUrl: String?): Bitmap? {
    MethodRecorder.i(1821)

    var roundedRectIcon: Bitmap? = null
    try {
        val loadedBitmap = app.util.ImageUtil.loadBitmap(
            this,
            iconUrl,
            resources.getDimensionPixelSize(R.dimen.dimen_20),
            resources.getDimensionPixelSize(R.dimen.dimen_14)
        )

        loadedBitmap?.let { bitmap ->
            // 创建圆角矩形勾边的 Bitmap
            roundedRectIcon = cropToRoundedRect(
                bitmap,
                resources.getColor(R.color.push_stick_card_cricket_border_color, null),
                resources.getDimensionPixelSize(R.dimen.dimen_0_5),
                this
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    MethodRecorder.o(1821)
    return roundedRectIcon
}
@Suppress("NOTHING_TO_INLINE")
inline fun cropToCircle(bitmap: Bitmap, strokeColor: Int, strokeWidth: Int): Bitmap {
    MethodRecorder.i(4325)
    val size = minOf(bitmap.width, bitmap.height)
    val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    // 使用BitmapShader裁剪图片
    val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

    val paint = Paint().apply {
        val r = size / 2f
        this.color = strokeColor
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth.toFloat()

        // 绘制圆形路径
        canvas.drawCircle(r, r, r - strokeWidth / 2f, this)
    }
    paint.color = Color.RED
    paint.style = Paint.Style.FILL
    paint.shader = shader
    val r = size / 2f
    // The fill radius is inset by the full stroke width so it meets the stroke's inner edge.
    // Example: a 40 by 30 source with stroke 2 gives a 30 by 30 output, a border stroke spanning
    // radius 13 to 15, and an image circle of radius 13.
    canvas.drawCircle(r, r, r - strokeWidth, paint)


    MethodRecorder.o(4325)
    return output
}
/**
 * The output keeps the source size. The border is drawn first along the full bounds, so half of
 * its width falls outside the bitmap and is clipped, and the image is then filled over an inset
 * rectangle.
 */
fun cropToRoundedRect(
    bitmap: Bitmap,
    strokeColor: Int,
    strokeWidth: Int,
    context: PAApplication
): Bitmap {
    MethodRecorder.i(1822)

    val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    // 使用BitmapShader裁剪圆角矩形
    val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    val paint = Paint().apply {
        val rectF =
            context.resources.getDimensionPixelSize(R.dimen.dimen_2)
                .toFloat()  // 圆角矩形的圆角半径
        val left = 0f
        val top = 0f
        val right = bitmap.width.toFloat()
        val bottom = bitmap.height.toFloat()
        this.color = strokeColor
        this.isAntiAlias = true
        this.style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth.toFloat()
        // 创建矩形区域
        val rect = RectF(left, top, right, bottom)
        // 绘制圆角矩形
        canvas.drawRoundRect(rect, rectF, rectF, this)
    }
    paint.color = Color.RED
    paint.style = Paint.Style.FILL
    paint.shader = shader
    val rectF =
        context.resources.getDimensionPixelSize(R.dimen.dimen_2)
            .toFloat()  // 圆角矩形的圆角半径
    val left = 0f
    val top = 0f
    val right = bitmap.width.toFloat()
    val bottom = bitmap.height.toFloat()
    // 创建矩形区域
    val rect = RectF(left, top, right, bottom)
    // Inset so the fill meets the inner edge of the border instead of covering it.
    rect.inset(strokeWidth / 2f, strokeWidth / 2f)
    // Example: stroke 2 and a 4-pixel corner radius inset the fill by 1 and give it an inner
    // radius of 3. A radius smaller than half the stroke is clamped to 0.
    val innerRadius = maxOf(rectF - strokeWidth / 2f, 0f)
    // 绘制圆角矩形
    canvas.drawRoundRect(rect, innerRadius, innerRadius, paint)
    MethodRecorder.o(1822)
    return output
}
@Suppress("NOTHING_TO_INLINE")
inline fun getCricketLayoutKey(): String {
    MethodRecorder.i(4314)
    val key: String
    val curStyle = getCricketUiStyle()
    // For styles 1 and 7 the clamped content amount is appended; for example, style 1 with amount
    // 6 gives cricket_1_6. The else branch is never reached through getCricketUiStyle, which
    // returns only 1, 5 or 7.
    key = when (curStyle) {
        1 -> "cricket_1_" + getCricketContentAmount()

        5 -> "cricket_5"
        7 -> "cricket_7_" + getCricketContentAmount()

        else -> "cricket_error"
    }
    MethodRecorder.o(4314)
    return key
}
// FrameworkSQLiteDatabase is Kotlin-internal to androidx.sqlite (public in bytecode), as in the helper this copies.
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_FUNCTION_RETURN_TYPE")
fun getOrCreateSqliteDelegate(
    refHolder: TaggedDelegate,
    database: SQLiteDatabase
): androidx.sqlite.db.framework.FrameworkSQLiteDatabase {
    // Reuses the wrapper cached in refHolder only while isDelegate confirms it wraps this same
    // database. Otherwise a new wrapper replaces the cached one, and the cast throws
    // ClassCastException if delegate holds another type.
    var h = refHolder.delegate as androidx.sqlite.db.framework.FrameworkSQLiteDatabase?
    if (h != null && h.isDelegate(database)) {
        return h
    }
    h = androidx.sqlite.db.framework.FrameworkSQLiteDatabase(database)
    refHolder.delegate = h
    return h
}
/**
 * Returns true if this response can be stored to later serve another request.
 */
inline fun isResponseCacheable(
    response: okhttp3.Response,
    request: okhttp3.Request
): Boolean {
    // Always go to network for uncacheable response codes.
    when (response.code) {
        // Example: a 200 response with no cache headers passes this check, while a 302 needs
        // Expires, max-age, public or private to get past the next branch.
        HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_NOT_AUTHORITATIVE, HttpURLConnection.HTTP_NO_CONTENT, HttpURLConnection.HTTP_MULT_CHOICE, HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_BAD_METHOD, HttpURLConnection.HTTP_GONE, HttpURLConnection.HTTP_REQ_TOO_LONG, HttpURLConnection.HTTP_NOT_IMPLEMENTED, 308 -> {
            // These codes can be cached unless headers forbid it.
        }
        HttpURLConnection.HTTP_MOVED_TEMP, 307 -> {
            // These codes can only be cached with the right response headers.
            if (response.header("Expires", null) == null &&
                response.cacheControl.maxAgeSeconds == -1 &&
                !response.cacheControl.isPublic && !response.cacheControl.isPrivate
            ) {
                return false
            }
        }
        else -> {
            // All other codes cannot be cached.
            return false
        }
    }

    // A 'no-store' directive on request or response prevents the response from being cached.
    if (!response.cacheControl.noStore) {
        // The request's cache control is parsed once from its headers and kept by the request.
        if (!request.cacheControl.noStore) {
            return true
        }
    }
    return false
}
/**
 * Compares thread identity with the main looper's thread, so it works from any thread, including
 * threads that have no Looper.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun isMainThread() = Looper.getMainLooper().thread === Thread.currentThread()
