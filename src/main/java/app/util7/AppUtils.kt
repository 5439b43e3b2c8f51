package app.util7

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Looper
import app.tracking.TrackingEvent
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.content.res.AppCompatResources
import androidx.camera.camera2.internal.compat.quirk.PreviewUnderExposureQuirk
import androidx.camera.core.impl.UseCaseConfigFactory.CaptureType
import androidx.emoji2.text.MetadataRepo

import app.ads.Strings
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity
import app.search.source.SuggestionInfo
import app.finder.globalsearch.SearchBarController
import app.finder.sms.SmsEntity
import app.metrics.FrameMetrics2
import app.search.config.InstallationIdUtil
import app.search.config.ResultPageShowTracer
import app.search11.TaskDispatcher
import app.util4.Logger2
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.common.bean.ShortcutEntity
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.compat.SystemHideApiCompat
import com.mi.globalminusscreen.compat.XSpaceUserHandleCompat
import com.miui.ixnefen.block.core.MethodRecorder


import finder.config.VocabularyConfig


import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

import miuix.core.util.l_2

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.file.Files
import java.nio.file.Paths
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class AppUtils {
    abstract fun onError(throwable: Throwable)


    abstract fun onEmojiCompatInit(compat: MetadataRepo)
    companion object {

        /** Nothing is written unless the "LOCAL_LOGCAT_ENABLE" tag is loggable at VERBOSE. */
        @JvmStatic
        fun isLogcatEnabled(): Boolean = Log.isLoggable("LOCAL_LOGCAT_ENABLE", Log.VERBOSE)

        @Throws(IllegalAccessException::class, NoSuchFieldException::class)
        @JvmStatic
        fun setLoggingField(
            clazz: Class<*>,
            target: Any?,
        ): Any? {
            val loggingField = com.bumptech.glide.MergedListener()
            loggingField.target = clazz
            loggingField.data = "mLogging"
            return synchronized(loggingField) { loggingField.getFieldValue(target) }
        }

        fun calculateIndicatorX(
            indicatorOptions: FrameMetrics2,
            availableWidth: Float,
            index: Int,
        ): Float {
            MethodRecorder.i(1703)
            // For example, width 100, radius 4, speed 6 and index 2 give 50 + (4 + 6) * 2 = 70.
            val x = availableWidth / 2 + (indicatorOptions.radius + indicatorOptions.speed) * index
            MethodRecorder.o(1703)
            return x
        }

        fun reportExtendsBeans(
            location: String,
            query: String,
            extendsBeanList: List<ExtendsBean>,
        ) {
            // One tracking event is sent per bean, with the package name always left blank.
            for (bean in extendsBeanList) {
                val track = ResultPageShowTracer()
                ResultPageShowTracer.putKeyboardAutocompleteSwitch(track)
                track.y(
                    "location_card",
                    location,
                )
                track.y("package_name", "")
                track.y("content", bean.content.toString())
                track.y(
                    "intent",
                    bean.intent,
                )
                val sessionid = InstallationIdUtil.getCachedHashedId(false)
                ResultPageShowTracer.putSearchSession(track, sessionid)
                track.y("query", query)
                track.y(
                    "source",
                    SearchBarController.hintSource,
                )
                ResultPageShowTracer.putSearchHintSwitch(track)
                TrackingEvent.w(track, 3)
            }
        }

        fun reportFinderEntities(
            location: String,
            query: String,
            finderEntities: List<FinderEntity>?,
        ) {
            if (!finderEntities.isNullOrEmpty()) {
                for (entity in finderEntities) {
                    val itemText = entity.title.toString()
                    // Entities with an empty title are skipped, and only finder entities carry the
                    // country/language strategy.
                    if (!TextUtils.isEmpty(itemText)) {
                        val track = ResultPageShowTracer()
                        ResultPageShowTracer.putKeyboardAutocompleteSwitch(track)
                        track.y(
                            "location_card",
                            location,
                        )
                        track.y(
                            "package_name",
                            entity.packageName,
                        )
                        track.y("content", itemText)
                        val sessionid = InstallationIdUtil.getCachedHashedId(false)
                        ResultPageShowTracer.putSearchSession(
                            track,
                            sessionid,
                        )
                        track.y("query", query)
                        track.y(
                            "source",
                            SearchBarController.hintSource,
                        )
                        ResultPageShowTracer.putSearchHintSwitch(track)
                        track.y(
                            "search_country_language_strategy",
                            getSearchCountryLanguageStrategy().toString(),
                        )
                        TrackingEvent.w(track, 3)
                    }
                }
            }
        }

        fun reportShortcutEntities(
            location: String,
            query: String,
            shortcutEntities: List<ShortcutEntity>?,
        ) {
            if (!shortcutEntities.isNullOrEmpty()) {
                for (entity in shortcutEntities) {
                    val itemText =
                        entity.title.toString()
                    if (!TextUtils.isEmpty(itemText)) {
                        val track = ResultPageShowTracer()
                        ResultPageShowTracer.putKeyboardAutocompleteSwitch(track)
                        track.y(
                            "location_card",
                            location,
                        )
                        track.y(
                            "package_name",
                            entity.packageName,
                        )
                        track.y("content", itemText)
                        track.y(
                            "shortcut_id",
                            entity.shortcutId,
                        )
                        val sessionid =
                            InstallationIdUtil.getCachedHashedId(false)
                        ResultPageShowTracer.putSearchSession(
                            track,
                            sessionid,
                        )
                        track.y("query", query)
                        track.y(
                            "source",
                            SearchBarController.hintSource,
                        )
                        ResultPageShowTracer.putSearchHintSwitch(track)
                        TrackingEvent.w(track, 3)
                    }
                }
            }
        }

        fun reportTextItems(
            location: String,
            query: String,
            smsEntityItems: List<SmsEntity>?,
        ) {
            if (!smsEntityItems.isNullOrEmpty()) {
                // SMS items are not filtered: every entry is reported, even one with an empty
                // body.
                for (entity in smsEntityItems) {
                    val itemText = entity.body
                    val track = ResultPageShowTracer()
                    ResultPageShowTracer.putKeyboardAutocompleteSwitch(track)
                    track.y(
                        "location_card",
                        location,
                    )
                    track.y("package_name", "")
                    track.y("content", itemText)
                    val sessionid = InstallationIdUtil.getCachedHashedId(false)
                    ResultPageShowTracer.putSearchSession(track, sessionid)
                    track.y("query", query)
                    track.y(
                        "source",
                        SearchBarController.hintSource,
                    )
                    ResultPageShowTracer.putSearchHintSwitch(track)
                    TrackingEvent.w(track, 3)
                }
            }
        }

        fun reportSuggestItems(
            location: String,
            itemSuggestContainer: FinderContainer?,
            query: String,
        ) {
            if (itemSuggestContainer != null) {
                var packageName: String? = ""
                if (itemSuggestContainer is AppContainer) {
                    packageName =
                        itemSuggestContainer.componentName.packageName
                }
                // Only SearchResultEntity elements are reported. The package name comes only from
                // an AppContainer and is "" for any other container.
                for (finderEntity in itemSuggestContainer.mElements) {
                    if (finderEntity is SearchResultEntity) {
                        val itemText = finderEntity.text1
                        val track = ResultPageShowTracer()
                        ResultPageShowTracer.putKeyboardAutocompleteSwitch(track)
                        track.y(
                            "location_card",
                            location,
                        )
                        track.y(
                            "package_name",
                            packageName,
                        )
                        track.y("content", itemText)
                        val sessionid = InstallationIdUtil.getCachedHashedId(false)
                        ResultPageShowTracer.putSearchSession(track, sessionid)
                        track.y("query", query)
                        track.y("source", SearchBarController.hintSource)
                        ResultPageShowTracer.putSearchHintSwitch(track)
                        TrackingEvent.w(track, 3)
                    }
                }
            }
        }

        /**
         * Text items hold SMS entries; all other containers are reported as suggest items.
         */
        fun reportFinderContainer(
            location: String,
            item: FinderContainer?,
            isTextItem: Boolean,
            query: String,
        ) {
            // A null container, null elements or empty elements produce no tracking events.
            if (item != null && item.mElements != null && item.mElements
                .isNotEmpty()
            ) {
                if (isTextItem) {
                    // The cast is unchecked because of generic erasure. A non-SmsEntity element
                    // fails with ClassCastException only when reportTextItems reads it, not here.
                    val smsEntityItems = item.mElements as List<SmsEntity>
                    reportTextItems(location, query, smsEntityItems)
                } else {
                    reportSuggestItems(location, item, query)
                }
            }
        }

        @JvmStatic
        fun getSearchCountryLanguageStrategy(): Int {
            val preferences =
                VocabularyConfig
                    .vocabularyPrefs
            // The store must be a SharedPreferences or this throws ClassCastException. A missing
            // key reads as 0.
            return (preferences.delegate as SharedPreferences).getInt(
                "search_country_language_strategy",
                0,
            )
        }

        @JvmStatic
        fun getExtraIntent(intent: Intent): Intent? {
            MethodRecorder.i(9895)
            val resultIntent = intent.getParcelableExtra<Intent>("extra_origin_intent")
            // removeLaunchSecurityProtection is only called on API 36 and above. If it throws, the
            // error is logged and the intent is still returned. The result is null when the extra
            // is absent.
            if (resultIntent != null && Build.VERSION.SDK_INT >= 36) {
                try {
                    // An API 36 method, past the platform this builds against: called by name.
                    Intent::class.java.getMethod("removeLaunchSecurityProtection").invoke(resultIntent)
                } catch (e: Exception) {
                    Logger2.errorWithThrowable("IntentUtil", "getExtraIntent", e)
                }
            }
            MethodRecorder.o(9895)
            return resultIntent
        }

        fun dumpIntentExtras(
            intent: Intent,
            callerTag: String?,
        ) {
            MethodRecorder.i(9894)
            val bundle = intent.extras
            if (bundle != null) {
                Logger2.info(
                    callerTag,
                    "dumpIntentExtras-----------> START",
                )
                for (key in bundle.keySet()) {
                    // Null values print as "NULL". Intents without extras log nothing, not even
                    // the START and END markers.
                    Logger2.info(
                        callerTag,
                        Strings.newBuilderThree("[", key, "] ").append(bundle[key] ?: "NULL")
                            .toString(),
                    )
                }
                Logger2.info(
                    callerTag,
                    "<----------------------------- END",
                )
            }
            MethodRecorder.o(9894)
        }

        fun assertMainThread() {
            // This also throws on threads that have no Looper, where myLooper() is null.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw IllegalStateException("Must be invoked from the main thread.")
            }
        }

        @JvmStatic
        fun updateAliases(
            callback: io.objectbox.Box<*>,
            newAliases: ArrayList<*>,
        ) {
            // The alias merge runs as one store transaction, so its reads and writes see no other write.
            val task = TaskDispatcher(0, callback, newAliases)
            callback.store.runInTx(task)
        }

        fun assertJsonEncoder(encoder: Encoder) {
            (encoder as? JsonEncoder)
                ?: throw IllegalStateException(
                    "This serializer can be used only with Json format." +
                        "Expected Encoder to be JsonEncoder, got ${encoder::class}",
                )
        }

        fun asJsonDecoder(decoder: Decoder): JsonDecoder {
            return decoder as? JsonDecoder
                ?: throw IllegalStateException(
                    "This serializer can be used only with Json format." +
                        "Expected Decoder to be JsonDecoder, got ${decoder::class}",
                )
        }

        fun appendSessionFrom(intent: Intent) {
            MethodRecorder.i(9892)
            // An existing sessionFrom value is never overwritten, whatever it holds.
            if (intent.hasExtra("sessionFrom")) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        "IntentUtil",
                        "appendSessionFrom: exist sessionFrom [${intent.getStringExtra("sessionFrom")}] won't append again!",
                    )
                }
                // Every exit path closes the matching MethodRecorder.i call with the same id, so
                // early returns must call o first.
                MethodRecorder.o(9892)
                return
            }
            intent.putExtra("sessionFrom", "IxbeNo")
            if (Logger2.isDebugEnabled()) {
                // The extras dump runs only when debug logging is on, because it logs every key
                // and value.
                MethodRecorder.i(9893)
                dumpIntentExtras(intent, "IntentUtil")
                MethodRecorder.o(9893)
            }
            MethodRecorder.o(9892)
        }

        @get:JvmName("isSelletecLogcatEnabled")
        val isLogcatEnabled: Boolean
            get() =
                Log.isLoggable(
                    "SELLETEC_LOGCAT_ENABLE",
                    Log.VERBOSE,
                )

        @JvmStatic
        fun isCollectionEmpty(collection: Collection<*>?): Boolean {
            // Null counts as empty.
            return (collection?.size ?: 0) == 0
        }

        fun createProxy(
            c: Class<*>,
            dispatch: InvocationHandler?,
        ): Any? {
            // A null handler yields null instead of a proxy.
            if (dispatch == null) {
                return null
            }
            // c must be an interface visible from this class's loader, or newProxyInstance throws
            // IllegalArgumentException.
            return c.cast(
                Proxy.newProxyInstance(
                    AppUtils::class.java.classLoader,
                    arrayOf<Class<*>>(c),
                    dispatch,
                ),
            )
        }

        fun readFileFromReader(reader: InputStreamReader): String {
            MethodRecorder.i(483)
            val sb = StringBuilder()
            var bufferedReader: BufferedReader? = null
            try {
                bufferedReader = BufferedReader(reader)
                while (true) {
                    // readLine strips line terminators, so lines are joined with no separator:
                    // "a\nb" becomes "ab".
                    val line = bufferedReader.readLine() ?: break
                    sb.append(line)
                }
            } catch (e: IOException) {
                // After an IOException, the text read so far is still returned.
                Logger2.errorWithThrowable(
                    "FileUtil",
                    "readFileFromReader: ",
                    e,
                )
            } finally {
                // The caller's reader is closed here too, so it must not be reused after this
                // call.
                closeQuietly(reader)
                closeQuietly(bufferedReader)
            }
            val result = sb.toString()
            MethodRecorder.o(483)
            return result
        }

        fun closeQuietly(reader: Reader?) {
            MethodRecorder.i(487)
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: RuntimeException) {
                    MethodRecorder.o(487)
                    throw e
                } catch (ignored: Exception) {
                }
            }
            MethodRecorder.o(487)
        }

        @JvmStatic
        fun copyUriToFile(
            application: Context,
            uri: Uri?,
            targetFile: File,
        ): Boolean {
            MethodRecorder.i(478)
            // The result reports only whether a uri was given. After the copy starts, exceptions
            // are printed and true is still returned.
            if (uri == null) {
                MethodRecorder.o(478)
                return false
            }
            var isInput: BufferedInputStream? = null
            var os: BufferedOutputStream? = null
            try {
                val fileDescriptor =
                    application.contentResolver.openFileDescriptor(uri, "r")
                isInput =
                    BufferedInputStream(FileInputStream(fileDescriptor?.fileDescriptor))
                os = BufferedOutputStream(FileOutputStream(targetFile))
                val buffer = ByteArray(1024)
                var length: Int
                while (isInput.read(buffer).also { length = it } != -1) {
                    os.write(buffer, 0, length)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                l_2.b(isInput)
                if (os != null) {
                    try {
                        // The output is flushed before it is closed so that buffered bytes reach
                        // the file. Each step swallows its own IOException so that close still
                        // runs.
                        os.flush()
                    } catch (ignored: IOException) {
                    }
                    try {
                        os.close()
                    } catch (ignored: IOException) {
                    }
                }
            }
            MethodRecorder.o(478)
            return true
        }

        @JvmStatic
        fun writeToFile(
            iStream: InputStream,
            filePath: String,
        ): String? {
            MethodRecorder.i(489)
            val path = Paths.get(filePath)
            return try {
                // Parent directories are created first so FileOutputStream does not fail on a
                // missing path. An existing file is truncated and overwritten.
                Files.createDirectories(path.parent)
                // Only the output stream is closed here, so the caller still owns iStream and must
                // close it.
                FileOutputStream(filePath).use { fs ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    while (iStream.read(buffer).also { length = it } != -1) {
                        fs.write(buffer, 0, length)
                    }
                }
                path.toString()
            } catch (e: Exception) {
                Logger2.error(
                    "FileUtil",
                    "writeToFile error." + e.message,
                )
                null
            }.also {
                MethodRecorder.o(489)
            }
        }

        @JvmStatic
        fun deleteFile(filePath: String) {
            MethodRecorder.i(486)
            try {
                val file = File(filePath)
                // Only regular files are removed, and a failed delete is ignored.
                if (file.exists() && file.isFile) {
                    file.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            MethodRecorder.o(486)
        }

        @JvmStatic
        fun deleteDirectory(path: String) {
            MethodRecorder.i(488)
            if (TextUtils.isEmpty(path)) {
                MethodRecorder.o(488)
                return
            }
            var newPath: String = path
            if (!path.endsWith(File.separator)) {
                newPath += File.separator
            }
            val file = File(newPath)
            if (!file.exists() || !file.isDirectory) {
                MethodRecorder.o(488)
                return
            }
            // Children are removed first because File.delete fails on a non-empty directory. A
            // directory that lists no entries, or cannot be listed, is left in place.
            val fileContent = file.listFiles()
            if (fileContent != null && fileContent.isNotEmpty()) {
                for (file1 in fileContent) {
                    file1?.let {
                        val absolutePath = it.absolutePath
                        if (it.isFile) {
                            deleteFile(absolutePath)
                        } else {
                            deleteDirectory(absolutePath)
                        }
                    }
                }
                file.delete()
                MethodRecorder.o(488)
            } else {
                MethodRecorder.o(488)
            }
        }

        @JvmStatic
        fun getVectorDrawable(
            context: Context,
            id: Int,
        ): Drawable? {
            return AppCompatResources.getDrawable(context, id)
        }

        fun bufferToHexString(buffer: ByteBuffer?): String {
            if (buffer == null) return "null"
            val originalPos = buffer.position()
            try {
                val bytes = ByteArray(buffer.remaining())
                buffer.get(bytes)
                val sb = StringBuilder()
                for (b in bytes) {
                    // Java's %X formats a negative byte as its unsigned value, so bytes 0x0A and
                    // -1 give "0A FF". No remaining bytes give "" and a null buffer gives "null".
                    sb.append(String.format("%02X ", b))
                }
                return sb.toString().trim()
            } finally {
                (buffer as Buffer).position(originalPos)
            }
        }

        fun canResolveIntent(
            context: Context,
            intent: Intent?,
        ): Boolean {
            MethodRecorder.i(9889)
            if (intent == null) {
                MethodRecorder.o(9889)
                return false
            }
            val resolve =
                context.packageManager.resolveActivity(
                    intent,
                    0,
                )
            MethodRecorder.o(9889)
            return resolve != null
        }

        @JvmStatic
        fun canResolveIntentAsUser(
            context: Context,
            intent: Intent?,
            isXspaceUser: Boolean,
        ): Boolean {
            MethodRecorder.i(9890)
            if (intent == null) {
                MethodRecorder.o(9890)
                return false
            }
            val packageManager = context.packageManager
            var resolve: ResolveInfo? = null
            // XSpace lookups go through the compat wrapper with the XSpace user handle. All other
            // lookups use the current user.
            if (isXspaceUser) {
                resolve =
                    SystemHideApiCompat.resolveActivityAsUser(
                        packageManager,
                        intent,
                        0,
                        XSpaceUserHandleCompat.USER_XSPACE,
                    )
            } else {
                resolve =
                    packageManager.resolveActivity(
                        intent,
                        0,
                    )
            }
            MethodRecorder.o(9890)
            return resolve != null
        }

        fun formatDuration(microseconds: Long): String? {
            // Sub-millisecond digits are dropped here. For example, 3,723,456,000 µs is 3,723,456
            // ms, which formats as "01:02:03.456".
            val milliseconds = TimeUnit.MICROSECONDS.toMillis(microseconds)
            val hours =
                TimeUnit.MILLISECONDS.toHours(milliseconds)
            val minutes =
                TimeUnit.MILLISECONDS.toMinutes(milliseconds - TimeUnit.HOURS.toMillis(hours))
            val seconds =
                TimeUnit.MILLISECONDS.toSeconds(
                    milliseconds -
                            TimeUnit.HOURS.toMillis(hours) -
                            TimeUnit.MINUTES.toMillis(minutes),
                )
            val millis =
                milliseconds -
                        TimeUnit.HOURS.toMillis(hours) -
                        TimeUnit.MINUTES.toMillis(minutes) -
                        TimeUnit.SECONDS.toMillis(seconds)

            // Hours do not wrap at 24, so 25 hours prints as "25:00:00.000". Locale.US keeps the
            // digits ASCII whatever the device locale is.
            return java.lang.String.format(
                Locale.US,
                "%02d:%02d:%02d.%03d",
                hours,
                minutes,
                seconds,
                millis,
            )
        }

        fun dpToPx(dp: Float): Int {
            MethodRecorder.i(1702)
            // Adding 0.5f before toInt truncation rounds positive values half up. For example, 10
            // dp at density 2.75 is 27.5 + 0.5 = 28 px. The system density is used, not the
            // density of a particular context.
            val px =
                (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            MethodRecorder.o(1702)
            return px
        }

        @JvmStatic
        fun getCaptureQuality(
            captureType: CaptureType,
            flashType: Int,
        ): Int {
            return when (captureType) {
                CaptureType.IMAGE_CAPTURE -> {
                    if (flashType == 2) {
                        5
                    } else {
                        1
                    }
                }

                CaptureType.VIDEO_CAPTURE -> {
                    if (DeviceQuirks.get(PreviewUnderExposureQuirk::class.java) != null) {
                        1
                    } else {
                        3
                    }
                }

                else -> {
                    1
                }
            }
        }

        /**
         * Builds a result entity from one search suggestion row; absent columns get defaults.
         */
        @JvmStatic
        fun parseSearchResultEntity(cursor: Cursor): SearchResultEntity {
            // getColumnIndex returns -1 for an absent column. Missing columns give an id of -1,
            // strings of "", numbers of 0 and isLive false.
            val idIndex = cursor.getColumnIndex("_id")
            val text1Index = cursor.getColumnIndex("suggest_text_1")
            val text2Index = cursor.getColumnIndex("suggest_text_2")
            val text2UrlIndex = cursor.getColumnIndex("suggest_text_2_url")
            val icon1Index = cursor.getColumnIndex("suggest_icon_1")
            val icon2Index = cursor.getColumnIndex("suggest_icon_2")
            val actionIndex = cursor.getColumnIndex("suggest_intent_action")
            val dataIndex = cursor.getColumnIndex("suggest_intent_data")
            val dataIdIndex = cursor.getColumnIndex("suggest_intent_data_id")
            val extraIndex = cursor.getColumnIndex("suggest_intent_extra_data")
            val queryIndex = cursor.getColumnIndex("suggest_intent_query")
            val shortcutIndex = cursor.getColumnIndex("suggest_shortcut_id")
            val spinnerIndex = cursor.getColumnIndex("suggest_spinner_while_refreshing")
            val cardImageIndex = cursor.getColumnIndex("suggest_result_card_image")
            val durationIndex = cursor.getColumnIndex("suggest_duration")
            val isLiveIndex = cursor.getColumnIndex("suggest_is_live")
            val rentalPriceIndex = cursor.getColumnIndex("suggest_rental_price")
            val purchasePriceIndex = cursor.getColumnIndex("suggest_purchase_price")
            val videoHeightIndex = cursor.getColumnIndex("suggest_video_height")
            val videoWidthIndex = cursor.getColumnIndex("suggest_video_width")
            val productionYearIndex = cursor.getColumnIndex("suggest_production_year")
            val ratingScoreIndex = cursor.getColumnIndex("suggest_rating_score")
            val channelConfigIndex = cursor.getColumnIndex("suggest_audio_channel_config")
            val coverStyleIndex = cursor.getColumnIndex("coverStyle")
            val scaleTypeIndex = cursor.getColumnIndex("scaleType")
            val actionSupportIndex = cursor.getColumnIndex("actionSupport")
            // A suggestion (the booking card reads one): its own columns bear its fields' names.
            val entity = SuggestionInfo()
            cursor.getColumnIndex("rank").let { if (it >= 0) entity.rank = cursor.getInt(it) }
            cursor.getColumnIndex("type").let { if (it >= 0) entity.type = cursor.getInt(it) }
            cursor.getColumnIndex("label").let { if (it >= 0) entity.label = cursor.getString(it) }
            cursor.getColumnIndex("targetUrl").let { if (it >= 0) entity.targetUrl = cursor.getString(it) }
            cursor.getColumnIndex("iconUrl").let { if (it >= 0) entity.iconUrl = cursor.getString(it) }
            cursor.getColumnIndex("sortOrder").let { if (it >= 0) entity.sortOrder = cursor.getInt(it) }
            entity.id = if (idIndex >= 0) cursor.getLong(idIndex) else -1L
            // A column that is present but NULL yields a null string here, not "".
            entity.text1 = if (text1Index >= 0) cursor.getString(text1Index) else ""
            entity.text2 = if (text2Index >= 0) cursor.getString(text2Index) else ""
            entity.text2URL = if (text2UrlIndex >= 0) cursor.getString(text2UrlIndex) else ""
            entity.icon1 = if (icon1Index >= 0) cursor.getString(icon1Index) else ""
            entity.icon2 = if (icon2Index >= 0) cursor.getString(icon2Index) else ""
            entity.action = if (actionIndex >= 0) cursor.getString(actionIndex) else ""
            entity.data = if (dataIndex >= 0) cursor.getString(dataIndex) else ""
            entity.dataId = if (dataIdIndex >= 0) cursor.getString(dataIdIndex) else ""
            entity.extra = if (extraIndex >= 0) cursor.getString(extraIndex) else ""
            entity.query = if (queryIndex >= 0) cursor.getString(queryIndex) else ""
            entity.shortcut = if (shortcutIndex >= 0) cursor.getString(shortcutIndex) else ""
            entity.spinner = if (spinnerIndex >= 0) cursor.getString(spinnerIndex) else ""
            entity.cardImage = if (cardImageIndex >= 0) cursor.getString(cardImageIndex) else ""
            entity.rentalPrice = if (rentalPriceIndex >= 0) cursor.getString(rentalPriceIndex) else ""
            entity.purchasePrice = if (purchasePriceIndex >= 0) cursor.getString(purchasePriceIndex) else ""
            entity.duration = if (durationIndex >= 0) cursor.getLong(durationIndex) else 0L
            // isLive is true only for a stored value of exactly 1.
            entity.isLive = isLiveIndex >= 0 && cursor.getInt(isLiveIndex) == 1
            entity.videoHeight = if (videoHeightIndex >= 0) cursor.getInt(videoHeightIndex) else 0
            entity.videoWidth = if (videoWidthIndex >= 0) cursor.getInt(videoWidthIndex) else 0
            entity.productionYear = if (productionYearIndex >= 0) cursor.getInt(productionYearIndex) else 0
            entity.ratingScore = if (ratingScoreIndex >= 0) cursor.getFloat(ratingScoreIndex) else 0.0f
            entity.channelConfig = if (channelConfigIndex >= 0) cursor.getString(channelConfigIndex) else ""
            val coverStyle: String? = if (coverStyleIndex >= 0) cursor.getString(coverStyleIndex) else ""
            // Matching ignores case, and the stored value is normalised to one spelling. Null,
            // blank or unknown values become "normal", because equals on a null String? is false.
            if (coverStyle.equals("narrow", ignoreCase = true)) {
                entity.coverStyle = "narrow"
            } else if (coverStyle.equals("wide", ignoreCase = true)) {
                entity.coverStyle = "wide"
            } else {
                entity.coverStyle = "normal"
            }
            val scaleType: String? = if (scaleTypeIndex >= 0) cursor.getString(scaleTypeIndex) else ""
            // Unknown, blank or null scale types fall back to "centerCrop".
            if (scaleType.equals("centerCrop", ignoreCase = true)) {
                entity.scaleType = "centerCrop"
            } else if (scaleType.equals("fitXY", ignoreCase = true)) {
                entity.scaleType = "fitXY"
            } else if (scaleType.equals("centerInside", ignoreCase = true)) {
                entity.scaleType = "centerInside"
            } else if (scaleType.equals("fitCenter", ignoreCase = true)) {
                entity.scaleType = "fitCenter"
            } else {
                entity.scaleType = "centerCrop"
            }
            entity.actionSupport = if (actionSupportIndex >= 0) cursor.getInt(actionSupportIndex) else 0
            return entity
        }
    }
}
