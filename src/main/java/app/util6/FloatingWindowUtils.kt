/*
 * A grab bag of static helpers in the companion of an abstract class: click debouncing, item
 * toasts, typeface caching, intent builders, search-result exposure reporting, contact-action
 * preferences, file and stream I/O, reflection, ISO date handling and package checks. Shared
 * mutable state lives in companion fields: lastClickTime for debouncing, the packageName and
 * processName caches filled by isMainProcess, the two cached typefaces, and the lazily built
 * uiConfig. The contact-action setters call the create*Intent builders, resolve them through
 * buildContactTriple or SearchHelpers.resolveActivity, and store the results in SsmlPreferences.
 * Every report* method builds a fresh ResultPageShowTracer per reported item in the same order of
 * calls. readJsonFromAssets hands its stream to readStream, which closes it.
 */
package app.util6

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Typeface
import android.net.Uri
import android.provider.Telephony
import android.telecom.TelecomManager
import android.text.TextUtils
import android.util.Log
import android.widget.TextView

import androidx.annotation.DrawableRes


import app.ads.Strings
import app.compat.MultiListenerAdapter
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity
import app.finder.globalsearch.SearchBarController
import app.finder.sms.SmsEntity
import app.search.config.ResultPageReturnTracer
import app.search.config.ResultPageShowTracer
import app.search.config.InstallationIdUtil
import app.search11.SettingsPackages
import app.search11.SsmlPreferences

import app.tracking.TrackingEvent

import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo
import com.mi.globalminusscreen.maml.expand.cloud.repository.MaMlRequestCallback
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder

import finder.config.FinderRemoteConfig

import io.branch.search.sesame_lite.R
import io.sentry.vendor.gson.internal.bind.util.ISO8601Utils

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FilterOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

import app.kotlin.collections.SearchHelpers
import kotlin.math.abs

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

import miuix.appcompat.app.AppCompatActivity

/**
 * The companion holds shared helpers.
 */
abstract class FloatingWindowUtils {

    companion object {

        /**
         * Resource name that isMainProcess looks up as a string resource; the value of that
         * resource, not this key, is appended to the package name.
         */
        private const val KEY_CACHE_PROCESS_NAME = "process_finder"

        /**
         * Cache filled on the first isMainProcess call. Because it is a public var, any other
         * writer changes what later calls compare against.
         */
        var processName: String? = null
        /**
         * Cache of the context package name, written by isMainProcess. It is public and mutable,
         * so a value set elsewhere wins over context.packageName.
         */
        var packageName: String? = null
        /**
         * Volatile so that the double-checked creation in getUiConfig never lets another thread
         * see a half-published instance.
         */
        @Volatile
        private var uiConfig: MultiListenerAdapter? = null
        /**
         * Time in milliseconds of the last click that did not count as a double click. Starting at
         * 0 makes the first check return false.
         */
        var lastClickTime = 0L

        /**
         * Debounce window in milliseconds, used whenever isWithinInterval gets a negative
         * interval.
         */
        private const val DEFAULT_INTERVAL = 600L

        @JvmStatic
        fun getUiConfig(): MultiListenerAdapter {
            // Double-checked lazy creation: the unlocked check skips the lock once the adapter
            // exists, and the second check inside the lock stops two racing threads from each
            // building one. The lock is the FinderRemoteConfig class object, so any other code
            // that synchronizes on that class contends with this.
            if (uiConfig == null) {
                synchronized(FinderRemoteConfig::class.java) {
                    if (uiConfig == null) {
                        uiConfig = MultiListenerAdapter("FinderUiConfig")
                    }
                }
            }
            return uiConfig!!
        }

        /**
         * JsonNull is itself a JsonPrimitive in kotlinx.serialization, so it passes; only
         * JsonObject and JsonArray throw, with their runtime class in the message.
         */
        fun asJsonPrimitive(element: JsonElement): JsonPrimitive {
            return element as? JsonPrimitive
                ?: throw IllegalArgumentException("Element ${element::class} is not a JsonPrimitive")
        }

        @JvmStatic
        fun showItemToast(context: Context?, item: ItemInfo?) {
            // Each path out of this method reaches MethodRecorder.o with the same id given to
            // MethodRecorder.i, including the branch for null arguments.
            MethodRecorder.i(8710)
            if (context != null && item != null) {
                when {
                    // The count warning takes priority. If both flags are set, only the warning
                    // shows now, and the success flag stays set for the next call.
                    item.showCountWarningToast -> {
                        MethodRecorder.i(8711)
                        // A null or empty custom warning falls back to the generic
                        // folder_add_app_fail_tips string.
                        val warning = if (TextUtils.isEmpty(item.countLimitWarningToast)) {
                            context.getString(com.mi.globalminusscreen.R.string.folder_add_app_fail_tips)
                        } else {
                            item.countLimitWarningToast
                        }
                        MethodRecorder.o(8711)
                        app.util.ImageUtil.showToast(context, warning)
                        // The flag and text are cleared after showing, so each toast appears once
                        // per request and a stale message is not reused.
                        item.showCountWarningToast = false
                        item.countLimitWarningToast = ""
                    }

                    item.showAddSuccessToast -> {
                        app.util.ImageUtil.showToast(context, context.getString(com.mi.globalminusscreen.R.string.folder_add_app_success_tips))
                        item.showAddSuccessToast = false
                    }
                }
                MethodRecorder.o(8710)
            } else {
                MethodRecorder.o(8710)
            }
        }

        @JvmStatic
        fun isDoubleClick(): Boolean {
            MethodRecorder.i(15965)
            // A negative interval selects DEFAULT_INTERVAL, so this checks against 600 ms.
            val isDoubleClick = isWithinInterval(-1L)
            MethodRecorder.o(15965)
            return isDoubleClick
        }

        // A negative interval falls back to the default interval.
        fun isWithinInterval(milliseconds: Long): Boolean {
            MethodRecorder.i(15964)
            val currentTime = System.currentTimeMillis()
            val timeInterval = currentTime - lastClickTime
            // Example with the default window: a last click at 1000 and now at 1400 gives 400,
            // inside 600, so true. At 1700 the gap is 700, so false. A zero or negative gap from a
            // clock step back also counts as false.
            return if (timeInterval > 0 && timeInterval < if (milliseconds < 0) DEFAULT_INTERVAL else milliseconds) {
                MethodRecorder.o(15964)
                true
            } else {
                // The timestamp moves only when the click is accepted. During rapid tapping, the
                // gap is measured from the last accepted click, not from the previous tap.
                lastClickTime = currentTime
                MethodRecorder.o(15964)
                false
            }
        }

        @JvmStatic
        fun reportRequestError(
            requestInfo: MaMlRequestInfo,
            errorCode: Int,
            throwable: Throwable?,
            errorMessage: String?,
            callback: MaMlRequestCallback?,
            headers: String?
        ) {
            // Does nothing when callback is null. The message comes before the throwable in
            // onError2, the reverse of this method's parameter order.
            callback?.onError2(requestInfo, errorCode, errorMessage, throwable, headers)
        }

        var sansSerifMediumTypeface: Typeface? = null

        fun setMediumTypeface(textView: TextView) {
            try {
                // The typeface is created on first use and then reused for every view.
                if (sansSerifMediumTypeface == null) {
                    sansSerifMediumTypeface =
                        Typeface.create("sans-serif-medium", Typeface.NORMAL)
                }
                textView.typeface = sansSerifMediumTypeface
            } catch (e: Exception) {
                Log.w("Typography", "Failed to set [sans-serif-medium normal] typeface!", e)
                // If creation or assignment fails, the view still gets a usable font.
                textView.typeface = Typeface.DEFAULT
            }
        }

        var sansSerifLightTypeface: Typeface? = null

        fun setLightTypeface(textView: TextView?) {
            if (textView != null) {
                try {
                    // Shares the caching pattern of setMediumTypeface but has its own field, and a
                    // null view is ignored.
                    if (sansSerifLightTypeface == null) {
                        sansSerifLightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
                    }
                    textView.typeface = sansSerifLightTypeface
                } catch (e: Exception) {
                    Log.w("Typography", "Failed to set [sans-serif-medium normal] typeface!", e)
                    textView.typeface = Typeface.DEFAULT
                }
            }
        }

        // sesame
        private val WHATSAPP_COMPONENT_NAME = ComponentName.unflattenFromString("com.whatsapp/.Conversation")
        /**
         * NEW_TASK allows starting from a non-activity context. Together with CLEAR_TASK, it
         * clears any existing task of the target activity before launch.
         */
        private val WHATSAPP_INTENT_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        /**
         * Sends to the smsto: URI built from the receiver string. It is pinned to the explicit
         * Conversation component, so no chooser appears.
         */
        private fun String.forWhatsApp(): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${this}"))
            .setComponent(WHATSAPP_COMPONENT_NAME)
            .addFlags(WHATSAPP_INTENT_FLAGS)
        fun createWhatsAppIntent(jid: String): Intent = jid.forWhatsApp()

        private val DIAL_INTENT_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK
        /**
         * ACTION_DIAL only opens the dialer with the number filled in. It places no call and needs
         * no call permission.
         */
        private fun String.forDial(): Intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${this}"))
            .addFlags(DIAL_INTENT_FLAGS)
        fun createDialIntent(phoneNumber: String): Intent = phoneNumber.forDial()

        private val SMS_INTENT_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK
        /**
         * The sms: scheme with ACTION_SENDTO targets messaging apps. The string is put into the
         * URI unescaped.
         */
        private fun String.forSms(): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("sms:${this}"))
            .addFlags(SMS_INTENT_FLAGS)
        fun createSmsIntent(phoneNumber: String): Intent = phoneNumber.forSms()

        private val MAIL_INTENT_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK
        /**
         * mailto: with ACTION_SENDTO limits resolution to apps that handle email composition.
         */
        private fun String.forMail(): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${this}"))
            .addFlags(MAIL_INTENT_FLAGS)
        fun createMailIntent(emailAddress: String): Intent = emailAddress.forMail()

        /**
         * Parses the HTTP date form, such as a Date or Expires header, with a US locale and the
         * GMT zone into epoch milliseconds. Unparseable input or a null parse result yields 0.
         */
        fun parseHttpDate(dateStr: String): Long {
            return try {
                SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("GMT")
                }.parse(dateStr)?.time ?: 0L
            } catch (e: ParseException) {
                Log.e("Volley", String.format(Locale.US, "Unable to parse dateStr: %s, falling back to 0", dateStr), e)
                0L
            }
        }

        /**
         * Reports one exposure for a whole card. package_name is always empty, and a null content
         * is sent as an empty string.
         */
        fun reportSearchCard(card: String, content: String?, query: String) {
            val extensions = ResultPageShowTracer()
            ResultPageShowTracer.putKeyboardAutocompleteSwitch(extensions)
            extensions.y("location_card", card)
            extensions.y("package_name", "")
            extensions.y("query", query)
            extensions.y("content", content.orEmpty())
            ResultPageShowTracer.putSearchSession(extensions, InstallationIdUtil.getCachedHashedId(false))
            extensions.y("source", SearchBarController.hintSource)
            ResultPageShowTracer.putSearchHintSwitch(extensions)
            TrackingEvent.w(extensions, 3)
        }

        fun reportSuggestionExposure(card: String, query: String, entries: List<CharSequence>?) {
            // Null or empty lists report nothing. Each remaining entry becomes its own event.
            if (!entries.isNullOrEmpty()) {
                entries.forEach { entry ->
                    val content = entry.toString()
                    // Entries whose text is empty are skipped, so the event count can be lower
                    // than the list size.
                    if (!TextUtils.isEmpty(content)) {
                        val extensions = ResultPageShowTracer()
                        ResultPageShowTracer.putKeyboardAutocompleteSwitch(extensions)
                        extensions.y("location_card", card)
                        extensions.y("package_name", "")
                        extensions.y("content", content)
                        ResultPageShowTracer.putSearchSession(extensions, InstallationIdUtil.getCachedHashedId(false))
                        extensions.y("query", query)
                        extensions.y("source", SearchBarController.hintSource)
                        ResultPageShowTracer.putSearchHintSwitch(extensions)
                        TrackingEvent.w(extensions, 3)
                    }
                }
            }
        }

        /**
         * Unlike reportSuggestionExposure, no entry is filtered. Each ExtendsBean is reported,
         * including one with empty content, and its intent is added as an extra field.
         */
        fun reportExtendsExposure(location: String, query: String, entries: ArrayList<ExtendsBean>) {
            entries.forEach { entry ->
                val extensions = ResultPageShowTracer()
                ResultPageShowTracer.putKeyboardAutocompleteSwitch(extensions)
                extensions.y("location_card", location)
                extensions.y("package_name", "")
                extensions.y("content", entry.content.toString())
                extensions.y("intent", entry.intent)
                ResultPageShowTracer.putSearchSession(extensions, InstallationIdUtil.getCachedHashedId(false))
                extensions.y("query", query)
                extensions.y("source", SearchBarController.hintSource)
                ResultPageShowTracer.putSearchHintSwitch(extensions)
                TrackingEvent.w(extensions, 3)
            }
        }

        /**
         * Every reported entity uses the fixed location best_match. Entities with empty titles are
         * skipped.
         */
        fun reportBestMatchExposure(query: String, entities: List<FinderEntity>?) {
            if (!entities.isNullOrEmpty()) {
                entities.forEach { entity ->
                    val content = entity.title.toString()
                    if (!TextUtils.isEmpty(content)) {
                        val extensions = ResultPageShowTracer()
                        ResultPageShowTracer.putKeyboardAutocompleteSwitch(extensions)
                        extensions.y("location_card", "best_match")
                        // A null package name is sent as an empty string.
                        extensions.y("package_name", entity.packageName.orEmpty())
                        extensions.y("content", content)
                        ResultPageShowTracer.putSearchSession(extensions, InstallationIdUtil.getCachedHashedId(false))
                        extensions.y("query", query)
                        extensions.y("source", SearchBarController.hintSource)
                        ResultPageShowTracer.putSearchHintSwitch(extensions)
                        TrackingEvent.w(extensions, 3)
                    }
                }
            }
        }

        fun reportContainerExposure(card: String, data: FinderContainer?, query: String) {
            // ResultPageReturnTracer.pendingItems acts as a per-card dedupe list, so a card is
            // reported at most once until something else clears that list.
            val items = ResultPageReturnTracer.pendingItems
            if (!items.contains(card)) {
                // The card is marked before data is checked. A null or empty container still uses
                // up the card's single report.
                items.add(card)
                if (data != null) {
                    val elements = data.mElements
                    if (elements != null && elements.isNotEmpty()) {
                        for (finderEntity in elements) {
                            // The reported text depends on entity type: the message body for
                            // SmsEntity, text1 for SearchResultEntity, and the title text
                            // otherwise.
                            val title = when (finderEntity) {
                                is SmsEntity -> finderEntity.body
                                is SearchResultEntity -> finderEntity.text1
                                else -> finderEntity.title.toString()
                            }
                            // A package name is sent only when the container is an AppContainer;
                            // for any other container it is empty.
                            val pkgName = (data as? AppContainer)?.componentName?.packageName.orEmpty()
                            // Entities whose chosen text is null or empty are skipped.
                            if (title != null && !TextUtils.isEmpty(title)) {
                                val extensions = ResultPageShowTracer()
                                ResultPageShowTracer.putKeyboardAutocompleteSwitch(extensions)
                                extensions.y("location_card", card)
                                extensions.y("package_name", pkgName)
                                extensions.y("content", title)
                                ResultPageShowTracer.putSearchSession(
                                    extensions,
                                    InstallationIdUtil.getCachedHashedId(false)
                                )
                                extensions.y("query", query)
                                extensions.y("source", SearchBarController.hintSource)
                                ResultPageShowTracer.putSearchHintSwitch(extensions)
                                TrackingEvent.w(extensions, 3)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Only a miuix AppCompatActivity can report floating-window mode. Any other context,
         * including the application context, gives false.
         */
        fun isInFloatingWindow(context: Context) = (context is AppCompatActivity) && context.isInFloatingWindowMode

        /**
         * If a plain file sits at the directory path, it is deleted so the directory can be
         * created. The returned File is not created on disk.
         */
        fun getFileInDir(dirPath: String, fileName: String): File {
            val dir = File(dirPath)
            if (dir.isFile) {
                dir.delete()
            }
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return File(dir, fileName)
        }

        fun getTempFileInDir(dirPath: String, fileName: String): File {
            val dir = File(dirPath)
            if (dir.isFile) {
                dir.delete()
            }
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // Same directory preparation as getFileInDir. The name is built from fileName and
            // ".temp" by Strings.concat.
            return File(dir, Strings.concat(fileName, ".temp"))
        }

        fun isMainProcess(context: Context): Boolean {
            // The expected name is the package name followed by the string found under
            // process_finder. The package name is cached into the companion field as a side
            // effect.
            val mainProcessName =
                (packageName ?: context.packageName).also { packageName = it } +
                        context.getString(
                            try {
                                context.resources.getIdentifier(
                                    KEY_CACHE_PROCESS_NAME, "string", context.packageName
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0
                            }
                        )
            // Application.getProcessName is a platform API from API 28. The result is cached, and
            // if it is null, an empty string is compared instead.
            val currentProcess = (processName ?: Application.getProcessName().also { processName = it }) ?: ""
            return mainProcessName == currentProcess
        }

        fun setDialerContactPrefs(context: Context, prefs: SsmlPreferences, packages: SettingsPackages) {
            // Resolves the dial intent with the default dialer package as the preferred package,
            // then stores the package, icon URI and flattened component. The component may be
            // stored as null.
            val result = buildContactTriple(
                context, packages, createDialIntent("8005551234"), R.drawable.ic_baseline_call_48,
                context.getSystemService(TelecomManager::class.java).defaultDialerPackage
            )
            prefs.putString("contact_actions_dialer_package", result.first)
            prefs.putString("contact_actions_dialer_icon_uri", result.second.toString())
            prefs.putString("contact_actions_dialer_component", result.third)
        }

        fun setSmsContactPrefs(context: Context, prefs: SsmlPreferences, packages: SettingsPackages) {
            // The default SMS app, which may be null, is the preferred package for resolving the
            // sms: intent.
            val result = buildContactTriple(
                context, packages, createSmsIntent("8005551234"), R.drawable.ic_baseline_sms_48,
                Telephony.Sms.getDefaultSmsPackage(context)
            )
            prefs.putString("contact_actions_sms_package", result.first)
            prefs.putString("contact_actions_sms_icon_uri", result.second.toString())
            prefs.putString("contact_actions_sms_component", result.third)
        }

        fun setEmailContactPrefs(context: Context, prefs: SsmlPreferences, packages: SettingsPackages) {
            // No preferred package is given for email, so resolution relies on
            // SearchHelpers.resolveActivity with a null package.
            val result = buildContactTriple(
                context, packages, createMailIntent("tester@example.com"), R.drawable.ic_baseline_email_48, null
            )
            prefs.putString("contact_actions_email_package", result.first)
            prefs.putString("contact_actions_email_icon_uri", result.second.toString())
            prefs.putString("contact_actions_email_component", result.third)
        }

        fun setWhatsAppContactPrefs(context: Context, prefs: SsmlPreferences) {
            // The lookup is pinned to the com.whatsapp package. If nothing resolves, all three
            // derived values below become null or 0.
            val activity = SearchHelpers.resolveActivity(
                context, "com.whatsapp", createWhatsAppIntent("fake_convo_id")
            )?.activityInfo
            val packageName = activity?.applicationInfo?.packageName
            val iconResource = activity?.iconResource ?: 0
            val component = activity?.let {
                ComponentName(it.packageName, it.name)
            }?.flattenToShortString()
            // Both preferences are written only when package, icon and component all exist.
            // Otherwise both are set to null, which clears any earlier value. No package
            // preference is stored for this action.
            if (packageName != null && iconResource != 0 && component != null) {
                prefs.putString("contact_actions_whatsapp_icon_uri", Uri.parse("android.resource://${packageName}/${iconResource}").toString())
                prefs.putString("contact_actions_whatsapp_component", component)
                return
            }
            prefs.putString("contact_actions_whatsapp_icon_uri", null)
            prefs.putString("contact_actions_whatsapp_component", null)
        }

        /**
         * Returns package, icon URI and short component string. If nothing resolves, it returns
         * the contacts package, this app's fallback drawable and a null component.
         */
        private fun buildContactTriple(
            context: Context,
            packages: SettingsPackages,
            baseIntent: Intent,
            @DrawableRes fallbackIconRes: Int,
            fallbackPackage: String?
        ): Triple<String, Uri, String?> {
            val resolveInfo: ResolveInfo? =
                SearchHelpers.resolveActivity(context, fallbackPackage, baseIntent)
            if (resolveInfo != null) {
                val activity = resolveInfo.activityInfo
                val packageName = activity?.applicationInfo?.packageName
                val icon = if (packageName != null && (activity?.iconResource ?: 0) != 0) {
                    Uri.parse("android.resource://${packageName}/${resolveInfo.activityInfo.iconResource}")
                } else {
                    Uri.parse("android.resource://${context.packageName}/${fallbackIconRes}")
                }
                // Flattened with flattenToShortString, so a class in the same package is written
                // with a leading dot after the slash.
                val component = resolveInfo.activityInfo
                    ?.let { ComponentName(it.packageName, it.name) }
                    ?.flattenToShortString()
                return Triple(
                    packageName ?: packages.contactsPackage,
                    icon,
                    component
                )
            } else {
                return Triple(
                    packages.contactsPackage,
                    Uri.parse("android.resource://${context.packageName}/${fallbackIconRes}"),
                    null
                )
            }
        }

        /**
         * Decodes the whole stream as UTF-8 into a string. Null input or any read failure returns
         * null, and the caller's stream is closed on every path.
         */
        fun readStream(inputStream: InputStream?): String? {
            MethodRecorder.i(9964)
            if (inputStream == null) {
                MethodRecorder.o(9964)
                return null
            }
            var jsonReader: InputStreamReader? = null
            val readJson: String?
            try {
                jsonReader = InputStreamReader(inputStream, StandardCharsets.UTF_8)
                val jsonWriter = StringWriter()
                // Reads 8192 chars per pass until read returns -1, writing only the count actually
                // read.
                val buffer = CharArray(8192)
                var offset: Int
                while (jsonReader.read(buffer).also { offset = it } != -1) {
                    jsonWriter.write(buffer, 0, offset)
                }
                readJson = jsonWriter.toString()
            } catch (e: Exception) {
                return null
            } finally {
                // The reader and the underlying stream are closed separately, and close errors are
                // ignored. The finally block's MethodRecorder.o also runs when the catch block
                // returns null.
                try { jsonReader?.close() } catch (e: IOException) { }
                try { inputStream.close() } catch (e: Exception) { }
                MethodRecorder.o(9964)
            }
            return readJson
        }

        /**
         * Creates the file if missing, then overwrites it with the UTF-8 bytes of data. Returns
         * true when the write succeeds. If the write throws an Exception, the result is whether
         * createNewFile succeeded.
         */
        fun writeFile(filePath: String, data: String): Boolean {
            MethodRecorder.i(9963)
            val startTs = System.currentTimeMillis()
            var created = false
            val file = File(filePath)
            if (!file.exists()) {
                try {
                    // Creation failure is ignored. FileOutputStream below still tries to create
                    // the file, and a missing parent directory surfaces as a write failure.
                    created = file.createNewFile()
                } catch (e: Exception) {
                    // ignore
                }
            }
            var fop: FileOutputStream? = null
            try {
                fop = FileOutputStream(file)
                fop.write(data.toByteArray())
                created = true
            } catch (e: Exception) {
            } catch (e: Throwable) {
                MethodRecorder.o(9963)
                throw e
            } finally {
                try { fop?.close() } catch (e: Exception) { }
            }
            Log.d("FileUtil", "writeData(): time=" + (System.currentTimeMillis() - startTs))
            MethodRecorder.o(9963)
            return created
        }

        @JvmStatic
        fun readJsonFromAssets(application: PAApplication, assetsFilePath: String): String? {
            MethodRecorder.i(9965)
            Log.d("FileUtil", "readJsonFormAssets, filePath: $assetsFilePath")
            if (TextUtils.isEmpty(assetsFilePath)) {
                Log.i("FileUtil", "filePath is empty !")
                MethodRecorder.o(9965)
                return null
            }
            var stream: InputStream? = null
            try {
                stream = application.assets.open(assetsFilePath)
            } catch (e: IOException) {
                Log.e("FileUtil", "File doesn't exist: $assetsFilePath", e)
            }
            val json = readStream(stream)
            MethodRecorder.o(9965)
            return json
        }

        @JvmStatic
        @Throws(ClassNotFoundException::class, NoSuchFieldException::class)
        fun getField(cls: String, field: String): Field {
            val clazz = Class.forName(cls)
            val result = clazz.getDeclaredField(field)
            result.isAccessible = true
            return result
        }

        /**
         * Class.getMethod finds only public methods, inherited ones included. A missing method
         * becomes an unchecked RuntimeException wrapping the original.
         */
        fun getMethod(cls: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method {
            try {
                val method = cls.getMethod(methodName, *parameterTypes)
                method.isAccessible = true
                return method
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(e)
            }
        }

        /**
         * Pass a null receiver for static methods. Access and target exceptions are wrapped, with
         * the target's own exception as the inner cause. Other reflection exceptions, such as
         * argument mismatches, pass through unwrapped.
         */
        fun invokeMethod(receiver: Any?, method: Method, vararg args: Any?): Any? {
            try {
                return method.invoke(receiver, *args)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            }
        }

        @JvmStatic
        fun closeQuietly(io: Closeable?) {
            if (io != null) {
                try {
                    io.close()
                } catch (e: IOException) {
                    Log.w("FileUtil", "Failed to close resource", e)
                }
            }
        }

        @Throws(IOException::class)
        @JvmStatic
        fun copyFile(`in`: File, out: FilterOutputStream) {
            var input: BufferedInputStream? = null
            try {
                input = BufferedInputStream(FileInputStream(`in`))
                val buf = ByteArray(8192)
                var n: Int
                // The loop stops on -1 at end of file. It would also stop on a zero-length read.
                while (0 < input.read(buf).also { n = it }) {
                    out.write(buf, 0, n)
                }
            } finally {
                closeQuietly(input)
            }
        }

        /**
         * A Date is an instant, so the UTC calendar does not change the value; it equals the
         * current system time.
         */
        fun getCurrentDate(): Date =
            Calendar.getInstance(ISO8601Utils.TIMEZONE_UTC).time

        fun dateFromMillis(milliseconds: Long): Date =
            Calendar.getInstance(ISO8601Utils.TIMEZONE_UTC).apply {
                timeInMillis = milliseconds
            }.time

        /**
         * Parsing starts at position 0. A ParseException becomes an IllegalArgumentException
         * naming the input, without the original exception as its cause.
         */
        fun parseTimestamp(timestamp: String): Date =
            try {
                ISO8601Utils.parse(timestamp, ParsePosition(0))
            } catch (error: ParseException) {
                throw IllegalArgumentException("timestamp is not ISO format $timestamp")
            }

        // Reads a file and returns its non-blank lines, trimmed and indented by two spaces.
        fun readIndentedLines(filePath: String): String {
            val builder = StringBuilder()
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(FileReader(filePath))
                while (true) {
                    val line = reader.readLine() ?: break
                    // Trimming drops every character up to the space code, so tabs and other
                    // control characters at either end go too. For example, a tab followed by abc
                    // and trailing spaces becomes two spaces, abc and a newline.
                    val trimmed = line.trim { it <= ' ' }
                    if (trimmed.isNotEmpty()) {
                        builder.append("  ")
                        builder.append(trimmed)
                        builder.append("\n")
                    }
                }
            } catch (e: Exception) {
            } finally {
                // Read errors and a missing file are swallowed. The result is whatever was
                // collected so far, which is an empty string for a missing file.
                try { reader?.close() } catch (e: Exception) { }
            }
            return builder.toString()
        }

        /**
         * Formats the date in UTC as year-month-day, T, hours:minutes:seconds, a dot and
         * milliseconds, each field zero-padded, followed by a zone suffix.
         */
        fun formatIsoDate(date: Date): String =
            with(GregorianCalendar(ISO8601Utils.TIMEZONE_UTC, Locale.US)) {
                time = date
                val usesUtc = ISO8601Utils.TIMEZONE_UTC.rawOffset == 0
                // Reserves 23 characters for the date-time part plus 1 for Z or 6 for a +hh:mm
                // suffix.
                val sb = StringBuilder(23 + (if (usesUtc) 1 else 6))
                sb.append((get(Calendar.YEAR)).toString().padStart(4, '0'))
                sb.append('-')
                // Calendar.MONTH starts at 0, so January prints as 01.
                sb.append((get(Calendar.MONTH) + 1).toString().padStart(2, '0'))
                sb.append('-')
                sb.append((get(Calendar.DAY_OF_MONTH)).toString().padStart(2, '0'))
                sb.append('T')
                sb.append((get(Calendar.HOUR_OF_DAY)).toString().padStart(2, '0'))
                sb.append(':')
                sb.append((get(Calendar.MINUTE)).toString().padStart(2, '0'))
                sb.append(':')
                sb.append((get(Calendar.SECOND)).toString().padStart(2, '0'))
                sb.append('.')
                sb.append((get(Calendar.MILLISECOND)).toString().padStart(3, '0'))

                val offset = ISO8601Utils.TIMEZONE_UTC.getOffset(timeInMillis)
                if (offset != 0) {
                    val hours = abs(offset / (60 * 1000) / 60)
                    val minutes = abs(offset / (60 * 1000) % 60)
                    sb.append(if (offset >= 0) '+' else '-')
                    sb.append((hours).toString().padStart(2, '0'))
                    sb.append(':')
                    sb.append((minutes).toString().padStart(2, '0'))
                } else {
                    // A zero offset, which the UTC zone always has, is written as Z rather than
                    // +00:00.
                    sb.append('Z')
                }
                sb.toString()
            }

        /**
         * Renames within the same parent directory. Returns false when the source is missing or
         * the target name already exists, and otherwise returns the result of File.renameTo.
         */
        fun renameFile(oldPath: String, newName: String): Boolean {
            val oldFile = File(oldPath)
            if (!oldFile.exists()) {
                return false
            }
            // The target path is built from the old file's parent, the platform separator and
            // newName, so newName should not contain a directory part.
            val newFile = File(Strings.appendAll(Strings.newBuilderFrom(oldFile.parent), File.separator, newName))
            return if (newFile.exists()) {
                false
            } else oldFile.renameTo(newFile)
        }

        @JvmStatic
        fun isPackageInstalled(ctx: Context, packageName: String?): Boolean {
            val pm = ctx.packageManager
            try {
                if (!packageName.isNullOrEmpty()) {
                    // The returned info is discarded. The call matters only because it throws
                    // NameNotFoundException for a package that cannot be found, which maps to
                    // false.
                    pm.getPackageInfo(packageName, 0)
                } else {
                    return false
                }
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
            return true
        }
    }
}
