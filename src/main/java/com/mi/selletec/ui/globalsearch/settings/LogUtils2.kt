/*
 * Stateless static helpers, all marked @JvmStatic so Java callers can reach them as plain static
 * methods. Most build a message, either by concatenating strings or by appending to a
 * StringBuilder the caller passes in, and send it to one of several logging backends. The argument
 * used as the tag moves between methods, so check each signature. Other helpers wrap one call
 * between MethodRecorder calls, do small arithmetic, or pass values to Bundle, Room,
 * kotlinx.serialization and a Sentry ObjectWriter.
 */
package com.mi.selletec.ui.globalsearch.settings

import app.util4.Logger2
import android.database.Cursor
import android.os.Bundle
import android.os.Looper
import androidx.room.RoomSQLiteQuery
import com.mi.selletec.ui.config.remote.RemoteConfig
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.ixnefen.block.core.MethodRecorder
import com.ot.pubsub.util.LogUtil
import com.xiaomi.onetrack.util.OneTrackLogger
import io.sentry.ILogger
import io.sentry.ObjectWriter
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.serializer
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

object LogUtils2 {
    @JvmStatic
    fun mainThreadId(): Long = Looper.getMainLooper().thread.id

    @JvmStatic
    fun logErrorOneTrack(e: Exception, message: StringBuilder, tag: String) {
        // This mutates the caller's builder, so passing the same builder twice appends the
        // exception text twice.
        message.append(e.toString())
        OneTrackLogger.error(tag, message.toString())
    }

    @JvmStatic
    fun logInfoTracked(key: Int, id: Int, tag: String, message: String) {
        // The entry call uses key and the exit call uses id, so the caller must supply both
        // numbers.
        MethodRecorder.i(key)
        Logger2.d(tag, message)
        MethodRecorder.o(id)
    }

    @JvmStatic
    fun createIllegalState(key: Int, message: String): IllegalStateException {
        // The exception is only built and returned, not thrown; the caller must throw it, and
        // MethodRecorder.o(key) has already run by then.
        val throwable = IllegalStateException(message)
        MethodRecorder.o(key)
        return throwable
    }

    @JvmStatic
    fun obtainInstanceTracked(key: Int, id: Int): RemoteConfig {
        // MethodRecorder.i runs with key before the instance is read and again with id after it;
        // MethodRecorder.o is never called here.
        MethodRecorder.i(key)
        val instance = RemoteConfig.instance
        MethodRecorder.i(id)
        return instance
    }

    @JvmStatic
    fun logInfo(prefix: String, message: String, tag: String) {
        Logger2.d(tag, prefix + message)
    }

    @JvmStatic
    fun logWarningWithCode(code: Int, prefix: String, tag: String) {
        Logger2.w(tag, prefix + code)
    }

    @JvmStatic
    fun logErrorPubSub(e: Exception, message: StringBuilder, tag: String) {
        message.append(e.toString())
        LogUtil.log(tag, message.toString())
    }

    @JvmStatic
    fun logAppendedInt(builder: StringBuilder, value: Int, tag: String) {
        builder.append(value)
        Logger2.d(tag, builder.toString())
    }

    @JvmStatic
    fun logAppendedString(builder: StringBuilder, message: String, key: String) {
        builder.append(message)
        Logger2.d(key, builder.toString())
    }

    @JvmStatic
    fun obtainInstance(key: Int): RemoteConfig {
        val instance = RemoteConfig.instance
        // Unlike obtainInstanceTracked, the recorder call comes after the instance is read, and
        // there is only one.
        MethodRecorder.i(key)
        return instance
    }

    @JvmStatic
    fun logInfoThreePart(
        part1: String,
        part2: String,
        part3: String,
        tag: String
    ) {
        Logger2.d(tag, part1 + part2 + part3)
    }

    @JvmStatic
    fun concatFile(file: File, prefix: String): String = prefix + file

    @JvmStatic
    fun logInfoWithCode(code: Int, message: String, tag: String) {
        // The code goes after the message: "code=" with 5 logs "code=5".
        Logger2.d(tag, message + code)
    }

    @JvmStatic
    fun closeCursorAndRelease(
        cursor: Cursor,
        resultData: RoomSQLiteQuery,
        key: Int
    ) {
        // The cursor is closed before the query is released, and the recorder exit comes last.
        cursor.close()
        resultData.release()
        MethodRecorder.o(key)
    }

    @JvmStatic
    fun logInfoFourPart(
        type: String,
        text: String,
        tag: String,
        message: String,
        part4: String
    ) {
        // The parameter named tag is only part of the message; part4 is the real log tag, and the
        // text is type, text, tag and message in that order.
        Logger2.d(part4, type + text + tag + message)
    }

    @JvmStatic
    fun logWarning(
        type: String,
        text: String,
        tag: String
    ) {
        Logger2.w(tag, type + text)
    }

    @JvmStatic
    fun appendObjectChar(
        builder: StringBuilder,
        type: Any,
        part4: Char
    ): String {
        // The returned string is the whole builder content, including anything in it before this
        // call.
        builder.append(type)
        builder.append(part4)
        return builder.toString()
    }

    @JvmStatic
    fun scaleOffset(
        type: Double,
        oldValue: Double,
        ratio: Double,
        offset: Double
    ): Double {
        // Maps type relative to oldValue, then scales and shifts: (5 - 2) * 3 + 1 = 10.
        return (type - oldValue) * ratio + offset
    }

    @JvmStatic
    fun appendDouble(
        builder: StringBuilder,
        type: Double,
        text: String
    ): String {
        builder.append(type)
        builder.append(text)
        return builder.toString()
    }

    @JvmStatic
    fun putStringAndTrack(
        request: Bundle,
        type: String,
        apiMethod: String,
        videoId: String,
        response: Bundle
    ) {
        // Only request receives the string; the tracker gets the response bundle and videoId, not
        // request.
        request.putString(type, apiMethod)
        AnalyticsTracker.getInstance().logEvent(response, videoId)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun applyDebugMeta(
        map: ConcurrentHashMap<String, Any>,
        type: String,
        apiName: ObjectWriter,
        logLevel: String,
        message: ILogger
    ) {
        // If type is not a key, value is null and null is what gets written. IOException from the
        // writer goes to the caller.
        val value = map[type]
        // The name must be written before its value, as the writer expects a key and then a value.
        apiName.name(logLevel)
        apiName.value(message, value)
    }

    @JvmStatic
    fun scaleOffsetFloat(
        type: Float,
        oldValue: Float,
        ratio: Float,
        offset: Float
    ): Float {
        return (type - oldValue) * ratio + offset
    }

    @JvmStatic
    fun getBooleanTracked(
        startKey: Int,
        endKey: Int,
        type: String,
        default: Boolean
    ): Boolean {
        MethodRecorder.i(startKey)
        val value = com.bumptech.glide.PrefHelpers.getBoolean(type, default)
        MethodRecorder.o(endKey)
        return value
    }

    @JvmStatic
    fun getDescriptor2(
        type: Class<*>,
        serializerFactory: SerialFormat
    ): SerialDescriptor {
        // Looks up a serializer for the runtime class in the format's module;
        // kotlinx.serialization throws SerializationException when none is registered.
        return serializerFactory.serializersModule
            .serializer(type)
            .descriptor
    }

    @JvmStatic
    fun logInfoList(
        message: String,
        type: String,
        text: ArrayList<*>
    ) {
        // ArrayList.toString gives its elements in brackets: "items=" with [1, 2] logs "items=[1,
        // 2]".
        Logger2.d(type, message + text)
    }

    @JvmStatic
    fun hashMix(
        type: Any,
        oldValue: Int,
        default: Int
    ): Int {
        // Int arithmetic wraps on overflow. With hashCode 3, oldValue 4 and default 31, the result
        // is (3 + 4) * 31 = 217.
        return (type.hashCode() + oldValue) * default
    }

    @JvmStatic
    fun logDebug(
        type: String,
        text: String,
        part3: String
    ) {
        // Despite the name, this logs an error through Logger2.e, with part3 as the tag.
        Logger2.e(part3, type + text)
    }

    @JvmStatic
    fun logError(e: Exception, message: StringBuilder, tag: String) {
        message.append(e.toString())
        // Goes straight to android.util.Log.e, not to Logger2 like the other helpers.
        android.util.Log.e(tag, message.toString())
    }
}
