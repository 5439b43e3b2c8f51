/*
 * Inline helpers that append to a caller's StringBuilder and send the text to several loggers, do
 * small arithmetic, and wrap analytics, remote-config and Room cleanup calls. Every helper is
 * inline and @JvmStatic, so Kotlin callers get the body copied in place and Java callers see
 * static methods. Builders, maps and bundles passed in are changed in place and are not copied.
 */
package com.mi.globalminusscreen.core.view

import app.service.ItemClickHandler
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import androidx.room.RoomSQLiteQuery
import util.AppLog
import app.config2.RemoteConfigManager
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.ixnefen.block.core.MethodRecorder
import com.ot.pubsub.util.LogUtil
import com.xiaomi.onetrack.util.OneTrackLogger
import io.sentry.ILogger
import io.sentry.ObjectWriter
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import miuix.animation.utils.LogUtils
import miuix.flexible.view.HyperCellLayout

/**
 * Small shared helpers for logging, string building and event tracking.
 */
@Suppress("NOTHING_TO_INLINE")
abstract class CoreViewUtils {
    companion object {
        /**
         * The exception message is appended to the caller's builder, so the builder keeps that
         * text afterwards; a null message appends "null".
         */
        @JvmStatic inline fun logErrorMessage(e: Exception, builder: StringBuilder, tag: String) { Log.e(tag, builder.append(e.message).toString()) }
        @JvmStatic inline fun logErrorString(e: Exception, builder: StringBuilder, tag: String) { Log.e(tag, builder.append(e.toString()).toString()) }
        @JvmStatic inline fun logDebugMessage(e: Exception, builder: StringBuilder, tag: String) { AppLog.error(tag, builder.append(e.message).toString()) }
        /**
         * Measures value from origin, scales it, then shifts it: value 5, origin 2, scale 3 and
         * offset 1 give (5-2)*3+1 = 10.
         */
        @JvmStatic inline fun scaleOffset(value: Float, origin: Float, scale: Float, offset: Float): Float = (value - origin) * scale + offset
        /**
         * Adds i before multiplying by i2, and Int overflow wraps silently: hashCode 7, i 1 and i2
         * 31 give 248.
         */
        @JvmStatic inline fun hashCombine(value: Any, i: Int, i2: Int): Int = (value.hashCode() + i) * i2
        /**
         * Reads the id of the main Looper's thread, so the result is the same whatever thread
         * calls it.
         */
        @JvmStatic inline fun getMainThreadId(): Long = Looper.getMainLooper().getThread().getId()
        @JvmStatic inline fun putLayoutParams(array: SparseArray<Any>, i: Int, params: HyperCellLayout.LayoutParams): SparseArray<Any> { array.put(i, params); return SparseArray<Any>() }
        /**
         * i2 characters are dropped from the start and i from the end: trimEnds(2, 1, "abcdef") is
         * substring(1, 4), which is "bcd". It throws StringIndexOutOfBoundsException when i + i2
         * exceeds the length or either one is negative.
         */
        @JvmStatic inline fun trimEnds(i: Int, i2: Int, s: String): String = s.substring(i2, s.length - i)
        @JvmStatic inline fun appendStackTrace(i: Int, builder: StringBuilder): String = builder.append(LogUtils.getStackTrace(i)).toString()
        /**
         * The file is appended through its toString, which is its path.
         */
        @JvmStatic inline fun concatFile(file: File, s: String): String = StringBuilder(s).append(file).toString()
        @JvmStatic inline fun concat3(s: String, s2: String, s3: String): String = StringBuilder(s).append(s2).append(s3).toString()
        @JvmStatic inline fun concat4(s: String, s2: String, s3: String, s4: String): String = s + s2 + s3 + s4
        /**
         * Returns the whole builder content, including any text it held before this call.
         */
        @JvmStatic inline fun appendIntChar(builder: StringBuilder, i: Int, c: Char): String { builder.append(i); builder.append(c); return builder.toString() }
        @JvmStatic inline fun appendObjectChar(builder: StringBuilder, value: Any, c: Char): String { builder.append(value); builder.append(c); return builder.toString() }
        /**
         * Looks up the serializer for a runtime Class in the format's serializersModule; it throws
         * SerializationException when none is found.
         */
        @JvmStatic inline fun getSerialDescriptor(clazz: Class<*>, module: SerialFormat): SerialDescriptor = module.serializersModule.serializer(clazz).descriptor
        /**
         * The instance is fetched before MethodRecorder.i is called.
         */
        @JvmStatic inline fun obtainTracker(id: Int): RemoteConfigManager { val tracker = RemoteConfigManager.getInstance(); MethodRecorder.i(id); return tracker }
        /**
         * id1 is recorded before getInstance and id2 after it.
         */
        @JvmStatic inline fun obtainTrackerWithRecord(id1: Int, id2: Int): RemoteConfigManager { MethodRecorder.i(id1); val tracker = RemoteConfigManager.getInstance(); MethodRecorder.i(id2); return tracker }
        /**
         * logEvent takes the bundle first and the event name second; MethodRecorder.o runs only
         * after logEvent returns.
         */
        @JvmStatic inline fun trackBundleEvent(id: Int, eventName: String, data: Bundle) { AnalyticsTracker.getInstance().logEvent(data, eventName); MethodRecorder.o(id) }
        /**
         * Logs through the media3 Log wrapper rather than android.util.Log.
         */
        @JvmStatic inline fun logWarningCount(counter: Int, prefix: String, tag: String) { androidx.media3.common.util.Log.w(tag, StringBuilder(prefix).append(counter).toString()) }
        /**
         * Both ints are boxed. If key1 equals key2, i2 overwrites i1.
         */
        @JvmStatic inline fun putIntPair(i1: Int, map: HashMap<String, Any>, key1: String, i2: Int, key2: String) { map.put(key1, i1); map.put(key2, i2) }
        @JvmStatic inline fun startComponentIntent(intent: Intent, context: Context, cls: Class<*>, data: Intent) { intent.setClass(context, cls); ItemClickHandler.dispatchItemClick(PAApplication.instance, data) }
        /**
         * The cursor is closed before the query is released, and MethodRecorder.o runs last.
         */
        @JvmStatic inline fun closeCursorAndRelease(cursor: Cursor, query: RoomSQLiteQuery, id: Int) { cursor.close(); query.release(); MethodRecorder.o(id) }
        /**
         * The value goes into bundle, but the event logs bundle2, so the new key is only sent when
         * both arguments are the same instance.
         */
        @JvmStatic inline fun putStringAndTrack(bundle: Bundle, key: String, value: String, eventName: String, bundle2: Bundle) { bundle.putString(key, value); AnalyticsTracker.getInstance().logEvent(bundle2, eventName) }
        @JvmStatic inline fun logErrorPubSub(e: Exception, builder: StringBuilder, tag: String) { LogUtil.log(tag, builder.append(e.toString()).toString()) }
        @JvmStatic inline fun logWarningPair(prefix: String, suffix: String, tag: String) { androidx.media3.common.util.Log.w(tag, StringBuilder(prefix).append(suffix).toString()) }
        /**
         * The flag is appended as "true" or "false".
         */
        @JvmStatic inline fun logInfoBoolean(prefix: String, tag: String, flag: Boolean) { AppLog.debug(tag, StringBuilder(prefix).append(flag).toString()) }
        /**
         * ConcurrentHashMap.get returns null for a missing key, so a null value can reach the
         * writer. The name is written before its value, and writer failures surface as
         * IOException.
         */
        @JvmStatic @Throws(IOException::class) inline fun writeMappedValue(map: ConcurrentHashMap<String, Any>, key: String, holder: ObjectWriter, name: String, logger: ILogger) { val value = map.get(key); holder.name(name); holder.value(logger, value) }
        @JvmStatic inline fun logErrorOneTrack(e: Exception, builder: StringBuilder, tag: String) { OneTrackLogger.error(tag, builder.append(e.toString()).toString()) }
        @JvmStatic inline fun logInfoPair(prefix: String, suffix: String, tag: String) { AppLog.debug(tag, StringBuilder(prefix).append(suffix).toString()) }
    }
}
