package miui.utils

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import app.AppHolder
import java.lang.ref.SoftReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The installed launcher apps of the search screens, read once from the package manager on a
 * background thread; listeners hear on the main thread when the list is ready.
 */
class AppListManager private constructor() {

    interface InitListener {
        fun onInitialized()
    }

    @Volatile
    var initialized = false
        private set

    val isInitialized: Boolean
        get() = initialized

    val initListeners = CopyOnWriteArrayList<SoftReference<InitListener>>()

    @Volatile
    var localApps: List<AppInfo> = emptyList()
        private set

    val allInstalledApp: List<AppInfo>
        get() = localApps

    fun getAppList(): List<AppInfo> = localApps

    fun findItem(pkg: String?): AppInfo? = localApps.firstOrNull { it.pkg == pkg }

    fun getAppInfo(pkg: String?): AppInfo? = findItem(pkg)

    fun isInstalled(pkg: String?): Boolean {
        if (pkg.isNullOrEmpty()) return false
        return try {
            AppHolder.getInstance().context.packageManager.getPackageInfo(pkg, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun load() {
        val pm = AppHolder.getInstance().context.packageManager
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val apps = ArrayList<AppInfo>()
        for (resolveInfo in pm.queryIntentActivities(query, 0)) {
            val activity = resolveInfo.activityInfo ?: continue
            if (apps.any { it.pkg == activity.packageName }) continue
            val info = AppInfo()
            info.pkg = activity.packageName
            info.name = resolveInfo.loadLabel(pm).toString()
            info.intent = Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(activity.packageName, activity.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            apps.add(info)
        }
        localApps = apps
        initialized = true
        Handler(Looper.getMainLooper()).post {
            for (ref in initListeners) {
                ref.get()?.onInitialized()
            }
            initListeners.clear()
        }
    }

    companion object {
        private val sInstance: AppListManager by lazy {
            AppListManager().also { manager -> Thread({ manager.load() }, "AppListManager").start() }
        }

        @JvmStatic
        fun getInstance(): AppListManager = sInstance

        @JvmStatic
        fun instance(): AppListManager = sInstance

        /** The package's launcher intent, or null when it has none. */
        @JvmStatic
        fun getLaunchIntent(packageManager: PackageManager, pkg: String?): Intent? {
            if (pkg.isNullOrEmpty()) return null
            return packageManager.getLaunchIntentForPackage(pkg)
        }
    }
}
