/*
 * Chooses which search-bar hint to show, and falls back to a default hint built from a string
 * resource. getNextHint fills the shared hints list from preferences when the list is empty. It
 * first restores recent click times into HintClickTracker and parses the stored hint JSON. It then
 * keeps each hint whose content is present, whose background word was not clicked recently, whose
 * source category is switched on and whose app install state fits. It walks the list from
 * currentIndex, skipping recently clicked hints, until one is usable or a full round of skips
 * returns the default.
 */
package com.mi.selletec.ui.globalsearch.searchBar.hint

import app.util4.Logger2

import android.content.SharedPreferences
import android.text.TextUtils
import app.delegate.FinderAppDelegate
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.hint.bean.HintServerConfig
import com.mi.selletec.ui.globalsearch.searchPage.sort.Source
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import com.mi.selletec.ui.globalsearch.searchable.SearchableSourceManager
import selletec.core.SelleTec
import selletec.core.SharedState
import finder.config.SearchConfig
import com.mi.globalminusscreen.utiltools.util.AppUtils
import java.util.Optional
import java.util.TreeSet
import java.util.concurrent.CopyOnWriteArrayList

class HintManager {

    companion object {
        /**
         * Volatile, so the double-checked locking in getInstance sees a fully built instance from
         * other threads.
         */
        @Volatile
        private var instance: HintManager? = null
        val seenHints = HashSet<String>()
        /**
         * Set false when the stored hint list is exactly "[]" and true after a successful parse;
         * isHintEnabled reads it.
         */
        var hintSupported = true

        /**
         * Read once when the companion initializes, as the configured seconds times 1000, so the
         * default of 5 gives 5000 ms.
         */
        val rollIntervalMillis: Int =
            (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("search_hint_roll_time", 5) * 1000

        fun getDefaultHintContent(): String {
            return FinderAppDelegate.application.getString(R.string.selletec_search_bar_hint_content)
        }

        /**
         * Builds a fresh object on each call, with type "default", the localized default content
         * and empty strings in the other fields.
         */
        fun getDefaultHintConfig(): HintServerConfig {
            return HintServerConfig("default", getDefaultHintContent(), "", "", "")
        }

        /**
         * The outer null check skips the lock once the instance exists; the inner check stops two
         * threads that both saw null from each creating an instance.
         */
        fun getInstance(): HintManager {
            if (instance == null) {
                synchronized(HintManager::class.java) {
                    if (instance == null) instance = HintManager()
                }
            }
            return instance!!
        }

        fun isHintEnabled(): Boolean {
            // Also requires that the last parsed hint list was not the empty "[]" response.
            return hintSupported && SearchConfig.getSearchHintSwitch() == 2 // 2 is for on
        }
    }

    /**
     * Copy-on-write, so readers iterating the list are not disturbed when getNextHint clears and
     * refills it; it is refilled only while empty.
     */
    val hints = CopyOnWriteArrayList<HintServerConfig>()
    /**
     * Index of the next candidate hint; getNextHint wraps it to 0 once it runs past the end.
     */
    var currentIndex = 0
    /**
     * Counts the consecutive recently clicked hints skipped in the current search; it resets to 0
     * whenever a hint or the default is returned.
     */
    var rollCount = 0

    /**
     * Appends the hint when its type equals aim ignoring case and its package counts as installed;
     * otherwise it only logs. Callers here pass the name of the enum constant that hint.type
     * parsed to, and valueOf matches names exactly, so the type test passes for them and
     * installation alone decides.
     */
    fun addHintIfMatch(hint: HintServerConfig, aim: String) {
        // A hint with an empty type is dropped without logging.
        if (hint.type.isEmpty()) { return }
        val initialized = SelleTec.initialized

        // If the first lookup gives an empty result, AppUtils decides; any non-empty result
        // counts as installed.
        val isInstalled =
            if (TextUtils.isEmpty(com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(SharedState.state.context, hint.packageName))) AppUtils.isPackageInstalled(
                FinderAppDelegate.application,
                hint.packageName
            )
            else true

        if (hint.type.equals(aim, ignoreCase = true) && isInstalled) {
            hints.add(hint)
        } else {
            Logger2.d(
                "HintManager",
                "filter " + hint + ", because hint.type.equalsIgnoreCase(aim) = "
                        + hint.type.equals(aim, ignoreCase = true) + ", isInstalled = " + isInstalled
            )
        }
    }

    /**
     * Returns the hint to show now. If either switch is off, the default is returned without
     * touching the list or the counters. Example: three hints, currentIndex 2, and hints 2, 0 and
     * 1 all clicked inside the window. The index moves to 3 (wrapped to 0), then 1, then 2, while
     * rollCount goes 1, 2, 3. The fourth call sees rollCount equal to the size 3 and returns the
     * default.
     */
    fun getNextHint(): HintServerConfig {
        if (!SearchConfig.getBooleanPref("search_hint_is_open_or_not", true)) {
            Logger2.d("HintManager", "hint switch is off")
            return getDefaultHintConfig()
        }
        if (SearchConfig.getSearchHintSwitch() != 2) {
            Logger2.d("HintManager", "hint config is off")
            return getDefaultHintConfig()
        }
        // Reloading happens only while the list is empty, so a reload that filters out every hint
        // repeats on each later call.
        if (hints.isEmpty() && SearchConfig.getBooleanPref("search_hint_is_open_or_not", true)) {

            // load hint expired status from sp
            val currentMap = HintClickTracker.clickTimes
            // Stored click times survive restarts here; when nothing is stored, the in-memory map
            // is left as it is.
            val json = (SearchConfig.getPrefs().delegate as SharedPreferences).getString("block_hint_json", "")
            if (!json.isNullOrEmpty()) {
                try {
                    val type = HintBlockMapType().type
                    val loaded: Map<String, Long> =
                        HintClickTracker.gsonLazy.value.fromJson(json, type)
                    currentMap.clear()
                    val now = System.currentTimeMillis()
                    // Only clicks still inside the window are restored; with a 3-day window, for
                    // example, a click stored 4 days ago is dropped.
                    loaded.forEach { (k, v) ->
                        if (v + HintClickTracker.clickExpireMillis > now) currentMap[k] = v
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Unreadable stored data wipes all click history, so every hint then counts as
                    // never clicked.
                    currentMap.clear()
                }
            }
            val value: String? =
                (SearchConfig.getPrefs().delegate as SharedPreferences).getString("pref_sc_search_hints", "")
            // This local list shadows the hints field; the field is reached through localHints
            // below.
            var hints: List<HintServerConfig>? = null
            // An empty preference leaves hintSupported unchanged and adds nothing.
            if (TextUtils.isEmpty(value)) {
                Logger2.d("HintManager", "getHintsViaSP: returned for hint is empty.")
            } else if (TextUtils.equals(value, "[]")) {
                hintSupported = false
                Logger2.d(
                    "HintManager",
                    "getHintsViaSP: returned for hint is unsupported."
                )
            } else {
                try {
                    val type = object : TypeToken<List<HintServerConfig>>() {}.type
                    hints = Gson().fromJson<List<HintServerConfig>>(value, type)
                    hintSupported = true
                    Logger2.d(
                        "HintManager",
                        "getHintsViaSP: hints: $hints\n json: $value"
                    )
                } catch (e: JsonSyntaxException) {
                    // A syntax error leaves the parsed list null, so nothing is added and
                    // hintSupported keeps its previous value.
                    Logger2.e(
                        "HintManager",
                        "getHintsViaSP parse JSON error",
                        e
                    )
                }
            }
            val localHints = this.hints
            Logger2.d(
                "HintManager",
                "updateHints getFromSP all hints = $localHints"
            )
            // The field is cleared and refilled only when parsing produced at least one hint.
            if (hints != null && !hints.isEmpty()) {
                localHints.clear()
                for (hint in hints) {
                    // 1. content is empty
                    if (hint.backgroundWord == null || hint.query == null || hint.backgroundWord.isEmpty()
                        || hint.query.isEmpty() || hint.type == null || hint.packageName == null
                    ) continue
                    // 2. hint content is expired
                    if (!HintClickTracker.isExpired(hint.backgroundWord)) {
                        // Skips hints whose background word was clicked inside the expiry window;
                        // words that were never clicked pass.
                        continue
                    }
                    // 3. in which scene to show hint
                    val with = try {
                        // Exact, case-sensitive enum lookup; a type that names no Source constant
                        // gives an empty Optional and skips this block, while the SearchableSource
                        // lookup below still runs.
                        Optional.of(Source.valueOf(hint.type))
                    } catch (e: IllegalArgumentException) {
                        Optional.empty()
                    } catch (e: NullPointerException) {
                        Optional.empty()
                    }

                    if (with.isPresent) {
                        when (with.get()) {
                            Source.APP_ONLINE -> {
                                //query online apps with hint
                                if (SearchConfig.getBooleanPref("search_online_apps_open_or_not", true)) {
                                    // Online-app hints are kept only for packages that are not
                                    // installed, the opposite of addHintIfMatch, and they bypass
                                    // its type check.
                                    if (!AppUtils.isPackageInstalled(FinderAppDelegate.application, hint.packageName)) {
                                        localHints.add(hint)
                                    }
                                }
                            }

                            Source.APP -> {
                                if (SearchConfig.getBooleanPref("app_is_open_or_not", true)) {
                                    addHintIfMatch(hint, with.get().name)
                                }
                            }

                            // Hints of this type are handled by the SearchableSource.SETTINGS
                            // branch below.
                            Source.SETTINGS -> {
                                // do nothing
                            }

                            Source.TOGGLES -> {
                                if (SearchConfig.getBooleanPref("switch_toggles", true)) {
                                    addHintIfMatch(hint, with.get().name)
                                }
                            }

                            Source.SHORTCUT -> {
                                if (SearchConfig.getBooleanPref("shortcuts_is_open_or_ont", true)) {
                                    addHintIfMatch(hint, with.get().name)
                                }
                            }

                            else -> {
                                addHintIfMatch(hint, with.get().name)
                            }
                        }
                    }

                    // settings
                    val settingSource = try {
                        // A type can name constants in both enums, so this second lookup runs
                        // independently of the first.
                        Optional.of(SearchableSource.valueOf(hint.type))
                    } catch (e: IllegalArgumentException) {
                        Optional.empty()
                    } catch (e: NullPointerException) {
                        Optional.empty()
                    }

                    if (settingSource.isPresent) {
                        when (settingSource.get()) {
                            SearchableSource.SETTINGS -> {
                                if (SearchConfig.getBooleanPref("setting_is_open_or_not", true)) {
                                    addHintIfMatch(hint, settingSource.get().name)
                                }
                            }

                            SearchableSource.WIDGET -> {
                                if (SearchConfig.getBooleanPref("switch_widget", true)) {
                                    addHintIfMatch(hint, settingSource.get().name)
                                }
                            }

                            SearchableSource.BOOKING -> {
                                if (SearchConfig.getBooleanPref("booking_is_open_or_not", true)) {
                                    addHintIfMatch(hint, settingSource.get().name)
                                }
                            }

                            SearchableSource.SPOTIFY -> {
                                if (SearchConfig.getBooleanPref("spotify_is_open_or_not", true)) {
                                    addHintIfMatch(hint, settingSource.get().name)
                                }
                            }

                            SearchableSource.YOUTUBE,
                            SearchableSource.LAZADA,
                            SearchableSource.MI_VIDEO,
                            SearchableSource.GAME_CENTER,
                            SearchableSource.TIKTOK -> {
                                val pkg = hint.packageName
                                // look up the external app's setting switch in a snapshot of the searchable sources
                                val sources = app.searchable.SearchableSourceManager.appConfigs
                                // The copy is taken while holding the collection's lock and
                                // searched afterwards, so the scan runs without the lock.
                                val snapshot = synchronized(sources) { TreeSet(sources) }
                                val appConfig: SearchableSourceManager.AppConfig? =
                                    snapshot.firstOrNull { it.packageName == pkg }
                                val enabled: Boolean
                                if (appConfig == null) {
                                    Logger2.d(
                                        "SearchableSourceConfig",
                                        "hasExternalAppSettingEnabled: $pkg not found in searchable sources"
                                    )
                                    enabled = false
                                } else {
                                    // Only a switch value of 1 enables the source; a package
                                    // missing from the configs is treated as disabled.
                                    enabled = appConfig.switch == 1
                                    Logger2.d(
                                        "SearchableSourceConfig",
                                        "hasExternalAppSettingEnabled: $pkg setting enabled: $enabled"
                                    )
                                }
                                if (enabled) {
                                    addHintIfMatch(hint, settingSource.get().name)
                                }
                            }

                            else -> {
                                // Other searchable sources need no switch check beyond the type
                                // and install test.
                                addHintIfMatch(hint, settingSource.get().name)
                            }
                        }
                    }

                }
                Logger2.d("HintManager", "updateHints after filter = $localHints")
            } else {
                Logger2.d(
                    "HintManager",
                    "updateHints: returned for localHints is empty."
                )
            }
        }
        // No usable hints, so the skip count resets and the default is shown.
        if (hints.isEmpty()) {
            rollCount = 0
            return getDefaultHintConfig()
        }
        // Every hint was skipped in this search, so recursion stops and the default is returned.
        if (rollCount == hints.size) {
            rollCount = 0
            return getDefaultHintConfig()
        }
        // The index can pass the end after a skip, so it wraps before indexing.
        if (currentIndex >= hints.size) currentIndex = 0
        // On success currentIndex stays at the returned hint and rollCount resets; otherwise the
        // index and count advance and the next hint is tried recursively.
        return if (HintClickTracker.isExpired(hints[currentIndex].backgroundWord)) {
            rollCount = 0
            hints[currentIndex]
        } else {
            currentIndex++
            rollCount++
            getNextHint()
        }
    }

}
