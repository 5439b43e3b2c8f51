package app.util3

import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import app.bridge.MultiTypeHolder
import app.service.ItemClickHandler
import app.util4.Logger2
import app.config2.RemoteConfigManager
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.cricket.allscores.AdFormatConfig
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import io.branch.workfloworchestration.core.p_2
import io.sentry.ILogger
import kotlinx.serialization.descriptors.SerialDescriptor
import miuix.animation.utils.LogUtils
import miuix.flexible.view.HyperCellLayout
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Writes the name before the value. An absent key writes a null value, the same as a key mapped to
 * null.
 */
@Throws(IOException::class)
fun writeMapValue(map: ConcurrentHashMap<String, Any?>, key: String, holder: MultiTypeHolder, name: String, logger: ILogger) { val value = map[key]; holder.writeName(name); holder.writeValue(logger, value) }
/**
 * Float division, so a zero scale gives Infinity or NaN, not an exception. Example: min 10, scale
 * 4, offset 1 turns 18 into 3.
 */
fun normalizeValue(value: Float, min: Float, scale: Float, offset: Float): Float = (value - min) / scale + offset
/**
 * A null message is appended as "null". The caller's builder keeps the appended text after the
 * call.
 */
fun logException(e: Exception, builder: StringBuilder, tag: String) { builder.append(e.message); Logger2.error(tag, builder.toString()) }
/**
 * Example: min 10, scale 4, offset 1 turns 12 into 9.
 */
fun mapValue(value: Float, min: Float, scale: Float, offset: Float): Float = (value - min) * scale + offset
/**
 * The exit record runs only after the lookup returns. A missing resource throws before it.
 */
fun getDimensionOffset(application: PAApplication, resId: Int, methodId: Int): Int = application.resources.getDimensionPixelOffset(resId).also { MethodRecorder.o(methodId) }
/**
 * Example: hash 5, seed 3, multiplier 31 gives 248. Int arithmetic wraps silently on overflow.
 */
fun combineHash(expression: p_2, seed: Int, multiplier: Int): Int = (expression.hashCode() + seed) * multiplier
fun putLayoutParams(array: SparseArray<HyperCellLayout.LayoutParams>, key: Int, params: HyperCellLayout.LayoutParams): SparseArray<HyperCellLayout.LayoutParams> { array.put(key, params); return SparseArray() }
/**
 * The lookup throws IndexOutOfBoundsException for a bad index and NullPointerException for a null
 * element, before any exception is built.
 */
fun createCastException(list: java.util.ArrayList<*>, index: Int): ClassCastException { list[index]!!; return ClassCastException() }
fun concatIntString(value: Int, s: String): String = value.toString() + s
fun appendStackTrace(depth: Int, builder: StringBuilder): String { builder.append(LogUtils.getStackTrace(depth)); return builder.toString() }
fun appendFile(file: File, s: String): String = s + file
fun numberClassName(suffix: String, number: Number): String = number.javaClass.name + suffix
fun appendDouble(builder: StringBuilder, value: Double, s: String): String { builder.append(value).append(s); return builder.toString() }
fun appendObject(builder: StringBuilder, expression: p_2, c: Char): String { builder.append(expression).append(c); return builder.toString() }
fun appendList(builder: StringBuilder, list: List<*>, c: Char): String { builder.append(list).append(c); return builder.toString() }
fun concatStrings(s: String, s1: String): StringBuilder = StringBuilder().append(s).append(s1)
fun getSerialDescriptor(c: Class<*>, config: AdFormatConfig): SerialDescriptor = io.sentry.config.a_2.F(config, c.kotlin).descriptor
fun obtainRecorder(methodId: Int): RemoteConfigManager { val manager = RemoteConfigManager.getInstance(); MethodRecorder.i(methodId); return manager }
/**
 * startId is recorded before getInstance and endId after it, so the two records bracket the
 * lookup.
 */
fun obtainTracedRecorder(startId: Int, endId: Int): RemoteConfigManager { MethodRecorder.i(startId); val manager = RemoteConfigManager.getInstance(); MethodRecorder.i(endId); return manager }
/**
 * When key equals key2, the second value replaces the first.
 */
fun putPair(key: Char, map: HashMap<Char, String>, value: String, key2: Char, value2: String) { map[key] = value; map[key2] = value2 }
/**
 * Example: value 2, scale 3, origin 10 sets x to 4. y is stored as given.
 */
fun setPointValue(value: Float, scale: Float, origin: Float, point: PointF, y: Float) { point.set(origin - value * scale, y) }
/**
 * Order is outer exit, then trace end, then inner exit.
 */
fun traceEnd(startId: Int, traceId: Int, endId: Int, tag: String, name: String) { MethodRecorder.o(startId); LifeCycleRecorder.onTraceEnd(traceId, tag, name); MethodRecorder.o(endId) }
fun reportBundle(methodId: Int, tag: String, bundle: Bundle) { AnalyticsTracker.getInstance().logEvent(bundle, tag); MethodRecorder.o(methodId) }
fun putIntPair(value: Int, map: HashMap<String, Int>, key: String, value2: Int, key2: String) { map[key] = value; map[key2] = value2 }
fun startIntent(intent: Intent, context: android.content.Context, target: Class<*>, dispatchIntent: Intent) { intent.setClass(context, target); ItemClickHandler.dispatchItemClick(PAApplication.getInstance(), dispatchIntent) }
fun logError(e: Exception, builder: StringBuilder, tag: String) { builder.append(e.toString()); Log.e(tag, builder.toString()) }
fun logConcat(s: String, s1: String, tag: String) { Logger2.debug(tag, StringBuilder(s).append(s1).toString()) }
fun logConcatThree(s: String, s1: String, s2: String, tag: String) { Logger2.debug(tag, StringBuilder(s).append(s1).append(s2).toString()) }
fun logBoolean(s: String, tag: String, flag: Boolean) { Logger2.debug(tag, StringBuilder(s).append(flag).toString()) }
