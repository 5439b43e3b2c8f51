/*
 * Turns a shortcut described by a FunctionLaunch into a started activity. startAppByFunction first
 * handles two gallery picker ids on their own. It then tries five launch routes in a fixed order
 * and stops at the first that starts something: a per-action builder found in sMethodMap and
 * called by reflection, the deeplink, the explicit package and class, the action name, and the
 * uri. If all five fail, it falls back to starting the app by package name. Each of the five
 * routes passes its intent through configureIntent and then launchIntent, which picks a cross-user
 * start, a cloud weblink launch or a plain start from the function's flags.
 */
package com.mi.globalminusscreen.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.SystemHideApiCompat;
import com.mi.globalminusscreen.compat.XSpaceUserHandleCompat;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.BrowserConstants;


import app.util4.CollageUris;
import logging.WidgetLog;

import java.lang.reflect.Method;
import java.util.HashMap;

public class QuickStartUtil {
    private static final String TAG = "QuickStartUtil";
    /**
     * Source tag sent as the "miref" extra by the calculator, scientific calculator, sound
     * recorder and scanner builders.
     */
    private static final String MIREF = "PersonalAssistant_QuickStart";
    /**
     * Maps an action name to the name of a private builder in this class. matchIconModel looks the
     * name up and getIntentByMethodName calls it by reflection, so each value must exactly match a
     * method here that takes one FunctionLaunch, or the lookup yields null. The map is filled once
     * in the static block and only read afterwards.
     */
    private static final HashMap<String, String> sMethodMap = new HashMap<>();

    /**
     * The four store deeplinks differ only in host (search or home) and in the target query value;
     * the matching builders wrap them in ACTION_VIEW intents.
     */
    public static final String MI_STORE_SEARCH_DEEPLINK =
            "mimarket://search?ref=minussearch&target=getapps";
    public static final String MI_STORE_DEEPLINK =
            "mimarket://home?ref=minusshortcut&target=getapps";
    public static final String INDUS_SEARCH_DEEPLINK =
            "mimarket://search?ref=minussearch&target=indus";
    public static final String INDUS_DEEPLINK =
            "mimarket://home?ref=minusshortcut&target=indus";

    static {
        // Keys are compared exactly as getActionName returns them; an action not listed here skips
        // the builder route and goes straight to the later launch routes.
        sMethodMap.put("miui.intent.action.scanner", "getScannerIntent");
        sMethodMap.put("android.intent.action.INSERT_OR_EDIT", "getNoteIntent");
        sMethodMap.put("miui.intent.action.soundRecorder", "getSoundRecorderIntent");
        sMethodMap.put("miui.intent.action.scientificCalculator", "getScientificCalculatorIntent");
        sMethodMap.put("miui.intent.action.calculator", "getCalculatorIntent");
        sMethodMap.put("miui.intent.action.GARBAGE_CLEANUP", "getIntentGarbageCleanup");
        sMethodMap.put("miui.intent.action.GARBAGE_DEEPCLEAN_FACEBOOK",
                "getIntentFacebookCleaner");
        sMethodMap.put("miui.intent.action.GARBAGE_DEEPCLEAN_WHATSAPP",
                "getIntentWhatsAppCleaner");
        sMethodMap.put("miui.intent.action.phoneCheck", "getIntentPhoneCheck");
        sMethodMap.put("com.mi.globalminusscreen.YANDEXCAB", "getIntentYandexCab");
        sMethodMap.put("com.mi.globalminusscreen.GET_APPS_HOME_ACTION", "getAppsIntent");
        sMethodMap.put("com.mi.globalminusscreen.GET_APPS_SEARCH_ACTION", "getAppsSearchIntent");
        sMethodMap.put("com.mi.globalminusscreen.INDUS_HOME_ACTION", "getIndusIntent");
        sMethodMap.put("com.mi.globalminusscreen.INDUS_SEARCH_ACTION", "getIndusSearchIntent");
    }

    /**
     * No instances; every member is static.
     */
    private QuickStartUtil() {
    }

    /**
     * A non-empty function key is sent as an extra whose value is "IxbeNo". The xspace extra is
     * always written, even when false.
     */
    private static void configureIntent(Intent intent, FunctionLaunch function) {
        // A null or empty key adds no key extra and no log line.
        if (!TextUtils.isEmpty(function.getKey())) {
            intent.putExtra(function.getKey(), "IxbeNo");
            WidgetLog.debug("Shortcuts.CloudDataManager", "[QuickStart]open with source key = " + function.getKey());
        }

        intent.putExtra("android.intent.extra.auth_to_call_xspace", function.isXspace());
        // NEW_TASK lets the start succeed from a context that is not an activity; CLEAR_TASK
        // together with it empties any existing task of the target before the activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * The store builders ignore the function and return an intent with no package, so
     * startAppByFunction fills in the function's package before launching.
     */
    private static Intent getAppsIntent(FunctionLaunch function) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MI_STORE_DEEPLINK));
        return intent;
    }

    private static Intent getAppsSearchIntent(FunctionLaunch function) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MI_STORE_SEARCH_DEEPLINK));
        return intent;
    }

    /**
     * Explicit component from the function plus the source tag; the scientific variant builds on
     * this one.
     */
    private static Intent getCalculatorIntent(FunctionLaunch function) {
        Intent intent = getIntentFromIconModel(function);
        intent.putExtra("miref", MIREF);
        return intent;
    }

    private static Intent getIndusIntent(FunctionLaunch function) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(INDUS_DEEPLINK));
        return intent;
    }

    private static Intent getIndusSearchIntent(FunctionLaunch function) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(INDUS_SEARCH_DEEPLINK));
        return intent;
    }

    /**
     * Calls a builder by name through reflection. A blank name gives null; a missing method, a
     * wrong signature or any exception thrown inside the builder (wrapped by invoke) is logged and
     * also gives null, so callers must handle null.
     */
    private static Intent getIntentByMethodName(String methodName, FunctionLaunch function) {
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }

        Intent intent = null;
        try {
            Method method = QuickStartUtil.class.getDeclaredMethod(methodName,
                    new Class[]{FunctionLaunch.class});
            // The builders are static, so the receiver passed here is ignored.
            intent = (Intent) method.invoke(QuickStartUtil.class, function);
        } catch (Exception e) {
            WidgetLog.errorWithThrowable(TAG, "Exception:", e);
        }
        return intent;
    }

    /**
     * The map holds an empty "fromlat" and card_key picks which card opens; the flags are set here
     * rather than by configureIntent.
     */
    private static Intent getIntentCallCab(FunctionLaunch function) {
        Intent param = new Intent("com.mi.globalminusscreen.CAB");
        HashMap<String, Object> uberParams = new HashMap<>();
        uberParams.put("fromlat", "");
        param.putExtra("intent_uber_key", uberParams);
        param.putExtra("card_key", "key_ola_trip");
        param.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return param;
    }

    /**
     * Built by an outside helper from the application context; if it returns null,
     * startAppByFunction logs the failure and moves on to the deeplink route.
     */
    private static Intent getIntentFacebookCleaner(FunctionLaunch function) {
        return io.sentry.config.SystemHelpers.cleanerIntent(PAApplication.getInstance(),
                "miui.intent.action.GARBAGE_DEEPCLEAN_FACEBOOK");
    }

    /**
     * Explicit intent from the function's package and class; getIntentFromMethod uses it as the
     * default, and several builders use it as their base.
     */
    private static Intent getIntentFromIconModel(FunctionLaunch function) {
        ComponentName componentName = new ComponentName(function.getPackageName(),
                function.getClassName());
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Only builds, never launches: a null function gives null, a mapped action gives the builder's
     * result (possibly null), and any other function gives the explicit component intent. Unlike
     * startAppByFunction, it fills in no package and adds no configureIntent extras.
     */
    public static Intent getIntentFromMethod(FunctionLaunch function) {
        if (function == null) {
            return null;
        }
        String matchMethod = matchIconModel(function);
        if (!TextUtils.isEmpty(matchMethod)) {
            return getIntentByMethodName(matchMethod, function);
        }
        return getIntentFromIconModel(function);
    }

    /**
     * Same contract as the cleaner builders: an outside helper builds the intent from the
     * application context.
     */
    private static Intent getIntentGarbageCleanup(FunctionLaunch function) {
        return io.sentry.config.SystemHelpers.garbageCleanupIntent(PAApplication.getInstance());
    }

    /**
     * Action-based start tagged with an event source; it reads nothing from the function.
     */
    private static Intent getIntentPayCardPack(FunctionLaunch function) {
        Intent intent = new Intent();
        intent.setAction("com.miui.intent.action.DOUBLE_CLICK");
        intent.putExtra("event_source", "shortcut_of_all_cards");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Explicit component with auto-optimize on. No flags are set here, so they come only from
     * configureIntent when the intent is launched through startAppByFunction.
     */
    private static Intent getIntentPhoneCheck(FunctionLaunch function) {
        Intent intent = new Intent();
        String packageName = function.getPackageName();
        String className = function.getClassName();
        intent.setComponent(new ComponentName(packageName, className));
        intent.putExtra("extra_auto_optimize", true);
        return intent;
    }

    /**
     * Same shape as the card-pack builder but with a different event source, and public, so
     * callers can use it outside the builder map.
     */
    public static Intent getIntentTransCard(FunctionLaunch function) {
        Intent intent = new Intent();
        intent.setAction("com.miui.intent.action.DOUBLE_CLICK");
        intent.putExtra("event_source", "shortcut_of_trans_card");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Intent getIntentWhatsAppCleaner(FunctionLaunch function) {
        return io.sentry.config.SystemHelpers.cleanerIntent(PAApplication.getInstance(),
                "miui.intent.action.GARBAGE_DEEPCLEAN_WHATSAPP");
    }

    /**
     * Same as getIntentCallCab except for the card_key value.
     */
    private static Intent getIntentYandexCab(FunctionLaunch function) {
        Intent param = new Intent("com.mi.globalminusscreen.CAB");
        HashMap<String, Object> uberParams = new HashMap<>();
        uberParams.put("fromlat", "");
        param.putExtra("intent_uber_key", uberParams);
        param.putExtra("card_key", "key_yandex_taxi");
        param.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return param;
    }

    /**
     * Keeps the explicit component but replaces the action, so the target activity receives an
     * insert-or-edit request.
     */
    private static Intent getNoteIntent(FunctionLaunch function) {
        Intent intent = getIntentFromIconModel(function);
        intent.setAction("android.intent.action.INSERT_OR_EDIT");
        return intent;
    }

    /**
     * Targets a fixed component in another package and ignores the function.
     */
    private static Intent getPaytmIntent(FunctionLaunch function) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("net.one97.paytm",
                "net.one97.paytm.wallet.newdesign.activity.PaySendActivity"));
        return intent;
    }

    /**
     * Explicit component with an action chosen by what resolves: the miui scanner action when some
     * activity handles it, the android one otherwise.
     */
    private static Intent getScannerIntent(FunctionLaunch function) {
        Intent intent = getIntentFromIconModel(function);
        if (app.util.AppUtils.Companion.isIntentResolvable(PAApplication.getInstance(), new Intent("miui.intent.action.scanner"))) {
            intent.setAction("miui.intent.action.scanner");
        } else {
            intent.setAction("android.intent.action.scanner");
        }
        intent.putExtra("fromApp", PAApplication.getInstance().getApplicationInfo().packageName); // 唤醒来源
        intent.putExtra("miref", MIREF); // 来源标记
        // The module index is the last character of the id read as a number: id "123" gives
        // substring(2, 3) = "3", so 3. An empty id or a non-digit last character throws, and
        // getIntentByMethodName catches that and returns null.
        int functionLength = function.getId().length();
        intent.putExtra("extra_intent_module_index",
                Integer.valueOf(function.getId().substring(functionLength - 1, functionLength)).intValue());
        return intent;
    }

    /**
     * Chains through getCalculatorIntent, so the result carries the explicit component, NEW_TASK
     * and the source tag, plus the scientific flag.
     */
    private static Intent getScientificCalculatorIntent(FunctionLaunch function) {
        Intent intent = getCalculatorIntent(function);
        intent.putExtra("extra_is_scientific", true);
        return intent;
    }

    private static Intent getSoundRecorderIntent(FunctionLaunch function) {
        Intent intent = getIntentFromIconModel(function);
        intent.putExtra("miref", MIREF);
        return intent;
    }

    /**
     * Explicit component plus a start flag that the target reads.
     */
    private static Intent getWXTimeLineIntent(FunctionLaunch function) {
        Intent intent = getIntentFromIconModel(function);
        intent.putExtra("sns_timeline_NeedFirstLoadint", true); // 微信朋友圈启动标识
        return intent;
    }

    /**
     * Picks one start path from the function's flags, in this order: a cross-user start into the
     * xspace user, then the cloud weblink launcher, then a plain start. In the weblink branch the
     * intent is not used; the function's uri and key drive the launch. Any exception is logged and
     * reported as false.
     */
    private static boolean launchIntent(Context context, Intent intent,
                                        FunctionLaunch function) {
        try {
            if (function.isXspace()) {
                SystemHideApiCompat.startActivityAsUser(context, intent, XSpaceUserHandleCompat.USER_XSPACE);
            } else if (function.isCloudWeblink()) {
                // 云端后台跳转链接
                AppUtils.launchCloudWeblink(context, function.getUri(), function.getKey(),
                        "IxbeNo", null, true, null);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            WidgetLog.errorWithThrowable(TAG, "launchIntent failed", e);
            return false;
        }
        return true;
    }

    /**
     * Returns null when the action name is not in the map; HashMap accepts a null key, so a null
     * action name also just gives null.
     */
    private static String matchIconModel(FunctionLaunch function) {
        return sMethodMap.get(function.getActionName());
    }

    /**
     * Order matters. The gallery ids return early; after them, each route returns on its first
     * successful start. Only when all routes fail does the package-name launcher run, with the
     * function's key.
     */
    public static void startAppByFunction(Context context, FunctionLaunch function) {
        // With a missing context or function, nothing is started and nothing is logged.
        if (function == null || context == null) {
            return;
        }
        // Creates the shared CollageUris instance if none exists yet; the collage picker below
        // reads CollageUris.collageUri.
        if (CollageUris.instance == null) {
            CollageUris.instance = new CollageUris();
        }
        WidgetLog.info("QuickStartHelpUtil", "isStartByVoiceSDK");
        WidgetLog.info("QuickStartHelpUtil", "goAppActivity function=" + function);
        // For a mapped action, the builder runs once here and again in the builder route below.
        Intent functionIntent = getIntentFromMethod(function);
        // These functions start the launcher activity of their package
        if (TextUtils.equals(function.getId(), "241") || TextUtils.equals(function.getId(), "242")) {
            String packageName = function.getPackageName();
            String launcherActivity;
            try {
                Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
                launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launcherIntent.setPackage(packageName);
                // If no launcher activity is found, next() throws NoSuchElementException; the
                // catch turns that into a null launcher name, and the intent stays unchanged.
                ResolveInfo info = context.getPackageManager().queryIntentActivities(launcherIntent, 0)
                        .iterator().next();
                if (info != null) {
                    launcherActivity = info.activityInfo.name;
                } else {
                    launcherActivity = null;
                }
            } catch (Exception e) {
                launcherActivity = null;
            }
            // Only the class is swapped; the extras already on the intent stay as built.
            if (launcherActivity != null && functionIntent != null) {
                functionIntent.setClassName(function.getPackageName(), launcherActivity);
            }
        }
        // These rewrites change the caller's FunctionLaunch, so every later route, including the
        // package set on intents and the final fallback, uses the replacement package.
        if (TextUtils.equals(function.getPackageName(), "com.android.browser")) {
            function.setPackageName(BrowserConstants.DEFAULT_BROWSER_PACKAGE);
        }
        if (TextUtils.equals(function.getPackageName(), "com.android.calendar")) {
            function.setPackageName(BrowserConstants.CALENDAR_PACKAGE);
        }
        if (functionIntent != null) {
            functionIntent.putExtra("android.intent.extra.auth_to_call_xspace", function.isXspace());
        }

        // These functions open the gallery picker and hand the picked images to an editor
        if (TextUtils.equals(function.getId(), "201") || TextUtils.equals(function.getId(), "202")) {
            String mediaEditor = "com.miui.mediaeditor";
            String gallery = "com.miui.gallery";

            // The media editor counts as present only if its package info can be read; a
            // NameNotFoundException means absent.
            boolean hasMediaEditor = false;
            if (!TextUtils.isEmpty(mediaEditor)) {
                PackageManager pm = context.getPackageManager();
                try {
                    hasMediaEditor = pm.getPackageInfo(mediaEditor, 16384) != null;
                } catch (PackageManager.NameNotFoundException ignore) {
                    hasMediaEditor = false;
                }
            }
            // Gallery is the default editor. The separate editor app is used only when it is
            // installed and the gallery's manifest metadata sets is_gallery_use_mediaeditor to
            // true. Example: editor installed but no metadata bundle on the gallery still gives
            // the gallery.
            String editorPkg = gallery;
            if (hasMediaEditor) {
                boolean useMediaEditor;
                try {
                    Bundle galleryMetaData = context.getPackageManager()
                            .getApplicationInfo("com.miui.gallery",
                                    PackageManager.GET_META_DATA)
                            .metaData;
                    useMediaEditor = galleryMetaData != null
                            && galleryMetaData.getBoolean("is_gallery_use_mediaeditor", false);
                } catch (PackageManager.NameNotFoundException ignore) {
                    useMediaEditor = false;
                }
                if (useMediaEditor) {
                    editorPkg = mediaEditor;
                } else {
                    editorPkg = gallery;
                }
            }
            WidgetLog.debug("QuickStartHelpUtil", "editor pkg = " + editorPkg);

            // Id 201: a gallery picker for up to 6 images, whose result goes to the collage intent
            // built on CollageUris.collageUri.
            if (TextUtils.equals(function.getId(), "201")) {
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                pickIntent.putExtra("pick_close_type", 3);
                pickIntent.setPackage(gallery);
                Intent collageIntent = new Intent();
                collageIntent.setData(CollageUris.collageUri);
                pickIntent.putExtra("pick_intent", collageIntent);
                pickIntent.putExtra("pick-upper-bound", 6);
                pickIntent.putExtra("extra_from_type", 1011);
                pickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // This start is not wrapped in a try, so an exception from it reaches the caller.
                context.startActivity(pickIntent);
            } else {
                // Id 202: a picker for 3 to 20 images, carrying a DNG media type filter, whose
                // result is handed to the movie editor.
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                pickIntent.putExtra("pick-upper-bound", 20);
                pickIntent.putExtra("pick-lower-bound", 3);
                pickIntent.putExtra("extra_filter_media_type", new String[]{"image/x-adobe-dng"});
                Intent movieIntent = new Intent();
                // The editor app is addressed by action and the gallery by explicit class; in both
                // cases setPackage pins the intent to editorPkg.
                if (TextUtils.equals(editorPkg, mediaEditor)) {
                    WidgetLog.debug("QuickStartHelpUtil", "new editor app, use action");
                    movieIntent.setAction("com.miui.gallery.editor.intent.action.MOVIE");
                } else {
                    WidgetLog.debug("QuickStartHelpUtil", "old gallery app, use classname");
                    movieIntent.setClassName(editorPkg, "com.miui.gallery.movie.ui.activity.MovieActivity");
                }
                movieIntent.setPackage(editorPkg);
                pickIntent.putExtra("pick_intent", movieIntent);
                pickIntent.putExtra("pick_close_type", 3);
                pickIntent.putExtra("extra_from_type", 1010);
                pickIntent.setPackage(gallery);
                pickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(pickIntent);
            }
            // The picker ids never reach the launch routes below.
            return;
        }

        WidgetLog.info(TAG, "startAppByFunction function="+function);
        boolean isMatchMethod = false;
        Intent intent = null;
        // Builder route: when the builder leaves the package empty, as the store deeplink builders
        // do, the function's package is filled in.
        String matchMethod = matchIconModel(function);
        if (!TextUtils.isEmpty(matchMethod)) {
            intent = getIntentByMethodName(matchMethod, function);
            if (intent != null) {
                if (TextUtils.isEmpty(intent.getPackage())) {
                    intent.setPackage(function.getPackageName());
                }
                isMatchMethod = true;
            } else {
                WidgetLog.error(TAG, "Launch Fail: matchIconModel intent is null");
            }
        }
        // A false from launchIntent is turned into an exception, so both kinds of failure share
        // one log line before control falls through to the next route.
        if (isMatchMethod) {
            try {
                configureIntent(intent, function);
                if (launchIntent(context, intent, function)) {
                    WidgetLog.debug(TAG, "Launch Success: matchIconModel");
                    return;
                } else {
                    throw new Exception("matchIconModel launch failed");
                }
            } catch (Exception e) {
                WidgetLog.errorWithThrowable(TAG, "Launch Fail: matchIconModel", e);
            }
        }

        final String deeplink = function.getDeeplink();
        // An empty deeplink or the literal string "null" both count as no deeplink.
        boolean isValidDeeplink = !TextUtils.isEmpty(deeplink) && !TextUtils.equals(deeplink, "null");
        if (isValidDeeplink) {
            intent = AppUtils.buildWeblinkIntent(context, deeplink, function.isXspace());
            if (intent != null) {
                // Prefers the function's own app; if nothing in that package handles the link, the
                // package is dropped so any handler can open it.
                intent.setPackage(function.getPackageName());
                if (!app.util.AppUtils.Companion.isIntentResolvable(context, intent)) {
                    intent.setPackage(null);
                }
                try {
                    configureIntent(intent, function);
                    if (launchIntent(context, intent, function)) {
                        WidgetLog.debug(TAG, "Launch Success: deeplink");
                        return;
                    } else {
                        throw new Exception("deeplink launch failed");
                    }
                } catch (Exception e) {
                    WidgetLog.errorWithThrowable(TAG, "Launch Fail: deeplink", e);
                }
            } else {
                WidgetLog.error(TAG, "Launch Fail: deeplink intent is null");
            }
        }

        String packageName = function.getPackageName();
        String className = function.getClassName();
        // This route needs both a package and a class name.
        boolean isValidClassName = !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className);
        if (isValidClassName) {
            // Null when the package is not installed or has no launcher activity, which skips this
            // route even if the class exists. Otherwise the launcher intent keeps its action and
            // category, and only the component is replaced.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.setComponent(new ComponentName(packageName, className));
                try {
                    configureIntent(intent, function);
                    if (launchIntent(context, intent, function)) {
                        WidgetLog.debug(TAG, "Launch Success: className");
                        return;
                    } else {
                        throw new Exception("className launch failed");
                    }
                } catch (Exception e) {
                    WidgetLog.errorWithThrowable(TAG, "Launch Fail: className", e);
                }
            } else {
                WidgetLog.error(TAG, "Launch Fail: className intent is null");
            }
        }

        final String actionName = function.getActionName();
        boolean isValidAction = !TextUtils.isEmpty(actionName);
        if (isValidAction) {
            // Action route: the action restricted to the function's package, tried only when at
            // least one activity there resolves it.
            intent = new Intent(actionName);
            intent.setPackage(function.getPackageName());
            if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                try {
                    configureIntent(intent, function);
                    if (launchIntent(context, intent, function)) {
                        WidgetLog.debug(TAG, "Launch Success: actionName");
                        return;
                    } else {
                        throw new Exception("actionName launch failed");
                    }
                } catch (Exception e) {
                    WidgetLog.errorWithThrowable(TAG, "Launch Fail: actionName", e);
                }
            } else {
                WidgetLog.error(TAG, "Launch Fail: no activity found for action");
            }
        }

        final String uri = function.getUri();
        boolean isValidUri = !TextUtils.isEmpty(uri) && !TextUtils.equals(uri, "null");
        // The uri route repeats the deeplink logic with the function's uri, including the same
        // "null" check and the same package fallback.
        if (isValidUri) {
            intent = AppUtils.buildWeblinkIntent(context, uri, function.isXspace());
            if (intent != null) {
                intent.setPackage(function.getPackageName());
                if (!app.util.AppUtils.Companion.isIntentResolvable(context, intent)) {
                    intent.setPackage(null);
                }
                try {
                    configureIntent(intent, function);
                    if (launchIntent(context, intent, function)) {
                        WidgetLog.debug(TAG, "Launch Success: weblink");
                        return;
                    } else {
                        throw new Exception("weblink launch failed");
                    }
                } catch (Exception e) {
                    WidgetLog.errorWithThrowable(TAG, "Launch Fail: weblink", e);
                }
            } else {
                WidgetLog.error(TAG, "Launch Fail: weblink intent is null");
            }
        }

        WidgetLog.debug(TAG, "All methods failed, falling back to pkgName");
        // Last resort: the package and key go to AppUtils unchanged, even when they are null or
        // empty.
        startAppByPackageNameWithKey(context, function.getPackageName(), function.getKey());
    }

    private static void startAppByPackageNameWithKey(Context context, String packageName, String key) {
        AppUtils.startAppByPackageName(context, packageName, key);
    }
}
