package app.utils

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast

import app.util4.DeviceUtils2
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder

import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared helpers of the app: connectivity, app widgets, the steps privacy flag, formatting and
 * the small outlined helpers that pair MethodRecorder calls with their callers. The class itself
 * is the empty base of the gesture states (ScaleState, EmptyState).
 */
abstract class CommonUtils {

    companion object {
        private const val TAG = "CommonUtils"

        /** Network status codes: none, Wi-Fi (or another unmetered network) and mobile. */
        const val NETWORK_NONE = 0
        const val NETWORK_WIFI = 1
        const val NETWORK_MOBILE = 6

        /**
         * ro.miui.build.region, read once by SearchConfig; null until then.
         */
        @JvmField
        var buildRegion: String? = null

        /** App labels already looked up, by package name. */
        private val appLabels = ConcurrentHashMap<String, String>()

        /** The region of app.bridge.CommonUtils, initialised on first read. */
        @JvmStatic
        val region: String?
            get() = app.bridge.CommonUtils.getRegion()

        @JvmStatic
        fun hasPermission(context: Context, permission: String?): Boolean =
            app.bridge.CommonUtils.hasPermission(context, permission)

        /** True when called again within 600 ms of the last accepted call. */
        @JvmStatic
        fun isDebounced(): Boolean = app.core.CommonUtils.isDebounced()

        @JvmStatic
        fun isNetworkConnected(context: Context?): Boolean = getNetworkStatusCode(context) != NETWORK_NONE

        @JvmStatic
        fun isNetworkAvailable(context: Context?): Boolean = isNetworkConnected(context)

        @JvmStatic
        fun isWifiConnected(context: Context?): Boolean = getNetworkStatusCode(context) == NETWORK_WIFI

        /**
         * NETWORK_NONE without a validated internet connection, NETWORK_WIFI on Wi-Fi, Ethernet or
         * any other unmetered network, NETWORK_MOBILE otherwise.
         */
        @JvmStatic
        fun getNetworkStatusCode(context: Context?): Int {
            if (context == null) return NETWORK_NONE
            return try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val network = manager?.activeNetwork ?: return NETWORK_NONE
                val capabilities = manager.getNetworkCapabilities(network) ?: return NETWORK_NONE
                when {
                    !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> NETWORK_NONE
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) -> NETWORK_WIFI
                    else -> NETWORK_MOBILE
                }
            } catch (e: Exception) {
                Logger2.error(TAG, "getNetworkStatusCode: " + e.message)
                NETWORK_NONE
            }
        }

        @JvmStatic
        fun getNetworkStatus(context: Context?): Int = getNetworkStatusCode(context)

        /** "wifi", "mobile" or "none", as request and event parameters carry it. */
        @JvmStatic
        fun getNetworkType(context: Context?): String = when (getNetworkStatusCode(context)) {
            NETWORK_WIFI -> "wifi"
            NETWORK_MOBILE -> "mobile"
            else -> "none"
        }

        /** True once the user agreed to the steps privacy notice (health_privacy_steps is 1). */
        @JvmStatic
        fun hasStepsPrivacyAgreed(): Boolean = com.bumptech.glide.PrefHelpers.getInt("health_privacy_steps", 0) == 1

        @JvmStatic
        fun isUserAgreed(): Boolean = hasStepsPrivacyAgreed()

        /** Devices whose RSA search tier is tier3. */
        @JvmStatic
        fun isTier3(): Boolean = DeviceUtils2.isTier3Device()

        /** Devices that carry an RSA search tier at all. */
        @JvmStatic
        fun isRsaAllowed(): Boolean = !TextUtils.isEmpty(DeviceUtils2.getRsaSearchCode())

        /** The ids of every placed app widget of a provider; empty when there are none. */
        @JvmStatic
        fun getWidgetIds(provider: ComponentName): IntArray = try {
            AppWidgetManager.getInstance(PAApplication.instance).getAppWidgetIds(provider) ?: IntArray(0)
        } catch (e: Exception) {
            Logger2.error(TAG, "getWidgetIds: " + e.message)
            IntArray(0)
        }

        /**
         * Sends the provider an APPWIDGET_UPDATE for its placed widgets. A provider with no
         * placed widget gets nothing.
         */
        @JvmStatic
        fun updateWidgetIfInstalled(providerClass: Class<*>) {
            val context: Context = PAApplication.instance
            val ids = getWidgetIds(ComponentName(context, providerClass))
            if (ids.isEmpty()) return
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            intent.setClass(context, providerClass)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }

        /** Asks the free (ObriZa) widgets of one type to refresh, inside this app only. */
        @JvmStatic
        fun sendObriZaUpdate(context: Context, type: String?) {
            val intent = Intent("com.mi.globalminusscreen.service.free.FREE_WIDGET_UPDATE")
            intent.putExtra("free_widget_type", type)
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        }

        /** A fill-in intent that fails to apply is logged, and the item stays without one. */
        @JvmStatic
        fun setFillInIntentSafely(views: RemoteViews, viewId: Int, fillInIntent: Intent, tag: String) {
            try {
                views.setOnClickFillInIntent(viewId, fillInIntent)
            } catch (e: Exception) {
                Logger2.error(tag, "setOnClickFillInIntent failed: " + e.message)
            }
        }

        @JvmStatic
        fun showToast(context: Context, resId: Int) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun dpToPx(dp: Float, context: Context): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

        /**
         * The label of an installed app, cached after the first lookup; null when the package is
         * not installed.
         */
        @JvmStatic
        fun getCachedAppLabel(context: Context, packageName: String?): String? {
            if (TextUtils.isEmpty(packageName)) return null
            appLabels[packageName!!]?.let { return it }
            return try {
                val pm = context.packageManager
                val label = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString()
                appLabels[packageName] = label
                label
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }

        /** App widgets are named by their provider class, everything else by its unique code. */
        @JvmStatic
        fun getItemDisplayName(itemInfo: ItemInfo): String? {
            if (itemInfo is AppWidgetItemInfo) {
                val provider = itemInfo.provider
                if (provider != null) return provider.className.substringAfterLast('.')
            }
            return itemInfo.implUniqueCode
        }

        @JvmStatic
        fun createResultBundle(result: String?): Bundle {
            val bundle = Bundle()
            bundle.putString("result", result)
            return bundle
        }

        @JvmStatic
        fun getLong(key: String, defaultValue: Long): Long = com.bumptech.glide.PrefHelpers.getLong(key, defaultValue)

        @JvmStatic
        fun sendBundleEvent(methodId: Int, eventName: String, bundle: Bundle) {
            AnalyticsTracker.getInstance().logEvent(bundle, eventName)
            MethodRecorder.o(methodId)
        }

        @JvmStatic
        fun trackEventParam(eventName: String, key: String, value: String?) =
            app.util3.AppUtils.trackEventWithParam(eventName, key, value)

        @JvmStatic
        fun closeCursor(cursor: Cursor?) {
            try {
                cursor?.close()
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun closeClient(client: ContentProviderClient?) {
            try {
                client?.close()
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun logBoolean(text: String, tag: String, flag: Boolean) {
            Logger2.debug(tag, text + flag)
        }

        /** The message is appended to the caller's builder, which then becomes the error line. */
        @JvmStatic
        fun logException(e: Exception, builder: StringBuilder, tag: String) {
            builder.append(e.message)
            Logger2.error(tag, builder.toString())
        }

        // The helpers below open or close a MethodRecorder id around the value they build; the
        // caller closes or has opened the matching id.

        @JvmStatic
        fun newStringBuilder(methodId: Int, text: String): StringBuilder {
            MethodRecorder.i(methodId)
            return StringBuilder(text)
        }

        @JvmStatic
        fun newTracedBuilder(methodId: Int, text: String): StringBuilder = newStringBuilder(methodId, text)

        @JvmStatic
        fun appendAndBuild(builder: StringBuilder, value: Any?, suffix: String, methodId: Int): String {
            builder.append(value).append(suffix)
            MethodRecorder.o(methodId)
            return builder.toString()
        }

        @JvmStatic
        fun newBundle(methodId: Int): Bundle {
            MethodRecorder.i(methodId)
            return Bundle()
        }

        /** Opens outerId, and reads the debug switch inside innerId. */
        @JvmStatic
        fun isDebugEnabled(innerId: Int, outerId: Int): Boolean {
            MethodRecorder.i(outerId)
            MethodRecorder.i(innerId)
            val enabled = Logger2.isDebugEnabled()
            MethodRecorder.o(innerId)
            return enabled
        }

        /** Opens methodId and rejects null arguments the way Kotlin's parameter checks do. */
        @JvmStatic
        fun checkParams(first: Any?, methodId: Int, firstName: String, second: Any?, secondName: String) {
            MethodRecorder.i(methodId)
            if (first == null) throw NullPointerException("Parameter specified as non-null is null: $firstName")
            if (second == null) throw NullPointerException("Parameter specified as non-null is null: $secondName")
        }

        /** The last step of a hash code: value's hash is added and methodId is closed. */
        @JvmStatic
        fun combineHash(value: Any?, hash: Int, methodId: Int): Int {
            val result = hash + (value?.hashCode() ?: 0)
            MethodRecorder.o(methodId)
            return result
        }

        @JvmStatic
        fun isListEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()

        @JvmStatic
        fun isListNotEmpty(list: Collection<*>?): Boolean = !isListEmpty(list)

        /** Null for a zero size or when memory runs out. */
        @JvmStatic
        fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap? = try {
            if (width <= 0 || height <= 0) null else Bitmap.createBitmap(width, height, config)
        } catch (e: OutOfMemoryError) {
            Logger2.error(TAG, "createBitmap: out of memory, $width x $height")
            null
        }

        /** The view as drawn now, at its laid-out size; null for a view not laid out. */
        @JvmStatic
        fun captureViewBitmap(view: View?): Bitmap? {
            if (view == null) return null
            val bitmap = createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888) ?: return null
            view.draw(Canvas(bitmap))
            return bitmap
        }

        /** A copy of source with its corners cut round to radius pixels. */
        @JvmStatic
        fun roundCornerBitmap(source: Bitmap?, radius: Float): Bitmap? {
            if (source == null) return null
            val output = createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888) ?: return source
            val canvas = Canvas(output)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            canvas.drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(source, 0f, 0f, paint)
            return output
        }

        /** Deletes a file, or a directory with everything in it. */
        @JvmStatic
        fun deleteFile(file: File?): Boolean = file != null && file.exists() && file.deleteRecursively()

        // Durations measured with System.nanoTime().

        @JvmStatic
        fun formatDuration(nanos: Long): String = "${nanos / 1_000_000}ms"

        @JvmStatic
        fun formatElapsed(nanos: Long): String = formatDuration(nanos)

        @JvmStatic
        fun formatMillisPrecise(nanos: Long): String = String.format(Locale.US, "%.3fms", nanos / 1_000_000.0)

        @JvmStatic
        fun formatTimestamp(millis: Long): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(millis)

        @JvmStatic
        fun hashString(value: String?): Int = value?.hashCode() ?: 0

        @JvmStatic
        fun toIntentUri(intent: Intent): String = intent.toUri(Intent.URI_INTENT_SCHEME)

        // Dates as yyyyMMdd numbers, for the monitor tables.

        /** Today, daysAgo days back, as yyyyMMdd. */
        @JvmStatic
        fun getDate(daysAgo: Int): Int {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, -daysAgo)
            return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 +
                    calendar.get(Calendar.DAY_OF_MONTH)
        }

        @JvmStatic
        fun getDateDaysAgo(daysAgo: Int): Int = getDate(daysAgo)

        @JvmStatic
        fun getCurrentDay(): Int = getDate(0)

        /** Millis of a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" text; -1 when empty or unreadable. */
        @JvmStatic
        fun parseDate(text: String?): Long {
            if (TextUtils.isEmpty(text)) return -1
            for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
                try {
                    val format = SimpleDateFormat(pattern, Locale.US)
                    format.isLenient = false
                    return format.parse(text!!)!!.time
                } catch (e: Exception) {
                }
            }
            return -1
        }

        /** A positive timestamp no later than a day from now. */
        @JvmStatic
        fun isValidTime(timestamp: Long): Boolean =
            timestamp > 0 && timestamp <= System.currentTimeMillis() + 86_400_000L

        @JvmStatic
        fun getTimeString(): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(System.currentTimeMillis())

        /** True once more than interval millis have passed since lastTime. */
        @JvmStatic
        fun isExpired(lastTime: Long, interval: Long): Boolean = System.currentTimeMillis() - lastTime > interval

        /** SHA-256 of the text as lowercase hex. */
        @JvmStatic
        fun hash(text: String): String {
            val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            val sb = StringBuilder(digest.size * 2)
            for (b in digest) sb.append(String.format(Locale.US, "%02x", b))
            return sb.toString()
        }
    }
}
