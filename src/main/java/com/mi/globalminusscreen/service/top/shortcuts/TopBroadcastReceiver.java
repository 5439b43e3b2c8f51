/*
 * One BroadcastReceiver class whose onReceive behaviour is chosen by the receiverType given at
 * construction, so each registration acts as a different receiver. The types cover package
 * changes, privacy agreement, locale and region handling in three variants, screen on and off,
 * time changes for step tracking, and, for any other value, HDMI audio plug state. Each case
 * inspects only the intent's action and extras and forwards work to singletons. Cases 0, 1, 2 and
 * 7 wrap their work in paired trace begin/end and recorder calls, which stay balanced on every
 * return path.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.iab.omid.library.xiaomi.adsession.OutputDeviceStatus;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.request.HostHelper;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.MsnNewsConfigManger;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.Objects;

import app.widget.AssistHolderController;
import app.bridge.CommonUtils;
import app.config2.RemoteConfigManager;
import app.delegate.FinderAppDelegate;
import app.newsfeed.NewsFeedUtils;
import omid.OutputDeviceHolder;
import app.recommend2.AppRecommendManager;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.visibility.LockStateMonitor;
import newsfeed.request.WidgetHolder;

public final class TopBroadcastReceiver extends BroadcastReceiver {
    /**
     * Fixed per instance; selects the branch in onReceive.
     */
    public final int receiverType;

    public TopBroadcastReceiver(int type) {
        this.receiverType = type;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (receiverType) {
            case 0:
                EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsReceiver$1", "onReceive");
                MethodRecorder.i(14569);
                LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsReceiver$1",
                        "onReceive");
                String action = intent.getAction();
                Logger2.debug("Widget-ShortCutsReceiver", " mAppReceiver : action = " + action);
                // Only the three package broadcasts that carry a data URI are handled; the package
                // name is the URI's scheme-specific part, e.g. "package:com.example.app" yields
                // "com.example.app".
                if (intent.getData() != null && (TextUtils.equals(action, "android.intent.action.PACKAGE_ADDED")
                        || TextUtils.equals(action, "android.intent.action.PACKAGE_REPLACED")
                        || TextUtils.equals(action, "android.intent.action.PACKAGE_REMOVED"))) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    ShortCutsManager instance = ShortCutsManager.getInstance(context);
                    MethodRecorder.i(14565);
                    instance.getClass();
                    MethodRecorder.o(14565);
                    // AppUtils is told about every matched package change, before the name filter
                    // below.
                    AppUtils.onPackageChanged(packageName);
                    Logger2.debug("Widget-ShortCutsReceiver", " mAppReceiver : packageName = " + packageName);
                    // A substring match, so any package whose name contains either word triggers
                    // the widget update broadcast, which is addressed only to this app's own
                    // package.
                    if (!TextUtils.isEmpty(packageName)
                            && (packageName.contains("facebook") || packageName.contains("whatsapp"))) {
                        Intent intent2 = new Intent("com.mi.globalminusscreen.ADVANCEDTOOLS_WIDGET_UPDATE");
                        intent2.setPackage(PAApplication.getInstance().getPackageName());
                        PAApplication.getInstance().sendBroadcast(intent2);
                    }
                }
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/top/shortcuts/ShortCutsReceiver$1",
                        "onReceive");
                MethodRecorder.o(14569);
                return;
            case 1:
                EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/top/AssistantReceiver$2", "onReceive");
                MethodRecorder.i(15167);
                LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/top/AssistantReceiver$2",
                        "onReceive");
                // This case alone checks the intent for null.
                if (intent != null) {
                    Logger2.debug("Widget-AssistantReceiver", "local receive: " + intent.getAction());
                    if (TextUtils.equals(intent.getAction(), "ACTION_PRIVACY_PAGE_AGREE")) {
                        AssistHolderController.getInstance().onAgreePrivacy();
                    }
                }
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/top/AssistantReceiver$2", "onReceive");
                MethodRecorder.o(15167);
                return;
            case 2:
                EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/top/LocaleChangedReceiver$1", "onReceive");
                MethodRecorder.i(15128);
                LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/top/LocaleChangedReceiver$1",
                        "onReceive");
                // Both flags are read before the cached region is reset below, so isKoreaOld
                // reflects the region in effect before this broadcast.
                boolean isRegionChanged = "miui.intent.action.MIUI_REGION_CHANGED".equals(intent.getAction());
                MethodRecorder.i(9829);
                boolean isKoreaOld = "KR".equals(DeviceUtils2.getCachedRegion());
                MethodRecorder.o(9829);
                if (isRegionChanged) {
                    // Resets the cached region, then reloads region-dependent news settings, news
                    // config and hosts, clears picker data, and finally stores the region read
                    // back into the last_region preference.
                    DeviceUtils2.cachedRegion = "";
                    NewsFeedUtils newsFeedUtils = NewsFeedUtils.obtain(PAApplication.getInstance());
                    newsFeedUtils.getClass();
                    MethodRecorder.i(12289);
                    newsFeedUtils.loadRegionSettings();
                    MethodRecorder.o(12289);
                    MsnNewsConfigManger.get().reload();
                    PAApplication.getInstance().getClass();
                    MethodRecorder.i(15282);
                    MethodRecorder.o(15282);
                    FinderAppDelegate.onRegionChanged();
                    HostHelper.INSTANCE.reload();
                    PickerDataManager.getInstance().clearPickerData(true);
                    com.bumptech.glide.PrefHelpers.putString("last_region", DeviceUtils2.getCachedRegion());
                }
                // While the privacy flow is pending, only a locale change is forwarded to
                // AssistHolderController and everything below is skipped; the region block above
                // has already run regardless.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    if ("android.intent.action.LOCALE_CHANGED".equals(intent.getAction())) {
                        AssistHolderController.getInstance().onLocalOrRegionChanged2();
                    }
                    LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/top/LocaleChangedReceiver$1",
                            "onReceive");
                    MethodRecorder.o(15128);
                    return;
                }
                // Korea before or after the region change
                boolean isKorea = isKoreaOld;
                // The second read happens only when the old region was not KR, so leaving KR (old
                // KR, new US) and entering it (old US, new KR) both give true.
                if (!isKorea) {
                    MethodRecorder.i(9829);
                    isKorea = "KR".equals(DeviceUtils2.getCachedRegion());
                    MethodRecorder.o(9829);
                }
                if (isRegionChanged) {
                    Logger2.debug("Widget-LocaleChangedReceiver", " ACTION_MIUI_REGION_CHANGED ");
                    // Region settings are loaded again, this time through the receiver's context
                    // instead of the application instance.
                    NewsFeedUtils newsFeedUtils = NewsFeedUtils.obtain(context);
                    newsFeedUtils.getClass();
                    MethodRecorder.i(12289);
                    newsFeedUtils.loadRegionSettings();
                    MethodRecorder.o(12289);
                    NewsFeedUtils.obtain(context).getClass();
                    MethodRecorder.i(12261);
                    MethodRecorder.o(12261);
                    WidgetHolder widgetHolder = WidgetHolder.getInstance(context);
                    widgetHolder.getClass();
                    MethodRecorder.i(11971);
                    // Clears the widget holder body here and, below, the shortcut helper's user
                    // function cache and the recommendation ads.
                    widgetHolder.body = null;
                    MethodRecorder.o(11971);
                    FinderAppDelegate.onRegionChanged();
                    ShortCutsHelper shortcutsHelper = ShortCutsHelper.getInstance();
                    shortcutsHelper.getClass();
                    MethodRecorder.i(14429);
                    shortcutsHelper.userFuncCache.clear();
                    MethodRecorder.o(14429);
                    AppRecommendManager.getInstance(context).onAdsDestroy();
                    // Entering or leaving KR turns the privacy prompt back on, saves that flag,
                    // disables Firebase analytics and crash collection, and returns before the
                    // user property update and remote config fetch.
                    if (isKorea) {
                        PrivacyConsent.setNeedShowPrivacy(true);
                        AssistHolderController.getInstance().onLocalOrRegionChanged2();
                        com.bumptech.glide.PrefHelpers.putBoolean("privacy_is_need_show", true);
                        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false);
                        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
                        Logger2.debug("Widget-LocaleChangedReceiver", "ACTION_MIUI_REGION_CHANGED isKorea return .");
                        LifeCycleRecorder.onTraceEnd(4,
                                "com/mi/globalminusscreen/service/top/LocaleChangedReceiver$1", "onReceive");
                        MethodRecorder.o(15128);
                        return;
                    }
                    // For other regions, records the new region as the miui_region user property
                    // and fetches remote config.
                    AssistHolderController.getInstance().onLocalOrRegionChanged2();
                    MethodRecorder.i(14293);
                    AnalyticsTracker.getInstance().setUserProperty("miui_region", DeviceUtils2.getCachedRegion());
                    MethodRecorder.o(14293);
                    RemoteConfigManager.getInstance().fetchAndActivate();
                }
                // Locale changes clear picker data, drop recommendation ads, notify the assist
                // controller and reload news config; this runs only when no privacy flow is
                // pending.
                if ("android.intent.action.LOCALE_CHANGED".equals(intent.getAction())) {
                    Logger2.debug("Widget-LocaleChangedReceiver", " ACTION_LOCALE_CHANGED ");
                    PickerDataManager.getInstance().clearPickerData(true);
                    AppRecommendManager.getInstance(context).onAdsDestroy();
                    AssistHolderController.getInstance().onLocalOrRegionChanged2();
                    MsnNewsConfigManger.get().reload();
                }
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/top/LocaleChangedReceiver$1",
                        "onReceive");
                MethodRecorder.o(15128);
                return;
            case 3:
                // Only region changes do work here; a locale change is just logged.
                if ("miui.intent.action.MIUI_REGION_CHANGED".equals(intent.getAction())) {
                    FinderAppDelegate.onRegionChanged();
                }
                if ("android.intent.action.LOCALE_CHANGED".equals(intent.getAction())) {
                    Logger2.d("LocaleChangedReceiver", " ACTION_LOCALE_CHANGED ");
                    return;
                }
                return;
            case 4:
                // Cases 4 and 5 behave the same: either action re-initialises CommonUtils locale
                // info.
                if ("android.intent.action.LOCALE_CHANGED".equals(intent.getAction())
                        || "miui.intent.action.MIUI_REGION_CHANGED".equals(intent.getAction())) {
                    CommonUtils.initLocaleInfo();
                    return;
                }
                return;
            case 5:
                if ("android.intent.action.LOCALE_CHANGED".equals(intent.getAction())
                        || "miui.intent.action.MIUI_REGION_CHANGED".equals(intent.getAction())) {
                    CommonUtils.initLocaleInfo();
                    return;
                }
                return;
            case 6:
                // updateLockState gets the new lock value and the current isScreenOff field, and
                // isLocked is assigned after that call, so the call still sees the previous
                // isLocked value.
                if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                    LockStateMonitor lockStateMonitor = LockStateMonitor.INSTANCE;
                    lockStateMonitor.updateLockState(true, lockStateMonitor.isScreenOff);
                    lockStateMonitor.isLocked = true;
                    return;
                } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                    LockStateMonitor lockStateMonitor2 = LockStateMonitor.INSTANCE;
                    lockStateMonitor2.updateLockState(false, lockStateMonitor2.isScreenOff);
                    lockStateMonitor2.isLocked = false;
                    return;
                } else {
                    return;
                }
            case 7:
                EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/health/receiver/HealthTimeReceiver$1",
                        "onReceive");
                MethodRecorder.i(11192);
                LifeCycleRecorder.onTraceBegin(4,
                        "com/mi/globalminusscreen/service/health/receiver/HealthTimeReceiver$1", "onReceive");
                StepsUpdateHelper.logAll("Widget-HealthTimeReceiver",
                        "mTimeChangeReceiver action = " + intent.getAction());
                String action2 = intent.getAction();
                // Throws NullPointerException if the intent has no action.
                Objects.requireNonNull(action2);
                // The largest char value, used as a no-match sentinel; the string switch maps the
                // three time actions to 0 through 2.
                char actionIndex = 65535;
                switch (action2) {
                    case "android.intent.action.TIME_SET":
                        actionIndex = 0;
                        break;
                    case "android.intent.action.TIMEZONE_CHANGED":
                        actionIndex = 1;
                        break;
                    case "android.intent.action.DATE_CHANGED":
                        actionIndex = 2;
                        break;
                }
                switch (actionIndex) {
                    case 0:
                    case 1:
                    case 2:
                        // For all three time actions, the steps observer is unregistered and then
                        // registered again only when the steps privacy agreement holds; otherwise
                        // nothing happens.
                        if (app.utils.CommonUtils.hasStepsPrivacyAgreed()) {
                            StepsUpdateHelper.getInstance().unregisterObserver();
                            StepsUpdateHelper.getInstance().registerObserver();
                            break;
                        }
                        break;
                }
                LifeCycleRecorder.onTraceEnd(4,
                        "com/mi/globalminusscreen/service/health/receiver/HealthTimeReceiver$1", "onReceive");
                MethodRecorder.o(11192);
                return;
            default:
                if (intent.getAction() == "android.media.action.HDMI_AUDIO_PLUG") {
                    // A missing extra yields -1, which, like any value other than 0 or 1, returns
                    // without touching the stored status; 0 maps to NOT_DETECTED and 1 to UNKNOWN.
                    int hdmiPlugState = intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1);
                    OutputDeviceStatus outputDeviceStatus;
                    if (hdmiPlugState != 0) {
                        if (hdmiPlugState != 1) {
                            return;
                        }
                        outputDeviceStatus = OutputDeviceStatus.UNKNOWN;
                    } else {
                        outputDeviceStatus = OutputDeviceStatus.NOT_DETECTED;
                    }
                    // Written to a static field of OutputDeviceHolder, so the value is shared
                    // across the process.
                    OutputDeviceHolder.outputDeviceStatus = outputDeviceStatus;
                    return;
                }
                return;
        }
    }
}
