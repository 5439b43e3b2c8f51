/*
 * Imports a fixed set of Android Settings screens as static navigation shortcuts for the current
 * user. The importStaticNavigations lambda filters candidate screens by device features and by
 * whether their intent resolves to an activity. For each screen that passes, it builds one entity
 * plus its search aliases, then calls the companion functions. These run in two separate runInTx
 * blocks in a set order: deactivateShortcuts first marks this user's Settings ShortcutInfo
 * records, then mergeShortcuts combines the new entities with the stored Settings static
 * navigation records and writes the result and aliases. Database, config and system services are
 * reached only through the ShortcutImporter accessors, and logging only through
 * RankerHolder.ranker.
 */
package io.branch.search.sesame_lite.internal

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Process
import app.logging2.ShortcutTypes
import app.search11.RankerHolder
import app.search11.ShortcutImporter
import app.search11.StaticNav
import core.Strs
import io.branch.search.sesame_lite.R
import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.CoroutineScope
import storage.TxUtils
import app.util7.AppUtils

/**
 * Builds the static Settings navigation shortcuts and merges them with the stored ones.
 */
internal class SettingsShortcutImporter(private val importer: ShortcutImporter) {

    /**
     * The two database steps take the importer as a parameter instead of reading a field, so they
     * need no SettingsShortcutImporter instance.
     */
    companion object {
        private const val TAG = "SSML-Importer"

        /**
         * Marks every ShortcutInfo shortcut of the Settings package for this user as deactivated,
         * with the same timestamp for all, and writes them back. Records are kept rather than
         * deleted. If nothing matches, an empty list is written and the log reports 0.
         */
        fun deactivateShortcuts(q: ShortcutImporter, userSerial: Long) {
            // All three conditions must hold. Package and type use case-sensitive equality, so a
            // package name that differs only in case is not matched. The query is closed by use
            // once find returns.
            val toDeactivate = ShortcutImporter.getDatabase(q).shortcutBox.query()
                .equal(ShortcutEntity_.packageName, q.contactsPackage.settingsPackage, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .equal(ShortcutEntity_.type, ShortcutTypes.shortcutInfoLinkType, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .equal(ShortcutEntity_.userSerial, userSerial)
                .build().use { it.find() }

            // deactivate stale records
            val now = System.currentTimeMillis()
            // The query does not filter on deactivatedOn, so records that were already deactivated
            // get their timestamp overwritten with this new value.
            toDeactivate.forEach { it.deactivatedOn = now }

            // The objects written back are the ones loaded above, with their ids, so put updates
            // the existing records instead of adding new ones.
            ShortcutImporter.getDatabase(q).shortcutBox.put(toDeactivate)

            with(RankerHolder.ranker) {
                // Every log call in this class is gated the same way: the line is written only
                // when the ranker level's ordinal is at least the ordinal of the named level.
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug(TAG, "Deactivated ${toDeactivate.size} Settings ShortcutInfo shortcuts")
                }
            }
        }

        /**
         * Merges freshly built static navigation entities with the stored ones, then writes the
         * result and the new aliases. Old records are matched on groupId, not packageName, and
         * have no user filter, so records of every user serial in that group take part. Example: 5
         * new and 7 old entries go to ShortcutImporter.mergeShortcuts, and whatever list it
         * returns is stored as a whole.
         */
        fun mergeShortcuts(q: ShortcutImporter, newList: ArrayList<ShortcutEntity>, aliases: ArrayList<SearchAlias>) {
            // fetch ALL activated & non-activated
            val oldList: List<ShortcutEntity> = ShortcutImporter.getDatabase(q).shortcutBox.query()
                .equal(ShortcutEntity_.type, ShortcutTypes.STATIC_NAVIGATION, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .equal(ShortcutEntity_.groupId, q.contactsPackage.settingsPackage, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build().use { it.find() }

            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug(TAG, "Running merge/refresh on ${newList.size} new Settings shortcuts with ${oldList.size} old Settings shortcuts")
                }
            }
            // The merge rules live in ShortcutImporter.mergeShortcuts; this function only supplies
            // the two lists and persists the output.
            val merged: List<ShortcutEntity> = ShortcutImporter.mergeShortcuts(q, newList, oldList)

            // Nothing is written when the new list is empty, for example when no candidate
            // resolves on this device. Stored records and aliases are then left as they are, even
            // if old records exist.
            if (newList.isNotEmpty() && merged.isNotEmpty()) {
                val db = ShortcutImporter.getDatabase(q)

                db.shortcutBox.put(merged)
                // Aliases are written only together with the merged shortcuts and under the same
                // condition.
                AppUtils.updateAliases(db.searchAliasBox, aliases)
            }

            // Runs on every call, including when nothing was written. It passes null first and the
            // Settings package as the only array entry.
            q.updateCachedAliases(null, arrayOf(q.contactsPackage.settingsPackage))
        }
    }

    /**
     * A suspend lambda with a CoroutineScope receiver. Any Throwable from any step is caught at
     * the end and only logged at ERROR level. A caller therefore sees normal completion even when
     * the import stopped partway, possibly after deactivation was already stored.
     */
    val importStaticNavigations: suspend CoroutineScope.() -> Unit = {
        try {
            val startNanos = System.nanoTime()
            // Read once at the start. When the config key is absent, the default true makes the
            // runtime GC request run after the merge.
            val runGc = ShortcutImporter.getConfig(importer).getBoolean("invoke_garbage_collector", true)
            val packageManager = ShortcutImporter.getPackageManager(importer)

            // Each candidate holds an id, a label and an icon resource, an intent URI string, and
            // optional system features. The list starts with 25 entries and four more are appended
            // below, 29 in all before filtering.
            val navigations = mutableListOf(
                StaticNav("settingsAccessibility", R.string.ssml_navigation_settingsAccessibility, R.drawable.ic_baseline_accessibility_48,
                    "intent:#Intent;action=android.settings.ACCESSIBILITY_SETTINGS;end"),
                StaticNav("settingsAirplaneMode", R.string.ssml_navigation_settingsAirplaneMode, R.drawable.ic_baseline_airplanemode_active_48,
                    "intent:#Intent;action=android.settings.AIRPLANE_MODE_SETTINGS;end"),
                StaticNav("settingsAllApps", R.string.ssml_navigation_settingsAllApps, R.drawable.ic_baseline_apps_48,
                    "intent:#Intent;action=android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS;end"),
                StaticNav("settingsBatteryPower", R.string.ssml_navigation_settingsBattery, R.drawable.ic_baseline_battery_std_48,
                    "intent:#Intent;action=android.intent.action.POWER_USAGE_SUMMARY;end"),
                StaticNav("settingsBatterySaver", R.string.ssml_navigation_settingsBatterySaver, R.drawable.ic_baseline_battery_saver_48,
                    "intent:#Intent;action=android.settings.BATTERY_SAVER_SETTINGS;end"),
                StaticNav("settingsBluetooth", R.string.ssml_navigation_settingsBluetooth, R.drawable.ic_baseline_settings_bluetooth_48,
                    "intent:#Intent;action=android.settings.BLUETOOTH_SETTINGS;end",
                    "android.hardware.bluetooth", "android.hardware.bluetooth_le"),
                StaticNav("settingsCast", R.string.ssml_navigation_settingsCast, R.drawable.ic_baseline_cast_48,
                    "intent:#Intent;action=android.settings.CAST_SETTINGS;end"),
                StaticNav("settingsDateAndTime", R.string.ssml_navigation_settingsDateAndTime, R.drawable.ic_baseline_access_time_48,
                    "intent:#Intent;action=android.settings.DATE_SETTINGS;end"),
                StaticNav("settingsDeviceInfo", R.string.ssml_navigation_settingsDeviceInfo, R.drawable.ic_baseline_perm_device_information_48,
                    "intent:#Intent;action=android.settings.DEVICE_INFO_SETTINGS;end"),
                StaticNav("settingsDisplay", R.string.ssml_navigation_settingsDisplay, R.drawable.ic_baseline_display_settings_48,
                    "intent:#Intent;action=android.settings.DISPLAY_SETTINGS;end"),
                StaticNav("settingsInputMethod", R.string.ssml_navigation_settingsInputMethod, R.drawable.ic_baseline_keyboard_48,
                    "intent:#Intent;action=android.settings.INPUT_METHOD_SETTINGS;end",
                    "android.software.input_methods"),
                StaticNav("settingsInternalStorage", R.string.ssml_navigation_settingsInternalStorage, R.drawable.ic_baseline_storage_48,
                    "intent:#Intent;action=android.settings.INTERNAL_STORAGE_SETTINGS;end"),
                StaticNav("settingsLocale", R.string.ssml_navigation_settingsLocale, R.drawable.ic_baseline_language_48,
                    "intent:#Intent;action=android.settings.LOCALE_SETTINGS;end"),
                StaticNav("settingsMemoryCard", R.string.ssml_navigation_settingsMemoryCard, R.drawable.ic_baseline_sd_card_48,
                    "intent:#Intent;action=android.settings.MEMORY_CARD_SETTINGS;end"),
                StaticNav("settingsNetworkAndInternet", R.string.ssml_navigation_settingsNetworkAndInternet, R.drawable.ic_baseline_network_ping_48,
                    "intent:#Intent;action=android.settings.WIRELESS_SETTINGS;end",
                    "android.hardware.telephony", "android.hardware.wifi", "android.hardware.ethernet"),
                StaticNav("settingsNfc", R.string.ssml_navigation_settingsNfc, R.drawable.ic_baseline_nfc_48,
                    "intent:#Intent;action=android.settings.NFC_SETTINGS;end",
                    "android.hardware.nfc"),
                StaticNav("settingsNfcPayment", R.string.ssml_navigation_settingsNfcPayment, R.drawable.ic_baseline_tap_and_play_48,
                    "intent:#Intent;action=android.settings.NFC_PAYMENT_SETTINGS;end",
                    "android.hardware.nfc"),
                StaticNav("settingsNotifications", R.string.ssml_navigation_settingsNotifications, R.drawable.ic_baseline_notifications_48,
                    "intent:#Intent;action=android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS;end"),
                StaticNav("settingsOverlayPermission", R.string.ssml_navigation_settingsOverlayPermission, R.drawable.ic_baseline_picture_in_picture_alt_48,
                    "intent:#Intent;action=android.settings.action.MANAGE_OVERLAY_PERMISSION;end"),
                StaticNav("settingsPrivacy", R.string.ssml_navigation_settingsPrivacy, R.drawable.ic_baseline_privacy_tip_48,
                    "intent:#Intent;action=android.settings.PRIVACY_SETTINGS;end"),
                StaticNav("settingsSecurity", R.string.ssml_navigation_settingsSecurity, R.drawable.ic_baseline_security_48,
                    "intent:#Intent;action=android.settings.SECURITY_SETTINGS;end"),
                StaticNav("settingsSound", R.string.ssml_navigation_settingsSound, R.drawable.ic_baseline_volume_up_48,
                    "intent:#Intent;action=android.settings.SOUND_SETTINGS;end"),
                StaticNav("settingsTetheringAndHotspot", R.string.ssml_navigation_settingsTetheringAndHotspot, R.drawable.ic_baseline_wifi_tethering_48,
                    "intent:#Intent;component=com.android.settings/.TetherSettings;end",
                    "android.hardware.wifi"),
                StaticNav("settingsUsageAccess", R.string.ssml_navigation_settingsUsageAccess, R.drawable.ic_baseline_assessment_48,
                    "intent:#Intent;action=android.settings.USAGE_ACCESS_SETTINGS;end"),
                StaticNav("settingsWiFi", R.string.ssml_navigation_settingsWiFi, R.drawable.ic_baseline_wifi_48,
                    "intent:#Intent;action=android.settings.WIFI_SETTINGS;end",
                    "android.hardware.wifi")
            )
            // Appended after the initial list, so these four come last in iteration and in the
            // order of the built entities.
            navigations.add(
                StaticNav("settingsDefaultApps", R.string.ssml_navigation_settingsDefaultApps, R.drawable.ic_baseline_settings_applications_48,
                    "intent:#Intent;action=android.settings.MANAGE_DEFAULT_APPS_SETTINGS;end")
            )
            navigations.add(
                StaticNav("settingsVpn", R.string.ssml_navigation_settingsVpn, R.drawable.ic_baseline_vpn_key_48,
                    "intent:#Intent;action=android.settings.VPN_SETTINGS;end",
                    "android.hardware.telephony", "android.hardware.wifi", "android.hardware.ethernet")
            )
            navigations.add(
                StaticNav("settingsNightDisplay", R.string.ssml_navigation_settingsNightDisplay, R.drawable.ic_baseline_mode_night_48,
                    "intent:#Intent;action=android.settings.NIGHT_DISPLAY_SETTINGS;end")
            )
            navigations.add(
                StaticNav("settingsDataUsage", R.string.ssml_navigation_settingsDataUsage, R.drawable.ic_baseline_data_usage_48,
                    "intent:#Intent;action=android.settings.DATA_USAGE_SETTINGS;end")
            )

            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug(TAG, "Using Settings package ${ShortcutImporter.getSettingsPackages(importer).packageName} for ${navigations.size} Settings shortcuts")
                }
            }

            // label of the default Settings app, falling back to the package manager's label
            val settingsLabel: CharSequence = ShortcutImporter.getDatabase(importer).shortcutBox.query()
                .equal(ShortcutEntity_.packageName, ShortcutImporter.getSettingsPackages(importer).packageName, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .equal(ShortcutEntity_.type, ShortcutTypes.APP_COMPONENT, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .equal(ShortcutEntity_.isDefault, true)
                .build().use { it.property(ShortcutEntity_.displayLabel).findStrings().firstOrNull() }
                ?: packageManager.getApplicationInfo(ShortcutImporter.getSettingsPackages(importer).packageName, 0).loadLabel(packageManager)

            // Filled together in the loop: each entry that passes both checks adds one entity and
            // all of its aliases, so skipped screens contribute to neither list.
            val entities = ArrayList<ShortcutEntity>()
            val aliases = ArrayList<SearchAlias>()
            // Serial of the user this process runs as. It goes into each entity, the navigation
            // URI and the deactivation query.
            val serialNumberForUser = ShortcutImporter.getUserManager(importer).getSerialNumberForUser(Process.myUserHandle())
            // Radix-10 text of the serial; serial 10 gives "10". It becomes the first path segment
            // of each navigation URI.
            val userSerialString = serialNumberForUser.toString(10)

            for (datum in navigations) {
                // a shortcut without required features is always supported, otherwise one matching feature suffices
                val supported = datum.features.isEmpty() || datum.features.any { packageManager.hasSystemFeature(it) }
                // Example: Bluetooth lists two features, so a device with only bluetooth_le keeps
                // it. Wi-Fi lists one, so a device without Wi-Fi drops it, and the loop moves to
                // the next entry.
                if (!supported) {
                    with(RankerHolder.ranker) {
                        if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                            writer.debug(TAG, "WARNING: Device does not match any features for Settings shortcut: features=${datum.features.joinToString()}, intent=${datum.intentUri}")
                        }
                    }
                    continue
                }

                // The intent string is parsed and resolved with flags 0. A parse or lookup error
                // is logged at WARN and turned into null, so one bad entry is skipped instead of
                // ending the loop.
                val resolved = try {
                    packageManager.resolveActivity(Strs.fromIntentUri(datum.intentUri), 0)
                } catch (e: Throwable) {
                    with(RankerHolder.ranker) {
                        if (level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                            writer.warn(TAG, e.message.toString())
                        }
                    }
                    null
                }
                // Null means no activity on this device handles the intent, so no shortcut is
                // stored for a screen that could not be opened.
                if (resolved == null) {
                    with(RankerHolder.ranker) {
                        if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                            writer.debug(TAG, "WARNING: Device does not resolve Intent for Settings shortcut: features=${datum.features.joinToString()}, intent=${datum.intentUri}")
                        }
                    }
                    continue
                }

                val type = ShortcutTypes.STATIC_NAVIGATION
                val navigationUri = Uri.Builder()
                    .scheme("disco")
                    .authority(ShortcutImporter.getSettingsPackages(importer).packageName)
                    .appendPath(userSerialString)
                    .appendEncodedPath(type)
                    .appendPath(datum.id)
                    .build().toString()

                val context = importer.context
                // Resolved through the host context at import time, so the stored label follows
                // the locale active during this run.
                val label = context.getString(datum.labelRes)
                // The intent is parsed a second time and given NEW_TASK and CLEAR_TASK before it
                // is turned back into a string, so the stored intent carries both flags. The copy
                // used for resolveActivity above had none.
                val intentUri = Strs.toIntentUri(
                    Strs.fromIntentUri(datum.intentUri)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                val entity = ShortcutEntity(
                    uri = navigationUri,
                    uriHash = Strs.hash(navigationUri),
                    packageName = ShortcutImporter.getSettingsPackages(importer).packageName,
                    type = type,
                    userSerial = serialNumberForUser,
                    groupId = ShortcutImporter.getSettingsPackages(importer).packageName,
                    displayLabel = label,
                    iconUri = Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/${datum.iconRes}").toString(),
                    intentUri = intentUri,
                    navigationId = datum.id
                )

                // settingsLabel is the first displayLabel of a stored default APP_COMPONENT record
                // for the Settings package. When none exists it falls back to getApplicationInfo,
                // which throws NameNotFoundException if the package is missing. That jumps to the
                // outer catch before anything is stored.
                val displayFormat = ShortcutImporter.formatString(importer, R.string.matchDisplayFormat, settingsLabel, entity.displayLabel)
                // Aliases are tied to the entity through its navigation URI and use the default
                // alias type.
                val entityAliases = SearchAlias.createAliases(entity.uri, SearchAlias.defaultType(), displayFormat)
                entities.add(entity)
                aliases.addAll(entityAliases)
            }

            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug(TAG, "Deactivating Settings developer shortcuts...")
                }
            }
            // Deactivation runs before the merge, in its own runInTx block, so it is not grouped
            // with the merge. It touches only this user's ShortcutInfo link records, not the
            // static navigation records merged next.
            TxUtils.runInTx(ShortcutImporter.getDatabase(importer).boxStore) {
                deactivateShortcuts(importer, serialNumberForUser)
            }

            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    writer.debug(TAG, "Merging ${entities.size} new Settings shortcuts")
                }
            }
            // Runs even when entities is empty; mergeShortcuts then writes nothing but still
            // refreshes the cached aliases.
            TxUtils.runInTx(ShortcutImporter.getDatabase(importer).boxStore) {
                mergeShortcuts(importer, entities, aliases)
            }

            // Only a request to the runtime, made after both database steps have run.
            if (runGc) {
                Runtime.getRuntime().gc()
            }

            val endNanos = System.nanoTime()
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                    // The count query and the total box count run only when debug logging is on,
                    // so otherwise they add no database reads. This count covers static
                    // navigations of all packages and users.
                    val count = ShortcutImporter.getDatabase(importer).shortcutBox.query()
                        .equal(ShortcutEntity_.type, ShortcutTypes.STATIC_NAVIGATION, QueryBuilder.StringOrder.CASE_SENSITIVE)
                        .build().use { it.count() }
                    writer.debug(
                        TAG,
                        "Finished building/merging $count static navigations shortcut data: db.count=${ShortcutImporter.getDatabase(importer).shortcutBox.count()} (elapsed=${Strs.formatNanos(endNanos - startNanos)})"
                    )
                }
            }
        } catch (e: Throwable) {
            // Errors are logged only when the ERROR gate passes; otherwise a failure leaves no
            // trace here.
            with(RankerHolder.ranker) {
                if (level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                    writer.error(TAG, e)
                }
            }
        }
    }
}
