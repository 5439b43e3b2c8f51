/*
 * Acts as a zero-argument function whose integer id selects what to produce, so one class can back
 * many separate suppliers. Results range from constants and empty containers to a thread pool, an
 * HTTP client, a Room DAO, a widget host and string-keyed maps describing the device and search
 * settings. Nothing is cached, so a caller that wants one shared instance must keep the first
 * result. Because the return type is Any?, each caller casts the result to the type its id yields.
 */
package app.dependency

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.bluetooth.BluetoothAdapter
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.text.TextUtils

import androidx.room.Room

import com.google.gson.Gson
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.stat.db.OriginSessionDatabase
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.utils.MD5Util

import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.Pair

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol

import app.search10.PreInstallIconManager
import app.common3.CommonUtils
import app.delegate.FinderAppDelegate
import app.icon2.AdEventAdapter
import app.layout.DefaultWidgetHelper
import app.modules.ModuleConfigRequest
import app.widget.WidgetAppWidgetHost
import app.clientinfo.ClientInfoProvider
import finder.config.FinderRemoteConfig
import finder.config.SearchConfig
import ui.base.BaseSpecState
import app.common2.GlobalLazyHolder
import app.diagnostics.CompositeInterceptor
import com.mi.globalminusscreen.valvalor.trace.TraceEventListener
import coroutines.ValvaLorManager
import factory.DynamicZoneViewFactory

/** Creates the shared dependency selected by [id]. */
public class DependencyFactory(@JvmField val id: Int) : Function0<Any?> {
    /**
     * Each call builds a new object for id. Any id without a branch falls to the else branch, which
     * returns the search-strategy map. Each MethodRecorder.i call is paired with an o call using
     * the same number.
     */
    override fun invoke(): Any? = when (id) {
        0 -> { MethodRecorder.i(3536); val i = BaseSpecState(); MethodRecorder.o(3536); i }
        1 -> true
        // Looks up the hidden getThreadSession method of SQLiteDatabase by reflection. Any
        // Throwable from the lookup or from making the method accessible yields null, so callers
        // must check for null before invoking it.
        2 -> try { val declaredMethod = SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession"); declaredMethod.isAccessible = true; declaredMethod } catch (e: Throwable) { null }
        // Core and maximum size are both 4 and the queue is unbounded, so work beyond four running
        // tasks waits in the queue instead of adding threads. The 30-second keep-alive does not
        // apply to core threads unless allowCoreThreadTimeOut is enabled.
        4 -> { MethodRecorder.i(1380); ValvaLorManager; val i = ThreadPoolExecutor(4, 4, 30L, (TimeUnit.SECONDS), (LinkedBlockingQueue<Runnable>())); MethodRecorder.o(1380); i }
        // dns() drops the builder's route database only when the new DNS differs from the current
        // one. HTTP/2 is listed before HTTP/1.1.
        5 -> { MethodRecorder.i(1468); val builder = OkHttpClient.Builder(); builder.dns(GlobalLazyHolder.hintsLock); builder.protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1)); builder.addInterceptor(CompositeInterceptor(1)); builder.retryOnConnectionFailure(true); builder.connectTimeout(30L, (TimeUnit.SECONDS)); builder.readTimeout(30L, (TimeUnit.SECONDS)); builder.writeTimeout(30L, (TimeUnit.SECONDS)); builder.connectionPool(ConnectionPool(5, 5L, TimeUnit.MINUTES)); MethodRecorder.i(363); val listener = TraceEventListener(null); MethodRecorder.o(363); builder.eventListener(listener); val i = builder.build(); MethodRecorder.o(1468); i }
        6 -> androidx.lifecycle.MutableLiveData<Any?>()
        7 -> Gson()
        8 -> Unit
        10 -> { MethodRecorder.i(4794); val i = DynamicZoneViewFactory(); MethodRecorder.o(4794); i }
        11 -> { MethodRecorder.i(4378); val i = Unit; MethodRecorder.o(4378); i }
        13 -> { MethodRecorder.i(1006); val i = Unit; MethodRecorder.o(1006); i }
        // Opens a new Room database on origin_session.db with the session migration registered and
        // returns only its DAO, so each call creates a separate database instance. The inner
        // recorder pair encloses no work.
        14 -> { MethodRecorder.i(8744); val builder = Room.databaseBuilder((PAApplication.instance), (OriginSessionDatabase::class.java), "origin_session.db"); MethodRecorder.i(8748); MethodRecorder.o(8748); builder.addMigrations(OriginSessionDatabase.sessionMigration); val db = builder.build(); val i = db.getSessionDao(); MethodRecorder.o(8744); i }
        // Keeps the last installed provider of this package whose class name matches the fill
        // widget, so a later duplicate wins. Yields null when the manager, the list or a match is
        // missing. The item gets a fixed 2 by 2 span with auto-locate off, the provider's label as
        // its title, and an implUniqueCode of "wd_" plus the MD5 of that class name.
        16 -> { MethodRecorder.i(3950); var f: AppWidgetItemInfo? = null; AppWidgetManager.getInstance(PAApplication.instance)?.getInstalledProvidersForPackage("com.mi.globalminusscreen", null)?.let { l: List<AppWidgetProviderInfo> -> f = (l.findLast { it.provider?.className == "com.mi.globalminusscreen.service.operation.fill.OperationFillWidgetProvider" })?.let { f: AppWidgetProviderInfo -> AppWidgetItemInfo(f).also { fillItem -> with(fillItem) { autoLocate = false; spanX = 2; spanY = 2; defaultSource = 2; implUniqueCode = "wd_" + MD5Util.md5("com.mi.globalminusscreen.service.operation.fill.OperationFillWidgetProvider"); addSource = 996; itemType = 1; title = f.loadLabel(PAApplication.instance.packageManager) } } } }; MethodRecorder.o(3950); f }
        18 -> { MethodRecorder.i(1873); val r = PAApplication.instance.contentResolver; MethodRecorder.o(1873); r }
        21 -> { MethodRecorder.i(9302); val i = ModuleConfigRequest(); MethodRecorder.o(9302); i }
        // Values mix strings, an Int and Booleans. The launcher package falls back to an empty
        // string. Language is the default locale's language, or an empty string when that is
        // empty, upper-cased with the same locale, so "en" becomes "EN".
        22 -> mapOf(Pair("finderui", (FinderRemoteConfig.getOrCreateAnonymousId())), Pair("model", (Build.MODEL)), Pair("product", (Build.PRODUCT)), Pair("launcher_pkg", (CommonUtils.getLauncherPackage((FinderAppDelegate.application)) ?: "")), Pair("miui_region", (CommonUtils.getMiuiRegion().uppercase((Locale.getDefault())))), Pair("language", (((Locale.getDefault()).language.takeUnless { it == null || TextUtils.isEmpty(it) } ?: "").uppercase((Locale.getDefault())))), Pair("rom_code", (Build.VERSION.INCREMENTAL)), Pair("finder_code", 10022400), Pair("app_version", (CommonUtils.getVersionCode((FinderAppDelegate.application)))), Pair("finder_config", (FinderRemoteConfig.getRemoteFinderSwitch())), Pair("finder_switch", (AdEventAdapter.getInstance().getBooleanConfig("setting_finder_query", true, true))), Pair("quick_switch", (AdEventAdapter.getInstance().getBooleanConfig("setting_quick_search", true, true))), Pair("recommend_switch", (AdEventAdapter.getInstance().getBooleanConfig("com.miui.home.setting_recommend_app", true, false))), Pair("os_version", (CommonUtils.getOsVersionName())))
        23 -> { MethodRecorder.i(2199); val i = ConcurrentHashMap<Any, Any>(); MethodRecorder.o(2199); i }
        // On first launch only, deleteHost removes the host and every widget id bound to it before
        // the host is handed out. The host is returned in either case.
        24 -> { MethodRecorder.i(4802); val virtualHost = WidgetAppWidgetHost((PAApplication.instance), 2050).apply { if (DefaultWidgetHelper.isFirstLaunch()) { deleteHost() } }; MethodRecorder.o(4802); virtualHost }
        25 -> PreInstallIconManager()
        // getDefaultAdapter returns null on devices without Bluetooth, so this id can yield null.
        26 -> BluetoothAdapter.getDefaultAdapter()
        27 -> { MethodRecorder.i(4925); val i = ClientInfoProvider(); MethodRecorder.o(4925); i }
        // Ids without a branch, such as 3, 9, 12, 15, 17, 19, 20 or anything above 28, reach the
        // else map. That map reads search settings as ints, defaulting to 1 except
        // similarity_threshold at 2, and turns each into a string, with personalized sorting as
        // "1" or "0".
        28 -> { MethodRecorder.i(4904); val i = LinkedList<Any?>(); MethodRecorder.o(4904); i }
        else -> mapOf(Pair("order_strategy", (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("correction_and_order_strategy", 1).toString()), Pair("abb_strategy", (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("abbreviation_strategy", 1).toString()), Pair("categories_strategy", (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("categories_applications", 1).toString()), Pair("personalized_sort_switch", (if (SearchConfig.isPersonalizedSortEnabled()) "1" else "0")), Pair("sort_strategy", (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("sort_strategy", 1).toString()), Pair("hot_strategy", (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("hot_strategy", 1).toString()), Pair("similarity_threshold", (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("similarity_threshold", 2).toString()), Pair("os_version", (CommonUtils.getOsVersionName())))
    }
}
