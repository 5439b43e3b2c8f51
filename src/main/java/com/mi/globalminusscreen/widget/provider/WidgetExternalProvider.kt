/*
 * Answers capability questions from other apps through ContentProvider.call(), returning a Bundle
 * per method name. The picker-support answer combines local and remote config flags with the
 * device grade. The deeplink answer checks cached picker info and installed widgets for a package
 * before building a widget_assistant link. Unknown method names go to BaseContentProvider, while
 * the CRUD entry points only record trace markers and return null or 0. MethodRecorder.o(17298)
 * runs before every return in call(), matching the i at entry, so a new return path must add it as
 * well.
 */
package com.mi.globalminusscreen.widget.provider

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.util4.DeviceUtils2
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.oldsettings.SwitchDispatcher
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse
import com.mi.globalminusscreen.provider.BaseContentProvider
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.filefilter.CompositeMatchPredicate
import app.config2.RemoteConfigManager
import app.picker4.AndroidWidgetsDataManager

class WidgetExternalProvider : BaseContentProvider() {
    /**
     * Records a user event and a lifecycle trace around super.onCreate().
     */
    override fun onCreate(): Boolean {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "onCreate")
        MethodRecorder.i(17299)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "onCreate")
        super.onCreate()
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "onCreate")
        MethodRecorder.o(17299)
        return false
    }

    /**
     * Builds a fresh Bundle on every call. Each known method puts one entry, keyed by the method
     * name, or by pickerDeeplinkUrl for the deeplink request.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        MethodRecorder.i(17298)
        val bundle = Bundle()
        when (method) {
            "isMinusInPrivacy" -> {
                // Reports whether PrivacyConsent still requires the privacy flow.
                val privacyEnable = PrivacyConsent.needsPrivacyFlow()
                bundle.putBoolean("isMinusInPrivacy", privacyEnable)
                // The guard means the Bundle is only turned into a string when debug logging is
                // on.
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        "WidgetExternalProvider",
                        "bundle isMinusInPrivacy: $bundle"
                    )
                }
                MethodRecorder.o(17298)
                return bundle
            }
            "isMiuiWidgetSupported" -> {
                // A fixed capability flag with no checks behind it, like
                // isMiuiWidgetDetailPageSupported below.
                bundle.putBoolean("isMiuiWidgetSupported", true)
                MethodRecorder.o(17298)
                return bundle
            }
            "isMiuiWidgetPickerSupported" -> {
                // Stays false unless every gate passes in order: support_add_home, then
                // support_add_home_in_lite on lite-grade devices, then
                // AppUtils.isWidgetPickerEnabled().
                var isMiuiWidgetHomePickerSupported = false
                // Locally stored config values take precedence over remote ones
                val config = app.util3.AppUtils.obtainTracedRecorder(17305, 12818)
                val supportAddHome: Boolean
                // A local value wins, otherwise a remote value is used, otherwise the default is
                // true. For example, with no local value and a remote false, the result is false
                // and the picker check is skipped.
                if (RemoteConfigManager.hasLocalValue("support_add_home")) {
                    supportAddHome = RemoteConfigManager.getLocalBoolean("support_add_home")
                    MethodRecorder.o(12818)
                } else if (RemoteConfigManager.getInstance().hasRemoteValue("support_add_home")) {
                    supportAddHome = RemoteConfigManager.getRemoteBoolean("support_add_home")
                    MethodRecorder.o(12818)
                } else {
                    MethodRecorder.o(12818)
                    supportAddHome = true
                }
                // The flag is off for every device grade, so the result stays false.
                if (!supportAddHome) {
                    Logger2.debug("WidgetExternalProvider", "Firebase remote config add home closed for all")
                    MethodRecorder.o(17305)
                } else if (DeviceUtils2.isLiteGrade()) {
                    val liteConfig = app.util3.AppUtils.obtainRecorder(12819)
                    var supportAddHomeInLite = true
                    if (RemoteConfigManager.hasLocalValue("support_add_home_in_lite")) {
                        supportAddHomeInLite = RemoteConfigManager.getLocalBoolean("support_add_home_in_lite")
                        MethodRecorder.o(12819)
                    } else if (RemoteConfigManager.getInstance().hasRemoteValue("support_add_home_in_lite")) {
                        supportAddHomeInLite = RemoteConfigManager.getRemoteBoolean("support_add_home_in_lite")
                        MethodRecorder.o(12819)
                    } else {
                        MethodRecorder.o(12819)
                    }
                    if (!supportAddHomeInLite) {
                        Logger2.debug("WidgetExternalProvider", "Firebase remote config add home closed for lite")
                        MethodRecorder.o(17305)
                    } else {
                        isMiuiWidgetHomePickerSupported = AppUtils.isWidgetPickerEnabled()
                        MethodRecorder.o(17305)
                    }
                } else {
                    isMiuiWidgetHomePickerSupported = AppUtils.isWidgetPickerEnabled()
                    MethodRecorder.o(17305)
                }
                bundle.putBoolean(
                    "isMiuiWidgetPickerSupported",
                    isMiuiWidgetHomePickerSupported
                )
                MethodRecorder.o(17298)
                return bundle
            }
            "isMiuiWidgetDetailPageSupported" -> {
                bundle.putBoolean("isMiuiWidgetDetailPageSupported", true)
                MethodRecorder.o(17298)
                return bundle
            }
            "getPickerDeeplinkUrl" -> {
                // Stays empty when the picker is disabled, arg is null or empty, the package is
                // excluded, or there is neither cached picker info nor a remaining widget for it.
                var pickerDeeplinkUrl = ""
                if (AppUtils.isWidgetPickerEnabled()) {
                    if (!TextUtils.isEmpty(arg) && !TextUtils.isEmpty(arg)) {
                        MethodRecorder.i(6475)
                        // Excluded packages get the empty URL.
                        if (AndroidWidgetsDataManager.excludedPackages.contains(arg)) {
                            MethodRecorder.o(6475)
                        } else {
                            val pickerDataManager = PickerDataManager.getInstance()
                            MethodRecorder.i(17041)
                            // Looks up cached info by package name first, then treats arg as an
                            // id. The cast is to a nullable type, so a missed lookup yields null
                            // rather than throwing.
                            var info = pickerDataManager.infosByPackage[arg] as PickerDataResponse.Info?
                            if (info == null) {
                                info = pickerDataManager.infosById[arg] as PickerDataResponse.Info?
                            }
                            MethodRecorder.o(17041)
                            // When widget data is available, live widgets for the package replace
                            // the cached picker info. A package with widgets therefore gets a link
                            // even with no cached info. With no widgets, the link depends on
                            // cached info alone.
                            if (AndroidWidgetsDataManager.isAvailable(PAApplication.instance, false)) {
                                val widgets = AndroidWidgetsDataManager.getWidgetsByPackage(PAApplication.instance)[arg] as MutableList<Any?>?
                                widgets?.removeIf(CompositeMatchPredicate(SwitchDispatcher(24), 13))
                                if (!widgets.isNullOrEmpty()) {
                                    // TextUtils.isEmpty is true for null, so arg is non-null once
                                    // inside this branch.
                                    PickerDataManager.getInstance().putPickerInfo(
                                        arg,
                                        AndroidWidgetsDataManager.createPickerInfo(PAApplication.instance, arg!!, widgets)
                                    )
                                } else if (info == null) {
                                    MethodRecorder.o(6475)
                                    bundle.putString("pickerDeeplinkUrl", pickerDeeplinkUrl)
                                    MethodRecorder.o(17298)
                                    return bundle
                                }
                            } else if (info == null) {
                                MethodRecorder.o(6475)
                                bundle.putString("pickerDeeplinkUrl", pickerDeeplinkUrl)
                                MethodRecorder.o(17298)
                                return bundle
                            }
                            // For arg com.example.app this gives scheme widget_assistant, path
                            // /picker_detail and the query
                            // type=4&packageName=com.example.app&sessionFrom=desk_shortcut.
                            pickerDeeplinkUrl = Uri.Builder().scheme("widget_assistant")
                                .authority("com.mi.globalminusscreen")
                                .path("/picker_detail")
                                .appendQueryParameter("type", "4")
                                .appendQueryParameter("packageName", arg)
                                .appendQueryParameter("sessionFrom", "desk_shortcut")
                                .build().toString()
                            MethodRecorder.o(6475)
                        }
                    }
                }
                bundle.putString("pickerDeeplinkUrl", pickerDeeplinkUrl)
                MethodRecorder.o(17298)
                return bundle
            }
            else -> {
                // Unknown methods get whatever Bundle the base provider returns, which may be
                // null.
                val extraBundle = super.call(method, arg, extras)
                MethodRecorder.o(17298)
                return extraBundle
            }
        }
    }

    /**
     * Serves no MIME types. It only records event and trace markers, as insert, query, update and
     * delete do.
     */
    override fun getType(uri: Uri): String? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "getType")
        MethodRecorder.i(17301)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "getType")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "getType")
        MethodRecorder.o(17301)
        return null
    }

    /**
     * Stores nothing; always returns null.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "insert")
        MethodRecorder.i(17302)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "insert")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "insert")
        MethodRecorder.o(17302)
        return null
    }

    /**
     * Exposes no rows; always returns a null cursor.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "query")
        MethodRecorder.i(17300)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "query")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "query")
        MethodRecorder.o(17300)
        return null
    }

    /**
     * Changes nothing; always reports 0 rows updated.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "update")
        MethodRecorder.i(17304)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "update")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "update")
        MethodRecorder.o(17304)
        return 0
    }

    /**
     * Deletes nothing; always reports 0 rows deleted.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "delete")
        MethodRecorder.i(17303)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "delete")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/widget/provider/WidgetExternalProvider", "delete")
        MethodRecorder.o(17303)
        return 0
    }
}
