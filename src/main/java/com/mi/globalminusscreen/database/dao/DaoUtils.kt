/*
 * Stateless static helpers that build strings, send them to several logging backends, fill Bundles
 * and finish Room queries. Many helpers take a caller's StringBuilder, append to it, then log or
 * return its whole content, so any text the caller put in first stays as a prefix. The builder,
 * bundle and list creators pass their int to MethodRecorder.i. appendTwoRecorded,
 * closeCursorAndRelease and hashWithRecord pass theirs to MethodRecorder.o, so a caller can
 * bracket one method with the same number. No fields are kept, so call order only matters for that
 * bracketing.
 */
package com.mi.globalminusscreen.database.dao

import android.database.Cursor
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.util.SparseArray

import androidx.room.RoomSQLiteQuery

import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.onetrack.util.OneTrackLogger

import kotlinx.serialization.SerialFormat
import kotlinx.serialization.serializer

import io.sentry.ILogger
import io.sentry.ObjectWriter

import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.internal.Intrinsics

import kotlinx.serialization.descriptors.SerialDescriptor

import app.util4.Logger2

import miuix.animation.utils.LogUtils
import miuix.flexible.view.HyperCellLayout

/**
 * 字符串拼接、日志记录与游标释放等通用辅助方法
 */
object DaoUtils {
    /**
     * Appends the stack trace text for the given depth to the caller's builder, changing it, and
     * returns the builder's full contents, earlier text included.
     */
    @JvmStatic
    fun appendStackTrace(depth: Int, builder: StringBuilder) = builder.apply {
        append(LogUtils.getStackTrace(depth))
    }.toString()

    @JvmStatic
    fun logConcatFourTagged(first: String, second: String, third: String, fourth: String, tag: String) =
        Logger2.d(tag, StringBuilder(first).append(second).append(third).append(fourth).toString())

    /**
     * MethodRecorder.o runs only after the string is built, so the returned value already holds
     * both appended parts.
     */
    @JvmStatic
    fun appendTwoRecorded(builder: StringBuilder, first: String, second: String, trackInt: Int): String {
        builder.append(first)
        builder.append(second)
        val result = builder.toString()
        MethodRecorder.o(trackInt)
        return result
    }

    @JvmStatic
    fun logConcatTagged(first: String, second: String, third: String, tag: String) =
        Logger2.d(tag, StringBuilder(first).append(second).append(third).toString())

    @JvmStatic
    fun logWarningConcat(first: String, second: String, tag: String) =
        androidx.media3.common.util.Log.w(tag, StringBuilder(first).append(second).toString())

    /**
     * The sum wraps on Int overflow before the multiply. For example, a hashCode of 10 with
     * recordValue 2 and factor 31 gives (10+2)*31 = 372.
     */
    @JvmStatic
    fun combineHash(objData: Any, recordValue: Int, factor: Int) =
        (objData.hashCode() + recordValue) * factor

    @JvmStatic
    fun newRecordedBuilder(trackInt: Int, message: String): StringBuilder {
        MethodRecorder.i(trackInt)
        return StringBuilder(message)
    }

    @JvmStatic
    fun <T : Any> Class<T>.getSerialDescriptor(module: SerialFormat): SerialDescriptor = module.serializersModule.serializer(this).descriptor

    /**
     * Subtracts, divides, then adds: (5-1)/2+3 = 5. A zero data3 gives Infinity or NaN under float
     * rules rather than throwing.
     */
    @JvmStatic
    fun normalizeValue(data: Float, data2: Float, data3: Float, data4: Float) = (data - data2) / data3 + data4

    @JvmStatic
    fun putStringAndTrack(bundle: Bundle, key: String, value: String, intKey: String, secondBundle: Bundle) {
        bundle.putString(key, value)
        AnalyticsTracker.getInstance().logEvent(secondBundle, intKey)
    }

    /**
     * The third argument is the log tag, and the text is factor followed by fact in decimal, so
     * "count=" and 3 give "count=3".
     */
    @JvmStatic
    fun logWarningWithCount(fact: Int, factor: String, message: String) =
        androidx.media3.common.util.Log.w(message, StringBuilder(factor).append(fact).toString())

    @JvmStatic
    fun logExceptionPubSub(e: Exception, builder: java.lang.StringBuilder, tag: String) {
        builder.append(e.toString())
        com.ot.pubsub.util.LogUtil.log(tag, builder.toString())
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeDebugMetaEntry(debugMeta: ConcurrentHashMap<*, *>, key: String, writer: ObjectWriter, name: String, logger: ILogger) {
        val value = debugMeta[key]
        writer.name(name)
        writer.value(logger, value)
    }

    @JvmStatic
    fun logExceptionOneTrack(e: Exception, builder: java.lang.StringBuilder, tag: String) {
        builder.append(e.toString())
        OneTrackLogger.error(tag, builder.toString())
    }

    /**
     * The entry is recorded before the checks, so it is recorded even when checkNotNullParameter
     * throws on a null value.
     */
    @JvmStatic
    fun checkStringsRecorded(value: String?, record: Int, name: String, secondValue: String?, secondName: String) {
        MethodRecorder.i(record)
        Intrinsics.checkNotNullParameter(value, name)
        Intrinsics.checkNotNullParameter(secondValue, secondName)
    }

    @JvmStatic
    fun getMainThreadId() = Looper.getMainLooper().thread.id

    @JvmStatic
    fun logBooleanMessage(builder: java.lang.StringBuilder, tag: String, condition: Boolean) {
        builder.append(condition)
        Logger2.d(tag, builder.toString())
    }

    @JvmStatic
    fun concatFour(first: String, second: String, third: String, fourth: String) =
        first + second + third + fourth

    /**
     * Keeps the characters from index up to length minus offset, so "abcdef" with index 1 and
     * offset 2 gives "bcd". A start past that end, or an offset above the length, throws
     * StringIndexOutOfBoundsException.
     */
    @JvmStatic
    fun substringTrimmed(offset: Int, index: Int, recordStr: String): String =
        recordStr.substring(index, recordStr.length - offset)

    @JvmStatic
    fun logExceptionError(e: Exception, builder: java.lang.StringBuilder, tag: String) {
        builder.append(e.toString())
        Log.e(tag, builder.toString())
    }

    @JvmStatic
    fun SparseArray<in HyperCellLayout.LayoutParams>.putLayoutParams(cellId: Int, params: HyperCellLayout.LayoutParams) = this.put(cellId, params).let { SparseArray<Any?>() }

    @JvmStatic
    fun newTrackedBundle(trackInt: Int): Bundle {
        MethodRecorder.i(trackInt)
        return Bundle()
    }

    @JvmStatic
    fun newRecordedList(trackInt: Int): ArrayList<Any> {
        MethodRecorder.i(trackInt)
        return ArrayList<Any>()
    }

    /**
     * If key1 equals key2, the second putString overwrites the first, leaving one entry holding
     * value2.
     */
    @JvmStatic
    fun createBundle(key1: String, value1: String, key2: String, value2: String) = Bundle().also {
        it.putString(key1, value1)
        it.putString(key2, value2)
    }

    /**
     * The cursor is closed before the query is released. If close throws, both release and the
     * exit record are skipped.
     */
    @JvmStatic
    fun closeCursorAndRelease(cursor: Cursor, stmt: RoomSQLiteQuery, trackInt: Int) {
        cursor.close()
        stmt.release()
        MethodRecorder.o(trackInt)
    }

    /**
     * Multiplies all three, then adds, so 2*3*4+1 = 25.
     */
    @JvmStatic
    fun scaleAndOffset(data: Float, offset: Float, scale: Float, valueToAdd: Float) = data * offset * scale + valueToAdd

    /**
     * Int.hashCode() returns the value itself, so the result is recordValue plus valueToAdd and
     * wraps on overflow; 7 and 5 give 12.
     */
    @JvmStatic
    fun hashWithRecord(recordValue: Int, valueToAdd: Int, trackInt: Int): Int {
        val result = recordValue.hashCode() + valueToAdd
        MethodRecorder.o(trackInt)
        return result
    }

    /**
     * Changes the caller's builder: the value 42 with ',' appends "42,".
     */
    @JvmStatic
    fun appendIntChar(builder: java.lang.StringBuilder, value: Int, suffix: Char) = builder.apply {
        append(value)
        append(suffix)
    }.toString()

    @JvmStatic
    fun appendObjectChar(builder: java.lang.StringBuilder, value: Any, suffix: Char) = builder.apply {
        append(value)
        append(suffix)
    }.toString()

    @JvmStatic
    fun concatThree(first: String, second: String, third: String) =
        StringBuilder(first).append(second).append(third).toString()
}
