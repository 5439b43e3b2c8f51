/*
 * Builds search shortcuts that open individual Android Settings screens and stores them in the
 * ObjectBox database under the Settings package taken from the importer's account info.
 * pullStaticNavigations keeps each hard-coded navigation that passes its system-feature gate and
 * whose intent resolves to an activity. It turns each kept navigation into a ShortcutEntity keyed
 * by a disco URI, plus search aliases. It then runs deactivateUserShortcuts and mergeShortcuts in
 * two separate boxStore.execute blocks, in that order. Any throwable inside the run is caught and
 * logged, so a failure ends the import without reaching the caller.
 */
package io.branch.search.sesame_lite.internal

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import app.logging2.ShortcutTypes
import common.SesameConstants.APP_COMPONENT_TYPE
import common.SesameConstants.STATIC_NAVIGATION_SHORTCUT
import app.importer.AliasMerger
import app.search11.ShortcutImporter
import app.search11.StaticNav
import importing.Strs
import importing.execute
import app.search11.RankerHolder.ranker as logger
import io.branch.search.sesame_lite.R
import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder.StringOrder.CASE_SENSITIVE
import kotlinx.coroutines.coroutineScope

/**
 * Implements ShortcutImporter by forwarding the interface calls to importer, so the companion
 * helpers can be handed this@StaticNavigationsPuller wherever an importer is expected.
 */
internal class StaticNavigationsPuller(importer: ShortcutImporter) : ShortcutImporter by importer {

    /**
     * Runs the whole pull once per call and returns nothing, so a caller cannot tell a full import
     * from one that stopped early. A rerun for the same user and package rebuilds the same disco
     * URIs, since each URI is built only from the package, the user serial and the nav id.
     */
    suspend fun pullStaticNavigations() {
        coroutineScope {
            try {
                val startTime = System.nanoTime()
                // Read at the start but used only after merging; when the setting is absent it
                // defaults to true, so a collection is requested unless the setting turns it off.
                val gc = settings.getBoolean("invoke_garbage_collector", true)

                // Kept in a local because it serves three uses: checking system features,
                // resolving intents and loading the fallback application label.
                val pm = this@StaticNavigationsPuller.packageManager
                // Each StaticNav carries an id, a label string, an icon, an intent URI in intent:
                // scheme and a list of system features; an empty feature list means the entry is
                // never gated. The list is mutable because four more entries are appended below,
                // giving 29 candidates before filtering.
                val navs = arrayListOf(
                    StaticNav(
                        "settingsAccessibility",
                        R.string.ssml_navigation_settingsAccessibility,
                        R.drawable.ic_baseline_accessibility_48,
                        "intent:#Intent;action=android.settings.ACCESSIBILITY_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsAirplaneMode",
                        R.string.ssml_navigation_settingsAirplaneMode,
                        R.drawable.ic_baseline_airplanemode_active_48,
                        "intent:#Intent;action=android.settings.AIRPLANE_MODE_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsAllApps",
                        R.string.ssml_navigation_settingsAllApps,
                        R.drawable.ic_baseline_apps_48,
                        "intent:#Intent;action=android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsBatteryPower",
                        R.string.ssml_navigation_settingsBattery,
                        R.drawable.ic_baseline_battery_std_48,
                        "intent:#Intent;action=android.intent.action.POWER_USAGE_SUMMARY;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsBatterySaver",
                        R.string.ssml_navigation_settingsBatterySaver,
                        R.drawable.ic_baseline_battery_saver_48,
                        "intent:#Intent;action=android.settings.BATTERY_SAVER_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsBluetooth",
                        R.string.ssml_navigation_settingsBluetooth,
                        R.drawable.ic_baseline_settings_bluetooth_48,
                        "intent:#Intent;action=android.settings.BLUETOOTH_SETTINGS;end",
                        arrayOf(PackageManager.FEATURE_BLUETOOTH, PackageManager.FEATURE_BLUETOOTH_LE)
                    ),
                    StaticNav(
                        "settingsCast",
                        R.string.ssml_navigation_settingsCast,
                        R.drawable.ic_baseline_cast_48,
                        "intent:#Intent;action=android.settings.CAST_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsDateAndTime",
                        R.string.ssml_navigation_settingsDateAndTime,
                        R.drawable.ic_baseline_access_time_48,
                        "intent:#Intent;action=android.settings.DATE_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsDeviceInfo",
                        R.string.ssml_navigation_settingsDeviceInfo,
                        R.drawable.ic_baseline_perm_device_information_48,
                        "intent:#Intent;action=android.settings.DEVICE_INFO_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsDisplay",
                        R.string.ssml_navigation_settingsDisplay,
                        R.drawable.ic_baseline_display_settings_48,
                        "intent:#Intent;action=android.settings.DISPLAY_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsInputMethod",
                        R.string.ssml_navigation_settingsInputMethod,
                        R.drawable.ic_baseline_keyboard_48,
                        "intent:#Intent;action=android.settings.INPUT_METHOD_SETTINGS;end",
                        arrayOf(PackageManager.FEATURE_INPUT_METHODS)
                    ),
                    StaticNav(
                        "settingsInternalStorage",
                        R.string.ssml_navigation_settingsInternalStorage,
                        R.drawable.ic_baseline_storage_48,
                        "intent:#Intent;action=android.settings.INTERNAL_STORAGE_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsLocale",
                        R.string.ssml_navigation_settingsLocale,
                        R.drawable.ic_baseline_language_48,
                        "intent:#Intent;action=android.settings.LOCALE_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsMemoryCard",
                        R.string.ssml_navigation_settingsMemoryCard,
                        R.drawable.ic_baseline_sd_card_48,
                        "intent:#Intent;action=android.settings.MEMORY_CARD_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsNetworkAndInternet",
                        R.string.ssml_navigation_settingsNetworkAndInternet,
                        R.drawable.ic_baseline_network_ping_48,
                        "intent:#Intent;action=android.settings.WIRELESS_SETTINGS;end",
                        arrayOf(
                            PackageManager.FEATURE_TELEPHONY,
                            PackageManager.FEATURE_WIFI,
                            PackageManager.FEATURE_ETHERNET
                        )
                    ),
                    StaticNav(
                        "settingsNfc",
                        R.string.ssml_navigation_settingsNfc,
                        R.drawable.ic_baseline_nfc_48,
                        "intent:#Intent;action=android.settings.NFC_SETTINGS;end",
                        arrayOf(PackageManager.FEATURE_NFC)
                    ),
                    StaticNav(
                        "settingsNfcPayment",
                        R.string.ssml_navigation_settingsNfcPayment,
                        R.drawable.ic_baseline_tap_and_play_48,
                        "intent:#Intent;action=android.settings.NFC_PAYMENT_SETTINGS;end",
                        arrayOf(PackageManager.FEATURE_NFC)
                    ),
                    StaticNav(
                        "settingsNotifications",
                        R.string.ssml_navigation_settingsNotifications,
                        R.drawable.ic_baseline_notifications_48,
                        "intent:#Intent;action=android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsOverlayPermission",
                        R.string.ssml_navigation_settingsOverlayPermission,
                        R.drawable.ic_baseline_picture_in_picture_alt_48,
                        "intent:#Intent;action=android.settings.action.MANAGE_OVERLAY_PERMISSION;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsPrivacy",
                        R.string.ssml_navigation_settingsPrivacy,
                        R.drawable.ic_baseline_privacy_tip_48,
                        "intent:#Intent;action=android.settings.PRIVACY_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsSecurity",
                        R.string.ssml_navigation_settingsSecurity,
                        R.drawable.ic_baseline_security_48,
                        "intent:#Intent;action=android.settings.SECURITY_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsSound",
                        R.string.ssml_navigation_settingsSound,
                        R.drawable.ic_baseline_volume_up_48,
                        "intent:#Intent;action=android.settings.SOUND_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsTetheringAndHotspot",
                        R.string.ssml_navigation_settingsTetheringAndHotspot,
                        R.drawable.ic_baseline_wifi_tethering_48,
                        "intent:#Intent;component=com.android.settings/.TetherSettings;end",
                        arrayOf(PackageManager.FEATURE_WIFI)
                    ),
                    StaticNav(
                        "settingsUsageAccess",
                        R.string.ssml_navigation_settingsUsageAccess,
                        R.drawable.ic_baseline_assessment_48,
                        "intent:#Intent;action=android.settings.USAGE_ACCESS_SETTINGS;end",
                        noFeatures
                    ),
                    StaticNav(
                        "settingsWiFi",
                        R.string.ssml_navigation_settingsWiFi,
                        R.drawable.ic_baseline_wifi_48,
                        "intent:#Intent;action=android.settings.WIFI_SETTINGS;end",
                        arrayOf(PackageManager.FEATURE_WIFI)
                    )
                )

                // Appended entries go through the same feature and resolve checks as the ones
                // above; list order is the order in which shortcuts and aliases are built.
                navs.add(
                    StaticNav(
                        "settingsDefaultApps",
                        R.string.ssml_navigation_settingsDefaultApps,
                        R.drawable.ic_baseline_settings_applications_48,
                        "intent:#Intent;action=android.settings.MANAGE_DEFAULT_APPS_SETTINGS;end",
                        noFeatures
                    )
                )

                // Like the network entry, this passes the gate if the device has any one of
                // telephony, Wi-Fi or Ethernet, not all three.
                navs.add(
                    StaticNav(
                        "settingsVpn",
                        R.string.ssml_navigation_settingsVpn,
                        R.drawable.ic_baseline_vpn_key_48,
                        "intent:#Intent;action=android.settings.VPN_SETTINGS;end",
                        arrayOf(
                            PackageManager.FEATURE_TELEPHONY,
                            PackageManager.FEATURE_WIFI,
                            PackageManager.FEATURE_ETHERNET
                        )
                    )
                )

                navs.add(
                    StaticNav(
                        "settingsNightDisplay",
                        R.string.ssml_navigation_settingsNightDisplay,
                        R.drawable.ic_baseline_mode_night_48,
                        "intent:#Intent;action=android.settings.NIGHT_DISPLAY_SETTINGS;end",
                        noFeatures
                    )
                )

                navs.add(
                    StaticNav(
                        "settingsDataUsage",
                        R.string.ssml_navigation_settingsDataUsage,
                        R.drawable.ic_baseline_data_usage_48,
                        "intent:#Intent;action=android.settings.DATA_USAGE_SETTINGS;end",
                        noFeatures
                    )
                )

                // Each log call in this file compares the logger's level ordinal with a
                // SesameLiteLogger level first, so the message string is built only when that
                // check passes.
                val usingLog = logger
                if (usingLog.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    usingLog.writer.debug(
                        "SSML-Importer",
                        "Using Settings package ${accountInfo.packageName} for ${navs.size} Settings shortcuts"
                    )
                }

                // Display label of the Settings app's default component
                val query = database.shortcutBox.query {
                    // Case-sensitive match on the Settings package name and the app-component
                    // type, plus the isDefault flag; several rows may match, and only the first
                    // label found is used.
                    equal(ShortcutEntity_.packageName, accountInfo.packageName, CASE_SENSITIVE)
                    equal(ShortcutEntity_.type, APP_COMPONENT_TYPE, CASE_SENSITIVE)
                    equal(ShortcutEntity_.isDefault, true)
                }

                // query.use closes the query after reading. Without a stored default component,
                // the label falls back to the application label from PackageManager.
                // getApplicationInfo throws when the package is not installed; that exception
                // lands in the outer catch and stops the whole pull.
                val defaultSettingsLabel: CharSequence = query.use {
                    it.property(ShortcutEntity_.displayLabel)
                        .findStrings()
                        .firstOrNull()
                } ?: pm.getApplicationInfo(accountInfo.packageName, 0).loadLabel(pm)

                // Both lists grow together: one entity and its aliases are added for each nav that
                // passes both the feature and the resolve check.
                val shortcuts = ArrayList<ShortcutEntity>()
                val aliases = ArrayList<SearchAlias>()
                // The serial of the calling process's user. It is stored on every entity and, as a
                // base-10 string, becomes a path segment of each disco URI; serial 10, for
                // example, gives the segment 10.
                val userSerial = userManager.getSerialNumberForUser(Process.myUserHandle())
                val us = userSerial.toString(radix = 10)

                navs.forEach { nav ->
                    val intentUri = nav.intentUri

                    val features = nav.featureCheck

                    // A nav is kept when it lists no features or the device reports at least one
                    // of them. For example, the Bluetooth entry passes on a device with only
                    // FEATURE_BLUETOOTH_LE, while both NFC entries are skipped on a device without
                    // FEATURE_NFC.
                    if (features.isEmpty() || features.any { pm.hasSystemFeature(it) }) {
                        // Skip navigations whose intent the device cannot resolve
                        val resolve = try {
                            // This parsed intent is used only for the lookup. A parse error or any
                            // other throwable is logged at WARN and becomes null, which sends the
                            // nav to the skip branch below.
                            val intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME)
                            pm.resolveActivity(intent, 0)
                        } catch (t: Throwable) {
                            val warnLog = logger
                            if (warnLog.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                                warnLog.writer.warn("SSML-Importer", t.message.toString())
                            }
                            null
                        }

                        // Only navs with a resolvable activity become shortcuts; a nav skipped
                        // here is simply absent from both shortcuts and aliases.
                        if (resolve != null) {
                            val goodUri = Uri.Builder()
                                .scheme("disco")
                                .authority(accountInfo.packageName)
                                .appendPath(us)
                                .appendEncodedPath(STATIC_NAVIGATION_SHORTCUT)
                                .appendPath(nav.idTag)
                                .build()
                                .toString()

                            // The label is read from this library's string resources through the
                            // importer's context, so it follows that context's current locale.
                            val labelText = context.getString(nav.labelRes)
                            // The stored intent is parsed again from the same URI, this time with
                            // NEW_TASK and CLEAR_TASK added, so the saved launch intent differs
                            // from the one checked above. groupId is set to the Settings package,
                            // which mergeShortcuts uses to find earlier rows. The icon URI points
                            // through android.resource to a drawable in the context's package.
                            val dp = ShortcutEntity(
                                idHash = goodUri,
                                idTag = Strs.hashToTag(goodUri),
                                packageName = accountInfo.packageName,
                                type = STATIC_NAVIGATION_SHORTCUT,
                                userSerial = userSerial,
                                groupId = accountInfo.packageName,
                                displayLabel = labelText,
                                iconUri = Uri.parse("android.resource://${context.packageName}/${nav.iconRes}")
                                    .toString(),
                                intentUri = Strs.toIntentUri(
                                    Intent.parseUri(
                                        intentUri,
                                        Intent.URI_INTENT_SCHEME
                                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                ),
                                sr = nav.idTag
                            )

                            // Combines the Settings app label with this shortcut's label through
                            // the matchDisplayFormat string resource; that combined text, not the
                            // plain label, is what the aliases are created from.
                            val aliasLabel = formatLabel(
                                resourceId = R.string.matchDisplayFormat,
                                rootLabel = defaultSettingsLabel,
                                suffix = dp.displayLabel
                            )

                            shortcuts.add(dp)
                            // Aliases are tied to the shortcut by its idHash, the disco URI, so
                            // they stay linked to the same entity identity across runs.
                            aliases.addAll(
                                SearchAlias.createAliases(
                                    shortcutHash = dp.idHash,
                                    kind = SearchAlias.kind(),
                                    v1 = aliasLabel
                                )
                            )
                        } else {
                            // Reached when the feature gate passed but no activity handles the
                            // intent, including the case where parsing failed above.
                            val resolveLog = logger
                            if (resolveLog.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                                resolveLog.writer.debug(
                                    "SSML-Importer",
                                    "WARNING: Device does not resolve Intent for Settings shortcut: features=${features.joinToString()}, intent=$intentUri"
                                )
                            }
                        }
                    } else {
                        // Reached only for navs with a non-empty feature list, none of which the
                        // device has.
                        val featureLog = logger
                        if (featureLog.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                            featureLog.writer.debug(
                                "SSML-Importer",
                                "WARNING: Device does not match any features for Settings shortcut: features=${features.joinToString()}, intent=$intentUri"
                            )
                        }
                    }
                }

                val deactivatingLog = logger
                if (deactivatingLog.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    deactivatingLog.writer.debug("SSML-Importer", "Deactivating Settings developer shortcuts...")
                }
                // The Settings app's ShortcutInfo shortcuts for this user are marked deactivated
                // before the new static navigations are merged.
                database.boxStore.execute {
                    // Runs before mergeShortcuts, so the deactivated state is written before the
                    // new rows are merged.
                    deactivateUserShortcuts(
                        importer = this@StaticNavigationsPuller,
                        userSerial = userSerial
                    )
                }

                val mergingLog = logger
                if (mergingLog.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    mergingLog.writer.debug("SSML-Importer", "Merging ${shortcuts.size} new Settings shortcuts")
                }
                // Called even when no nav resolved; mergeShortcuts then writes no shortcuts but
                // still refreshes the cached aliases.
                database.boxStore.execute {
                    mergeShortcuts(
                        importer = this@StaticNavigationsPuller,
                        shortcuts = shortcuts,
                        aliases = aliases
                    )
                }

                // Requests a collection after the bulk writes when the setting read at the start
                // allows it.
                if (gc) Runtime.getRuntime().gc()
                val endTime = System.nanoTime()
                val finishedLog = logger
                if (finishedLog.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    // This count and the total count run only when DEBUG logging is on. The count
                    // covers static-navigation rows of every package and user, not just this
                    // run's, and the elapsed time is the nanoTime difference from the start of the
                    // try block.
                    val count = database.shortcutBox.run {
                        query {
                            equal(ShortcutEntity_.type, STATIC_NAVIGATION_SHORTCUT, CASE_SENSITIVE)
                        }.use { it.count() }
                    }
                    finishedLog.writer.debug(
                        "SSML-Importer",
                        "Finished building/merging $count static navigations shortcut data: " +
                                "db.count=${database.shortcutBox.count()} " +
                                "(elapsed=${Strs.formatDuration(endTime - startTime)})"
                    )
                }
            } catch (t: Throwable) {
                // Catches every throwable from the block, so nothing propagates out of the
                // coroutine scope. Writes done by steps that had already finished are not reverted
                // here.
                val errorLog = logger
                if (errorLog.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    errorLog.writer.error("SSML-Importer", t)
                }
            }
        }
    }

    /**
     * The helpers take the importer as a parameter rather than using an outer instance, so they
     * can work with any ShortcutImporter passed in.
     */
    private companion object {
        /**
         * Shared empty feature list; the isEmpty check in the loop lets these navs through without
         * calling hasSystemFeature.
         */
        val noFeatures = emptyArray<String>()

        /**
         * Deactivate the Settings app's ShortcutInfo shortcuts for the given user.
         *
         * @param importer [ShortcutImporter] instance
         * @param userSerial the serial number identifying the user
         */
        fun deactivateUserShortcuts(
            importer: ShortcutImporter,
            userSerial: Long
        ) {
            // Only the Settings package's ShortcutInfo shortcuts for the given user are touched.
            // Other users and other shortcut types keep their state.
            val found = importer.database.shortcutBox.query {
                equal(ShortcutEntity_.packageName, importer.accountInfo.packageName, CASE_SENSITIVE)
                equal(ShortcutEntity_.type, ShortcutTypes.shortcutInfoLinkType, CASE_SENSITIVE)
                equal(ShortcutEntity_.userSerial, userSerial)
            }.use { query ->
                query.find()
            }
            // One timestamp is taken and shared, so every row deactivated in this call gets the
            // same deactivatedOn value. Rows already deactivated still match the query and get the
            // new time.
            val now = System.currentTimeMillis()
            found.forEach { s ->
                s.deactivatedOn = now
            }
            // The changed entities are written back with put; if none matched, put receives an
            // empty list and the log reports 0.
            importer.database.shortcutBox.put(found)
            val log = logger
            if (log.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                log.writer.debug("SSML-Importer", "Deactivated ${found.size} Settings ShortcutInfo shortcuts")
            }
        }

        /**
         * Merge refreshed [ShortcutEntity]s into the database.
         *
         * @param importer [ShortcutImporter] instance
         * @param shortcuts all [ShortcutEntity]s extracted that need merged/refreshed into database
         * @param aliases all aliases for [ShortcutEntity]s extracted that need merged/refreshed into database
         */
        fun mergeShortcuts(
            importer: ShortcutImporter,
            shortcuts: ArrayList<ShortcutEntity>,
            aliases: ArrayList<SearchAlias>
        ) {
            // Fetch previously imported shortcuts
            val oldShortcuts = importer.database.shortcutBox.query {
                // Earlier static navigations are found by type and groupId only, with no
                // user-serial condition, so the old set holds rows of every user that share this
                // Settings package as group.
                equal(ShortcutEntity_.type, STATIC_NAVIGATION_SHORTCUT, CASE_SENSITIVE)
                equal(ShortcutEntity_.groupId, importer.accountInfo.packageName, CASE_SENSITIVE)
            }.use { query ->
                query.find()
            }

            val log = logger
            if (log.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                log.writer.debug(
                    "SSML-Importer",
                    "Running merge/refresh on ${shortcuts.size} new Settings shortcuts with ${oldShortcuts.size} old Settings shortcuts"
                )
            }
            // mergeWithoutLookupKeys compares the freshly built entities with the stored ones and
            // returns the list that is written below.
            val merged = importer.mergeWithoutLookupKeys(
                newData = shortcuts,
                oldData = oldShortcuts
            )

            // Nothing is written when this run built no shortcuts or the merge returned none; the
            // old rows and aliases are then left as they are. Aliases are merged only together
            // with their shortcuts.
            if (shortcuts.isNotEmpty() && merged.isNotEmpty()) {
                importer.database.shortcutBox.put(merged)
                AliasMerger.merge(
                    aliasBox = importer.database.aliasBox,
                    newAliases = aliases
                )
            }

            // Runs whether or not anything was written, passing a null userSerial and the single
            // Settings package to the alias cache refresh.
            importer.updateCachedAliases(
                userSerial = null,
                packageNames = arrayOf(importer.accountInfo.packageName)
            )
        }
    }
}
