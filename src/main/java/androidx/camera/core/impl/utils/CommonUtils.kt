/*
 * Gathers unrelated static helpers around one abstract lazy-singleton base. getOrCreate asks the
 * subclass for an existing instance and builds one under a lock only when none exists. The
 * companion holds shared mutable state: mainHandler, created once by getMainHandler, and
 * sessionId, which must be non-empty before encryptData or decryptData call PccEngine. The log
 * helpers print only when Logger2.isDebug() is true, while the report helpers always send to
 * TracerRegistry first. Other helpers convert units, read system properties by reflection, check
 * AdSession state and adapt a Deferred to a ListenableFuture.
 */
package androidx.camera.core.impl.utils

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.webkit.WebView
import androidx.camera.core.LegacySessionConfig
import androidx.camera.core.Logger
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.UseCaseAdditionSimulator
import androidx.camera.core.internal.CameraUseCaseAdapter.CameraException
import androidx.camera.core.CameraUseCaseAdapterProvider
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup
import com.iab.omid.library.xiaomi.adsession.Owner
import com.mi.globalminusscreen.PAApplication
import com.miui.ixnefen.block.core.MethodRecorder
import app.tracking.TracerRegistry
import engine.PccEngine
import io.sentry.ILogger
import io.sentry.SentryLevel
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import omid.AdSessionState
import pcc.PccRequest
import app.util4.ReflectUtil
import finder.config.SearchConfig
import app.tracking.TrackingEvent
import com.mi.globalminusscreen.R

@Suppress("unused")
abstract class CommonUtils {
    /**
     * getOrCreate never stores what createInstance returns. A subclass must keep that object where
     * getInstance finds it, or each call builds a new one. obtain is not used by this class.
     */
    abstract fun getInstance(): Any?
    abstract fun createInstance(): Any?
    abstract fun obtain(): Any?

    open fun getOrCreate(): Any {
        // Lock-free fast path for the usual case where the instance already exists.
        val instance = getInstance()
        if (instance != null) {
            return instance
        }
        synchronized(this) {
            // Checked again under the lock because another thread may have created the instance
            // between the first check and entering the block.
            val doubleCheckInstance = getInstance()
            if (doubleCheckInstance != null) {
                return doubleCheckInstance
            }
            // A null from createInstance is treated as an error, not retried. notifyAll wakes any
            // thread waiting on this object's monitor once the instance exists.
            return (createInstance()
                ?: throw NullPointerException("call onConstructor return null.")).also {
                (this as java.lang.Object).notifyAll()
            }
        }
    }

    companion object {
        const val defaultCode = 0
        /**
         * Volatile so that the unlocked read in getMainHandler sees a handler fully published by
         * another thread.
         */
        @Volatile
        @JvmField
        var mainHandler: Handler? = null
        @JvmField
        var cameraUseCaseAdapterProvider: CameraUseCaseAdapterProvider? =
            null
        /**
         * While this is empty, encryptData and decryptData skip PccEngine and return "".
         */
        @JvmField
        var sessionId = ""
        @JvmField
        var cachedText: String = ""

        @JvmStatic
        fun reportErrorWithCause(tag: String, msg: String, throwable: Throwable?) {
            // The crash report is always sent. Logcat output depends on
            // app.util4.Logger2.isDebug().
            TracerRegistry.reportException(Throwable("$tag: $msg", throwable))
            if (!app.util4.Logger2.isDebug()) return
            Log.e(tag, msg, throwable)
        }

        @JvmStatic
        fun reportError(tag: String, msg: String) {
            // The Throwable is created here, so its stack trace shows this method and its callers.
            TracerRegistry.reportException(Throwable("$tag: $msg"))
            if (!app.util4.Logger2.isDebug()) return
            Log.e(tag, msg)
        }

        @JvmStatic
        fun reportException(tag: String, e: Exception) {
            // The exception is reported unchanged; in debug, logcat receives its full stack trace
            // as the message.
            TracerRegistry.reportException(e)
            if (!app.util4.Logger2.isDebug()) return
            Log.e(tag, Log.getStackTraceString(e))
        }

        @JvmStatic
        fun Float.scaleFloatByDensity(): Float {
            // Uses the system display density, not a Context's. At density 2.75, 10f becomes
            // 27.5f.
            return this * Resources.getSystem().displayMetrics.density
        }

        @JvmStatic
        fun Int.scaleIntByDensity(): Int {
            // Truncates rather than rounds: 10 at density 2.75 gives 27.5, which becomes 27.
            return (this * Resources.getSystem().displayMetrics.density).toInt()
        }


        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(from: InputStream, to: OutputStream): Long {
            // Reads in 8 KiB chunks until read returns -1, then returns the total bytes copied.
            // Neither stream is flushed or closed, so the caller owns both.
            val buffer = ByteArray(8192)
            var bytesRead: Int
            var bytesWritten = 0L
            while ((from.read(buffer).also { bytesRead = it }) >= 0) {
                to.write(buffer, 0, bytesRead)
                bytesWritten += bytesRead.toLong()
            }
            return bytesWritten
        }

        /**
         * Throws [IllegalArgumentException] with the given message when the value is null.
         */
        @JvmStatic
        fun checkNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Throws [IllegalArgumentException] with the given message when the string is null or empty.
         */
        @JvmStatic
        fun checkNotEmpty(value: String?, message: String?) {
            if (TextUtils.isEmpty(value)) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun reportTabClick(item: Int, type: String) {
            // channel_rank and the game and tiktok config values go into i_2 with their own types
            // through the HashMap cast. Both searchbox values are passed as strings.
            val event = track.TrackEvent("tab_click").apply {
                y("channel_type", type)
                (i_2 as HashMap<Any?, Any?>)["channel_rank"] = item
                (i_2 as HashMap<Any?, Any?>)["s_game_tab_switch"] = SearchConfig.getGameTabSwitch()
                (i_2 as HashMap<Any?, Any?>)["tiktok_word_style"] = SearchConfig.getTiktokWordStyle()
                (i_2 as HashMap<Any?, Any?>)["tiktok_user_config"] = SearchConfig.getTiktokUserConfig()
                y("real_searchbox_location", SearchConfig.getSearchboxLocationValue().toString())
                y("searchbox_location", SearchConfig.getSearchboxLocation().toString())
            }
            app.tracking.TrackingEvent.w(event, 3)
        }


        @JvmStatic
        fun AdSessionState.verifyNativeOwner() {
            // check throws IllegalStateException with this message unless the session owner is
            // Owner.NATIVE.
            check(Owner.NATIVE == sessionData.owner as Owner?) { "Impression event is not expected from the Native AdSession" }
        }


        @JvmStatic
        fun AdSessionState.ensureSessionStarted() {
            // A started session must be active and not finished; if either check fails, it throws
            // IllegalStateException.
            check(isActive) { "AdSession is not started" }
            ensureSessionNotFinished()
        }


        @JvmStatic
        fun AdSessionState.ensureSessionNotFinished() {
            check(!isFinished) { "AdSession is finished" }
        }


        @JvmStatic
        @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
        fun <T> toListenableFuture(deferred: kotlinx.coroutines.Deferred<T>): com.google.common.util.concurrent.ListenableFuture<T> {
            // The future completes from the Deferred's completion handler. A null cause means
            // normal completion, so getCompleted returns the value; a CancellationException
            // cancels the future, and any other cause fails it. The returned string is a tag for
            // the future's description.
            return androidx.concurrent.futures.CallbackToFutureAdapter.getFuture<T> { completer ->
                deferred.invokeOnCompletion { cause ->
                    when (cause) {
                        null -> completer.set(deferred.getCompleted())
                        is java.util.concurrent.CancellationException -> completer.setCancelled()
                        else -> completer.setException(cause)
                    }
                }
                "Deferred.asListenableFuture"
            }
        }


        @JvmStatic
        fun logInfo(tag: String, msg: String) {
            if (!app.util4.Logger2.isDebug()) return
            Log.i(tag, msg)
        }

        /**
         * Output looks like "1234-app:main::hello". The process name is looked up once, then
         * cached in app.kotlin.reflect.MergedUtils.processName (as MergedUtils.getCachedProcessName does).
         */
        @JvmStatic
        fun logWithProcess(tag: String, msg: String) {
            if (!app.util4.Logger2.isDebug()) return
            val procMsg = StringBuilder().append(Process.myPid()).append("-")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and up, the platform's own process name is logged as well, next to the
                // one used below.
                logDebug("CommonUtils", "ProcessNameT: ${Process.myProcessName()}")
            }
            val processName = app.kotlin.reflect.MergedUtils.processName ?: Application.getProcessName().also {
                app.kotlin.reflect.MergedUtils.processName = it
            }
            logDebug("CommonUtils", "ProcessName: $processName")
            procMsg.append(processName)
            procMsg.append(":").append(Thread.currentThread().name).append("::").append(msg)
            Log.i(tag, procMsg.toString())
        }

        /**
         * Returns the remaining frame length once the padding (and its length byte when flag 0x8 is set)
         * is taken off.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun lengthWithoutPadding(length: Int, flags: Int, padding: Int): Int {
            // Example: length 100 with flag 0x8 set and padding 10 leaves 99 after the length
            // byte, so the result is 89. Padding 100 would exceed 99 and throw.
            var remaining = length
            if ((flags and 8) != 0) {
                remaining--
            }
            if (padding > remaining) {
                throw IOException("PROTOCOL_ERROR padding $padding > remaining length $remaining")
            }
            return remaining - padding
        }

        @JvmStatic
        fun logDebug(tag: String, msg: String) {
            if (!app.util4.Logger2.isDebug()) return
            Log.d(tag, msg)
        }

        @JvmStatic
        fun logDebugWithThread(tag: String, msg: String) {
            if (!app.util4.Logger2.isDebug()) return
            Log.d(tag, Thread.currentThread().name + "::" + msg)
        }

        @JvmStatic
        fun logError(tag: String, msg: String) {
            if (!app.util4.Logger2.isDebug()) return
            Log.e(tag, msg)
        }

        @JvmStatic
        fun logErrorWithException(tag: String, msg: String, e: Exception) {
            if (!app.util4.Logger2.isDebug()) return
            // Unlike the other log helpers, this one wraps the tag, so tag "Net" logs as
            // "MLOG[Net]".
            Log.e("MLOG[$tag]", msg, e)
        }


        /**
         * 毫米 转换 px
         *
         * @param mm 要转的毫米值
         * @return px 值
         */
        @JvmStatic
        fun mmToPx(mm: Int): Int {
            MethodRecorder.i(5223)
            // Unit 5 is TypedValue.COMPLEX_UNIT_MM. The result uses the application's display
            // metrics, and toInt truncates it toward zero.
            val v = TypedValue.applyDimension(5, mm.toFloat(), PAApplication.instance.resources.displayMetrics).toInt()
            MethodRecorder.o(5223)
            return v
        }

        /**
         * 毫秒转换为分钟
         *
         * @param millis 要转换的毫秒
         * @return 要转换的分钟
         */
        @JvmStatic
        fun millisToMinutes(millis: Long): Int {
            MethodRecorder.i(2227)
            // Any partial minute counts as 1, so 30000 gives 1, while whole minutes are floored,
            // so 150000 gives 2. Negative input falls through to the division, so -90000 gives -1.
            val min: Int = if (millis == 0L) {
                0
            } else if (millis > 0 && millis < 60000) {
                1
            } else {
                (millis / 60000).toInt()
            }

            MethodRecorder.o(2227)
            return min
        }

        /**
         * Text for a duration option: 1 gives "0", 2 and 3 give the plural text for 30 and 60.
         */
        @JvmStatic
        fun getDurationText(option: Int): String {
            MethodRecorder.i(2230)
            val text = when (option) {
                1 -> "0"
                // The second argument picks the plural form and the third fills the format. Any
                // option other than 1 to 3 yields "".
                2 -> PAApplication.instance.resources.getQuantityString(R.plurals.screen_time_only_minute, 30, 30)
                3 -> PAApplication.instance.resources.getQuantityString(R.plurals.screen_time_only_minute, 60, 60)
                else -> ""
            }
            MethodRecorder.o(2230)
            return text
        }

        /**
         * dp转为px
         *
         * @param dip     要转换的dip值
         * @param context context对象，用来获取屏幕显示密度
         * @return 转换为的px值
         */
        @JvmStatic
        fun dipToPixels(dip: Float, context: Context): Int {
            MethodRecorder.i(11602)
            val resources = context.resources
            val dm = resources.displayMetrics
            //will round it to the nearest integer. We add .5f so that it will round up if the first digit after the
            //decimal is >= 5.
            val px2 = (dip * dm.density + 0.5f).toInt()
            MethodRecorder.o(11602)
            return px2
        }

        @JvmStatic
        fun decryptData(data: String): String {
            // All three must hold: the pref (true when unset), a local RAG switch value of 2, and
            // the permission check.
            val isSwitchOn = SearchConfig.getBooleanPref("local_rag_setting_switch", true) &&
                    SearchConfig.getLocalRagSwitch() == 2 && SearchConfig.isLocalRagPermitted()
            if (!isSwitchOn) {
                app.util4.Logger2.d("PccEngineService", "connectToPcc isSwitchOn is false")
                return ""
            }
            app.util4.Logger2.d(
                "PccEngineService",
                "hasSessionId: " + !TextUtils.isEmpty(sessionId) + ",dencryptData: " + data
            )
            // "" is also returned for an empty sessionId, a null output or any Throwable, so
            // callers cannot tell a failure from an empty plaintext.
            if (!TextUtils.isEmpty(sessionId)) {
                try {
                    val request = PccRequest(15, false)
                    // Kotlin's toByteArray and String(ByteArray) both use UTF-8, so the text is
                    // encoded and decoded in that charset.
                    request.input = data.toByteArray()
                    val result = PccEngine.decrypt(sessionId, request).output as ByteArray?
                    val text = if (result != null) String(result) else null
                    app.util4.Logger2.d(
                        "PccEngineService",
                        "pccdedataString is null: " + (text == null)
                    )
                    if (text != null) {
                        return text
                    }
                } catch (e: Throwable) {
                    // Catches Throwable, so Errors raised by PccEngine are also logged here
                    // instead of propagating.
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.t("dencryptData error:", e.message, "PccEngineService")
                }
            }
            return ""
        }

        @JvmStatic
        fun encryptData(data: String): String {
            // Same gate and same "" fallbacks as decryptData; only the direction of the PccEngine
            // call differs.
            val isSwitchOn = SearchConfig.getBooleanPref("local_rag_setting_switch", true) &&
                    SearchConfig.getLocalRagSwitch() == 2 && SearchConfig.isLocalRagPermitted()
            if (!isSwitchOn) {
                app.util4.Logger2.d("PccEngineService", "connectToPcc isSwitchOn is false")
                return ""
            }
            app.util4.Logger2.d(
                "PccEngineService",
                "hasSessionId: " + !TextUtils.isEmpty(sessionId) + ",encryptData length: " + data.length
            )
            if (!TextUtils.isEmpty(sessionId)) {
                try {
                    val bytes = data.toByteArray()
                    val request = PccRequest(15, false)
                    request.input = bytes
                    val result = PccEngine.encrypt(sessionId, request).output as ByteArray?
                    val text = if (result != null) String(result) else null
                    app.util4.Logger2.d("PccEngineService", "encryptResultString:$text")
                    if (text != null) {
                        return text
                    }
                } catch (e: Throwable) {
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.t("encryptData error:", e.message, "PccEngineService")
                }
            }
            return ""
        }


        @JvmStatic
        @Throws(CameraException::class)
        @OptIn(androidx.camera.core.ExperimentalSessionConfig::class)
        fun simulateAddUseCases2(
            cameraInfo: CameraInfoInternal,
            targetConfig: LegacySessionConfig,
            featureGroup: ResolvedFeatureGroup?
        ) {
            // CameraX's own simulation: it resolves the stream specs of the attached and added use cases
            // with their configs restored afterwards, and wraps an IllegalArgumentException in CameraException.
            UseCaseAdditionSimulator.simulateAddUseCases(cameraInfo, targetConfig, false, featureGroup)
        }

        @JvmStatic
        fun Context.toApplicationContext(): Context {
            MethodRecorder.i(11600)
            // An Application is returned unchanged; any other Context yields its
            // applicationContext.
            val context = if (this !is Application) {
                applicationContext
            } else {
                this
            }
            MethodRecorder.o(11600)
            return context
        }

        @JvmStatic
        @Throws(
            NoSuchMethodException::class,
            InvocationTargetException::class,
            IllegalAccessException::class,
            ClassNotFoundException::class
        )
        fun getWebViewProviderFactory(): InvocationHandler {
            // Loads the class through WebView's class loader without running its static
            // initializer, then calls its static no-argument factory method. Reflective failures
            // propagate as the declared exceptions, and a return value that is not an
            // InvocationHandler fails the cast.
            val factoryClass = Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                WebView.getWebViewClassLoader()
            )
            val method: Method = factoryClass.getDeclaredMethod("createWebViewProviderFactory")
            return method.invoke(null) as InvocationHandler
        }

        @JvmStatic
        fun <R> kotlin.Result<R>.toResultPair(): kotlin.Pair<Boolean, String?> {
            // Success with a null or empty collection returns (false, "NoResult") from the whole
            // function through the return inside let. Success with elements gives (true, null),
            // and failure gives (false, the exception's simple class name). A success value must
            // be a Collection or null, or the cast throws.
            return if (isSuccess
            ) {
                (this.getOrNull() as Collection<*>?).let { if (it.isNullOrEmpty()) return kotlin.Pair(false, "NoResult") }
                kotlin.Pair(isSuccess, exceptionOrNull()?.let { it::class.java.simpleName })
            } else {
                kotlin.Pair(isSuccess, exceptionOrNull()?.let { it::class.java.simpleName })
            }
        }


        @JvmStatic
        fun logTypeMismatch(clazz: Class<*>, hint: Any?, logger: ILogger) {
            // When hint is null, the literal "Hint" is logged in place of a class name.
            val name = if (hint != null) hint.javaClass.canonicalName else "Hint"
            logger.log(SentryLevel.DEBUG, "%s is not %s", name, clazz.canonicalName)
        }


        @JvmStatic
        fun getSystemProperty(key: String): String? {
            MethodRecorder.i(355)
            // Keys longer than 31 characters are rejected before any reflection. If the
            // SystemProperties class is missing the result is ""; otherwise it is whatever get
            // returned, which may be null.
            if (key.length > 31) throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalArgument(355, "key.length > 31")
            var value: String?
            try {
                value = ReflectUtil.invokeStaticSafe(
                    Class.forName("android.os.SystemProperties"), "get", key
                ) as String?
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
                value = ""
            }
            MethodRecorder.o(355)
            return value
        }


        @JvmStatic
        fun getSystemPropertyOrDefault(key: String, default: String): String {
            MethodRecorder.i(356)
            if (key.length > 31) throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalArgument(356, "key.length > 31")
            // The default is kept when the property is null or empty or the class is missing, so
            // the result is never null.
            var value: String = default
            try {
                val system = ReflectUtil.invokeStaticSafe(
                    Class.forName("android.os.SystemProperties"), "get", key
                ) as String?
                if (system != null && system.isNotEmpty()) {
                    value = system
                }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
            MethodRecorder.o(356)
            return value
        }


        @JvmStatic
        fun getSystemBooleanProperty(key: String): Boolean {
            MethodRecorder.i(358)
            // This method allows keys up to 63 characters, unlike the 31 allowed by the string
            // readers. getBoolean is called with false as its default, and false is also returned
            // when the class is missing.
            if (key.length > 63) throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalArgument(358, "key.length > 63")
            var value = false
            try {
                value = ReflectUtil.invokeStaticSafe(
                    Class.forName("android.os.SystemProperties"), "getBoolean", key, false
                ) as Boolean
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
            MethodRecorder.o(358)
            return value
        }


        @JvmStatic
        fun getMainHandler(): Handler? {
            // Creation is double-checked under the CommonUtils class lock, so only one handler is
            // ever made. Handler.createAsync gives a handler whose messages are asynchronous, so
            // synchronization barriers on the main looper do not hold them back.
            if (mainHandler != null) return mainHandler
            synchronized(CommonUtils::class.java) {
                if (mainHandler == null) {
                    mainHandler = Handler.createAsync(Looper.getMainLooper())
                }
            }
            return mainHandler
        }

        /** The region of app.bridge.CommonUtils, initialised on first read. */
        @JvmStatic
        val region: String?
            get() = app.bridge.CommonUtils.getRegion()

        /** Runs each task at once on the calling thread. */
        @JvmStatic
        fun getDefaultExecutor(): java.util.concurrent.Executor = java.util.concurrent.Executor { it.run() }

        /** The NLP capability permission state of pkg for the given scope. */
        @JvmStatic
        fun checkPermission2(context: Context, scope: Int, pkg: String?): Int =
            app.core.CommonUtils.checkNlpPermission(context, scope, pkg)
    }
}
