/*
 * Sets up and holds the search SDK's shared runtime state: an application context, a
 * preference-backed store, an executor provider and the registered components. initialize must run
 * once, before the other calls; it wires the optional search manager, each authorised ad provider
 * and the optional app-store source, then builds a WidgetHolder from them and sets the
 * process-wide initialized flag. addComponent can extend the provider list only after that flag is
 * set, and pluginComponents gathers the lifecycle listeners at the end of initialize. The flag
 * lives in the companion, so every instance in the process shares it.
 */
package selletec.core

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.mi.selletec.appstore.AppStoreSearchImpl
import com.mi.selletec.common.bean.AdRequestBean
import com.mi.selletec.common.bean.Auth
import com.mi.selletec.ui.globalsearch.zeroPage.history.WidgetHolderBuilder
import com.mi.globalminusscreen.PAApplication
import app.util4.Logger2
import app.finder.core.AdProvider
import app.finder.core.ExecutorProvider
import app.search.LocalSearchManager
import app.brs.BrsApi
import lifecycle.LifecycleListener2
import app.process.FinderApplication
import app.cache2.AppCache
import app.cache2.SearchConfigSource
import app.util5.GenericWrapper
import newsfeed.request.WidgetHolder

class SelleTec {
    /**
     * 初始化标识
     */
    companion object {
        @Volatile
        @JvmField
        var initialized = false

        /**
         * Created when the companion is first loaded and bound to the main looper, so anything
         * posted to it runs on the UI thread.
         */
        @JvmStatic
        val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun checkInitialized() {
            // Works as a guard that throws instead of returning a status, so an unguarded call
            // before initialize ends in a RuntimeException.
            if (!initialized) {
                throw RuntimeException("SelleTec is not mInitialized. please init first!")
            }
        }
    }

    @JvmField
    var context: Context? = null
    /**
     * Set only when the configuration supplies requestOptions; otherwise it stays null and is
     * handed to the WidgetHolder builder as a null search client.
     */
    var mediationComponent2: LocalSearchManager? = null
    /**
     * lateinit lists: each must be assigned before addComponent, findMediationComponent or
     * initialize reads it, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var components: ArrayList<AdProvider>
    var appStoreComponent: AppStoreSearchImpl? = null
    @JvmField var threadPoolProvider: ExecutorProvider? = null
    var dataStore: GenericWrapper? = null
    lateinit var allComponents: ArrayList<Any>
    lateinit var pluginComponents: ArrayList<Any>

    @JvmField var mediationComponent: WidgetHolder? = null

    /** The finder's caches that the cache clear (MaintenanceTask kind 19) empties; nothing registers one yet. */
    @JvmField var caches: ArrayList<MutableMap<*, *>>? = null

    /** Search settings; the contacts permission result turns the app alert on (ResultPageListener). */
    @JvmField val settings = Settings()

    class Settings {
        var searchAppAlert = false
    }

    /**
     * 动态添加组件。
     *
     * @param component   AFComponent组件。
     * @param auth        鉴权令牌。
     */
    fun addComponent(
        component: AdProvider,
        auth: Auth?
    ) {
        // Returns without error before initialization or without an auth token, so the caller
        // learns nothing and no provider is added.
        if (!initialized || auth == null) return
        for (component1 in components) {
            // Tags act as unique keys: when a provider with the same tag is already registered,
            // the new one is neither initialized nor added.
            if (component1.getTag() == component.getTag()) {
                Logger2.d("SelleTec:SelleTec",
                    component.javaClass.getSimpleName() + " component already existed.")
                return
            }
        }
        // 初始化组件
        component.initialize(context, auth, true, threadPoolProvider)
        // 添加到当前组件
        components.add(component)
        Logger2.d("SelleTec:SelleTec",
            component.javaClass.getSimpleName() + " component added.")
    }


    fun findMediationComponent(): AdProvider? {
        for (provider in components) {
            // Returns the first provider tagged "Mediation" in list order, or null when none
            // carries that tag.
            if (provider.getTag() == "Mediation") {
                return provider
            }
        }
        return null
    }


    /**
     * 初始化
     *
     * @param context       Android Context。
     * @param configuration 配置。
     */
    @Synchronized
    fun initialize(context: Context?, configuration: FinderConfiguration) {
        // The flag is static, so a second initialize on any instance in the same process also
        // throws here.
        if (initialized) {
            throw RuntimeException("SelleTec is already init.")
        }
        if (context == null) {
            throw RuntimeException("SelleTec is init error. context is null")
        }
        BrsApi.sentry = io.sentry.hints.MergedHandlers(0)
        val start = System.currentTimeMillis()
        Logger2.i("SelleTec:SelleTec", "init start")
        // Only the application context is kept, so the stored reference does not hold on to an
        // Activity.
        val appContext = context.getApplicationContext()
        this.context = appContext
        val store = GenericWrapper(13, false)
        // Backed by device-protected storage, so the "selletec_sdk" preferences can be read before
        // the user unlocks the device.
        store.target = appContext.createDeviceProtectedStorageContext().getSharedPreferences("selletec_sdk", Context.MODE_PRIVATE)
        Log.d("DataStore", "DataStore init")
        dataStore = store
        // Falls back to a default ThreadPools when the configuration gives no searchConfig; the
        // later !! on threadPoolProvider relies on this line leaving it non-null.
        threadPoolProvider = configuration.searchConfig ?: ThreadPools()
        com.tiktok.appevents.SingleSlotBase.readGaid(null)
        // 初始化组件，并分发启动事件
        val searchManager = configuration.requestOptions
        if (searchManager != null) {
            mediationComponent2 = searchManager
            searchManager.init()
            allComponents.add(searchManager)
        }
        val componentMap = configuration.componentAuths as Map<*, *>?
        if (componentMap != null && componentMap.size > 0) {
            // 逐个初始化AFComponent组件
            for (entry in componentMap.entries) {
                // Keys are the providers and values their auth tokens; a null key is skipped,
                // while a null auth is passed on to initialize unchanged.
                val adProvider = entry.key as AdProvider?
                if (adProvider == null) continue
                adProvider.initialize(context,
                    entry.value as Auth?,
                    configuration.enabled,
                    threadPoolProvider)
                components.add(adProvider)
            }
            // 添加到全局常驻组件
            allComponents.addAll(components)
        }
        val appStore = configuration.appStoreSource
        appStoreComponent = appStore
        if (appStore != null) {
            val storeContext = this.context
            // The app-store source gets the stored application context and the provider's IO
            // executor; both !! hold because this method assigned context and threadPoolProvider
            // above.
            val executor = threadPoolProvider!!.getIoExecutor()
            appStore.mContext = storeContext!!
            appStore.threadPool = executor
            allComponents.add(appStore)
        }
        val adRequestBean = AdRequestBean()
        val widgetHolderBuilder = WidgetHolderBuilder()
        widgetHolderBuilder.searchClient = mediationComponent2
        // The WidgetHolder receives whichever of the three sources were configured; any that are
        // absent reach it as null.
        widgetHolderBuilder.adProviders = components
        widgetHolderBuilder.appStoreSearch = appStoreComponent
        mediationComponent = WidgetHolder(widgetHolderBuilder)

        // Set before the listener scan below, so checkInitialized already passes while
        // pluginComponents is still being filled.
        initialized = true
        var processName = FinderApplication.processName
        // The process name is resolved once and cached on FinderApplication for later callers;
        // Application.getProcessName needs API level 28 or higher.
        if (processName == null) {
            processName = Application.getProcessName()
            FinderApplication.processName = processName
        }
        Logger2.i("SelleTec:SelleTec",
            ("init end, process: "
                    + processName
                    + ", cost time: "
                    + (System.currentTimeMillis() - start)))

        // 添加应用监听组件
        for (allComponent in allComponents) {
            // Only LifecycleListener2 components are collected here. Providers added later
            // through addComponent are not.
            if (allComponent is LifecycleListener2) {
                pluginComponents.add(allComponent)
            }
        }
    }

    /**
     * Falls back to the application (PAApplication.instance) and caches it. Throws when AppCache
     * has no SearchConfigSource.
     */
    fun getContext(): Context? {
        if (context != null) {
            return context
        }
        // Only the presence of a SearchConfigSource is checked; when it is missing nothing is
        // cached.
        val common = AppCache.cache.get(SearchConfigSource::class.java) as SearchConfigSource?
        if (common == null) {
            throw java.lang.IllegalStateException("SelleTec: ICommonService is null...")
        }
        val application: PAApplication = PAApplication.instance
        // Caching the application makes later calls return it from the first branch without
        // consulting AppCache again.
        context = application
        return application
    }
}
