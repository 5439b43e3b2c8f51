package io.branch.search.sesame_lite.internal

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.shortcut.ShortcutTypes
import app.shortcuts.AliasUpdates
import app.utils.CommonUtils
import app.shortcuts.DataImportTask
import app.search11.RankerHolder
import app.search11.SearchAliasFactory
import app.shortcuts.ShortcutImporter
import app.search11.StaticNav
import app.shortcuts.StoreRetry
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.drm.f_2
import io.branch.search.sesame_lite.R
import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.QueryBuilder

/**
 * Runnable for one import pass. All its database, package-manager, feature-flag and user access
 * goes through the injected importer, and run() builds its working lists locally on each call.
 */
internal class PullStaticNavigations(private val importer: ShortcutImporter) : Runnable {

    companion object {
        /**
         * Deactivate all navigations associated with a given user
         */
        internal fun deactivateShortcuts(
            importer: ShortcutImporter,
            userSerial: Long
        ) {
            // The three conditions are chained on one builder, so a shortcut must match all of
            // them: package equal to identityProvider.settingsPackage, type equal to
            // ShortcutTypes.linkPrefix, and the given user serial. Shortcuts of other users are
            // never touched.
            val userQuery = importer.boxStore.shortcutBox.query().run {
                equal(
                    ShortcutEntity_.packageName,
                    importer.identityProvider.settingsPackage,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                    .equal(ShortcutEntity_.type, ShortcutTypes.linkPrefix, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .equal(ShortcutEntity_.userSerial, userSerial)
                    .build()
            }

            // use closes the query after find(), even if find() throws. The returned list stays
            // usable after the query is closed.
            val shortcuts = userQuery.use { query ->
                query.find()
            }

            // One timestamp is shared by the whole batch, so every shortcut deactivated in this
            // call carries the same deactivatedOn value. The rows are kept and marked, not
            // removed.
            val now = System.currentTimeMillis()
            shortcuts.forEach { shortcut ->
                shortcut.deactivatedOn = now
            }

            // Writes all the modified entities back in one put. If the query matched nothing, the
            // list is empty and the database is left unchanged.
            importer.boxStore.shortcutBox.put(shortcuts)

            // Every log call in this file uses the same guard: the message string is only built
            // when the ranker's configured level passes the ordinal comparison with the named
            // level.
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug(
                        "SSML-Importer",
                        "Deactivated ${shortcuts.size} Settings ShortcutInfo shortcuts"
                    )
                }
            }
        }

        /**
         * Merges existing ShortcutEntity DB records with an updated list.
         */
        internal fun mergeShortcuts(
            importer: ShortcutImporter,
            newRecords: ArrayList<ShortcutEntity>,
            aliases: ArrayList<SearchAlias>
        ) {
            // Loads the stored records that have the type run() assigns to the shortcuts it
            // builds, within the identityProvider.settingsPackage group. There is no user-serial
            // condition, so records of every user take part in the merge.
            val currentRecords: List<ShortcutEntity> = importer.boxStore.shortcutBox.query().run {
                equal(ShortcutEntity_.type, ShortcutTypes.linkPrefixThird, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .equal(
                        ShortcutEntity_.groupId,
                        importer.identityProvider.settingsPackage,
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                    )
                    .build()
            }.use { query ->
                query.find()
            }
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug(
                        "SSML-Importer",
                        "Running merge/refresh on " +
                            "${newRecords.size} new Settings shortcuts with ${currentRecords.size} old Settings shortcuts"
                    )
                }
            }

            // The merged list comes entirely from ShortcutImporter.mergeWithoutLookupKeys, which
            // is given both the fresh and the stored records.
            val merged =
                ShortcutImporter.mergeWithoutLookupKeys(importer, newRecords, currentRecords)

            // The write happens only when both lists are non-empty. For example, 0 new records
            // against 30 stored ones writes nothing and posts no alias update, while 12 new
            // records merging to a non-empty list are written together with their aliases.
            if (newRecords.isNotEmpty() && merged.isNotEmpty()) {
                importer.boxStore.shortcutBox.put(merged)

                AliasUpdates.postAliasUpdate(
                    importer.boxStore.searchAliasBox,
                    aliases
                )
            }

            // This runs whether or not anything was written above, so the cached aliases for the
            // settings package are refreshed on every merge call.
            importer.updateCachedAliases(null, arrayOf(importer.identityProvider.settingsPackage))
        }
    }

    /**
     * The whole body sits inside one try, so a failure anywhere, including building the static
     * list, ends this pass with an error log and does not throw.
     */
    override fun run() {
        try {
            // nanoTime is monotonic. t0 is used only for the elapsed time reported in the final
            // debug log.
            val t0 = System.nanoTime()
            // When the feature flag is absent it defaults to true. The flag only controls whether
            // a garbage collection is requested at the end of the pass.
            val force: Boolean = importer.featureFlags.getBoolean("invoke_garbage_collector", true)

            val pm = importer.packageManager
            // In each StaticNav, key becomes the record's idTag and the last segment of its disco
            // URI. labelRes and iconRes refer to this library's own resources. intentUri uses the
            // intent: scheme, and featureCheck lists system features of which at least one must be
            // present. An entry whose featureCheck is empty skips the feature test.
            val navigations: MutableList<StaticNav> = mutableListOf(
                StaticNav(
                    key = "settingsAccessibility",
                    labelRes = R.string.ssml_navigation_settingsAccessibility,
                    iconRes = R.drawable.ic_baseline_accessibility_48,
                    intentUri = "intent:#Intent;action=android.settings.ACCESSIBILITY_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsAirplaneMode",
                    labelRes = R.string.ssml_navigation_settingsAirplaneMode,
                    iconRes = R.drawable.ic_baseline_airplanemode_active_48,
                    intentUri = "intent:#Intent;action=android.settings.AIRPLANE_MODE_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsAllApps",
                    labelRes = R.string.ssml_navigation_settingsAllApps,
                    iconRes = R.drawable.ic_baseline_apps_48,
                    intentUri = "intent:#Intent;action=android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsBatteryPower",
                    labelRes = R.string.ssml_navigation_settingsBattery,
                    iconRes = R.drawable.ic_baseline_battery_std_48,
                    intentUri = "intent:#Intent;action=android.intent.action.POWER_USAGE_SUMMARY;end"
                ),
                StaticNav(
                    key = "settingsBatterySaver",
                    labelRes = R.string.ssml_navigation_settingsBatterySaver,
                    iconRes = R.drawable.ic_baseline_battery_saver_48,
                    intentUri = "intent:#Intent;action=android.settings.BATTERY_SAVER_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsBluetooth",
                    labelRes = R.string.ssml_navigation_settingsBluetooth,
                    iconRes = R.drawable.ic_baseline_settings_bluetooth_48,
                    intentUri = "intent:#Intent;action=android.settings.BLUETOOTH_SETTINGS;end",
                    featureCheck = arrayOf(
                        PackageManager.FEATURE_BLUETOOTH,
                        PackageManager.FEATURE_BLUETOOTH_LE
                    )
                ),
                StaticNav(
                    key = "settingsCast",
                    labelRes = R.string.ssml_navigation_settingsCast,
                    iconRes = R.drawable.ic_baseline_cast_48,
                    intentUri = "intent:#Intent;action=android.settings.CAST_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsDateAndTime",
                    labelRes = R.string.ssml_navigation_settingsDateAndTime,
                    iconRes = R.drawable.ic_baseline_access_time_48,
                    intentUri = "intent:#Intent;action=android.settings.DATE_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsDeviceInfo",
                    labelRes = R.string.ssml_navigation_settingsDeviceInfo,
                    iconRes = R.drawable.ic_baseline_perm_device_information_48,
                    intentUri = "intent:#Intent;action=android.settings.DEVICE_INFO_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsDisplay",
                    labelRes = R.string.ssml_navigation_settingsDisplay,
                    iconRes = R.drawable.ic_baseline_display_settings_48,
                    intentUri = "intent:#Intent;action=android.settings.DISPLAY_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsInputMethod",
                    labelRes = R.string.ssml_navigation_settingsInputMethod,
                    iconRes = R.drawable.ic_baseline_keyboard_48,
                    intentUri = "intent:#Intent;action=android.settings.INPUT_METHOD_SETTINGS;end",
                    featureCheck = arrayOf(
                        PackageManager.FEATURE_INPUT_METHODS
                    )
                ),
                StaticNav(
                    key = "settingsInternalStorage",
                    labelRes = R.string.ssml_navigation_settingsInternalStorage,
                    iconRes = R.drawable.ic_baseline_storage_48,
                    intentUri = "intent:#Intent;action=android.settings.INTERNAL_STORAGE_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsLocale",
                    labelRes = R.string.ssml_navigation_settingsLocale,
                    iconRes = R.drawable.ic_baseline_language_48,
                    intentUri = "intent:#Intent;action=android.settings.LOCALE_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsMemoryCard",
                    labelRes = R.string.ssml_navigation_settingsMemoryCard,
                    iconRes = R.drawable.ic_baseline_sd_card_48,
                    intentUri = "intent:#Intent;action=android.settings.MEMORY_CARD_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsNetworkAndInternet",
                    labelRes = R.string.ssml_navigation_settingsNetworkAndInternet,
                    iconRes = R.drawable.ic_baseline_network_ping_48,
                    intentUri = "intent:#Intent;action=android.settings.WIRELESS_SETTINGS;end",
                    featureCheck = arrayOf(
                        PackageManager.FEATURE_TELEPHONY,
                        PackageManager.FEATURE_WIFI,
                        PackageManager.FEATURE_ETHERNET
                    )
                ),
                StaticNav(
                    key = "settingsNfc",
                    labelRes = R.string.ssml_navigation_settingsNfc,
                    iconRes = R.drawable.ic_baseline_nfc_48,
                    intentUri = "intent:#Intent;action=android.settings.NFC_SETTINGS;end",
                    featureCheck = arrayOf(
                        PackageManager.FEATURE_NFC
                    )
                ),
                StaticNav(
                    key = "settingsNfcPayment",
                    labelRes = R.string.ssml_navigation_settingsNfcPayment,
                    iconRes = R.drawable.ic_baseline_tap_and_play_48,
                    intentUri = "intent:#Intent;action=android.settings.NFC_PAYMENT_SETTINGS;end",
                    featureCheck = arrayOf(
                        PackageManager.FEATURE_NFC
                    )
                ),
                StaticNav(
                    key = "settingsNotifications",
                    labelRes = R.string.ssml_navigation_settingsNotifications,
                    iconRes = R.drawable.ic_baseline_notifications_48,
                    intentUri = "intent:#Intent;action=android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsOverlayPermission",
                    labelRes = R.string.ssml_navigation_settingsOverlayPermission,
                    iconRes = R.drawable.ic_baseline_picture_in_picture_alt_48,
                    intentUri = "intent:#Intent;action=android.settings.action.MANAGE_OVERLAY_PERMISSION;end"
                ),
                StaticNav(
                    key = "settingsPrivacy",
                    labelRes = R.string.ssml_navigation_settingsPrivacy,
                    iconRes = R.drawable.ic_baseline_privacy_tip_48,
                    intentUri = "intent:#Intent;action=android.settings.PRIVACY_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsSecurity",
                    labelRes = R.string.ssml_navigation_settingsSecurity,
                    iconRes = R.drawable.ic_baseline_security_48,
                    intentUri = "intent:#Intent;action=android.settings.SECURITY_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsSound",
                    labelRes = R.string.ssml_navigation_settingsSound,
                    iconRes = R.drawable.ic_baseline_volume_up_48,
                    intentUri = "intent:#Intent;action=android.settings.SOUND_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsTetheringAndHotspot",
                    labelRes = R.string.ssml_navigation_settingsTetheringAndHotspot,
                    iconRes = R.drawable.ic_baseline_wifi_tethering_48,
                    intentUri = "intent:#Intent;component=com.android.settings/.TetherSettings;end",
                    featureCheck = arrayOf(
                        PackageManager.FEATURE_WIFI
                    )
                ),
                StaticNav(
                    key = "settingsUsageAccess",
                    labelRes = R.string.ssml_navigation_settingsUsageAccess,
                    iconRes = R.drawable.ic_baseline_assessment_48,
                    intentUri = "intent:#Intent;action=android.settings.USAGE_ACCESS_SETTINGS;end"
                ),
                StaticNav(
                    key = "settingsWiFi",
                    labelRes = R.string.ssml_navigation_settingsWiFi,
                    iconRes = R.drawable.ic_baseline_wifi_48,
                    intentUri = "intent:#Intent;action=android.settings.WIFI_SETTINGS;end",
                    featureCheck = arrayOf(
                        PackageManager.FEATURE_WIFI
                    )
                )
            )

            // Entries appended here go through the same feature and resolution checks as the
            // initial ones. The list order is the order in which records and aliases are built.
            navigations.add(
                StaticNav(
                    key = "settingsDefaultApps",
                    labelRes = R.string.ssml_navigation_settingsDefaultApps,
                    iconRes = R.drawable.ic_baseline_settings_applications_48,
                    intentUri =
                    "intent:#Intent;action=android.settings.MANAGE_DEFAULT_APPS_SETTINGS;end"
                )
            )

            navigations.add(
                StaticNav(
                    key = "settingsVpn",
                    labelRes = R.string.ssml_navigation_settingsVpn,
                    iconRes = R.drawable.ic_baseline_vpn_key_48,
                    intentUri = "intent:#Intent;action=android.settings.VPN_SETTINGS;end",
                    featureCheck = arrayOf(
                        PackageManager.FEATURE_TELEPHONY,
                        PackageManager.FEATURE_WIFI,
                        PackageManager.FEATURE_ETHERNET
                    )
                )
            )

            navigations.add(
                StaticNav(
                    key = "settingsNightDisplay",
                    labelRes = R.string.ssml_navigation_settingsNightDisplay,
                    iconRes = R.drawable.ic_baseline_mode_night_48,
                    intentUri = "intent:#Intent;action=android.settings.NIGHT_DISPLAY_SETTINGS;end"
                )
            )

            navigations.add(
                StaticNav(
                    key = "settingsDataUsage",
                    labelRes = R.string.ssml_navigation_settingsDataUsage,
                    iconRes = R.drawable.ic_baseline_data_usage_48,
                    intentUri = "intent:#Intent;action=android.settings.DATA_USAGE_SETTINGS;end"
                )
            )

            // At this point the list holds 29 entries: the 25 from the initial list plus the 4
            // appended above. That count is reported here before any filtering.
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug(
                        "SSML-Importer",
                        "Using Settings package ${importer.systemApps.settingsPackageName} for ${navigations.size} Settings shortcuts"
                    )
                }
            }

            // Get the app name while we're at it to use in aliases
            val appName: CharSequence = importer.boxStore.shortcutBox.query().run {
                // ObjectBox builder methods add their condition to the builder itself, so these
                // separate statements inside run still combine into one query, and build() creates
                // it from everything added.
                equal(
                    ShortcutEntity_.packageName,
                    importer.systemApps.settingsPackageName,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                equal(ShortcutEntity_.type, "app_component", QueryBuilder.StringOrder.CASE_SENSITIVE)
                i(ShortcutEntity_.isDefault)
                build()
            }.use {
                // The property query reads only displayLabel. firstOrNull() yields null when no
                // app_component row matched, and the elvis operator then falls back to the
                // PackageManager label. getApplicationInfo throws if the package is not installed,
                // and that lands in the outer catch and ends the pass.
                it.property(ShortcutEntity_.displayLabel).findStrings().firstOrNull()
            } ?: pm.getApplicationInfo(importer.systemApps.settingsPackageName, 0).loadLabel(pm)

            // These lists only accumulate during the loop. Nothing is written to the database
            // until the store tasks after the loop.
            val newRecords: ArrayList<ShortcutEntity> = ArrayList()
            val aliases: ArrayList<SearchAlias> = ArrayList()
            // Serial of the user this process runs as. It is stored on every record and embedded
            // in the disco URI, which keeps records of different profiles apart.
            val thisUserHandle = android.os.Process.myUserHandle()
            val userSerial: Long =
                importer.userManager.getSerialNumberForUser(thisUserHandle)

            navigations.forEach { nav ->
                val featureCheck = nav.featureCheck
                val intentUriStr = nav.intentUri

                // Does it match features we need?
                val featureCheckPass =
                    featureCheck.isEmpty() || featureCheck.any { pm.hasSystemFeature(it) }

                // A failed feature check only logs, and the entry is dropped. For example, the
                // Bluetooth entry passes on a device that has BLUETOOTH_LE but not classic
                // Bluetooth, and the network entry passes with any one of telephony, Wi-Fi or
                // Ethernet.
                if (!featureCheckPass) {
                    with(RankerHolder.ranker) {
                        if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                            writer.debug(
                                "SSML-Importer",
                                "WARNING: Device does not match any features for Settings shortcut: features=${featureCheck.joinToString()}, intent=$intentUriStr"
                            )
                        }
                    }
                } else {
                    // Does the intent resolve?
                    val resolveInfo = try {
                        // With URI_INTENT_SCHEME, a string such as
                        // "intent:#Intent;action=android.settings.WIFI_SETTINGS;end" becomes an
                        // Intent carrying that action. The tethering entry sets an explicit
                        // component instead of an action.
                        val intentUri = Intent.parseUri(
                            intentUriStr,
                            Intent.URI_INTENT_SCHEME
                        )
                        // resolveActivity returns null when no activity on the device handles the
                        // intent, and that null drops the entry in the else branch below.
                        pm.resolveActivity(intentUri, 0)
                    } catch (e: Throwable) {
                        // A parse or resolve failure is logged as a warning and turned into null,
                        // so one bad entry skips only itself and the loop continues.
                        with(RankerHolder.ranker) {
                            if (level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                                writer.warn(
                                    "SSML-Importer",
                                    e.message.toString()
                                )
                            }
                        }
                        null
                    }

                    if (resolveInfo != null) {
                        // The disco URI is assembled from the settings package, the decimal user
                        // serial, the link prefix and the key. For serial 0 and key settingsWiFi
                        // it ends in "/0/" + prefix + "/settingsWiFi". appendEncodedPath inserts
                        // the prefix unescaped, while appendPath escapes the other segments.
                        val discoUri = Uri.Builder()
                            .scheme("disco")
                            .authority(importer.systemApps.settingsPackageName)
                            .appendPath(userSerial.toString(10))
                            .appendEncodedPath(ShortcutTypes.linkPrefixThird)
                            .appendPath(nav.key)
                            .build()
                            .toString()

                        // iconUrl points to this library's hosting package and a numeric resource
                        // id, not to the settings app. The intent string is parsed a second time,
                        // which already succeeded above, and NEW_TASK plus CLEAR_TASK are added so
                        // the screen launches from a non-activity context into a freshly cleared
                        // task. packageName and groupId both hold the settings package.
                        val shortcutToBuild = ShortcutEntity(
                            label = importer.context.getString(nav.labelRes),
                            iconUrl = Uri.parse(
                                "android.resource://${importer.context.packageName}/${nav.iconRes}"
                            ).toString(),
                            type = ShortcutTypes.linkPrefixThird,
                            packageName = importer.systemApps.settingsPackageName,
                            intentUri = CommonUtils.toIntentUri(
                                Intent.parseUri(
                                    intentUriStr,
                                    Intent.URI_INTENT_SCHEME
                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            ),
                            groupId = importer.systemApps.settingsPackageName,
                            idTag = nav.key,
                            discoUriHash = CommonUtils.hashString(discoUri),
                            discoUri = discoUri,
                            userSerial = userSerial
                        )

                        // Persist machine-generated aliases
                        val matchDisplay = importer.formatString(
                            resId = R.string.matchDisplayFormat,
                            packageDisplayName = appName,
                            shortcutDisplayName = shortcutToBuild.displayLabel
                        )
                        // The aliases are keyed by the entity's idHash and built from
                        // matchDisplay, which combines the settings app name with the shortcut's
                        // display label. Each alias is tagged SRC_AUTO_GEN.
                        val autoGenAliases =
                            SearchAliasFactory.buildAliases(
                                shortcutToBuild.idHash,
                                SearchAlias.SRC_AUTO_GEN, matchDisplay
                            )

                        // Collected for the merge below
                        newRecords.add(shortcutToBuild)
                        // A record and its aliases are added together, so the aliases list only
                        // holds entries for records that passed both checks.
                        aliases.addAll(autoGenAliases)
                    } else {
                        with(RankerHolder.ranker) {
                            if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                                writer.debug(
                                    "SSML-Importer",
                                    "WARNING: Device does not resolve Intent for Settings shortcut: features=${featureCheck.joinToString()}, intent=$intentUriStr"
                                )
                            }
                        }
                    }
                }
            }

            // Deactivate because we will merge again.
            with(RankerHolder.ranker) {
                // The two store tasks below run one after the other on this thread, in this order.
                // This log announces the deactivation step, which comes before the merge.
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug(
                        "SSML-Importer",
                        "Deactivating Settings developer shortcuts..."
                    )
                }
            }
            // DataImportTask gets the importer, this user's serial and the value 1.
            // StoreRetry.runWithRetry runs it against the BoxStore.
            importer.boxStore.store.let { store ->
                StoreRetry.runWithRetry(
                    store,
                    DataImportTask(
                        importer,
                        userSerial,
                        1
                    )
                )
            }

            // This count covers only the records that passed filtering, so it can be lower than
            // the 29 reported earlier.
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug(
                        "SSML-Importer",
                        "Merging ${newRecords.size} new Settings shortcuts"
                    )
                }
            }
            // The collected records and aliases are handed off here even when both lists are
            // empty.
            importer.boxStore.store.let { store ->
                StoreRetry.runWithRetry(
                    store,
                    f_2(
                        importer,
                        15,
                        newRecords,
                        aliases
                    )
                )
            }

            // Runtime.gc() is only a request to the JVM. It runs only when the feature flag
            // resolved to true.
            if (force) {
                Runtime.getRuntime().gc()
            }

            // t1 is taken before the optional count query below, so the reported elapsed time does
            // not include that query.
            val t1 = System.nanoTime()
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    // The count covers records of this type for every user serial, so it can
                    // exceed the number built in this pass. db.count in the message counts every
                    // shortcut in the box.
                    val settingsShortcutCount = importer.boxStore.shortcutBox.query().run {
                        equal(ShortcutEntity_.type, ShortcutTypes.linkPrefixThird, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        build()
                    }.use {
                        it.count()
                    }
                    writer.debug(
                        "SSML-Importer",
                        "Finished building/merging $settingsShortcutCount static navigations shortcut data: db.count=${importer.boxStore.shortcutBox.count()} (elapsed=${CommonUtils.formatDuration(
                            t1 - t0
                        )})"
                    )
                }
            }
        } catch (t: Throwable) {
            // Catches Errors as well as exceptions, logs them at error level and returns normally.
            // A failure before the store tasks means the records collected so far are never
            // written.
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    writer.error("SSML-Importer", t)
                }
            }
        }
    }
}
