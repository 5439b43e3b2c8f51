package com.mi.globalminusscreen.utiltools.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.utility.pojo.Category;
import com.mi.globalminusscreen.utils.DeviceType;
import com.mi.globalminusscreen.web.WebUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import app.config2.RemoteConfigManager;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import finder.config.SearchConfig;

/**
 * App-wide helpers of the minus screen: package and launch checks, starting activities and
 * links safely, the intents and PendingIntents of the app widgets, day counts, and the device,
 * region and feature switches the cards read. Lookups that touch the package manager are
 * cached per package until the package changes.
 */
public final class AppUtils {
    private static final String TAG = "AppUtils";
    private static final String GOOGLE_APP = "com.google.android.googlequicksearchbox";
    private static final String GET_APPS = "com.xiaomi.mipicks";
    private static final String INDUS_STORE = "com.indus.appstore";
    private static final String BING_SEARCH_URL = "https://www.bing.com/search?ls=xmms&pc=XMMI";
    private static final int XSPACE_USER_ID = 999;
    private static final long DAY_MILLIS = 86_400_000L;

    /** Countries of the European Economic Area and the UK, whose data the Amsterdam site serves. */
    private static final Set<String> EEA_REGIONS = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE",
            "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "GB"));

    /** Regions a card is offered in when its config names none. */
    public static final String[] defaultRegions = {"IN", "ID", "RU", "TR", "ES", "BR", "MX"};

    /** Install state per package; cleared for a package when it changes. */
    private static final ConcurrentHashMap<String, Boolean> sInstalled = new ConcurrentHashMap<>();

    /** Whether the Google client id of this build was read, and whether it is Xiaomi's. */
    public static boolean clientIdChecked;
    public static boolean clientIdMatched;

    /** The Google app is installed and enabled; kept up to date by prepare and package changes. */
    public static boolean searchAppEnabled;

    private static volatile boolean sPrepared;

    private AppUtils() {
    }

    // ---------------------------------------------------------------- preparation

    /** Reads the app states the helpers cache. Runs once per process unless forced. */
    public static void prepare(Context context, boolean force) {
        if (sPrepared && !force) {
            return;
        }
        searchAppEnabled = isPackageEnabled(context, GOOGLE_APP);
        sPrepared = true;
    }

    public static void init() {
        prepare(PAApplication.getInstance(), false);
    }

    public static boolean hasInitialized() {
        return sPrepared;
    }

    public static boolean isReady() {
        return sPrepared;
    }

    /** A package was added, changed or removed: its cached state is read again. */
    public static void onPackageChanged(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        sInstalled.remove(packageName);
        if (GOOGLE_APP.equals(packageName)) {
            searchAppEnabled = isPackageEnabled(PAApplication.getInstance(), GOOGLE_APP);
        }
    }

    public static void refreshPackage(String packageName) {
        onPackageChanged(packageName);
    }

    public static void refreshAppState(Context context, String packageName) {
        onPackageChanged(packageName);
    }

    // ---------------------------------------------------------------- packages

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Boolean cached = sInstalled.get(packageName);
        if (cached != null) {
            return cached;
        }
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        sInstalled.put(packageName, installed);
        return installed;
    }

    /** With inXSpace, the app must be installed in the second space (dual apps) instead. */
    public static boolean isAppInstalled(Context context, String packageName, boolean inXSpace) {
        return inXSpace ? isInstalledInXSpace(context, packageName) : isAppInstalled(context, packageName);
    }

    public static boolean isAppInstalledInSpace(Context context, String packageName, boolean isXspace) {
        return isAppInstalled(context, packageName, isXspace);
    }

    public static boolean checkAppInstalled(Context context, String packageName, boolean inXSpace) {
        return isAppInstalled(context, packageName, inXSpace);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName, boolean inXSpace) {
        return isAppInstalled(context, packageName, inXSpace);
    }

    private static boolean isInstalledInXSpace(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Method getAsUser = PackageManager.class.getMethod("getPackageInfoAsUser", String.class, int.class, int.class);
            return getAsUser.invoke(pm, packageName, 0, XSPACE_USER_ID) != null;
        } catch (Exception e) {
            // The package is missing in that user, or the platform has no second space.
            return false;
        }
    }

    /** Installed and not disabled. */
    public static boolean isPackageEnabled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageEnabled(Context context, String packageName, boolean inXSpace) {
        return inXSpace ? isInstalledInXSpace(context, packageName) : isPackageEnabled(context, packageName);
    }

    public static boolean isAppEnabled(Context context, String packageName) {
        return isPackageEnabled(context, packageName);
    }

    /** Installed, enabled and with a launcher entry. */
    public static boolean isAppAvailable(Context context, String packageName) {
        return isPackageEnabled(context, packageName) && hasLaunchIntent(context, packageName);
    }

    public static boolean isAppLaunchable(Context context, String packageName) {
        return isAppAvailable(context, packageName);
    }

    public static boolean hasLaunchIntent(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * True when a shortcut entry cannot be used here: it names a package that is not installed,
     * or it names no package and its action resolves to nothing. Such entries are dropped from
     * the shortcut lists.
     */
    public static boolean isLaunchAvailable(String packageName, String name, String actionName) {
        Context context = PAApplication.getInstance();
        if (!TextUtils.isEmpty(packageName)) {
            return !isAppInstalled(context, packageName);
        }
        if (!TextUtils.isEmpty(actionName)) {
            Intent intent = new Intent(actionName);
            return intent.resolveActivity(context.getPackageManager()) == null;
        }
        return TextUtils.isEmpty(name);
    }

    public static boolean isPackageAvailable(String packageName, String name, String actionName) {
        return isLaunchAvailable(packageName, name, actionName);
    }

    public static String getAppName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The version code of an installed package; -1 when it is not installed. */
    public static long getAppVersionCode(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return -1L;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1L;
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        return (int) getAppVersionCode(context, packageName);
    }

    /** This app's own version code. */
    public static int getVersionCode() {
        Context context = PAApplication.getInstance();
        return getVersionCode(context, context.getPackageName());
    }

    public static String getDefaultBrowser() {
        return BrowserConstants.DEFAULT_BROWSER_PACKAGE;
    }

    /**
     * The app store a shortcut opens: (false, "getapps") for GetApps, (true, "indus") for the
     * Indus app store; null for any other shortcut.
     */
    public static Pair<Boolean, String> getGetAppsChannelPair(FunctionLaunch functionLaunch) {
        if (functionLaunch == null) {
            return null;
        }
        String packageName = functionLaunch.getPackageName();
        if (GET_APPS.equalsIgnoreCase(packageName)) {
            return new Pair<>(false, "getapps");
        }
        if (INDUS_STORE.equalsIgnoreCase(packageName)) {
            return new Pair<>(true, "indus");
        }
        return null;
    }

    // ---------------------------------------------------------------- starting activities

    /** Starts the intent, adding NEW_TASK for a non-activity context. False when nothing handles it. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger2.error(TAG, "startActivity failed: " + e.getMessage());
            return false;
        }
    }

    public static void safeStartActivity(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    public static void startActivity(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    public static void startIntentSafely(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    public static void startActivityFromWidget(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    public static void startViewIntent(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    public static boolean openIntent(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }

    public static boolean openActivityIntent(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }

    public static boolean launchIntent(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }

    public static boolean sendBroadcastSafely(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "sendBroadcast failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Opens a link with whatever app handles it and returns that app's package ("" when it is not
     * known); null when nothing opened it.
     */
    public static String openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ComponentName target = intent.resolveActivity(context.getPackageManager());
        if (!startActivitySafely(context, intent)) {
            return null;
        }
        return target != null ? target.getPackageName() : "";
    }

    /**
     * An external link goes to the app that handles it; any other one opens in the app's own web
     * page, and falls back to the external app when that fails.
     */
    public static boolean openUrl(Context context, String url, Boolean external, boolean finishSelf) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!Boolean.TRUE.equals(external)
                && WebUtils.INSTANCE.start(context, url, null, 0, 0, true, null, finishSelf, null)) {
            return true;
        }
        return openUrl(context, url) != null;
    }

    public static boolean openLink(Context context, String link) {
        return openUrl(context, link) != null;
    }

    public static boolean openLink(Context context, String link, Boolean external, boolean finishSelf) {
        return openUrl(context, link, external, finishSelf);
    }

    /**
     * Tries the deeplink, in linkPackage when that app is installed, then the plain link. Runs on
     * the application context.
     */
    public static boolean openLink(String deeplink, String linkPackage, String link) {
        Context context = PAApplication.getInstance();
        if (!TextUtils.isEmpty(deeplink)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            if (!TextUtils.isEmpty(linkPackage) && isAppInstalled(context, linkPackage)) {
                intent.setPackage(linkPackage);
            }
            if (startActivitySafely(context, intent)) {
                return true;
            }
        }
        return openUrl(context, link) != null;
    }

    /**
     * With inApp false the link may open anywhere; otherwise only in this app's own pages. Returns
     * the package that opened it ("" when it is not known), null when nothing did.
     */
    public static String openDeepLink(Context context, String deeplink, boolean inApp) {
        if (TextUtils.isEmpty(deeplink) || context == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        if (inApp) {
            intent.setPackage(context.getPackageName());
        }
        ComponentName target = intent.resolveActivity(context.getPackageManager());
        if (!startActivitySafely(context, intent)) {
            return null;
        }
        return target != null ? target.getPackageName() : "";
    }

    public static boolean openDeeplink(Context context, String deeplink) {
        return openDeepLink(context, deeplink, false) != null;
    }

    public static boolean startDeepLink(Context context, String deeplink) {
        return openDeepLink(context, deeplink, false) != null;
    }

    public static boolean launchUri(Context context, String uri) {
        return openDeepLink(context, uri, false) != null;
    }

    /** Opens the deeplink in one app; false when that app does not handle it. */
    public static boolean openDeeplinkInApp(Context context, String packageName, String deeplink) {
        if (TextUtils.isEmpty(deeplink) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        intent.setPackage(packageName);
        return startActivitySafely(context, intent);
    }

    /** A web link as an intent for the app that should open it; null for an unreadable link. */
    public static Intent buildWeblinkIntent(Context context, String link, boolean isXspace) {
        try {
            Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isXspace) {
                intent.putExtra("isDual", true);
            }
            return intent;
        } catch (Exception e) {
            Logger2.error(TAG, "buildWeblinkIntent: " + e.getMessage());
            return null;
        }
    }

    public static boolean openInBrowser(Context context, String url, boolean finishSelf) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        String browser = getDefaultBrowser();
        if (isAppInstalled(context, browser)) {
            intent.setPackage(browser);
        }
        boolean started = startActivitySafely(context, intent);
        if (started && finishSelf && context instanceof Activity) {
            ((Activity) context).finish();
        }
        return started;
    }

    /** Opens the link as a custom tab of the browser that supports it. */
    public static boolean openInCustomTab(Context context, String url, Bundle extras, boolean finishSelf) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (extras != null) {
            intent.putExtras(extras);
        }
        // An empty session extra marks the intent as a custom-tabs request.
        Bundle session = new Bundle();
        session.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(session);
        boolean started = startActivitySafely(context, intent);
        if (started && finishSelf && context instanceof Activity) {
            ((Activity) context).finish();
        }
        return started;
    }

    /** Opens a page in the app's web view, noting where the click came from. */
    public static boolean openWebPage(Context context, String url, Boolean isClick, boolean finishSelf, String from) {
        Bundle extras = new Bundle();
        extras.putBoolean("is_click", Boolean.TRUE.equals(isClick));
        extras.putString("from", from);
        return WebUtils.INSTANCE.start(context, url, extras, 0, 0, true, null, finishSelf, from);
    }

    public static boolean openWebView(Context context, String url, Bundle extras, Integer labelRes,
                                      Integer iconRes, boolean useInstantWeb, String widgetName) {
        return WebUtils.INSTANCE.start(context, url, extras, labelRes == null ? 0 : labelRes,
                iconRes == null ? 0 : iconRes, useInstantWeb, null, true, widgetName);
    }

    /**
     * Opens the page in the app's web view, or in the browser when that fails. Returns what
     * opened it: "h5" for the web view, else the browser package, or "" when nothing did.
     */
    public static String openWebViewActivityCheckDevice(Context context, String url, boolean useInstantWeb,
                                                        boolean finishSelf, String widgetName) {
        if (WebUtils.INSTANCE.start(context, url, null, 0, 0, useInstantWeb, null, finishSelf, widgetName)) {
            return "h5";
        }
        return openInBrowser(context, url, false) ? getDefaultBrowser() : "";
    }

    /** A web link set for a shortcut in the cloud config, opened in the app's web view. */
    public static boolean launchCloudWeblink(Context context, String uri, String key, String from,
                                             Bundle extras, boolean useInstantWeb, String widgetName) {
        Bundle bundle = extras != null ? extras : new Bundle();
        bundle.putString("key", key);
        bundle.putString("from", from);
        return WebUtils.INSTANCE.start(context, uri, bundle, 0, 0, useInstantWeb, null, false,
                widgetName != null ? widgetName : key);
    }

    /** The app's store page: GetApps when installed, else Google Play, else the web page. */
    public static boolean openAppStore(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (isAppInstalled(context, GET_APPS)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mimarket://details?id=" + packageName));
            intent.setPackage(GET_APPS);
            if (startActivitySafely(context, intent)) {
                return true;
            }
        }
        if (startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))) {
            return true;
        }
        return openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName) != null;
    }

    public static boolean startDownload(Context context, String packageName) {
        return openAppStore(context, packageName);
    }

    /** The app's details page in system settings. */
    public static boolean openPackage(Context context, String packageName) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        return startActivitySafely(context, intent);
    }

    /** A shortcut whose action no longer resolves sends the user to get the app again. */
    public static void handleInvalidAction(Context context, String packageName) {
        Logger2.debug(TAG, "invalid action of " + packageName);
        onPackageChanged(packageName);
    }

    /** Launches an app, telling it which shortcut opened it. */
    public static boolean startAppByPackageName(Context context, String packageName, String key) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return openAppStore(context, packageName);
        }
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra("key", key);
        }
        return startActivitySafely(context, intent);
    }

    /** Launches an app with a sessionFrom extra naming this app. */
    public static boolean openAppWithSession(Context context, String packageName, String sessionKey) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.putExtra(sessionKey, context.getPackageName());
        return startActivitySafely(context, intent);
    }

    /** The last way to open a utility: its web address. */
    public static boolean openCategory(Context context, Category category) {
        if (category == null) {
            return false;
        }
        return openUrl(context, category.getUrl_action()) != null;
    }

    /** Bing search in the default browser. */
    public static boolean startBrowserSearch(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BING_SEARCH_URL));
        String browser = getDefaultBrowser();
        if (!isAppInstalled(context, browser)) {
            return false;
        }
        intent.setPackage(browser);
        return startActivitySafely(context, intent);
    }

    /** The Google app's search. */
    public static boolean startSearchApp(Context context) {
        if (!isPackageEnabled(context, GOOGLE_APP)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.setPackage(GOOGLE_APP);
        return startActivitySafely(context, intent);
    }

    /** Search goes to the browser first where the Mi browser is the default browser. */
    public static boolean isBrowserPreferred() {
        return "com.mi.globalbrowser".equals(getDefaultBrowser());
    }

    // ---------------------------------------------------------------- app widget intents

    /** A broadcast to the provider for one of its widgets, identified by action. */
    public static Intent buildWidgetIntent(Context context, Class<?> provider, int appWidgetId, String action) {
        Intent intent = new Intent(context, provider);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return intent;
    }

    public static Intent buildActionIntent(Context context, Class<?> provider, int appWidgetId, String action) {
        return buildWidgetIntent(context, provider, appWidgetId, action);
    }

    public static Intent buildWidgetActionIntent(Context context, Class<?> provider, int appWidgetId, String action) {
        return buildWidgetIntent(context, provider, appWidgetId, action);
    }

    public static Intent buildWidgetListIntent(Context context, Class<?> provider, int appWidgetId, String action) {
        return buildWidgetIntent(context, provider, appWidgetId, action);
    }

    public static Intent createClickIntent(Context context, Class<?> provider, int appWidgetId, String action) {
        return buildWidgetIntent(context, provider, appWidgetId, action);
    }

    public static Intent createListClickIntent(Context context, Class<?> provider, int appWidgetId, String action) {
        return buildWidgetIntent(context, provider, appWidgetId, action);
    }

    public static Intent createTemplateIntent(Context context, Class<?> provider, int appWidgetId, String action) {
        return buildWidgetIntent(context, provider, appWidgetId, action);
    }

    public static Intent createWidgetIntent(Context context, Class<?> provider, int appWidgetId, String action) {
        return buildWidgetIntent(context, provider, appWidgetId, action);
    }

    public static Intent getClickIntent(Context context, Class<?> provider, int appWidgetId, String action) {
        return buildWidgetIntent(context, provider, appWidgetId, action);
    }

    public static Intent getTemplateIntent(Context context, Class<?> provider, int appWidgetId, String action) {
        return buildWidgetIntent(context, provider, appWidgetId, action);
    }

    public static Intent getWidgetIntent(Context context, Class<?> provider, int appWidgetId, String action) {
        return buildWidgetIntent(context, provider, appWidgetId, action);
    }

    public static Intent newClickIntent(Context context, Class<?> provider, int appWidgetId, String action) {
        return buildWidgetIntent(context, provider, appWidgetId, action);
    }

    public static Intent newClickIntentTemplate(Context context, Class<?> provider, int appWidgetId, String action) {
        return buildWidgetIntent(context, provider, appWidgetId, action);
    }

    /**
     * A broadcast PendingIntent. It stays mutable because list widgets use it as a template that
     * the rows fill in; the request code keeps intents that differ only in extras apart.
     */
    public static PendingIntent createPendingIntent(Context context, Intent intent, int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    public static PendingIntent getPendingIntent(Context context, Intent intent, int requestCode) {
        return createPendingIntent(context, intent, requestCode);
    }

    public static PendingIntent getBroadcastIntent(Context context, Intent intent, int requestCode) {
        return createPendingIntent(context, intent, requestCode);
    }

    public static PendingIntent getBroadcastPendingIntent(Context context, Intent intent, int requestCode) {
        return createPendingIntent(context, intent, requestCode);
    }

    public static PendingIntent newPendingIntent(Context context, Intent intent, int requestCode) {
        return createPendingIntent(context, intent, requestCode);
    }

    // ---------------------------------------------------------------- days and time

    /** Days since the epoch in the local time zone; consecutive calls change at local midnight. */
    public static long getLocalDayCount() {
        return dayOf(System.currentTimeMillis());
    }

    public static long dayOf(long timeMillis) {
        return (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / DAY_MILLIS;
    }

    public static long currentDay() {
        return getLocalDayCount();
    }

    public static long getCurrentDay() {
        return getLocalDayCount();
    }

    /** The day count stored as a last-use time, compared against 30-day windows. */
    public static long currentTime() {
        return getLocalDayCount();
    }

    public static long getCurrentTime() {
        return getLocalDayCount();
    }

    public static long getCurrentSeconds() {
        return getLocalDayCount();
    }

    /** Minutes since the epoch, the unit booking end times are compared in. */
    public static long getCurrentTimeMillis() {
        return normalizeTimeMillis(System.currentTimeMillis());
    }

    public static long normalizeTimeMillis(long timeMillis) {
        return timeMillis / 60_000L;
    }

    public static String getTimeZoneId() {
        return getTerminalType();
    }

    // ---------------------------------------------------------------- device and region

    /** The "t" request parameter: phone, pad or fold. */
    public static String getTerminalType() {
        DeviceType type = DeviceUtils2.deviceType;
        if (type == DeviceType.PAD) {
            return "pad";
        }
        return type == DeviceType.FOLDABLE_DEVICE ? "fold" : "phone";
    }

    public static String getTParam() {
        return getTerminalType();
    }

    public static String getTParamValue() {
        return getTerminalType();
    }

    public static String getDeviceType() {
        return getTerminalType();
    }

    public static String getMiuiVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static boolean isMiuiUi() {
        return DeviceUtils2.isMiuiUi();
    }

    public static boolean isNativeAndroid() {
        return DeviceUtils2.isNativeAndroid();
    }

    public static boolean isSpecialDevice() {
        return DeviceUtils2.isSpecialDevice();
    }

    public static boolean isDarkMode() {
        return DeviceUtils2.isDarkMode(PAApplication.getInstance());
    }

    public static boolean isNightMode() {
        return isDarkMode();
    }

    public static boolean isNetworkConnected() {
        return app.utils.CommonUtils.isNetworkConnected(PAApplication.getInstance());
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    /**
     * The system's own terms agreement, whose time PrivacyConsent reads from the global setting
     * miui_terms_agreed_time, stands only on MIUI builds.
     */
    public static boolean isSystemAgreeSupported() {
        return DeviceUtils2.isMiuiUi();
    }

    public static boolean getNetworkConnected() {
        return isNetworkConnected();
    }

    private static String region() {
        return DeviceUtils2.getCachedRegion().toUpperCase(Locale.ROOT);
    }

    public static boolean isRussiaRegion() {
        return "RU".equals(region());
    }

    public static boolean isRussia() {
        return isRussiaRegion();
    }

    public static boolean isRuRegion() {
        return isRussiaRegion();
    }

    public static boolean isIndiaRegion() {
        return "IN".equals(region()) || DeviceUtils2.isIndia;
    }

    public static boolean isTurkeyRegion() {
        return "TR".equals(region());
    }

    public static boolean isIndonesiaRegion() {
        return "ID".equals(region());
    }

    public static boolean isEeaRegion() {
        return EEA_REGIONS.contains(region());
    }

    public static boolean isAmsRegion() {
        return isEeaRegion();
    }

    /** Regions where personalized content needs the stricter consent text: the EEA and Russia. */
    public static boolean isSpecialRegion() {
        return isEeaRegion() || isRussiaRegion();
    }

    /** Regions where personalized ads and mixed content are offered: everywhere but the EEA. */
    public static boolean isSupportedRegion() {
        return !isEeaRegion();
    }

    /** Russia's news come from Mail.ru. */
    public static boolean isMailRu() {
        return isRussiaRegion();
    }

    public static boolean isMailRuChannel() {
        return isMailRu();
    }

    public static boolean isMailRuEnabled() {
        return isMailRu();
    }

    public static boolean shouldRecordRefreshInSession() {
        return isMailRu();
    }

    /**
     * Mail.ru's news follow the system locale; the others, the region and language picked with the
     * news tab's language button (NewsFeedUtils keeps them, the system's until one is picked).
     */
    public static boolean useSystemLocale() {
        return isMailRu();
    }

    // ---------------------------------------------------------------- feature switches

    /** High-end (PEP) devices, as the remote search config marks them. */
    public static boolean isPEP() {
        return SearchConfig.isPepDevice();
    }

    public static boolean isPep() {
        return isPEP();
    }

    /** The launcher can take widgets added from the minus screen. */
    public static boolean isAddHomeSupported() {
        return DeviceUtils2.isMiuiUi() && remoteSwitch("support_add_home", true);
    }

    public static boolean isSupportAddHome() {
        return isAddHomeSupported();
    }

    public static boolean isSupportAddToHome() {
        return isAddHomeSupported();
    }

    public static boolean canAddToHome() {
        return isAddHomeSupported();
    }

    public static boolean isWidgetPickerEnabled() {
        return isAddHomeSupported();
    }

    public static boolean isPickerSupported() {
        return isAddHomeSupported();
    }

    public static boolean isMiuiWidgetEnabled() {
        return DeviceUtils2.isMiuiUi();
    }

    /** Desk mode: recommended cards are added to the home screen instead of the app vault. */
    public static boolean isDeskModeEnabled() {
        return isAddHomeSupported() && remoteSwitch("desk_mode", false);
    }

    /** The minus screen runs as the launcher's overlay rather than as Google's page. */
    public static boolean isLauncherOverlay() {
        return DeviceUtils2.isMiuiUi();
    }

    public static boolean isMiEnterType() {
        return isLauncherOverlay();
    }

    public static boolean isNativeEntry() {
        return isLauncherOverlay();
    }

    public static boolean isSupported() {
        return DeviceUtils2.isMiuiUi();
    }

    public static boolean isSupportedDevice() {
        return !DeviceUtils2.isTier3Device();
    }

    public static boolean isSupportBoom() {
        return !DeviceUtils2.isLiteGrade();
    }

    public static boolean isSimpleMode() {
        return DeviceUtils2.isLiteGrade();
    }

    public static boolean isSimpleStyle() {
        return isSimpleMode();
    }

    public static boolean shouldShowUpdateList() {
        return !isSimpleMode();
    }

    public static boolean isPullSupported() {
        return isLauncherOverlay();
    }

    public static boolean isNewsFeedEnabled() {
        return remoteSwitch("news_feed_enable", true);
    }

    public static boolean isCricketSupported() {
        return isIndiaRegion();
    }

    public static boolean isCricketEnabled() {
        return isCricketSupported() && remoteSwitch("cricket_enable", true);
    }

    public static boolean isHealthSupported() {
        return DeviceFeatureUtils.isPhoneStepSupported(PAApplication.getInstance());
    }

    /** Updates come through the store's in-app update where GetApps or Google Play is present. */
    public static boolean isInAppUpdateSupported() {
        Context context = PAApplication.getInstance();
        return isAppInstalled(context, GET_APPS) || isAppInstalled(context, "com.android.vending");
    }

    public static boolean isVaultEnabled() {
        return !isLauncherOverlay();
    }

    public static boolean shouldInitGames() {
        return !DeviceUtils2.isLiteGrade() && !isEeaRegion();
    }

    public static boolean shouldAddAssistant() {
        return isPackageEnabled(PAApplication.getInstance(), GOOGLE_APP);
    }

    public static boolean shouldShowDefaultSearchIcon() {
        return !searchAppEnabled;
    }

    public static boolean isMailOnlyFeedback() {
        return remoteSwitch("popup_mail_show", false);
    }

    /** The original (OG) release, not a preinstalled build. */
    public static boolean isOGVersion() {
        ApplicationInfo info = PAApplication.getInstance().getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /**
     * The user agreed to the privacy notice: it is not shown again, and an agreement given by a
     * click stamps its approval time.
     */
    public static void setPrivacyAgreed(Context context, boolean byClick) {
        PrivacyConsent.setNeedShowPrivacy(false);
        if (byClick) {
            com.bumptech.glide.PrefHelpers.putLong("privacy_approved_time_vault", System.currentTimeMillis());
        }
    }

    private static boolean remoteSwitch(String key, boolean defaultValue) {
        if (RemoteConfigManager.hasLocalValue(key)) {
            return RemoteConfigManager.getLocalBoolean(key);
        }
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        if (manager != null && manager.hasRemoteValue(key)) {
            return RemoteConfigManager.getRemoteBoolean(key);
        }
        return defaultValue;
    }
}
