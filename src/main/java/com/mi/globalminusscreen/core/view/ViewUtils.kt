/*
 * Static helpers, exposed to Java through @JvmStatic, build messages with StringBuilder and pass
 * them to one of several loggers. Others do small arithmetic, fill maps and bundles, fetch
 * singletons and call MethodRecorder around those steps. The object holds no fields, so no helper
 * depends on another having run first. Helpers that take a caller's StringBuilder append to it in
 * place, so text already in the builder appears in the logged or returned result.
 */
package com.mi.globalminusscreen.core.view

import android.database.Cursor
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import androidx.room.RoomSQLiteQuery
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.ixnefen.block.core.MethodRecorder
import com.ot.pubsub.util.PubSubLogger
import com.xiaomi.onetrack.util.OneTrackLogger
import app.util4.Logger2
import app.config2.RemoteConfigManager
import io.sentry.ILogger
import io.sentry.ObjectWriter
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.serializer
import miuix.animation.utils.LogUtils
import miuix.flexible.view.HyperCellLayout
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared helpers for logging, string building and tracking.
 */
object ViewUtils {

    @JvmStatic
    fun appendAndLogError(e: Exception, builder: StringBuilder, tag: String) {
        // Uses toString(), so the exception's class name comes before its message.
        builder.append(e.toString())
        Log.e(tag, builder.toString())
    }

    @JvmStatic
    fun logDebugConcat(prefix: String, value: String, tag: String) {
        Logger2.debug(tag, StringBuilder(prefix).append(value).toString())
    }

    @JvmStatic
    fun appendMessageAndLogError(e: Exception, builder: StringBuilder, tag: String) {
        // Only the message is appended; a null message is appended as the text "null".
        builder.append(e.message)
        Logger2.errorLog(tag, builder.toString())
    }

    @JvmStatic
    fun mapRange(value: Float, start: Float, scale: Float, offset: Float): Float {
        // Shifts by start, scales, then adds offset: value 5, start 2, scale 3, offset 1 gives (5
        // - 2) * 3 + 1 = 10.
        return (value - start) * scale + offset
    }

    @JvmStatic
    fun hashWithOffset(item: Any, offset: Int, multiplier: Int): Int {
        // Int arithmetic wraps silently on overflow rather than throwing.
        return (item.hashCode() + offset) * multiplier
    }

    @JvmStatic
    fun getMainThreadId(): Long {
        // Reads the main looper's thread, so the result is the same whichever thread calls it.
        return Looper.getMainLooper().thread.id
    }

    @JvmStatic
    fun putAndCreate(
        array: SparseArray<HyperCellLayout.LayoutParams>,
        key: Int,
        params: HyperCellLayout.LayoutParams
    ): SparseArray<HyperCellLayout.LayoutParams> {
        array.put(key, params)
        return SparseArray()
    }

    @JvmStatic
    fun trimEnds(endCount: Int, start: Int, text: String): String {
        // Drops start characters from the front and endCount from the back: "abcdef" with start 1
        // and endCount 2 gives "bcd". It throws StringIndexOutOfBoundsException when start exceeds
        // text.length - endCount.
        return text.substring(start, text.length - endCount)
    }

    @JvmStatic
    fun appendStackTrace(depth: Int, builder: StringBuilder): String {
        builder.append(LogUtils.getStackTrace(depth))
        return builder.toString()
    }

    @JvmStatic
    fun concatFile(file: File, prefix: String): String {
        // The file is appended through its toString(), which is its path.
        return StringBuilder(prefix).append(file).toString()
    }

    @JvmStatic
    fun concat(first: String, second: String, third: String): String {
        return StringBuilder(first).append(second).append(third).toString()
    }

    @JvmStatic
    fun concat(first: String, second: String, third: String, fourth: String): String {
        return first + second + third + fourth
    }

    @JvmStatic
    fun appendIntAndChar(builder: StringBuilder, value: Int, suffix: Char): String {
        // The returned string holds the whole builder, including anything it held before this
        // call.
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendObjectAndChar(builder: StringBuilder, item: Any, suffix: Char): String {
        builder.append(item)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun getSerialDescriptor(clazz: Class<*>, format: SerialFormat): SerialDescriptor {
        // The serializer is looked up in the format's own serializers module, not a global
        // default.
        return format.serializersModule.serializer(clazz).descriptor
    }

    @JvmStatic
    fun getConfigManager(methodId: Int): RemoteConfigManager {
        val configManager = RemoteConfigManager.getInstance()
        // The instance is fetched before methodId is recorded.
        MethodRecorder.i(methodId)
        return configManager
    }

    @JvmStatic
    fun getConfigManager(outerMethodId: Int, innerMethodId: Int): RemoteConfigManager {
        // Records the outer id, fetches the instance, then records the inner id, so the fetch
        // happens between the two calls.
        MethodRecorder.i(outerMethodId)
        val configManager = RemoteConfigManager.getInstance()
        MethodRecorder.i(innerMethodId)
        return configManager
    }

    @JvmStatic
    fun trackAndExit(methodId: Int, event: String, bundle: Bundle) {
        AnalyticsTracker.getInstance().logEvent(bundle, event)
        // The record closes only after tracking returns, so a throwing logEvent leaves it open.
        MethodRecorder.o(methodId)
    }

    @JvmStatic
    fun warnWithInt(value: Int, prefix: String, tag: String) {
        androidx.media3.common.util.Log.w(
            tag,
            StringBuilder(prefix).append(value).toString()
        )
    }

    @JvmStatic
    fun putTwo(firstValue: Int, map: HashMap<String, Any>, firstKey: String, secondValue: Int, secondKey: String) {
        // If both keys are equal, the second value overwrites the first; both values are stored
        // boxed as Int.
        map[firstKey] = firstValue
        map[secondKey] = secondValue
    }

    @JvmStatic
    fun logDebugLong(value: Long, prefix: String, tag: String) {
        Logger2.debug(tag, StringBuilder(prefix).append(value).toString())
    }

    @JvmStatic
    fun closeQuery(cursor: Cursor, query: RoomSQLiteQuery, methodId: Int) {
        // Closes the cursor before releasing the query; if close throws, neither release nor
        // MethodRecorder.o runs.
        cursor.close()
        query.release()
        MethodRecorder.o(methodId)
    }

    @JvmStatic
    fun putStringAndTrack(bundle: Bundle, key: String, value: String, event: String, trackBundle: Bundle) {
        // The string is stored before logEvent runs, so when both bundles are the same object the
        // tracked event already carries it.
        bundle.putString(key, value)
        AnalyticsTracker.getInstance().logEvent(trackBundle, event)
    }

    @JvmStatic
    fun appendAndLogPubSub(e: Exception, builder: StringBuilder, tag: String) {
        builder.append(e.toString())
        PubSubLogger.error(tag, builder.toString())
    }

    @JvmStatic
    fun logErrorConcat(prefix: String, value: String, tag: String) {
        Logger2.errorLog(tag, StringBuilder(prefix).append(value).toString())
    }

    @JvmStatic
    fun logDebugBoolean(prefix: String, tag: String, value: Boolean) {
        Logger2.debug(tag, StringBuilder(prefix).append(value).toString())
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeEntry(map: ConcurrentHashMap<*, *>, key: String, writer: ObjectWriter, name: String, logger: ILogger) {
        // The lookup key and the emitted field name can differ; a missing key yields null, which
        // is passed on to writer.value.
        val value = map[key]
        // The name must be written before its value for the writer to pair them.
        writer.name(name)
        writer.value(logger, value)
    }

    @JvmStatic
    fun appendAndLogOneTrack(e: Exception, builder: StringBuilder, tag: String) {
        // Same text as appendAndLogError but sent to OneTrackLogger instead of the Android log.
        builder.append(e.toString())
        OneTrackLogger.error(tag, builder.toString())
    }

    @JvmStatic
    fun warnConcat(prefix: String, value: String, tag: String) {
        androidx.media3.common.util.Log.w(
            tag,
            StringBuilder(prefix).append(value).toString()
        )
    }
}
