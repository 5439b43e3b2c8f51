package io.branch.search.internal

import android.content.Context
import android.content.SharedPreferences
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.util.BranchSharedPrefs
import java.util.concurrent.atomic.AtomicReference

/**
 * Stores the remote configuration locally.
 */
internal class RemoteConfigStore(private val remoteConfigPref: SharedPreferences) : ConfigProvider {

    /**
     * Holds the last parsed or saved config; once set, parseCachedConfig returns it and never
     * reads its argument again.
     */
    private var cachedConfig = AtomicReference<RemoteConfig?>(null)

    /* Constructors */

    constructor(context: Context) : this(BranchSharedPrefs.getSharedPreferences(context, BranchSharedPrefs.PrefsName.remote_config))

    /* Access */

    /**
     * Parses [remoteConfigJson] and reflects the information from this config,
     * both internally and locally.
     *
     * @return the new [RemoteConfig], based on [remoteConfigJson]
     */
    override fun getConfig(remoteConfigJson: String): RemoteConfig {
        // build the model
        val config = RemoteConfig.parse(remoteConfigJson)

        // save to shared preferences
        saveConfig(config)

        // return model
        return config
    }

    /**
     * Save a default configuration.
     */
    fun getDefaultConfig(): RemoteConfig = RemoteConfig.EMPTY.also { saveConfig(it) }

    /**
     * @return the current configuration.  If existing one was not found in the [remoteConfigPref],
     * then [getDefaultConfig] is returned instead, and it is stored in cache.
     */
    override fun getCurrentConfig(): RemoteConfig =
        parseCachedConfig(remoteConfigPref.getString(StringKeys.historicalOverrides, "{}") ?: "{}") ?: getDefaultConfig()

    /**
     * Parse the cached configuration, and put the value onto the field
     */
    fun parseCachedConfig(cachedConfiguration: String): RemoteConfig? =
        try {
            // Parsing only happens while the cache is empty, so later calls ignore
            // cachedConfiguration entirely.
            cachedConfig.get() ?: RemoteConfig.parse(cachedConfiguration).also { cachedConfig.set(it) }
        } catch (ex: Exception) {
            // Returning null makes getCurrentConfig fall back to getDefaultConfig, which
            // overwrites the stored preference with EMPTY.
            AnalyticsLogger.logErrorDetail(RemoteConfigTags.TAG, "Invalid remote configuration: $cachedConfiguration", ex)
            null
        }

    /**
     * Puts the [RemoteConfig] onto the [remoteConfigPref] and updates the [cachedConfig].
     */
    fun saveConfig(config: RemoteConfig) {
        // apply() writes in the background; the cache is updated right after, so readers in this
        // process see the new config at once.
        remoteConfigPref
            .edit()
            .putString(StringKeys.historicalOverrides, config.toJson(false))
            .apply()

        cachedConfig.set(config)
    }

    /* Companion */
    companion object {
        internal object StringKeys {
            /**
             * Stored preference key; renaming it drops any config saved under the old key.
             */
            const val historicalOverrides = "key_historical_overrides"
        }
    }
}
