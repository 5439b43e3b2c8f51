/*
 * Wraps an Android Context and gives non-null access to the app's package data, process identity,
 * launcher and icon lookups, usage-stats checks, storage locations and content URIs. Process
 * checks compare the running process name with the names built from the manifest process name and
 * string-resource suffixes. The URI builders all share one private method and differ only in
 * authority, and each authority is derived from the package name. Most methods are thin calls to
 * the context, package manager or system services, and only the low-RAM flag is cached.
 */
package io.branch.search.internal.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Process
import android.os.UserHandle

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import io.branch.search.R
import io.branch.search.internal.BranchUtil
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.cache.UserCache
import io.branch.search.internal.rawsqlite.BundleUpdatePrefs

import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Helper to access crucial Context resources without risking nullable variables.
 *
 * Also checks usage stats permissions.
 */
internal open class BranchAppContext(val context: Context) {

    /**
     * Created once for each instance, at construction.
     */
    val cache = UserCache.from(context)

    fun getSearchAuthority() = context.packageName + ".BranchSearch"

    fun getFilesDirectory(): File = context.filesDir

    fun getSharedPreferences(file: BranchSharedPrefs.PrefsName): SharedPreferences =
        BranchSharedPrefs.getSharedPreferences(context, file)

    fun getPackageName(): String = context.packageName

    fun getResources(): Resources = context.resources

    /**
     * Queried from ActivityManager on first use and then cached for the life of this instance.
     */
    private val lowRamDevice: Boolean by lazy {
        val activityManager = context.getSystemService(ActivityManager::class.java)
        activityManager.isLowRamDevice
    }

    fun isLowRamDevice(): Boolean = lowRamDevice

    fun getDrawable(id: Int): Drawable? = context.getDrawable(id)

    fun isDebuggable(): Boolean {
        // Reads only the FLAG_DEBUGGABLE bit from the application flags, so other flags have no
        // effect.
        return (0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
    }

    /**
     * Returns null on any failure. A test key in a non-debuggable build throws, and the catch
     * below logs that error and falls through to null. A missing metadata bundle fails in the same
     * way.
     */
    fun getBranchKey(): String? {
        try {
            val applicationBundle = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            ).metaData
            val branchKeyName: String
            // The test key is chosen only when it exists and TestMode is true. Otherwise the live
            // key name is used, and getString returns null if that entry is absent.
            if (applicationBundle.containsKey("io.branch.sdk.BranchTestKey") && applicationBundle.getBoolean(
                    "io.branch.sdk.TestMode"
                )
            ) {
                branchKeyName = "io.branch.sdk.BranchTestKey"
                if (!isDebuggable()) {
                    throw RuntimeException(
                        "Branch test key is being used in release environment." +
                            " Please switch to the live key."
                    )
                }
            } else {
                branchKeyName = "io.branch.sdk.BranchKey"
            }
            return applicationBundle.getString(branchKeyName)
        } catch (t: Exception) {
            AnalyticsLogger.logError("fetchBranchKey", t)
        }
        return null
    }

    fun getContextString(): String? = BranchUtil.getCountry2(context)

    fun getContextDetail(): String? = BranchUtil.getNetworkCountryCode(context)

    fun getContextLabel(): String? = BranchUtil.getSimCountryCode(context)

    fun getContextTag(): String? = BranchUtil.detectCountryCode(context)

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        IOException::class
    )
    fun getAdvertisingIdInfo(): AdvertisingIdClient.Info? {
        return AdvertisingIdClient.getAdvertisingIdInfo(context)
    }

    /**
     * The process name declared for the application in the manifest, which the platform sets to
     * the package name if none is declared.
     */
    fun getCurrentProcessName(): String = context.packageManager.getApplicationInfo(
        context.packageName, 0
    ).processName

    fun getProcessName2(): String = Application.getProcessName()

    fun getImageLoaderProcessName(): String {
        // The app's declared process name followed by the suffix from the string resource, forming
        // the name the image loader process is expected to carry.
        return getCurrentProcessName() + context.getString(R.string.branch_process)
    }

    fun getImageLoaderAuthority(): String {
        return context.packageName + ".BranchImageLoader"
    }

    fun getUserAgentProcessName(): String {
        return getCurrentProcessName() + context.getString(R.string.branch_user_agent_process)
    }

    fun getUserAgentAuthority(): String {
        return context.packageName + ".BranchUserAgentLoader"
    }

    /**
     * True only when the running process name matches the declared application process name
     * exactly.
     */
    fun isMainProcess(): Boolean = getCurrentProcessName() == getProcessName2()

    /**
     * Uses a substring match on the running name, so any process whose name contains the full
     * image-loader name counts.
     */
    fun isImageLoaderProcess(): Boolean = getProcessName2().contains(
        getImageLoaderProcessName()
    )

    /**
     * Unlike the image-loader check, this matches only the resource suffix and not the app's
     * process name.
     */
    fun isUserAgentProcess(): Boolean = getProcessName2().contains(
        context.getString(R.string.branch_user_agent_process)
    )

    /**
     * The main process is excluded explicitly, even if its name happens to contain one of the
     * suffixes.
     */
    fun isBranchProcess(): Boolean = (isImageLoaderProcess() || isUserAgentProcess()) && !isMainProcess()

    fun getLauncherApps(): LauncherApps = context.getSystemService(LauncherApps::class.java)

    /**
     * Returns the raw AppOpsManager mode, for example MODE_ALLOWED, and leaves the decision to the
     * caller. checkOpNoThrow reports denial as a mode rather than throwing.
     */
    fun getUsageStatsMode(): Int {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(),
            context.packageName
        )
    }

    fun getUsageStatsPermission(): Int {
        // Returns PERMISSION_GRANTED or PERMISSION_DENIED as an int.
        return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
    }

    fun isDatabaseReady(): Boolean {
        return BundleUpdatePrefs.getInstance(context).isRemoteBundle()
    }

    /**
     * @see android.content.pm.LauncherApps.getActivityList
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun getLauncherComponent(packageName: String, user: UserHandle): ComponentName? {
        // Resolves a MAIN/LAUNCHER activity through the package manager first. The user handle is
        // used only in the fallback.
        try {
            val launcherIntent = Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(packageName)
            val launcher = context.packageManager.queryIntentActivities(launcherIntent, 0)
            if (launcher.isEmpty()) {
                // No launcher activity resolved, fall back to LauncherApps
                val launcherApps = context.getSystemService(LauncherApps::class.java)
                // The LauncherApps lookup is scoped to the given user, and an empty list yields
                // null.
                val activities = launcherApps.getActivityList(packageName, user)
                return activities.firstOrNull()?.componentName
            } else {
                // If several activities resolve, the first one returned wins.
                val resolve = launcher.firstOrNull()?.activityInfo
                return resolve?.let { ComponentName(it.packageName, it.name) }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun getActivityIcon(componentName: ComponentName, userHandle: UserHandle): Drawable? {
        try {
            // Only NameNotFoundException is caught. An icon without a constant state makes the
            // non-null assertion throw to the caller.
            val icon = context.getSystemService(LauncherApps::class.java)
                .getApplicationInfo(componentName.packageName, 0, userHandle)
                .loadIcon(context.packageManager)
            return context.packageManager.getUserBadgedIcon(
                icon.constantState!!
                    .newDrawable()
                    .mutate(),
                userHandle
            )
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
    }

    fun isPackageInstalled(packageName: String): Boolean {
        val pm = getPackageManager()
        return try {
            // Package info resolving at all is the test. The returned object is ignored.
            pm.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Open so subclasses can change it. Unlike isPackageInstalled, it takes a user handle into
     * account.
     */
    open fun canLaunchPackage(packageName: String, handle: UserHandle?): Boolean {
        return BranchUtil.isAppInstalledForUser(
            context, packageName, handle
        )
    }

    fun getPackageManager(): PackageManager = context.packageManager

    /**
     * Only maps each storage target to a path. Nothing here creates the directories.
     */
    fun getBranchDirectory(branchDirectoryType: StorageTarget): File {
        return when (branchDirectoryType) {
            StorageTarget.SSML -> {
                // The database file name comes from a separate preferences file and defaults to
                // "__ssml.db", giving filesDir/objectbox/__ssml.db when no name is stored.
                val lib = context
                    .getSharedPreferences("__ssml_lib_preferences", Context.MODE_PRIVATE)
                    .getString("db_name", "__ssml.db") ?: "__ssml.db"
                File(context.filesDir, "objectbox" + File.separatorChar + lib)
            }
            StorageTarget.DATABASES -> {
                // The file name is a placeholder, and only its parent, the app's databases
                // directory, is used.
                context.getDatabasePath("anything").parentFile!!
            }
            StorageTarget.FILES -> context.filesDir
            StorageTarget.SHARED_PREFERENCES -> {
                File(context.applicationInfo.dataDir, "shared_prefs")
            }
            StorageTarget.ICON_CACHE -> {
                File(context.cacheDir, "branch_icons")
            }
        }
    }

    fun buildUri(path: String, vararg params: Pair<String, String?>): Uri =
        buildContentUri(getSearchAuthority(), path, *params)

    fun buildImageLoaderUri(path: String?, vararg params: Pair<String, String?>): Uri =
        buildContentUri(getImageLoaderAuthority(), path, *params)

    fun createUserAgentContentUri(path: String? = null, vararg params: Pair<String, String?>): Uri =
        buildContentUri(getUserAgentAuthority(), path, *params)

    private fun buildContentUri(
        authority: String,
        path: String?,
        vararg params: Pair<String, String?>
    ): Uri {
        // Query parameters whose value is null are dropped entirely.
        val builder = Uri.Builder().scheme("content").authority(authority).path(path)
        params.mapNotNull { if (it.second != null) it.first to it.second else null }.forEach {
            builder.appendQueryParameter(
                it.first, URLEncoder.encode(it.second, StandardCharsets.UTF_8.name())
            )
        }
        return builder.build()
    }

    companion object {
        /**
         * Unwraps [context] through its application and base contexts until it is no longer a [ContextWrapper].
         */
        @JvmStatic
        fun baseContext(context: Context): Context {
            // Steps to applicationContext unless that is the current context, and in that case
            // steps to baseContext. The loop ends at the first non-wrapper. For example, Activity
            // → Application, whose applicationContext is itself → its base context → stop.
            var ret = context
            while (ret is ContextWrapper) {
                val wrapperContext: ContextWrapper = ret
                val baseContext = wrapperContext.applicationContext
                ret = if (baseContext != null) {
                    if (baseContext != ret) baseContext else wrapperContext.baseContext
                } else {
                    wrapperContext.baseContext
                }
            }
            return ret
        }
    }
}
