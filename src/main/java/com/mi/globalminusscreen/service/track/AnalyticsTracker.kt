/*
 * Sends analytics events and user properties to Firebase Analytics and mirrors events to
 * OneTrackManager, with gates for privacy consent and the tracking decision. Events enter through
 * logEvent, addWidgetParams, addWidgetTags or logEventWithMap, all of which reach
 * logEventInternal. That method drops, queues or sends each event, and lazily creates the shared
 * FirebaseAnalytics instance on first use. updateUserProperties clears and then recomputes a fixed
 * set of properties through setUserProperty. The companion object holds the shared tracking state
 * (trackingAllowed, pendingEvents, eventSource) and the static helpers for entry events, Firebase
 * collection settings, Crashlytics and page and list tracking. When
 * GaEventInspector.inspectionEnabled is set, events and properties are checked against Analytics
 * size and naming limits after they are sent.
 */
package com.mi.globalminusscreen.service.track

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.camera.camera2.internal.MultiRunnable
import app.assistant.AssistStateManager
import app.assistant.TopCardDelegate
import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.BaseRequestCallback
import com.bumptech.glide.SharedStatics
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.gdpr.SettingsObserver
import com.mi.globalminusscreen.picker.base.DispatchRunnable
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.cache.TaskRunnable
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo
import com.mi.globalminusscreen.picker.repository.response.Tags
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.config.RemoteConfigStore
import app.helper.AppHelper
import app.config2.FirebaseInitHelper
import app.evrovan.ScreenTypeResolver
import app.util4.AnonymousId
import com.mi.globalminusscreen.utils.SessionUtils
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.MiuiVersionInfo
import app.util4.TaskExecutor
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Used through the companion getInstance, which returns TrackerHolder.analytics, so callers share
 * the analytics field and the companion state.
 */
class AnalyticsTracker {

    /**
     * Filled lazily by updateUserProperties or logEventInternal. While it is null, setUserProperty
     * only caches the value in OneTrackManager and logEventInternal creates it before logging.
     */
    @JvmField
    @Volatile
    var analytics: FirebaseAnalytics? = null

    /**
     * Always passes true for trackOneTrack, so events logged this way also go to OneTrack. Each
     * MethodRecorder.i/o pair uses the same id, and every early return in this class closes its id
     * before leaving.
     */
    fun logEvent(bundle: Bundle?, eventName: String?) {
        MethodRecorder.i(14286)
        logEventInternal(bundle, eventName, true)
        MethodRecorder.o(14286)
    }

    /**
     * Resolves the widget's alias and tags from PickerDataManager and then hands off to
     * addWidgetTags, which always logs the event, so this call records eventName even when nothing
     * is found.
     */
    fun addWidgetParams(eventName: String, widgetName: String?, bundle: Bundle) {
        MethodRecorder.i(14284)
        var widgetAlias: String? = widgetName
        var tags: MutableList<Tags?>? = null
        // A null result leaves the raw widgetName as the alias and the tag list as null, so
        // widget_tags is not added.
        val homeInfo: HomeTrackInfo? = PickerDataManager.getInstance().getHomeTrackInfoByName(widgetName)
        if (homeInfo != null) {
            // An empty alias keeps widgetName. If widgetName is also empty, widget_alias is left
            // out of the bundle.
            if (homeInfo.alias != null && !TextUtils.isEmpty(homeInfo.alias)) {
                widgetAlias = homeInfo.alias
            }
            if (!homeInfo.tags.isNullOrEmpty()) {
                tags = homeInfo.tags
            }
        }

        if (!TextUtils.isEmpty(widgetAlias)) {
            bundle.putString("widget_alias", widgetAlias)
        }
        addWidgetTags(eventName, bundle, tags)
        MethodRecorder.o(14284)
    }

    /**
     * Builds widget_tags from the tags whose event bits cover eventName's bit in widgetEventMasks,
     * then always logs the bundle. Names that are not in the map get no tags but are still logged.
     */
    fun addWidgetTags(eventName: String, bundle: Bundle, valueTreeList: MutableList<Tags?>?) {
        MethodRecorder.i(14285)
        // Both an empty tag list and an event name outside widgetEventMasks skip tag building
        // entirely.
        if (!valueTreeList.isNullOrEmpty() && eventName in widgetEventMasks) {
            val tagsBuilder = StringBuilder()
            for (tag: Tags? in valueTreeList) {
                // A null entry in the list throws NullPointerException here, before any event is
                // logged.
                val eventCode: Int = tag!!.events
                // Tags whose events value is -1 are skipped for every event, with a verbose log
                // naming their valueTree.
                if (eventCode == -1) {
                    LogAndPrefShortcuts.v(
                        StringBuilder().append("Filter unsupported tags: eventName: ").append(eventName)
                            .append(", valueTree:"),
                        tag.valueTree,
                        "Track-GA-0",
                    )
                    continue
                }

                // Never null at this point, because the outer check already proved the name is a
                // key of the map.
                val eventMask: Int? = widgetEventMasks[eventName]
                if (eventMask != null) {
                    // A tag with events == 0 applies to every widget event
                    if (eventCode != 0 && (eventCode and eventMask) != eventMask) {
                        continue
                    }
                    tagsBuilder.append(tag.valueTree)
                    tagsBuilder.append(";")
                    Logger2.debug(
                        "Track-GA-0",
                        "Add parameter tags: eventName: " + eventName + ", valueTree:" +
                            tag.valueTree + ", mask: " + eventMask,
                    )
                }
            }
            // Each kept tag adds its valueTree followed by ';', so a non-empty builder means at
            // least one tag matched.
            if (!TextUtils.isEmpty(tagsBuilder)) {
                var tagString: String = tagsBuilder.toString()
                // The cap keeps the value at 100 characters: a 130-character string becomes its
                // first 99 characters plus "-".
                if (tagString.length > 100) {
                    tagString = tagString.substring(0, 99) + "-"
                }
                bundle.putString("widget_tags", tagString)
            }
        }
        // Runs whether or not tags were added, so every call logs exactly one event.
        logEvent(bundle, eventName)
        MethodRecorder.o(14285)
    }

    /**
     * Caches the pair in OneTrackManager, sends it to Firebase when analytics exists, and then
     * checks the key and value against Analytics limits when inspection is on. A null value
     * removes the property.
     */
    fun setUserProperty(key: String, value: String?) {
        MethodRecorder.i(14270)
        // Runs before the null check on analytics, so the value is cached even before Firebase has
        // been created.
        OneTrackManager.cacheDynamicProperty(key, value)
        // Read once into a local so a concurrent write to the volatile field cannot change the
        // instance between the check and the call.
        val firebaseAnalytics: FirebaseAnalytics? = analytics
        if (firebaseAnalytics == null) {
            MethodRecorder.o(14270)
            return
        }
        firebaseAnalytics.setUserProperty(key, value)

        // Validate the user property against the Analytics limits
        MethodRecorder.i(4399)
        // The checks run after the value has already been handed to Firebase, so a failing check
        // does not stop the property from being set.
        if (GaEventInspector.inspectionEnabled) {
            if (!TextUtils.equals(key.trim(), key)) {
                GaEventInspector.logErrorAndThrow("user property: key [" + key + "] contains spaces.")
            }
            if (key.length > 24) {
                GaEventInspector.logErrorAndThrow("user property: key [" + key + "] length " + key.length + " over 24!")
            }
            if (!GaEventInspector.isValidEventName(key)) {
                GaEventInspector.logErrorAndThrow("user property: key [" + key + "] not valid")
            }
            if (GaEventInspector.hasReservedPrefix(key)) {
                GaEventInspector.logErrorAndThrow("user property: key [" + key + "] is use reserved prefixes.")
            }
            if (GaEventInspector.reservedUserProperties.contains(key)) {
                GaEventInspector.logErrorAndThrow("user property: key [" + key + "] belongs reserved key list.")
            }
            // Used here as the set of user property keys currently set. Adding a key that is
            // already present does not raise the count.
            val propertyKeys = GaEventInspector.loggedWarnings
            // A null value deletes the property, so its key leaves the tracked set and the count
            // falls.
            if (value == null) {
                propertyKeys.remove(key)
                Log.w("Track-GA-Inspector", "DELETE UserProperty -> [" + key + "] \u00a6 " + propertyKeys.size)
            } else {
                if (!TextUtils.equals(value.trim(), value)) {
                    GaEventInspector.logErrorAndThrow("user property: value [" + value + "] contains spaces.")
                }
                if (value.length > 36) {
                    GaEventInspector.logErrorAndThrow(
                        "user property: value [" + value + "], length " + value.length + " over 36.",
                    )
                }
                propertyKeys.add(key)
                val size: Int = propertyKeys.size
                Log.d("Track-GA-Inspector", "setUserProperty -> [" + key + ": " + value + "] \u00a6 " + size)
                // More than 25 tracked keys is reported as an error through logErrorAndThrow.
                if (propertyKeys.size > 25) {
                    GaEventInspector.logErrorAndThrow("user property size over 25 : " + propertyKeys)
                }
                // At 24 or more keys, only the first crossing goes through
                // GaEventInspector.logWarning, because the flag is cleared then. Later calls at
                // that size only log through Logger2.warn.
                if (propertyKeys.size >= 24) {
                    if (GaEventInspector.warnUserPropertyLimit) {
                        GaEventInspector.warnUserPropertyLimit = false
                        GaEventInspector.logWarning(
                            "user property size reached " + propertyKeys.size + "! limit count is 25!",
                        )
                    } else {
                        Logger2.warn(
                            "Track-GA-Inspector",
                            "user property size reached " + propertyKeys.size + "! limit count is 25!",
                        )
                    }
                }
            }
        }
        MethodRecorder.o(4399)
        MethodRecorder.o(14270)
    }

    /**
     * Converts the map to a Bundle and logs it through logEvent, so the event also goes to
     * OneTrack.
     */
    fun logEventWithMap(eventName: String, params: MutableMap<String, Any?>) {
        MethodRecorder.i(14288)
        MethodRecorder.i(14303)
        val bundle = Bundle()
        for ((key, value) in params) {
            // Entries with null values are dropped silently.
            if (value == null) {
                continue
            }
            // Only String, Int and Long are kept. Any other type, such as a Boolean, is logged as
            // an error and left out of the event.
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                else -> Logger2.error("Track-GA-0", "error type! [" + value.javaClass + "]")
            }
        }
        MethodRecorder.o(14303)
        logEvent(bundle, eventName)
        MethodRecorder.o(14288)
    }

    /**
     * Passes fromLogin false, so nothing is done while the privacy flow is still required.
     * logEventInternal calls this right after it creates analytics.
     */
    fun initAnalytics() {
        MethodRecorder.i(14262)
        updateUserProperties(false)
        MethodRecorder.o(14262)
    }

    /**
     * Recompute all Analytics user properties and push them to Firebase.
     */
    fun updateUserProperties(fromLogin: Boolean) {
        MethodRecorder.i(14263)
        // fromLogin bypasses the pending privacy flow, so a login can publish properties before
        // consent is complete.
        if (PrivacyConsent.needsPrivacyFlow() && !fromLogin) {
            MethodRecorder.o(14263)
            return
        }
        // Created here as well as in logEventInternal, so setUserProperty below sends to Firebase
        // instead of only caching.
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(PAApplication.instance)
        }

        MethodRecorder.i(14267)
        // On the main thread, a DispatchRunnable is posted to the background executor. The
        // property updates below still run on the calling thread in both branches.
        if (TaskExecutor.isMainThread()) {
            TaskExecutor.runOnBackground(DispatchRunnable(this, 14))
        } else {
            MethodRecorder.i(14269)
            if (analytics != null) {
                Logger2.debug("Track-GA-0", "Background Thread >>> setUserProperty")
            }
            MethodRecorder.o(14269)
        }
        MethodRecorder.o(14267)

        // ---------- Reset properties ----------
        MethodRecorder.i(14266)
        // Each key in this block is first set to null, which removes it from Firebase and from the
        // inspector's key set before the groups below set their current values.
        setUserProperty("miui_lite", null)
        setUserProperty("widget_recommend", null)
        setUserProperty("card_recommend", null)
        setUserProperty("group_test", null)
        setUserProperty("from_name", null)
        setUserProperty("s_app_vault_version", null)
        setUserProperty("s_home_version", null)
        setUserProperty("s_search_page_style", null)
        setUserProperty("default_browser", null)
        setUserProperty("new_user", null)
        setUserProperty("widget_operate", null)
        setUserProperty("gs", null)
        setUserProperty("grab_type", null)
        setUserProperty("set_unmodified", null)
        setUserProperty("enter_user_type", null)
        setUserProperty("experience_improve", null)
        setUserProperty("first_60_launch", null)
        setUserProperty("first_90_launch", null)
        // ---------- End reset ----------
        MethodRecorder.o(14266)

        // ---------- B group: Environment / device ----------
        setUserProperty("debug", Logger2.verboseEnabled.toString())
        // The property values sent in the groups below are strings, so booleans go through
        // toString() and flags are written as "1" or "0".
        setUserProperty("device", Build.DEVICE)
        setUserProperty("miui_device_level", DeviceUtils2.getDeviceLevelTrackValue())
        setUserProperty("is_low_level", DeviceUtils2.isLowLevel.toString())
        setUserProperty("is_middle_level", DeviceUtils2.isMiddle.toString())
        MethodRecorder.i(345)
        // The argument "V80" is passed as given to MiuiVersionInfo.getVersionName, and the result
        // may be null, which removes the property.
        val miuiVersion: String? = MiuiVersionInfo.getVersionName("V80")
        MethodRecorder.o(345)
        setUserProperty("miui_version", miuiVersion)
        setUserProperty("language", Locale.getDefault().language.uppercase())
        // ---------- End B group ----------

        // ---------- C group: Version / config values ----------
        setUserProperty(
            "version",
            20260722.toString(),
        )
        // Read once and reused: widget_edit is "1" if either the user_edit preference is set or
        // the shortcuts were modified.
        val shortcutsModified: Boolean = ShortCutsHelper.isShortcutsModified()
        setUserProperty(
            "shortcuts_edit",
            if (shortcutsModified) "1" else "0",
        )
        setUserProperty(
            "widget_edit",
            if (PrefHelpers.getBoolean("user_edit", false) || shortcutsModified) "1" else "0",
        )
        setUserProperty(
            "user_widget_add",
            if (PrefHelpers.getBoolean("user_widget_add", false)) "1" else "0",
        )
        setUserProperty(
            "shortcuts_status",
            if (ShortCutsHelper.getInstance().isRecommendAvailable) "1" else "0",
        )
        setUserProperty(
            "ad_recommended_status",
            if (TopCardDelegate.isRecommendAppsOpen()) "1" else "0",
        )
        // ---------- End C group ----------

        // ---------- D group: User status ----------
        setUserProperty(
            "personalize_state",
            (if (PrivacyConsent.isPersonalizedServiceEnabled()) 1 else 0).toString(),
        )
        // -1 means the notification state could not be read, and in that case push_state keeps
        // whatever value it had before.
        val notifyState: Int = getNotificationState()
        if (notifyState != -1) {
            setUserProperty("push_state", notifyState.toString())
        }
        setUserProperty(
            "user_test_type",
            PrefHelpers.getString(
                "operation_config_group_for_report",
                "default",
            ),
        )
        MethodRecorder.i(14293)
        // Sent through getInstance() rather than this, but it follows the same setUserProperty
        // path.
        getInstance().setUserProperty("miui_region", DeviceUtils2.getCachedRegion())
        MethodRecorder.o(14293)
        // ---------- End D group ----------

        // ---------- E group: Widget capability ----------
        setUserProperty(
            "support_add_home",
            AppUtils.isAddHomeSupported().toString(),
        )
        // ---------- End E group ----------

        // ---------- F group: Timestamp ----------
        MethodRecorder.i(14264)
        setUserProperty("is_30_launch", getPickerLaunchedRecently())
        setUserProperty("is_30_add", getPickerAddedRecently())
        MethodRecorder.o(14264)
        // ---------- End F group ----------
        MethodRecorder.i(14265)
        // The remote config pairs are applied last, so a key that matches one set above overwrites
        // it. A null map skips this step.
        val remoteUpdateVal: HashMap<String, String>? = RemoteConfigStore.configValues
        if (remoteUpdateVal != null) {
            // Each value is looked up again by key, so a null value in the map removes that
            // property.
            for (key: String in remoteUpdateVal.keys) {
                setUserProperty(key, remoteUpdateVal[key])
            }
        }
        MethodRecorder.o(14265)
        MethodRecorder.o(14263)
    }

    /**
     * The single path to Firebase for events. Checks run in this order: privacy flow, empty name,
     * tracking decision, lazy creation of analytics, session id, Firebase log, optional OneTrack
     * copy, and then the limit checks when inspection is on.
     */
    fun logEventInternal(bundle: Bundle?, eventName: String?, trackOneTrack: Boolean) {
        MethodRecorder.i(14287)
        // While the privacy flow is pending, events are dropped and not queued.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14287)
            return
        }
        if (eventName.isNullOrEmpty()) {
            MethodRecorder.o(14287)
            return
        }
        // trackingAllowed is read once so that the queue-or-drop decision uses a single value.
        val allowed: Boolean? = trackingAllowed
        // If trackingAllowed is true, every event passes. Otherwise only names in enterEvents
        // pass. Other events are queued when the value is null and discarded when it is false.
        if (allowed != true) {
            MethodRecorder.i(14289)
            val isEnterEvent: Boolean = enterEvents.contains(eventName)
            MethodRecorder.o(14289)
            if (!isEnterEvent) {
                // Events are queued while the tracking decision is still pending
                if (allowed == null) {
                    pendingEvents.add(TrackKey(bundle, eventName))
                }
                MethodRecorder.o(14287)
                return
            }
        }
        // Double-checked creation: the volatile field is checked again inside the lock, so only
        // one thread creates the instance and calls initAnalytics.
        if (analytics == null) {
            MethodRecorder.i(14260)
            synchronized(this) {
                if (analytics == null) {
                    analytics = FirebaseAnalytics.getInstance(PAApplication.instance)
                    // Calls updateUserProperties while holding this object's lock, and that runs
                    // all property updates on this thread.
                    initAnalytics()
                    MethodRecorder.i(14274)
                    MethodRecorder.o(14274)
                }
            }
            MethodRecorder.o(14260)
        }
        // A null bundle becomes a new empty Bundle. A caller's bundle is changed in place, for
        // example by global_session_id.
        val finalBundle: Bundle = bundle ?: Bundle()
        AssistStateManager.setUp()
        // Inside EvroVan, every event except exit_widgetcenter carries global_session_id, and a
        // new session id is generated when none exists yet.
        if (AssistStateManager.getInstance().isInEvroVan() && eventName != "exit_widgetcenter") {
            if (TextUtils.isEmpty(SharedStatics.getGlobalSessionId())) {
                MethodRecorder.i(14200)
                SharedStatics.globalSessionId = SharedStatics.newGlobalSessionId()
                MethodRecorder.o(14200)
            }
            val globalSessionId: String? = SharedStatics.getGlobalSessionId()
            if (!TextUtils.isEmpty(globalSessionId)) {
                finalBundle.putString("global_session_id", globalSessionId)
            }
        }
        // Sent before the OneTrack copy and the inspection, so later checks that fail do not undo
        // the Firebase event.
        analytics?.logEvent(eventName, finalBundle)
        Logger2.debug("Track-GA-0", "recordEvent: event=" + eventName + ", bundle=" + finalBundle)
        // OneTrackManager is initialised on demand when its oneTrack field is still null.
        if (trackOneTrack) {
            val oneTrackManager: OneTrackManager = OneTrackManager.getInstance()
            MethodRecorder.i(14249)
            if (OneTrackManager.oneTrack == null) {
                oneTrackManager.init(PAApplication.instance)
            }
            // "uu" is put first, so a bundle key named "uu" replaces the anonymous id in the
            // OneTrack parameters.
            val params: HashMap<String, Any?> = HashMap()
            params["uu"] = AnonymousId.instance.anonymousId
            for (key: String in finalBundle.keySet()) {
                params[key] = finalBundle.get(key)
            }
            // The OneTrack send happens on the background executor. The parameter map is filled on
            // this thread, before the hand-off.
            TaskExecutor.runOnBackground(TaskRunnable(10, eventName, params))
            MethodRecorder.o(14249)
        }

        // Validate the event and its parameters against the Analytics limits
        MethodRecorder.i(4400)
        // The limits checked here are a 40-character name, 500 distinct names and 25 parameters,
        // with keys up to 40 characters and string values up to 100.
        if (GaEventInspector.inspectionEnabled) {
            if (!TextUtils.equals(eventName.trim(), eventName)) {
                GaEventInspector.logErrorAndThrow("event: [" + eventName + "] contains spaces")
            }
            if (eventName.length > 40) {
                GaEventInspector.logErrorAndThrow("event: [" + eventName + "] length " + eventName.length + " over 40!")
            }
            if (!GaEventInspector.isValidEventName(eventName)) {
                GaEventInspector.logErrorAndThrow("event: [" + eventName + "] not valid.")
            }
            if (GaEventInspector.hasReservedPrefix(eventName)) {
                GaEventInspector.logErrorAndThrow("event: [" + eventName + "] is use reserved prefixes.")
            }
            if (GaEventInspector.reservedEventNames.contains(eventName)) {
                GaEventInspector.logErrorAndThrow("event: [" + eventName + "] belongs reserved event list.")
            }
            // Distinct event names seen so far. A repeated name does not raise the count.
            val trackedEvents = GaEventInspector.seenEventNames
            trackedEvents.add(eventName)
            // More than 500 distinct names is reported through logErrorAndThrow.
            if (trackedEvents.size > 500) {
                GaEventInspector.logErrorAndThrow("event size over 25!")
            }
            // Warns at every event once 490 or more distinct names have been seen.
            if (trackedEvents.size >= 490) {
                GaEventInspector.logWarning("event size reached " + trackedEvents.size + "! limit count is 500!")
            }
            Log.d("Track-GA-Inspector", "[event = " + eventName + "] \u00a6 " + trackedEvents.size)
            // Parameter checks are skipped for an empty bundle, so the default parameters are not
            // counted then.
            if (!finalBundle.isEmpty()) {
                val paramKeys: Set<String> = finalBundle.keySet()
                val allKeys: HashSet<String> = HashSet()
                allKeys.addAll(paramKeys)
                val defaultParams = GaEventInspector.parameterCache
                // allKeys is the union of this event's keys and the cached default parameter keys,
                // and is used to find overlaps and the combined count.
                allKeys.addAll(defaultParams.keys)
                if (Logger2.isDebugEnabled()) {
                    MethodRecorder.i(4401)
                    try {
                        val json = BaseRequestCallback.bundleToJson(finalBundle)
                        BaseRequestCallback.logPrettyJson("event = " + eventName, json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    MethodRecorder.o(4401)
                }
                // A smaller union means keys are shared. For bundle {a, b} and defaults {b, c},
                // the union has 3 keys but the sizes add to 4, so the warning fires.
                if (allKeys.size != defaultParams.size + paramKeys.size) {
                    GaEventInspector.logWarning("exist default params was override by logEvent's params")
                }
                // The limit of 25 applies to the union, so defaults plus event parameters together
                // must stay within it.
                if (allKeys.size > 25) {
                    GaEventInspector.logErrorAndThrow(
                        "event [" + eventName + "] use params " + allKeys.size +
                            " over 25! logEvent params is " + paramKeys.size +
                            " defaultEventParams is " + defaultParams.size,
                    )
                }
                // Only this event's own keys are checked for length, format and prefix. The cached
                // default keys are not checked here.
                for (key: String in paramKeys) {
                    if (key.length > 40) {
                        GaEventInspector.logErrorAndThrow("param's key [" + key + "] length " + key.length + " over 40!")
                    }
                    if (!GaEventInspector.isValidEventName(key)) {
                        GaEventInspector.logErrorAndThrow("param's key [" + key + "] not valid")
                    }
                    if (GaEventInspector.hasReservedPrefix(key)) {
                        GaEventInspector.logErrorAndThrow("param's key [" + key + "] is use reserved prefixes.")
                    }
                    val value: Any? = finalBundle.get(key)
                    // Only String values are checked for length. Int, Long and other types pass
                    // without a check.
                    if (value is String && value.length > 100) {
                        GaEventInspector.logErrorAndThrow(
                            "param's key [" + key + "], value [" + value + "] length " + value.length + " over 100!",
                        )
                    }
                }
            }
        }
        MethodRecorder.o(4400)
        MethodRecorder.o(14287)
    }

    /**
     * Shared state for all callers. The volatile fields are written and read across threads
     * without locking.
     */
    companion object {
        @JvmField
        var pendingInit: Boolean = false

        @JvmField
        @Volatile
        var initialized: Boolean = false

        /**
         * Tracking decision with three states: null means still pending and events are queued,
         * true sends all events, and false drops all except enterEvents. trackPageAsync and
         * trackListAsync also read it.
         */
        @JvmField
        @Volatile
        var trackingAllowed: Boolean? = null

        /**
         * Starts as from_unknown and is replaced only by a non-empty value through setEventSource.
         */
        @JvmField
        @Volatile
        var eventSource: String? = "from_unknown"

        @JvmField
        @Volatile
        var isOpened: Boolean = false

        /**
         * logEventInternal adds events here while trackingAllowed is null. A copy-on-write list
         * lets threads add entries while another thread iterates over it.
         */
        @JvmField
        val pendingEvents: CopyOnWriteArrayList<TrackKey> = CopyOnWriteArrayList()

        /**
         * Every caller in this class gets the tracker through here, so they all share one
         * analytics field.
         */
        @JvmStatic
        fun getInstance(): AnalyticsTracker {
            MethodRecorder.i(14256)

            val tracker: AnalyticsTracker = TrackerHolder.analytics
            MethodRecorder.o(14256)
            return tracker
        }

        @JvmStatic
        fun isInitialized(): Boolean {
            MethodRecorder.i(14255)

            val result: Boolean = initialized
            MethodRecorder.o(14255)
            return result
        }

        /**
         * Ignores empty sources and sources equal to the current one, so a blank value never
         * clears eventSource.
         */
        @JvmStatic
        fun setEventSource(source: String?) {
            MethodRecorder.i(14250)
            // TextUtils.equals handles null on either side, so the compare cannot throw.
            if (!TextUtils.isEmpty(source) && !TextUtils.equals(eventSource, source)) {
                eventSource = source
            }
            MethodRecorder.o(14250)
        }

        /**
         * Returns the current source, asserting that it is not null.
         */
        @JvmStatic
        fun getEventSource(): String {
            MethodRecorder.i(14251)

            // Stays non-null as long as the field is written only through setEventSource.
            // Assigning null directly to the public field makes this throw.
            val source: String = eventSource!!
            MethodRecorder.o(14251)
            return source
        }

        /**
         * Logs enter_ixbeno only when AssistStateManager is enabled. Because the name is in
         * enterEvents, it is sent even while trackingAllowed is null or false, once the privacy
         * flow is done.
         */
        @JvmStatic
        fun trackEnterIxbeNo() {
            MethodRecorder.i(14257)
            AssistStateManager.setUp()
            if (!AssistStateManager.getInstance().isEnabled()) {
                Logger2.debug("Track-GA-0", "trackEnterIxbeNo return")

                MethodRecorder.o(14257)
                return
            }
            // Both enter events report from_name as from_ixbeno.
            val bundle: Bundle = LogAndPrefShortcuts.bundleOf("from_name", "from_ixbeno")
            // Adds experience_improve and enter_user_type before logging. The session is reset
            // only after the event is sent.
            addUserParams(bundle)
            getInstance().logEvent(bundle, "enter_ixbeno")
            SessionUtils.resetSession()
            MethodRecorder.o(14257)
        }

        /**
         * Same flow as trackEnterIxbeNo, with an optional exp_id. enter_ai is not in enterEvents,
         * so it is queued or dropped until trackingAllowed is true.
         */
        @JvmStatic
        fun trackEnterAi() {
            MethodRecorder.i(14258)
            AssistStateManager.setUp()
            if (!AssistStateManager.getInstance().isEnabled()) {
                Logger2.debug("Track-GA-0", "trackEnterIxbeNo return")

                MethodRecorder.o(14258)
                return
            }
            // Writes from_name as from_ixbeno even though the event is enter_ai.
            val bundle: Bundle = LogAndPrefShortcuts.bundleOf("from_name", "from_ixbeno")
            val expId: String? = AssistAiOptionsUtil.getExpId()
            if (!TextUtils.isEmpty(expId)) {
                bundle.putString("exp_id", expId)
            }
            addUserParams(bundle)
            getInstance().logEvent(bundle, "enter_ai")
            SessionUtils.resetSession()
            MethodRecorder.o(14258)
        }

        @JvmStatic
        fun trackSupportAddHome() {
            MethodRecorder.i(14281)
            val tracker: AnalyticsTracker = getInstance()
            tracker.setUserProperty(
                "support_add_home",
                AppUtils.isAddHomeSupported().toString(),
            )
            MethodRecorder.o(14281)
        }

        /**
         * Returns "1" when the stored picker add time is less than 30 below
         * AppUtils.getCurrentSeconds(), and "0" otherwise.
         */
        @JvmStatic
        fun getPickerAddedRecently(): String {
            MethodRecorder.i(14273)

            val lastAddTime: Long = PrefHelpers.getLong("picker_last_add_time", 0L)
            // For example, a stored value of 1000 and a current value of 1020 give 20, which is
            // below 30, so the result is "1". A missing preference reads as 0, so the difference
            // equals the current value itself.
            val isRecentlyAdded: Boolean = AppUtils.getCurrentSeconds() - lastAddTime < 30
            val result: String = if (isRecentlyAdded) "1" else "0"
            MethodRecorder.o(14273)
            return result
        }

        @JvmStatic
        fun getPickerLaunchedRecently(): String {
            MethodRecorder.i(14272)

            val lastLaunchTime: Long = PrefHelpers.getLong("picker_last_launch_time", 0L)
            val isRecentlyLaunched: Boolean = AppUtils.getCurrentSeconds() - lastLaunchTime < 30
            val result: String = if (isRecentlyLaunched) "1" else "0"
            MethodRecorder.o(14272)
            return result
        }

        /**
         * Returns 1 if notifications are enabled for the app, 0 if they are disabled, and -1 when
         * the check fails for any reason.
         */
        @JvmStatic
        fun getNotificationState(): Int {
            MethodRecorder.i(14271)
            var state: Int = -1
            try {
                val notificationManager: NotificationManager? =
                    (PAApplication.instance.getSystemService("notification" /* Context.NOTIFICATION_SERVICE */) as NotificationManager?)
                // A null manager makes the !! throw, and the catch turns that into -1 the same way
                // as any other failure.
                state = if (notificationManager!!.areNotificationsEnabled()) 1 else 0
            } catch (ignored: Throwable) {
            }
            MethodRecorder.o(14271)
            return state
        }

        /**
         * Fills two parameters into the caller's bundle in place. experience_improve is "1" when
         * log upload is enabled and "2" otherwise.
         */
        @JvmStatic
        fun addUserParams(bundle: Bundle) {
            MethodRecorder.i(14268)
            // Uses "2" rather than "0" for the disabled case, unlike the other flags in this
            // class.
            bundle.putString(
                "experience_improve",
                if (SettingsObserver.isUploadLogEnabled(PAApplication.instance)) "1" else "2",
            )
            val screenType = ScreenTypeResolver.resolveScreenType()
            bundle.putString("enter_user_type", screenType.typeName)
            MethodRecorder.o(14268)
        }

        /**
         * Turns Firebase Analytics and Crashlytics collection on or off, stores the app instance
         * id, and may start the daily RSA report. If Firebase is not ready yet, Firebase is
         * initialised first.
         */
        @JvmStatic
        fun applyCollectionSettings(
            application: PAApplication,
            isAnalyticsEnable: Boolean,
            isLogEnable: Boolean,
            ignoreUserChoice: Boolean,
        ) {
            MethodRecorder.i(14292)
            // ignoreUserChoice lets this run even while the privacy flow is still pending.
            if (PrivacyConsent.needsPrivacyFlow() && !ignoreUserChoice) {
                MethodRecorder.o(14292)
                return
            }
            // Hands initFirebase a Runnable that repeats this call with the same arguments, and
            // returns without changing any settings now.
            if (!FirebaseInitHelper.initialized) {
                Runnable {
                    applyCollectionSettings(
                        application,
                        isAnalyticsEnable,
                        isLogEnable,
                        ignoreUserChoice,
                    )
                }.let {
                    FirebaseInitHelper.initFirebase(application, it, ignoreUserChoice)
                }
                MethodRecorder.o(14292)
                return
            }

            FirebaseAnalytics.getInstance(application).setAnalyticsCollectionEnabled(isAnalyticsEnable)
            // Crashlytics collection needs both analytics enabled and log upload enabled. Turning
            // analytics off therefore also turns Crashlytics off.
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(
                isAnalyticsEnable && SettingsObserver.isUploadLogEnabled(PAApplication.instance),
            )

            try {
                // The installation id result goes to an AppHelper listener. Exceptions thrown
                // while requesting it are only logged.
                FirebaseInstallations.getInstance().id.addOnCompleteListener(AppHelper())
            } catch (e: Exception) {
                Logger2.error("Track-GA-0", "installations error.")
            }

            // Only a successful task stores the id. A failed task leaves the stored preference
            // unchanged.
            try {
                val appInstanceId: Task<String> = FirebaseAnalytics.getInstance(application).appInstanceId
                // Kept under the key PrivacyConsent and VideoWidgetHelper read (as AppHelper keeps the
                // installation id); logged only when isLogEnable.
                appInstanceId.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        PrefHelpers.putString("app_firebase_app_instance_id", task.result)
                        if (isLogEnable) {
                            Logger2.debug("Track-GA-0", "appInstanceId: " + task.result)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger2.error("Track-GA-0", "appInstanceId error.")
            }

            // Runs only when analytics is enabled. The in-memory flag limits the report to once
            // per process, and the stored timestamp limits it to once per 24 hours.
            if (isAnalyticsEnable) {
                // RSA info is reported at most once a day
                MethodRecorder.i(14217)
                if (!MiuiRsaInfoReporter.reported) {
                    MethodRecorder.i(14218)
                    // 86400000 ms is 24 hours, so a report made 10 hours ago is not due. A missing
                    // timestamp makes the report due at once.
                    val reportDue: Boolean =
                        System.currentTimeMillis() - PrefHelpers.getLong("timestamp_rsa_info_report_time") > 86400000L
                    MethodRecorder.o(14218)
                    if (reportDue && !PrivacyConsent.needsPrivacyFlow()) {
                        // The flag and timestamp are set before reporting, so a report that fails
                        // is not tried again until the next day.
                        MiuiRsaInfoReporter.reported = true
                        PrefHelpers.putLong("timestamp_rsa_info_report_time", System.currentTimeMillis())
                        if (TaskExecutor.isMainThread()) {
                            TaskExecutor.runOnBackground { MiuiRsaInfoReporter.reportRsaInfo(application) }
                        } else {
                            MiuiRsaInfoReporter.reportRsaInfo(application)
                        }
                    }
                }
                MethodRecorder.o(14217)
            }
            MethodRecorder.o(14292)
        }

        /**
         * Queues an ActionTask for a non-empty page name, unless tracking is refused and
         * personalised service is not allowed.
         */
        @JvmStatic
        fun trackPageAsync(context: Context?, pageName: String?) {
            MethodRecorder.i(14295)
            if (pageName.isNullOrEmpty()) {
                MethodRecorder.o(14295)
                return
            }
            MethodRecorder.i(14296)
            // A pending decision (null) counts as allowed. Only an explicit false falls back to
            // the personalised-service check.
            val canTrack: Boolean = trackingAllowed != false || PrivacyConsent.isPersonalizedServiceAllowed(context)
            MethodRecorder.o(14296)
            if (canTrack) {
                TaskExecutor.runOnBackground(ActionTask(context, pageName, 0))
            }
            MethodRecorder.o(14295)
        }

        /**
         * Same gate as trackPageAsync, applied to a non-empty list that is handed to a
         * MultiRunnable on the background executor.
         */
        @JvmStatic
        fun trackListAsync(context: Context?, tracks: MutableList<*>?, loggedIn: Boolean) {
            MethodRecorder.i(14294)
            if (tracks.isNullOrEmpty()) {
                MethodRecorder.o(14294)
                return
            }
            MethodRecorder.i(14296)
            val canTrack: Boolean = trackingAllowed != false || PrivacyConsent.isPersonalizedServiceAllowed(context)
            MethodRecorder.o(14296)
            if (canTrack) {
                TaskExecutor.runOnBackground(MultiRunnable(tracks, loggedIn, context, 3))
            }
            MethodRecorder.o(14294)
        }

        /**
         * Cuts a value to its first 100 characters. Null and empty strings are returned unchanged.
         */
        @JvmStatic
        fun truncate(value: String?): String? {
            MethodRecorder.i(14302)
            if (TextUtils.isEmpty(value)) {
                MethodRecorder.o(14302)
                return value
            }
            // For example, a 130-character string becomes its first 100 characters, with no marker
            // added, unlike the widget_tags cut.
            val truncated: String = if (value!!.length > 100) value.substring(0, 100) else value
            MethodRecorder.o(14302)
            return truncated
        }

        /**
         * Sends the message to the Crashlytics log first and then records the throwable. A null
         * message or throwable throws NullPointerException at its !!.
         */
        @JvmStatic
        fun logException(message: String?, throwable: Throwable?) {
            MethodRecorder.i(14301)
            recordLog(message)
            recordException2(throwable)
            MethodRecorder.o(14301)
        }

        private fun recordLog(message: String?) {
            MethodRecorder.i(14299)
            // A null message throws here before the throwable is recorded.
            FirebaseCrashlytics.getInstance().log(message!!)
            Logger2.error("Track-GA-0", "recordLog..." + message)
            MethodRecorder.o(14299)
        }

        @JvmStatic
        fun recordException2(throwable: Throwable?) {
            MethodRecorder.i(14300)
            // Records a non-fatal exception in Crashlytics and also logs it locally together with
            // its stack trace.
            FirebaseCrashlytics.getInstance().recordException(throwable!!)
            Logger2.errorWithThrowable("Track-GA-0", "recordException...", throwable)
            MethodRecorder.o(14300)
        }

        /** Events that are recorded even before tracking is allowed. */
        @JvmField
        val enterEvents: List<String> = run {
            // The wrapped list cannot be changed after creation. logEventInternal checks names
            // against it with contains.
            Collections.unmodifiableList(
                object : ArrayList<String>() {
                    init {
                        add("enter_ixbeno")
                        add("enter_main")
                    }
                },
            )
        }

        /** Bit mask of each widget event, matched against the events of a widget's tags. */
        @JvmField
        val widgetEventMasks: HashMap<String, Int> = object : HashMap<String, Int>() {
                // Each event has its own single bit, so a tag's events value can combine events.
                // For example, 6 covers widget_click (2) and widget_desktop_show (4).
                init {
                    put("widget_show", 1)
                    put("widget_click", 2)
                    put("widget_desktop_show", 4)
                    put("widget_desktop_click", 8)
                    put("widget_add", 16)
                    put("widget_delete", 32)
                    put("widget_edit", 64)
                    put("widget_move", 128)
                    put("widget_position", 256)
                    put("picker_widget_show", 512)
                    put("picker_widget_click", 1024)
                    put("widget_add_st", 2048)
                    put("widget_add_fail", 4096)
                }
            }
    }
}
