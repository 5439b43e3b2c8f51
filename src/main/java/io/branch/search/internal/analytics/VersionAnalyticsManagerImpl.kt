package io.branch.search.internal.analytics

import android.content.SharedPreferences
import android.content.pm.PackageManager
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.util.BranchSharedPrefs

/**
 * Keeps the earliest timestamp seen for each version key in shared prefs.
 */
internal class VersionAnalyticsManagerImpl(
    private val versionSharedPrefs: SharedPreferences,
    private val versionProvider: VersionProvider
) : TimeAdjuster {

    constructor(contextDelegate: BranchAppContext) : this(
        BranchSharedPrefs.getSharedPreferences(
            contextDelegate.context,
            BranchSharedPrefs.PrefsName.version_analytics
        ),
        AppVersionProvider(contextDelegate)
    )

    interface VersionProvider {
        fun getAppVersion(): String
        fun getSdkVersion(): String
    }

    /**
     * Versions the analytics using the app version.
     */
    override fun toLocalTime(timestampOfEvent: Long) = recordTimestamp(getAppVersionKey(), timestampOfEvent)

    /**
     * Versions the analytics using the sdk version.
     */
    override fun toServerTime(timestampOfEvent: Long) = recordTimestamp(getSdkVersionKey(), timestampOfEvent)

    /**
     * Fetches the timestamp stored under the key, and returns it if the newTimestamp > what
     * is stored by the key. Otherwise, it updates the shared prefs with the newTimestamp and returns it.
     * @param key the version key
     * @param newTimestamp the timestamp to record
     */
    fun recordTimestamp(key: String, newTimestamp: Long): Long {
        // Negative values are rejected because -1 marks "nothing stored".
        if (newTimestamp < 0L)
            throw IllegalArgumentException("Timestamp must be >= 0!")

        val possibleStartTimestamp = versionSharedPrefs.getLong(key, -1L)
        // Returns the smaller of the stored and new values. With 1000 stored, 1500 returns 1000,
        // while 800 is stored and returned.
        return if (possibleStartTimestamp == -1L || newTimestamp <= possibleStartTimestamp) {
            // apply writes asynchronously, but later getLong calls see the new value right away.
            versionSharedPrefs.edit().putLong(key, newTimestamp).apply()
            newTimestamp
        } else {
            possibleStartTimestamp
        }
    }

    /**
     * The prefixes keep the sdk and app entries apart in one prefs file, e.g. "sdk_6.1.7".
     */
    internal fun getSdkVersionKey() = "sdk_${versionProvider.getSdkVersion()}"

    internal fun getAppVersionKey() = "key_${versionProvider.getAppVersion()}"

    class AppVersionProvider(val contextDelegate: BranchAppContext) : VersionProvider {

        /**
         * If the lookup throws, lazy keeps it uninitialized and tries again on the next access.
         */
        @get:JvmName("appVersionValue")
        private val appVersion by lazy {
            contextDelegate.getPackageName().run {
                // A null versionName throws NullPointerException, which getAppVersion does not
                // catch.
                contextDelegate.context.packageManager.getPackageInfo(this, 0).versionName!!
            }
        }

        override fun getAppVersion(): String {
            // An unresolved package makes every event use the key "key_UNRESOLVED".
            return try {
                appVersion
            } catch (e: PackageManager.NameNotFoundException) {
                AnalyticsLogger.logError("VersionAnalyticsManagerImpl.getAppVersion", e)
                "UNRESOLVED"
            }
        }

        override fun getSdkVersion(): String {
            return "6.1.7"
        }
    }

    companion object
}
