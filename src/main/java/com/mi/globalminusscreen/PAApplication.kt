/*
 * Sets up the application in each of its processes: attachBaseContext publishes the static
 * instances, resolves which process is running and, in the main process only, registers a
 * HealthCleanScheduler subcomponent, installs the global ServiceLocator and sends the first
 * lifecycle dispatch. onCreate then gives non-main processes their own WebView data directory,
 * clears a stale WebView lock, and in the main process classifies the device, dispatches to
 * subcomponents, records version changes and queues deferred AppInitTask work. The
 * FinderAppDelegate part runs in every process. Later configuration, memory and terminate
 * callbacks refresh icon caches, trim image caches or dispatch again. attachBaseContext must run
 * before everything else, because initState and finderSdkManager are lateinit and instance,
 * instance2 and the ServiceLocator are set there.
 */
package com.mi.globalminusscreen

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.SparseArray
import android.webkit.WebView

import com.mi.globalminusscreen.utiltools.util.ProcessResolver

import com.google.gson.internal.UnsafeAllocator
import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.gdpr.SettingsObserver
import com.mi.globalminusscreen.service.health.utils.StepsUtil
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable
import dispatch.DispatchRunnable
import com.mi.globalminusscreen.service.track.AppInitTask
import com.mi.globalminusscreen.service.track.DauLifecycleCallbacks
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.ConcurrentCaches
import com.mi.globalminusscreen.utiltools.util.PreferenceKeyUtils
import com.fenririx.DomainType
import com.fenririx.play.sdk.GamesSDK
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import com.ot.pubsub.PubSubTrack

import io.branch.search.internal.util.BranchAppContext

import java.io.File
import java.io.RandomAccessFile
import java.util.LinkedList

import health.schedule.HealthCleanScheduler
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.unit.Subunits

import util.AppLog
import app.util4.CrashHandler
import app.util4.DeviceUtils2 as DeviceUtil
import app.util4.NavBarHelper
import app.util4.ReflectUtil
import app.util4.SharedConfigHolder
import app.util4.TaskExecutor
import app.util4.ThemeConfigHelper
import app.widget2.WidgetImageUtil

import miuix.autodensity.AutoDensityConfig
import miuix.autodensity.h

import lazyinit.AsyncThread

import app.bridge.MultiTypeHolder
import app.dispatch5.ApplicationLifecycleHandler
import app.evrovan.DispatchTask
import di.container.ServiceLocator
import config.InitConfig
import tasks.StartupTask
import app.config2.RemoteConfigManager
import config.UiStartupHelper
import app.network2.NetworkMonitor
import app.network2.NetworkStateReceiver
import app.dispatch.RegionUtils
import app.dispatch.TaskHolder
import app.compat.MultiListenerAdapter
import app.helper.AppHelper
import selletec.core.TypedWrapper
import app.plugin.PluginManager
import app.block.BlockPlugin
import stackplugin.StackPlugin
import netplugin.NetworkPlugin
import app.log.state.CrashCondition
import app.ixnefen.IxnefenManager
import com.mi.globalminusscreen.core.view.ViewUtils
import app.finder3.FinderSdkManager
import app.util4.Logger2
import executor.AppExecutors
import app.task.MaintenanceTask
import miui.utils.ThemeChangedHelper
import app.startup.StartupTracer
import androidx.work.impl.utils.MultiTaskFunction
import selletec.core.SharedState
import selletec.core.FinderConfiguration
import app.search.branch.BranchSearchComponent
import app.config.RemoteConfigStore
import app.picker.data.AuthConstants
import app.config.PickerWidgetRepository
import app.callbacks4.AppCallbackHub
import devicelevel.DeviceTypeFlags

/**
 * Every lifecycle override here is final. Subclasses can change behaviour only through the public
 * helpers and fields, not by overriding the callbacks.
 */
open class PAApplication : BaseApplication(), h {

    /**
     * Wraps the handler source of a dedicated AsyncThread named "async_create". attachBaseContext
     * takes its Handler from here and passes it to dispatchAsyncCreate2, which posts the
     * DispatchTask for a newly added subcomponent.
     */
    val asyncHelper: MultiTypeHolder

    /**
     * Runs during construction, before attachBaseContext, so asyncHelper is already built when the
     * subcomponent branch in attachBaseContext reads its handler.
     */
    init {
        val asyncThread = AsyncThread("async_create")
        MethodRecorder.i(14779)
        MethodRecorder.i(14780)
        val holder = MultiTypeHolder(asyncThread.handlerSource)
        MethodRecorder.o(14780)
        MethodRecorder.o(14779)
        asyncHelper = holder
    }

    /**
     * Each read and write of this list synchronizes on the list itself. attachBaseContext appends
     * to it and dispatchToSubComponents iterates it, so a dispatch never sees the list
     * half-updated.
     */
    val subComponents = LinkedList<HealthCleanScheduler>()
    /**
     * Assigned in attachBaseContext before any shown reader. Reading it earlier, for example
     * through dispatchToSubComponents, throws UninitializedPropertyAccessException.
     */
    lateinit var initState: ProcessResolver
    lateinit var finderSdkManager: FinderAppDelegate
    /**
     * Set to true in onCreate and to false in onTerminate, and in both cases only in the main
     * process. It is read under the subComponents lock to decide whether a newly added
     * subcomponent also gets an immediate async create.
     */
    var ready // 标记Application/ContentProvider是否启动完成
            = false

    /**
     * Main-process snapshots from onCreate, used by onConfigurationChanged. lastDisplayMetrics
     * restores the system metrics, and lastConfiguration is only refreshed once it is already set.
     */
    var lastConfiguration: Configuration? = null
    var lastDisplayMetrics: DisplayMetrics? = null
    /**
     * Holds only the night-mode bits of the last seen uiMode. It starts at 0, so the first
     * configuration change always counts as a change, even a change to UI_MODE_NIGHT_NO (0x10),
     * because 0 != 0x10.
     */
    var uiMode = 0


    /**
     * Order matters: super first, then the static instances, then ProcessResolver, then the
     * main-process registrations that read initState, and finally FinderAppDelegate, which later
     * callbacks read in every process.
     */
    final override fun attachBaseContext(base: Context) {
        EventRecorder.recordUserEvent(1, "com/mi/globalminusscreen/PAApplication", "attachBaseContext")
        MethodRecorder.i(16998)
        LifeCycleRecorder.onTraceBegin(1, "com/mi/globalminusscreen/PAApplication", "attachBaseContext")
        super.attachBaseContext(base)
        // This is set right after super so that getInstance, getInstance2 and anything started
        // later in startup see a non-null instance.
        PAApplication.instance = this
        instance2 = this

        // Every later main-process check in this class goes through this resolver, including those
        // in dispatchToSubComponents and onCreate.
        val state = ProcessResolver(this)
        initState = state

        // Application/ContentProvider
        if (state.isMainProcess()) {
            // Android runs attachBaseContext before onCreate and ready is only set in onCreate, so
            // during normal startup the check below is false. The scheduler then just waits in the
            // list for lifecycle dispatches.
            val healthCleanScheduler = HealthCleanScheduler()
            MethodRecorder.i(16979)
            try {
                synchronized(subComponents) {
                    subComponents.add(healthCleanScheduler)
                    if (ready) {
                        MethodRecorder.i(14755)
                        MethodRecorder.o(14755)
                        MethodRecorder.i(14772)
                        // The handler source is cast to Handler, so a different value type would
                        // throw ClassCastException here while the list lock is held.
                        val handler = asyncHelper.handlerSource.value as Handler
                        MethodRecorder.o(14772)
                        dispatchAsyncCreate2(handler, healthCleanScheduler, this)
                    }
                }
            } finally {
                MethodRecorder.o(16979)
            }

            // 供外部使用
            MethodRecorder.i(16999)
            MethodRecorder.i(15016)
            MethodRecorder.o(15016)
            MethodRecorder.i(15017)
            // The registry is published under the class lock. A second install in the same process
            // throws, so this branch must run at most once per process.
            val serviceRegistry = ServiceLocator()
            AppLog.info("Providers", "setGlobalProvider")
            synchronized(ServiceLocator::class.java) {
                if (ServiceLocator.instance != null) {
                    throw IllegalStateException("Global serviceProvider already exist.")
                }
                ServiceLocator.instance = serviceRegistry
            }
            MethodRecorder.o(15017)
            // The application object is registered under the Application class key so other code
            // can look it up through the global registry.
            serviceRegistry.register(Application::class.java, this, 0) // Application

            // Application
            dispatchToSubComponents(ApplicationLifecycleHandler(0, this))
            MethodRecorder.o(16999)
        }

        MethodRecorder.i(11062)
        CrashHandler(1)
        MethodRecorder.o(11062)

        // 初始化 FinderAppDelegate
        finderSdkManager = FinderAppDelegate().apply {
            remoteConfig = AppCallbackHub()
        }
        // This static is the context used by the theme reflection in onConfigurationChanged, by
        // SearchUtils.updateDarkMode and by the branch-process check in onCreate.
        FinderAppDelegate.application = this
        LifeCycleRecorder.onTraceEnd(1, "com/mi/globalminusscreen/PAApplication", "attachBaseContext")
        MethodRecorder.o(16998)
    }

    /**
     * Holds the list lock for the whole loop, so attachBaseContext cannot add a subcomponent
     * partway through a dispatch. Null entries are skipped, and initState must already be
     * assigned.
     */
    fun dispatchToSubComponents(f: ApplicationLifecycleHandler) {
        MethodRecorder.i(17000)
        try {
            synchronized(subComponents) {
                for (s in subComponents) {
                    // Subcomponents are dispatched only while initState.isMainProcess() holds. When it does
                    // not, every lifecycle dispatch is a no-op.
                    if (s != null && initState.isMainProcess()) {
                        f.dispatch(s)
                    }
                }
            }
        } finally {
            MethodRecorder.o(17000)
        }
    }

    /**
     * Probes a framework resource and acts only when reading it throws. It then picks a workaround
     * mode from remote config first, then local config, then the default 2. Mode 1 posts
     * AppInitTask(4) to the main thread, mode 2 patches WebView assets by reflection, and any
     * other value does nothing.
     */
    fun fixWebViewResources() {
        MethodRecorder.i(16994)
        val res = resources
        try {
            // 内部 framework 整型资源，读取失败说明 WebView 资源缺失
            res.getInteger(34340870)
        } catch (ex: Exception) {
            ex.printStackTrace()

            val configManager = RemoteConfigManager.getInstance()
            MethodRecorder.i(14009)
            val webviewResourceValue: Int
            // A remote value takes precedence over a local one. For example, remote 1 and local 2
            // give mode 1. The Long is narrowed with toInt().
            if (configManager.hasRemoteValue("webview_resource_workaround")) {
                webviewResourceValue = configManager.remoteConfig.getLong("webview_resource_workaround").toInt()
                MethodRecorder.o(14009)
            } else if (RemoteConfigManager.hasLocalValue("webview_resource_workaround")) {
                webviewResourceValue = RemoteConfigManager.getLocalLong("webview_resource_workaround").toInt()
                MethodRecorder.o(14009)
            } else {
                MethodRecorder.o(14009)
                webviewResourceValue = 2
            }


            if (webviewResourceValue == 1) {
                TaskExecutor.postToMain(AppInitTask(4, this))
            } else if (webviewResourceValue == 2) {
                // 通过 WebViewDelegate 将 WebView 资源路径加入当前应用
                MethodRecorder.i(12360)
                MethodRecorder.i(12359)
                var provider: Any?
                try {
                    // The hidden WebViewFactory.getProvider is reached by reflection. Any
                    // Throwable leaves provider null, and then mode 2 does nothing more.
                    val getProvider = Class.forName("android.webkit.WebViewFactory")
                        .getDeclaredMethod("getProvider")
                    getProvider.isAccessible = true
                    provider = getProvider.invoke(null)
                } catch (e: Throwable) {
                    provider = null
                }
                MethodRecorder.o(12359)
                if (provider == null) {
                    MethodRecorder.o(12360)
                } else {
                    try {
                        val delegateClass = Class.forName("android.webkit.WebViewDelegate")
                        // Gson's UnsafeAllocator creates the delegate without running any
                        // constructor, then addWebViewAssetPath is called with this application as
                        // its Context.
                        val webViewDelegate = UnsafeAllocator.INSTANCE.newInstance(delegateClass)
                        // Failures here are swallowed on their own, so the getStatics call below
                        // is still attempted.
                        delegateClass.getMethod("addWebViewAssetPath", Context::class.java)
                            .invoke(webViewDelegate, this)
                    } catch (e: Throwable) {
                    }
                    try {
                        // getStatics is invoked only for its effect on the provider. Its result is
                        // ignored and any failure is swallowed.
                        val getStatics = provider.javaClass.getMethod("getStatics")
                        getStatics.isAccessible = true
                        getStatics.invoke(provider)
                    } catch (e: Throwable) {
                    }
                    MethodRecorder.o(12360)
                }
            }
        }
        MethodRecorder.o(16994)
    }

    /**
     * Configures the NetworkMonitor singleton's fields and creates the PubSubTrack tracker once
     * per process. It then registers a connectivity receiver and, when personalised ads are
     * allowed, stores the advertising id in taskCenter.traceId.
     */
    fun initNetworkAndAds() {
        MethodRecorder.i(16993)
        val taskCenter = NetworkMonitor.getInstance()
        val requestHandler = AppHelper(16)
        taskCenter.app = this
        taskCenter.channel = "com.mi.globalminusscreen"
        taskCenter.source = packageName
        taskCenter.traceId = ""
        taskCenter.retryCount = -1
        taskCenter.lastHost = ""
        try {
            // The tracker is created only while RegionUtils.tracker is null. If creation throws,
            // the exception is swallowed, the field stays null and the next call tries again.
            if (RegionUtils.tracker == null) {
                PubSubTrack.setDebugMode(false)
                PubSubTrack.setAccessNetworkEnable(this, true)
                RegionUtils.tracker = PubSubTrack.createInstance(
                    this,
                    com.ot.pubsub.Configuration.Builder()
                        .setProjectId("YOUR_PROJECT_ID")
                        .setPrivateKeyId("YOUR_PRIVATE_KEY_ID")
                        .setInternational(true)
                        .build()
                )
            }
        } catch (e: Exception) {
        }
        taskCenter.pendingResult = TypedWrapper(taskCenter, requestHandler)
        // Takes a snapshot of the current network state before the receiver is registered, so the
        // monitor has a state even if no broadcast arrives.
        taskCenter.netState = taskCenter.currentNetState()
        val receiver = taskCenter.callback
        // The first call creates the receiver. Later calls unregister the existing one, and the
        // same object is registered again below, so repeated calls leave one registration rather
        // than several.
        if (receiver == null) {
            taskCenter.callback = NetworkStateReceiver(taskCenter)
        } else {
            taskCenter.app.unregisterReceiver(receiver)
        }
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        taskCenter.app.registerReceiver(taskCenter.callback, filter)

        if (TextUtils.isEmpty("")) {
            // 系统关闭个性化广告时不读取广告 ID
            val personalizedAdEnabled = try {
                (Settings.Global.getInt(contentResolver, "personalized_ad_enabled", 1) and 1) != 0
            } catch (e: Throwable) {
                false
            }
            if (personalizedAdEnabled) {
                // -1 means the flag is not loaded yet. The pref default is also -1, so a missing
                // pref stays unloaded and is read again on the next call.
                if (MultiListenerAdapter.sState == -1) {
                    MultiListenerAdapter.sState = (TaskHolder.getInstance(this).target as SharedPreferences)
                        .getInt("google_personalized_ad_enable", -1)
                }
                // Only an explicit 0 blocks the ad id. Both 1 and the unknown -1 go on to resolve
                // it.
                if (MultiListenerAdapter.sState != 0) {
                    val adId: String?
                    if (!TextUtils.isEmpty(MultiListenerAdapter.sCachedValue)) {
                        // A non-empty id cached in memory is used directly, without reading prefs.
                        adId = MultiListenerAdapter.sCachedValue
                    } else {
                        if (TextUtils.isEmpty(MultiListenerAdapter.sCachedValue)) {
                            // The prefs value, default "", fills the memory cache, so later calls
                            // take the fast path above.
                            MultiListenerAdapter.sCachedValue = (TaskHolder.getInstance(this).target as SharedPreferences)
                                .getString("ad_id", "")
                            if (TextUtils.isEmpty(MultiListenerAdapter.sCachedValue)) {
                                // If neither memory nor prefs has an id, a background thread is
                                // started. taskCenter.traceId (the ad id) gets the empty value for this call.
                                Thread(DispatchRunnable(this, 0)).start()
                            }
                        }
                        adId = MultiListenerAdapter.sCachedValue
                    }
                    taskCenter.traceId = adId
                }
            }
        }
        MethodRecorder.o(16993)
    }

    /**
     * Builds a PluginManager with block, stack and network plugins and a single all-wildcard
     * CrashCondition, initializes IxnefenManager with it, then posts AppInitTask(3) to the main
     * thread. An exception is logged and does not stop the method's closing record call.
     */
    fun initIxnefen() {
        MethodRecorder.i(17010)
        AppLog.info(TAG, "初始化 IXNEFEN SDK...")
        try {
            // In a process whose name contains "ixnefen_disaster", neither the SDK nor the
            // AppInitTask(3) posting is started.
            if (isIxnefenProcess()) {
                MethodRecorder.o(17010)
                return
            }
            // 配置插件
            val env = PluginManager()
            env.add(BlockPlugin())
            env.add(StackPlugin())
            env.add(NetworkPlugin())
            env.started = true
            val pluginRules = arrayOf(CrashCondition("*", "*", "*"))
            env.paused = true
            env.extensions = pluginRules
            env.enabled = true
            env.stopped = true
            // 初始化 SDK
            IxnefenManager.init(this, env)

            TaskExecutor.postToMain(AppInitTask(3, this))
        } catch (e: Exception) {
            AppLog.error(TAG, "IXNEFEN 初始化失败", e)
        }
        MethodRecorder.o(17010)
    }

    /**
     * Finds this process's name by matching its pid in ActivityManager.runningAppProcesses. The
     * result is false when the service or the list is missing or no entry matches. A name such as
     * "pkg:ixnefen_disaster" gives true.
     */
    fun isIxnefenProcess(): Boolean {
        MethodRecorder.i(17012)
        val context = applicationContext
        MethodRecorder.i(17013)
        var processName: String? = null
        val myPid = android.os.Process.myPid()
        val activityManager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager?
        if (activityManager != null) {
            val runningAppProcesses = activityManager.runningAppProcesses
            if (runningAppProcesses != null) {
                for (processInfo in runningAppProcesses) {
                    if (processInfo.pid == myPid) {
                        processName = processInfo.processName
                        break
                    }
                }
            }
        }
        MethodRecorder.o(17013)
        val result = processName != null && processName.contains("ixnefen_disaster")
        MethodRecorder.o(17012)
        return result
    }

    companion object {
        private const val TAG = "PAApplication"

        /**
         * Becomes true only when initPrivacy reaches its end. Its early return leaves the flag
         * unchanged.
         */
        @JvmField
        var privacyInitialized = false // 标记隐私是否已初始化

        /**
         * Returns null until attachBaseContext has run, unlike instance, which throws in that
         * case.
         */
        @JvmStatic
        fun getInstance2(): PAApplication? {
            MethodRecorder.i(16996)
            val instance = instance2
            MethodRecorder.o(16996)
            return instance
        }

        /** The app's config load on the start task (AppInitTask 6); nothing in the tree shows a config that is loaded here. */
        @JvmStatic
        fun loadConfig() {
        }

        /**
         * Assigned in attachBaseContext together with instance. Callers that may run before then
         * should read this nullable form.
         */
        @JvmField
        var instance2: PAApplication? = null

        /**
         * A lateinit static that is set in attachBaseContext. Reading it earlier, for example from
         * initSdks, throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var instance: PAApplication

        /** AsyncCreate CategoryDispatcher  */
        @JvmStatic
        fun dispatchAsyncCreate2(
            handler: Handler,
            healthCleanScheduler: HealthCleanScheduler,
            application: Application
        ) {
            // Returns at once and does not wait for the task. The DispatchTask with code 0 runs
            // later on the handler's thread. The log names the scheduler class, not the instance.
            MethodRecorder.i(16981)
            Log.d(
                TAG,
                "dispatchAsyncCreate() SubComponent = " + HealthCleanScheduler::class.java.simpleName
            )
            handler.post(
                DispatchTask(
                    0,
                    healthCleanScheduler,
                    application
                )
            )
            MethodRecorder.o(16981)
        }

        @JvmStatic
        fun initGamesSdk() {
            // Dereferences instance2 with !!, so a call before attachBaseContext throws
            // NullPointerException. It repeats onCreate's games setup and additionally queues
            // StartupTask(7) on the single-thread executor.
            MethodRecorder.i(16984)
            val application = instance2
            MethodRecorder.i(8369)
            val gamesConfig = InitConfig()
            gamesConfig.domainType = DomainType.Default
            GamesSDK.initialize(application!!, gamesConfig)
            MethodRecorder.o(8369)
            MethodRecorder.i(16985)
            TaskExecutor.runInBackground(AppInitTask(7, application))
            MethodRecorder.o(16985)
            TaskExecutor.runOnSingleThread(StartupTask(7))
            MethodRecorder.o(16984)
        }

        /**
         * The app-level init tasks, queued again by BaseActivity while AppUtils has not
         * initialized: the same pair AssistantBaseView queues in that case.
         */
        @JvmStatic
        fun initSdks() {
            // Queues AppInitTask(7) on a worker and StartupTask(10) on the single-thread executor,
            // using the lateinit instance.
            TaskExecutor.runOnWorker(AppInitTask(7, instance))
            TaskExecutor.runOnSingleThread(StartupTask(10))
        }

        @JvmStatic
        fun clearWebViewLock(application: PAApplication, webviewDataSuffix: String) {
            MethodRecorder.i(17015)
            // Example: processName "pkg:web" with uid 10100 gives the suffix "_pkg:web_10100" and
            // the path dataDir/app_webview_pkg:web_10100/webview_data.lock. The main process's ""
            // gives dataDir/app_webview/webview_data.lock.
            val lockFile =
                application.dataDir.absolutePath + "/app_webview" + webviewDataSuffix + "/webview_data.lock"
            val file = File(lockFile)
            if (file.exists()) {
                try {
                    val raf = RandomAccessFile(file, "rw")
                    raf.use {
                        val channel = raf.channel
                        // A successful tryLock means no other process holds the lock, so it is
                        // released at once and the file is kept. A null result means another
                        // process holds it, so the file is deleted and recreated empty only if the
                        // delete succeeded.
                        val lock = channel.tryLock()
                        if (lock != null) {
                            lock.close()
                        } else {
                            createFileIfNeeded(file, file.delete())
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // Any failure, including an overlapping lock already held in this process,
                    // also deletes the file if present and recreates it when the delete worked.
                    // use then closes the RandomAccessFile.
                    e.printStackTrace()
                    createFileIfNeeded(file, if (file.exists()) file.delete() else false)
                }
            }
            MethodRecorder.o(17015)
        }

        @JvmStatic
        fun createFileIfNeeded(file: File?, delete: Boolean) {
            MethodRecorder.i(17016)
            // Does nothing unless the preceding delete succeeded. A null file with delete true
            // throws inside the try, and that exception is only printed.
            if (delete) {
                try {
                    if (!file!!.exists()) {
                        file.createNewFile()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(17016)
        }

        @JvmStatic
        fun initPrivacy() {
            // Returns early, leaving privacyInitialized false, when the device is not provisioned
            // or initSystemPrivacyTime() returns true. Both branches below set
            // privacy_have_showed_privacy_page and has_used_system_agree_time to true, so after
            // one full run the vault branch is never taken again.
            MethodRecorder.i(17007)
            AppLog.info("PrivacyHelper", "initPrivacy...")
            if (!DeviceProvisionHelper.getInstance().isDeviceProvisioned() || PrivacyConsent.initSystemPrivacyTime()) {
                AppLog.info("PrivacyHelper", "initPrivacy...return;")
                MethodRecorder.o(17007)
                return
            }
            if (AppUtils.isVaultEnabled() && !com.bumptech.glide.PrefHelpers.getBoolean("privacy_have_showed_privacy_page", false)) {
                // vault
                AppLog.debug(
                    "PrivacyHelper",
                    "use vault page !!!"
                )
                // These two keys are written only when no privacy flow is pending any more.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    com.bumptech.glide.PrefHelpers.putLong(
                        "privacy_approved_time_vault",
                        System.currentTimeMillis()
                    )
                    com.bumptech.glide.PrefHelpers.putBoolean("privacy_is_need_show", false)
                }
                com.bumptech.glide.PrefHelpers.putBoolean("privacy_have_showed_privacy_page", true)
                PreferenceKeyUtils.setPreferenceBoolean(
                    PAApplication.getInstance2(),
                    "has_used_system_agree_time",
                    true
                )
            } else {
                AppLog.debug(
                    "PrivacyHelper",
                    "not use system agree and not show privacy page !!!"
                )
                PreferenceKeyUtils.setPreferenceBoolean(
                    PAApplication.getInstance2(),
                    "has_used_system_agree_time",
                    true
                )
                com.bumptech.glide.PrefHelpers.putBoolean("privacy_have_showed_privacy_page", true)
            }
            // 初始化完毕
            privacyInitialized = true
            MethodRecorder.o(17007)
        }
    }

    /**
     * Keeps two night-mode trackers: FinderAppDelegate.version, whose change queues
     * MaintenanceTask(19), and uiMode, whose change clears ConcurrentCaches. Theme-change checks
     * run through ThemeChangedHelper (only when night mode is unchanged) and through
     * ThemeConfigHelper (always). Finally the system display metrics are reset to the onCreate
     * snapshot.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        MethodRecorder.i(16987)
        super.onConfigurationChanged(newConfig)
        // 通知 FinderAppDelegate
        val delegate = finderSdkManager
        val finderUiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Example: switching from light (0x10) to dark (0x20) stores 0x20 and queues the
        // icon-cache task. The ThemeChangedHelper theme check is skipped on that call.
        if (delegate.version != finderUiMode) {
            delegate.version = finderUiMode
            // No new clear task is queued while FinderSdkManager reports that a clear is already
            // in progress.
            if (!FinderSdkManager.isClearing) {
                Logger2.info("FinderSdkManager", "clearIconCache...")
                AppExecutors.cpuExecutor.execute(MaintenanceTask(19))
            }
        } else {
            val context = FinderAppDelegate.application
            try {
                var themeConfig: Any?
                try {
                    val configuration = context.resources.configuration
                    // Reads the hidden extraConfig field by reflection. If it is missing or
                    // inaccessible, a warning is logged, themeConfig is null and the theme check
                    // is skipped.
                    val extraConfigField = configuration.javaClass.getDeclaredField("extraConfig")
                    extraConfigField.isAccessible = true
                    themeConfig = extraConfigField.get(configuration)
                } catch (e: Throwable) {
                    Logger2.warn("ThemeChangedHelper", "getThemeConfig", e)
                    themeConfig = null
                }
                if (themeConfig != null) {
                    val flagsField = themeConfig.javaClass.getDeclaredField("themeChangedFlags")
                    flagsField.isAccessible = true
                    // The field values are cast to Long and Int. A type mismatch throws
                    // ClassCastException, which the outer catch logs.
                    val isIconChanged = ThemeChangedHelper.isIconChanged(flagsField.get(themeConfig) as Long)
                    val themeChangedField = themeConfig.javaClass.getDeclaredField("themeChanged")
                    themeChangedField.isAccessible = true
                    val themeChanged = themeChangedField.get(themeConfig) as Int
                    Logger2.info(
                        "ThemeChangedHelper",
                        "acqurireThemeChanged isIconChanged = " + isIconChanged + " themeChanged = " + themeChanged
                                + " mPrevThemeChanged = " + ThemeChangedHelper.prevThemeChanged
                    )
                    // A new themeUUID is generated only once for each distinct themeChanged value
                    // that has the icon flag set. Repeating the same value is a no-op.
                    if (isIconChanged && themeChanged != ThemeChangedHelper.prevThemeChanged) {
                        ThemeChangedHelper.themeUUID = ThemeChangedHelper.newThemeUUID()
                        ThemeChangedHelper.prevThemeChanged = themeChanged
                        if (!FinderSdkManager.isClearing) {
                            Logger2.info("FinderSdkManager", "clearIconCache...")
                            AppExecutors.cpuExecutor.execute(MaintenanceTask(19))
                        }
                    }
                    Logger2.info("ThemeChangedHelper", "acqurireThemeChanged themeUUID = " + ThemeChangedHelper.themeUUID)
                }
            } catch (e: Exception) {
                Logger2.warn("ThemeChangedHelper", "acqurireThemeChanged", e)
            } catch (e: Error) {
                Logger2.warn("ThemeChangedHelper", "acqurireThemeChanged", e)
            }
        }
        // Runs on every configuration change, whichever branch above was taken.
        SearchUtils.updateDarkMode(FinderAppDelegate.application)
        Configuration(newConfig)

        MethodRecorder.i(136)
        try {
            // ThemeConfigHelper keeps its own prevThemeChanged and themeUUID, separate from
            // ThemeChangedHelper. Both checks run so that each tracker stays current.
            val themeConfig = ThemeConfigHelper.getThemeConfig(this)
            // Used in the same way as the block above, but with ThemeConfigHelper's own fields,
            // where unusedCounter holds the previous themeChanged and sessionId the generated id.
            if (themeConfig != null) {
                val isIconChanged = ThemeConfigHelper.isIconThemeFlag(
                    ReflectUtil.getFieldValue(themeConfig, "themeChangedFlags") as Long
                )
                val themeChanged = ReflectUtil.getFieldValue(themeConfig, "themeChanged") as Int
                AppLog.verbose(
                    "ThemeChangedHelper",
                    "acqurireThemeChanged isIconChanged = " + isIconChanged + " themeChanged = " + themeChanged
                            + " mPrevThemeChanged = " + ThemeConfigHelper.unusedCounter
                )
                if (isIconChanged && themeChanged != ThemeConfigHelper.unusedCounter) {
                    ThemeConfigHelper.sessionId = ThemeConfigHelper.generateSessionId()
                    ThemeConfigHelper.unusedCounter = themeChanged
                }
                AppLog.verbose("ThemeChangedHelper", "acqurireThemeChanged themeUUID = " + ThemeConfigHelper.sessionId)
            }
        } catch (e: Exception) {
            AppLog.error("ThemeChangedHelper", "acqurireThemeChanged", e)
        } catch (e: Error) {
            AppLog.error("ThemeChangedHelper", "acqurireThemeChanged", e)
        }
        MethodRecorder.o(136)

        // 检测 UI 模式变化
        val newUiMode = newConfig.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
        if (uiMode != newUiMode) {
            uiMode = newUiMode
            MethodRecorder.i(12153)
            // Runs only when the night-mode bits differ from the stored uiMode, so a change that
            // does not touch night mode, such as rotation, keeps the caches.
            TaskExecutor.executeOnCorePool(PickerSearchTaskRunnable(19))
            MethodRecorder.o(12153)

            // 深浅模式切换时清除图标缓存
            MethodRecorder.i(12191)
            ConcurrentCaches.firstCache.clear()
            ConcurrentCaches.secondCache.clear()
            ConcurrentCaches.thirdCache.clear()
            MethodRecorder.o(12191)
        }
        if (lastDisplayMetrics != null) {
            // Resets the system Resources' metrics to the copy taken in onCreate, undoing what the
            // configuration change applied. This only happens in the main process, where the
            // snapshot exists.
            Resources.getSystem().displayMetrics.setTo(lastDisplayMetrics)
        }
        if (lastConfiguration != null) {
            // Stores a copy rather than newConfig itself, and only when a snapshot already exists,
            // which is in the main process after onCreate.
            lastConfiguration = Configuration(newConfig)
        }
        MethodRecorder.o(16987)
    }

    final override fun onCreate() {
        EventRecorder.recordUserEvent(1, "com/mi/globalminusscreen/PAApplication", "onCreate")
        MethodRecorder.i(16982)
        LifeCycleRecorder.onTraceBegin(1, "com/mi/globalminusscreen/PAApplication", "onCreate")
        super.onCreate()
        MethodRecorder.i(17014)
        try {
            // The WebView lock check below runs in every process. The main process keeps the empty
            // suffix.
            var processSuffix = ""
            // Processes where initState.isMainProcess() holds keep the empty suffix and the default WebView
            // directory.
            if (!initState.isMainProcess()) {
                // 为各进程设置独立的 WebView 数据目录
                val state = initState
                MethodRecorder.i(5812)
                // WebView.setDataDirectorySuffix must be called before any WebView is created in
                // this process, or it throws IllegalStateException. The catch below then skips
                // clearWebViewLock as well. The suffix is set only when both the process name and
                // uid were resolved. Otherwise processSuffix stays "" and the default
                // app_webview directory is checked.
                if (state.processName.length == 0) {
                    state.resolveProcessName(this)
                }
                val processName = state.processName
                MethodRecorder.o(5812)
                MethodRecorder.i(5811)
                // -1 means the uid is not resolved yet. resolveProcessName() fills in the uid and
                // the process name on demand.
                if (state.uid == -1) {
                    state.resolveProcessName(this)
                }
                val userId = state.uid
                MethodRecorder.o(5811)
                if (!TextUtils.isEmpty(processName) && userId != -1) {
                    processSuffix = processName + "_" + userId
                    WebView.setDataDirectorySuffix(processSuffix)
                    processSuffix = "_$processSuffix"
                }
            }
            // This call is inside the try, so an exception from setDataDirectorySuffix also skips
            // the lock cleanup for this process.
            clearWebViewLock(this, processSuffix)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        MethodRecorder.o(17014)
        // Application/ContentProvider
        if (initState.isMainProcess()) {
            MethodRecorder.i(16983)
            // ready becomes true before the code-2 dispatch. attachBaseContext has already
            // finished by now, so the async-create path there stays unused during this startup.
            ready = true
            // Application
            registerActivityLifecycleCallbacks(DauLifecycleCallbacks())
            UiStartupHelper.init(this, null, false)

            // 初始化自动密度配置
            AutoDensityConfig.init(this)

            // 设备信息
            MethodRecorder.i(465)
            DeviceUtil.init(this)
            DeviceUtil.initConfig(this)
            MethodRecorder.i(470)
            val identifier = resources.getIdentifier("config_recentsComponentName", "string", "android")
            if (identifier > 0) {
                val componentName = ComponentName.unflattenFromString(getString(identifier))
                componentName?.packageName
            }
            MethodRecorder.o(470)
            val isLowLevel: Boolean
            // Example: 6 GB with neither a low-RAM nor a low-CPU result gives false. Exactly 4 GB
            // gives true, because 4 > 4 fails. An unknown size of 0 or less counts as high. MIUI
            // lite or a low device is always low level.
            if (!DeviceTypeFlags.IS_MIUI_LITE_VERSION && !DeviceUtil.isLowDevice()) {
                val totalRam = DeviceUtil.physicalMemoryGb()
                isLowLevel = !((totalRam > 4 || totalRam <= 0) && !DeviceUtil.isLowRamDevice(this) && !DeviceUtil.isLowCpuDevice())
            } else {
                isLowLevel = true
            }
            DeviceUtil.isLowLevel = isLowLevel
            MethodRecorder.i(514)
            // A failed grade lookup counts as not middle, and likewise as not lite below.
            val isMiddle = try {
                DeviceUtil.isStandardGrade()
            } catch (e: Throwable) {
                false
            }
            MethodRecorder.o(514)
            DeviceUtil.isMiddle = isMiddle
            MethodRecorder.i(515)
            val isLite = try {
                DeviceUtil.isLiteGrade()
            } catch (e: Throwable) {
                false
            }
            MethodRecorder.o(515)
            DeviceUtil.isLite = isLite
            AppLog.info(
                "Widget-Device",
                "is low level = " + DeviceUtil.isLowLevel + ", middle = " + DeviceUtil.isMiddle + ", lite = " + DeviceUtil.isLite
            )
            if (AppLog.isDebugEnabled()) {
                AppLog.verbose(
                    "Widget-Device",
                    "isLite DeviceLevel.TOTAL_RAM = " + DeviceUtil.physicalMemoryGb() + ", DeviceLevel.IS_MIUI_LITE_VERSION = "
                            + DeviceTypeFlags.IS_MIUI_LITE_VERSION + ",isLowDevice() = " + DeviceUtil.isLowDevice()
                )
            }
            MethodRecorder.i(479)
            var isNewSystemUi = false
            // The systemui version is compared only on MIUI UI. A missing package is printed and
            // leaves isNewSystemUi false.
            if (DeviceUtil.isMiuiUi()) {
                try {
                    isNewSystemUi = packageManager.getPackageInfo("com.android.systemui", 0).longVersionCode >= 201912130L
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(479)
            DeviceUtil.isNewSystemUi = isNewSystemUi
            MethodRecorder.o(465)

            // sub component
            dispatchToSubComponents(ApplicationLifecycleHandler(2, this))
            MethodRecorder.i(11006)
            MethodRecorder.o(11006)

            // 监听用户体验改善计划开关
            try {
                // The Handler is created with no arguments while onCreate runs, so it uses the
                // main looper. Descendant URIs are not observed. A registration failure is logged
                // only when debug logging is on.
                getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor("upload_log_pref"),
                    false,
                    SettingsObserver(
                        0,
                        android.os.Handler()
                    )
                )
            } catch (e: Exception) {
                if (AppLog.isDebugEnabled()) {
                    ViewUtils.appendAndLogError(e, StringBuilder("register UserExperienceObserver e"), "PAApplication")
                }
            }
            // 保存初始Configuration对象
            lastConfiguration = resources.configuration
            lastDisplayMetrics = DisplayMetrics().apply {
                setTo(Resources.getSystem().displayMetrics)
            }

            // 初始化 NavBarHelper 监听器
            NavBarHelper.getInstance(PAApplication.instance2).init()

            MethodRecorder.i(16986)
            // Must run before the PrefHelpers reads and writes below.
            com.bumptech.glide.PrefHelpers.setAppContext(this)
            MethodRecorder.o(16986)

            // 记录当前与上一个版本号，版本升级时标记配置需要刷新
            MethodRecorder.i(12308)
            val currentVersionCode = com.bumptech.glide.PrefHelpers.getInt("app_versioncode_current", 0)
            // A first run (stored 0) records the built-in code with previous 0 and sets no refresh
            // flags. An upgrade from a lower stored value, for example 100, records 100 as
            // previous and sets three refresh flags. An equal or higher stored value changes
            // nothing.
            if (currentVersionCode == 0) {
                com.bumptech.glide.PrefHelpers.putInt("app_versioncode_current", 20260105)
                com.bumptech.glide.PrefHelpers.putInt("app_versioncode_previous", 0)
            } else if (20260105 > currentVersionCode) {
                com.bumptech.glide.PrefHelpers.putInt("app_versioncode_current", 20260105)
                com.bumptech.glide.PrefHelpers.putInt("app_versioncode_previous", currentVersionCode)
                com.bumptech.glide.PrefHelpers.putBoolean("picker_is_need_refresh_config", true)
                com.bumptech.glide.PrefHelpers.putBoolean("operation_is_need_refresh_config", true)
                com.bumptech.glide.PrefHelpers.putBoolean("operation_need_relayout_for_version_update", true)
            }
            MethodRecorder.o(12308)

            // Does the same games setup as initGamesSdk, except that it does not queue
            // StartupTask(7).
            if (AppUtils.shouldInitGames()) {
                MethodRecorder.i(8369)
                val gamesConfig = InitConfig()
                gamesConfig.domainType = DomainType.Default
                GamesSDK.initialize(this, gamesConfig)
                MethodRecorder.o(8369)
                MethodRecorder.i(16985)
                TaskExecutor.runInBackground(AppInitTask(7, this))
                MethodRecorder.o(16985)
            }

            // 初始化字体工具类 TypefaceHelper
            MethodRecorder.i(10824)
            val typefaceHelper = SharedConfigHolder.controller
            MethodRecorder.o(10824)
            val context: Context? = PAApplication.instance2
            MethodRecorder.i(10825)
            // flag is set only after the font loads, so a failed asset read is tried again
            // the next time this runs.
            if (!typefaceHelper.flag) {
                try {
                    val typeface = Typeface.createFromAsset(context!!.assets, "mifont/MiClock-Light.otf")
                    (typefaceHelper.holder as SparseArray<Typeface>).put(1, typeface)
                    typefaceHelper.flag = true
                } catch (e: Exception) {
                    AppLog.error("TypefaceHelper", "init ", e)
                }
            }
            MethodRecorder.o(10825)

            // AutoSize is limited to MM subunits, with dp and sp adaptation turned off.
            AutoSizeConfig.getInstance().unitsManager
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.MM)

            MethodRecorder.i(16992)
            TaskExecutor.executeOnCorePool(AppInitTask(6, this))
            MethodRecorder.o(16992)
            // AppInitTask(5) is delayed by 10000 ms, that is 10 seconds, after the core-pool
            // AppInitTask(6) has been queued.
            TaskExecutor.postDelayed(
                AppInitTask(
                    5,
                    this
                ), 10000L
            )
            MethodRecorder.i(11007)
            MethodRecorder.o(11007)
            MethodRecorder.o(16983)
        }

        // FinderAppDelegate onCreate
        val delegate = finderSdkManager
        val appCallbacks = androidx.work.impl.model.f_2(18)
        val remoteConfig = RemoteConfigStore()
        val detailCache = PickerWidgetRepository()
        // Both auth configs are set in every process before the branch below, because the
        // branch-process setup reads tempAuth.
        FinderAppDelegate.auth = AuthConstants.AUTH_CONFIG
        FinderAppDelegate.tempAuth = AuthConstants.FALLBACK_AUTH_CONFIG
        if (initState.isMainProcess()) {
            Logger2.verbose("FinderAppDelegate", "Application onCreate")
            // In the main process the Finder start runs inside the cold-start trace. Its result is
            // cast to Boolean, so any other type throws ClassCastException.
            StartupTracer.recordColdStart(
                { MultiTaskFunction(delegate, appCallbacks, detailCache, remoteConfig, 1).invoke() as Boolean },
                "applicaton_start",
                ""
            )
        } else {
            // In non-main processes, SelleTec is initialized only when this check passes, and
            // then only with BranchSearchComponent.
            if (BranchAppContext(FinderAppDelegate.application).isBranchProcess()) {
                Log.i("FinderAppDelegate", "onCreate: BranchSearch process")
                val finderConfiguration = FinderConfiguration()
                finderConfiguration.addComponent(BranchSearchComponent(), FinderAppDelegate.tempAuth)
                // SelleTec is initialized with a new FinderConfiguration built from the
                // single-component one above.
                SharedState.state.initialize(FinderAppDelegate.application, FinderConfiguration(finderConfiguration))
            }
        }
        LifeCycleRecorder.onTraceEnd(1, "com/mi/globalminusscreen/PAApplication", "onCreate")
        MethodRecorder.o(16982)
    }

    @Override
    final override fun onTerminate() {
        MethodRecorder.i(16989)
        super.onTerminate()
        // ready is cleared before the code-1 dispatch. On production devices Android does not call
        // onTerminate, so this runs only in emulated process environments.
        ready = false
        // sub component
        dispatchToSubComponents(ApplicationLifecycleHandler(1, this))
        MethodRecorder.o(16989)
    }

    @Override
    final override fun onLowMemory() {
        MethodRecorder.i(16990)
        super.onLowMemory()
        AppLog.verbose(TAG, "onLowMemory...")
        WidgetImageUtil.clearCache(applicationContext)
        MethodRecorder.o(16990)
    }

    @Override
    final override fun onTrimMemory(level: Int) {
        MethodRecorder.i(16991)
        super.onTrimMemory(level)
        AppLog.verbose(TAG, "onTrimMemory... level = $level")

        // Levels at or above the WidgetImageUtil threshold also do the full onLowMemory cache
        // clear first. The level-specific trim below runs for every level.
        if (level >= WidgetImageUtil.getTrimThreshold()) {
            onLowMemory()
        }

        WidgetImageUtil.onTrimMemory(level, getApplicationContext())
        MethodRecorder.o(16991)
    }

    final override fun shouldAdaptAutoDensity(): Boolean {
        MethodRecorder.i(17009)
        // Returns true on every device that DeviceUtil does not report as native Android.
        val shouldAdapt = !DeviceUtil.isNativeAndroid()
        MethodRecorder.o(17009)
        return shouldAdapt
    }
}
