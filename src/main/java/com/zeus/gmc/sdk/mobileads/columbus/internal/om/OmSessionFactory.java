/*
 * Builds Open Measurement ad sessions for JavaScript, native and HTML contexts, and injects the
 * measurement script into HTML markup. Each session factory first runs initialize, whose
 * registrations happen once per process behind the registry flag. It then picks an impression type
 * and owners from the creative type, rejects long reference data, and passes both to
 * AdSession.createSession. The native path and injectOmid fetch the script through OmJsLoader and
 * give up when none is cached.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.om;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.workaround.BooleanFlag;
import androidx.camera.core.c_2;
import androidx.camera.core.impl.utils.p_2;

import com.iab.omid.library.xiaomi.adsession.AdSessionConfiguration;
import com.iab.omid.library.xiaomi.adsession.AdSessionContext;
import com.iab.omid.library.xiaomi.adsession.AdSessionContextType;
import com.iab.omid.library.xiaomi.adsession.CreativeType;
import com.iab.omid.library.xiaomi.adsession.ImpressionType;
import com.iab.omid.library.xiaomi.adsession.OutputDeviceStatus;
import com.iab.omid.library.xiaomi.adsession.Owner;
import com.mi.globalminusscreen.service.top.shortcuts.TopBroadcastReceiver;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.OMEntity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import omid.JsonComparator;
import omid.OutputDeviceHolder;
import com.iab.omid.library.xiaomi.adsession.AdSession;
import com.iab.omid.library.xiaomi.adsession.AdSessionHolder;
import com.iab.omid.library.xiaomi.adsession.VerificationResource;
import app.search.ai.AiSearchManager;
import app.util4.TaskExecutor;
import visibility.AppContextHolder;
import app.visibility.AppVisibilityState;
import app.visibility.KeyframeInterpolator;
import app.visibility.LifecycleVisibilityTracker;
import app.visibility.LockStateMonitor;
import app.visibility.WindowFocusMonitor;
import app.volume.VolumeObserver;
import workaround.HtmlScriptInjector;
import app.workaround.WorkaroundRegistry;

public final class OmSessionFactory {
    // One-time setup of the measurement state, guarded by the registry flag
    private static void initialize(Context context) {
        Context applicationContext = context.getApplicationContext();
        BooleanFlag quirks = WorkaroundRegistry.QUIRKS;
        // Receivers and lifecycle callbacks are registered on the application context, so they are
        // not tied to the caller's Activity or another short-lived context.
        Context applicationContext2 = applicationContext.getApplicationContext();
        p_2.a(applicationContext2, "Application Context cannot be null");
        // The flag is set before any registration, so a second call skips the whole block even if
        // a later step in it throws.
        if (!quirks.value) {
            quirks.value = true;
            KeyframeInterpolator instance = KeyframeInterpolator.getInstance();
            Object obj = instance.keyframes;
            AiSearchManager aiSearchManager = new AiSearchManager(19);
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's Looper, so the first call must come from
            // a thread that has one, such as the main thread.
            instance.currentKeyframe = new VolumeObserver(handler, applicationContext2, aiSearchManager, instance);
            WindowFocusMonitor windowFocusMonitor = WindowFocusMonitor.INSTANCE;
            // Lifecycle callbacks can only be registered on an Application; any other context type
            // skips both registrations below.
            boolean isApplication = applicationContext2 instanceof Application;
            if (isApplication) {
                ((Application) applicationContext2).registerActivityLifecycleCallbacks(windowFocusMonitor);
            }
            c_2.e = (UiModeManager) applicationContext2.getSystemService("uimode");
            WindowManager windowManager = JsonComparator.windowManager;
            JsonComparator.displayDensity = applicationContext2.getResources().getDisplayMetrics().density;
            JsonComparator.windowManager = (WindowManager) applicationContext2.getSystemService("window");
            OutputDeviceStatus outputDeviceStatus = OutputDeviceHolder.outputDeviceStatus;
            // Because of the flag above, this HDMI audio receiver and the screen on and off
            // receiver below are each added a single time per process.
            IntentFilter intentFilter = new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");
            applicationContext2.registerReceiver(new TopBroadcastReceiver(8), intentFilter);
            AppContextHolder.INSTANCE.context = applicationContext2.getApplicationContext();
            AppVisibilityState instance3 = AppVisibilityState.INSTANCE;
            if (!instance3.notifyEnabled) {
                LifecycleVisibilityTracker lifecycleVisibilityTracker = instance3.focusMonitor;
                if (isApplication) {
                    ((Application) applicationContext2).registerActivityLifecycleCallbacks(lifecycleVisibilityTracker);
                }
                lifecycleVisibilityTracker.listener = instance3;
                lifecycleVisibilityTracker.registered = true;
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(runningAppProcessInfo);
                // Importance 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, so the tracker
                // starts as foreground only when this process is in the foreground at setup, and
                // the app state copies that value.
                lifecycleVisibilityTracker.inForeground = runningAppProcessInfo.importance == 100;
                instance3.active = lifecycleVisibilityTracker.inForeground;
                instance3.notifyEnabled = true;
            }
            LockStateMonitor.INSTANCE.activityRef = new WeakReference<>(applicationContext2);
            IntentFilter intentFilter2 = new IntentFilter("android.intent.action.SCREEN_OFF");
            intentFilter2.addAction("android.intent.action.SCREEN_ON");
            applicationContext2.registerReceiver(new TopBroadcastReceiver(6), intentFilter2);
        }
    }

    /**
     * Unlike the other factories this one has no null-context check, so the context must be
     * non-null because initialize calls getApplicationContext on it directly.
     */
    @NonNull
    public static AdSession createJavascriptSession(Context context, WebView webView, String str, CreativeType creativeType) {
        Owner owner;
        initialize(context);
        Owner owner2 = Owner.NATIVE;
        // Impressions are owned natively here; the owner passed last is NONE only for
        // NATIVE_DISPLAY, so VIDEO gives NATIVE, NATIVE.
        if (creativeType == CreativeType.NATIVE_DISPLAY) {
            owner = Owner.NONE;
        } else {
            owner = owner2;
        }
        AdSessionConfiguration configuration = AdSessionConfiguration.createConfiguration(creativeType, ImpressionType.VIEWABLE, owner2, owner);
        p_2.b("Acme", "Name is null or empty");
        p_2.b("4.0.8.2", "Version is null or empty");
        TaskExecutor executor = new TaskExecutor(19);
        p_2.a(webView, "WebView is null");
        // A reference string of exactly 256 characters passes; 257 throws IllegalArgumentException
        // before any session exists.
        if (str != null && str.length() > 256) {
            throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
        }
        // The JavaScript context carries only the WebView and reference data, with null script
        // content and a null verification list.
        AdSessionContext l_2Var = new AdSessionContext(executor, webView, null, null, str, AdSessionContextType.JAVASCRIPT);
        return AdSession.createSession(configuration, l_2Var);
    }

    /**
     * Returns null, without throwing, when the context is null or no measurement script is
     * available; an invalid resource URL among the entities surfaces as MalformedURLException.
     */
    public static AdSession createNativeSession(Context context, String str, CreativeType creativeType, List<OMEntity> list) throws MalformedURLException {
        ImpressionType impressionType;
        Owner owner2;
        if (context == null) {
            return null;
        }
        initialize(context);
        // Audio creatives count impressions as AUDIBLE and all others as VIEWABLE; the last owner
        // is NONE for HTML_DISPLAY and NATIVE_DISPLAY and NATIVE otherwise, so AUDIO yields
        // AUDIBLE with NATIVE, NATIVE.
        if (creativeType == CreativeType.AUDIO) {
            impressionType = ImpressionType.AUDIBLE;
        } else {
            impressionType = ImpressionType.VIEWABLE;
        }
        Owner owner3 = Owner.NATIVE;
        if (creativeType != CreativeType.HTML_DISPLAY && creativeType != CreativeType.NATIVE_DISPLAY) {
            owner2 = owner3;
        } else {
            owner2 = Owner.NONE;
        }
        AdSessionConfiguration createConfiguration = AdSessionConfiguration.createConfiguration(creativeType, impressionType, owner3, owner2);
        p_2.b("Acme", "Name is null or empty");
        p_2.b("4.0.8.2", "Version is null or empty");
        TaskExecutor executor = new TaskExecutor(19);
        // The script is loaded after initialize has run, so setup still happens when this method
        // then returns null for a missing script.
        String loadOmJs = OmJsLoader.loadOmJs();
        if (TextUtils.isEmpty(loadOmJs)) {
            return null;
        }
        // The entity list must be non-null because the conversion iterates it directly; resources
        // are built before the length check, so a bad URL is reported first.
        List<VerificationResource> createVerificationResources = createVerificationResources(list);
        p_2.a(loadOmJs, "OM SDK JS script content is null");
        p_2.a(createVerificationResources, "VerificationScriptResources is null");
        if (str != null && str.length() > 256) {
            throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
        }
        return AdSession.createSession(createConfiguration, new AdSessionContext(executor, null, loadOmJs, createVerificationResources, str, AdSessionContextType.NATIVE));
    }

    /**
     * Same null-context and length rules as the native factory, but the session is bound to the
     * given WebView, which is registered as the ad view before returning.
     */
    public static AdSession createHtmlSession(Context context, WebView webView, String str, CreativeType creativeType) {
        Owner owner;
        if (context == null) {
            return null;
        }
        initialize(context);
        p_2.b("Acme", "Name is null or empty");
        p_2.b("4.0.8.2", "Version is null or empty");
        TaskExecutor executor = new TaskExecutor(19);
        p_2.a(webView, "WebView is null");
        if (str != null && str.length() > 256) {
            throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
        }
        AdSessionContextType adSessionContextType = AdSessionContextType.HTML;
        AdSessionContext l_2Var = new AdSessionContext(executor, webView, null, null, str, adSessionContextType);
        // HTML sessions count from begin-to-render with JavaScript owning impressions; the last
        // owner is NONE for HTML_DISPLAY and DEFINED_BY_JAVASCRIPT and NATIVE otherwise, so VIDEO
        // gives JAVASCRIPT, NATIVE.
        ImpressionType impressionType = ImpressionType.BEGIN_TO_RENDER;
        Owner owner2 = Owner.JAVASCRIPT;
        if (creativeType != CreativeType.HTML_DISPLAY && creativeType != CreativeType.DEFINED_BY_JAVASCRIPT) {
            owner = Owner.NATIVE;
        } else {
            owner = Owner.NONE;
        }
        AdSessionHolder createSession = AdSession.createSession(AdSessionConfiguration.createConfiguration(creativeType, impressionType, owner2, owner), l_2Var);
        createSession.registerAdView(webView);
        return createSession;
    }

    /**
     * Turns each entity into one verification resource in list order; an empty list yields an
     * empty list, and an entity with empty parameters becomes a URL-only resource with no vendor
     * key.
     */
    @NonNull
    private static List<VerificationResource> createVerificationResources(List<OMEntity> list) throws MalformedURLException {
        ArrayList<VerificationResource> arrayList = new ArrayList<>();
        for (OMEntity oMEntity : list) {
            if (TextUtils.isEmpty(oMEntity.getVerificationParameters())) {
                URL url = toUrl(oMEntity.getResourceUrl());
                p_2.a(url, "ResourceURL is null");
                arrayList.add(new VerificationResource(null, url, null));
            } else {
                String vendorKey = oMEntity.getVendorKey();
                URL url = toUrl(oMEntity.getResourceUrl());
                String verificationParameters = oMEntity.getVerificationParameters();
                p_2.b(vendorKey, "VendorKey is null or empty");
                p_2.a(url, "ResourceURL is null");
                p_2.b(verificationParameters, "VerificationParameters is null or empty");
                arrayList.add(new VerificationResource(vendorKey, url, verificationParameters));
            }
        }
        return arrayList;
    }

    /**
     * Returns the markup untouched when no URL is given; otherwise every occurrence of the
     * placeholder is replaced, including any inside the injected script.
     */
    private static String replaceResourceUrl(String str, String str2) {
        if (TextUtils.isEmpty(str2)) {
            return str;
        }
        return str.replace("[INSERT RESOURCE URL]", str2);
    }

    @NonNull
    private static URL toUrl(String str) throws MalformedURLException {
        return new URL(str);
    }

    /**
     * Returns the markup unchanged when no script is cached; otherwise the script is wrapped in a
     * script element, inserted or prepended, and the placeholder replacement runs on the result.
     */
    public static String injectOmid(String str, List<OMEntity> list) {
        String str2;
        String loadOmJs = OmJsLoader.loadOmJs();
        if (TextUtils.isEmpty(loadOmJs)) {
            return str;
        }
        // Only the first entity's resource URL fills the placeholder; a null or empty list leaves
        // it in place.
        if (list != null && !list.isEmpty()) {
            str2 = list.get(0).getResourceUrl();
        } else {
            str2 = null;
        }
        Pattern primaryCloseTag = HtmlScriptInjector.PRIMARY_CLOSE_TAG;
        String script = "<script type=\"text/javascript\">" + loadOmJs + "</script>";
        p_2.b(str, "HTML is null or empty");
        // Ranges of HTML comments in the markup, handed to the injector
        ArrayList<int[]> commentRanges = new ArrayList<>();
        // For "a<!--x-->b" the scan records {1, 6}, where 6 is the index of "-->", resumes at 9,
        // finds no further start and stops.
        int length = str.length();
        int index = 0;
        while (index < length) {
            int commentStart = str.indexOf("<!--", index);
            if (commentStart >= 0) {
                int commentEnd = str.indexOf("-->", commentStart);
                if (commentEnd >= 0) {
                    commentRanges.add(new int[]{commentStart, commentEnd});
                    index = commentEnd + 3;
                    continue;
                }
                // An unclosed comment runs to the end of the markup, so "<!--x" gives {0, 5}, and
                // the scan ends.
                commentRanges.add(new int[]{commentStart, length});
            }
            index = length;
        }
        int[] dimensions = new int[2];
        dimensions[1] = 2;
        dimensions[0] = 0;
        // The int[0][2] array only supplies the element type to toArray; with no comments it comes
        // back as an empty array.
        int[][] excludedRanges = commentRanges.toArray((int[][]) Array.newInstance(int.class, dimensions));
        int htmlLength = str.length();
        // Sized for the markup, the script and 16 spare characters, so 500 + 1000 + 16 = 1516 and
        // an insertion need not grow the builder.
        int capacity = script.length() + htmlLength + 16;
        StringBuilder builder = new StringBuilder(capacity);
        // The OR short-circuits: tag patterns are tried in order, primary, secondary and outer,
        // then the fallback, stopping at the first injector that reports success.
        boolean injected = HtmlScriptInjector.injectAfterMatch(str, builder, HtmlScriptInjector.PRIMARY_OPEN_TAG, script, excludedRanges)
                || HtmlScriptInjector.injectBeforeMatch(str, builder, HtmlScriptInjector.PRIMARY_CLOSE_TAG, script, excludedRanges)
                || HtmlScriptInjector.injectAfterMatch(str, builder, HtmlScriptInjector.SECONDARY_OPEN_TAG, script, excludedRanges)
                || HtmlScriptInjector.injectBeforeMatch(str, builder, HtmlScriptInjector.SECONDARY_CLOSE_TAG, script, excludedRanges)
                || HtmlScriptInjector.injectAfterMatch(str, builder, HtmlScriptInjector.OUTER_OPEN_TAG, script, excludedRanges)
                || HtmlScriptInjector.injectBeforeMatch(str, builder, HtmlScriptInjector.OUTER_CLOSE_TAG, script, excludedRanges)
                || HtmlScriptInjector.injectBeforeMatch(str, builder, HtmlScriptInjector.FALLBACK_TAG, script, excludedRanges);
        // When no pattern matched, the script is prepended to the markup; either way the
        // placeholder replacement runs last.
        return replaceResourceUrl(injected ? builder.toString() : script.concat(str), str2);
    }

    private OmSessionFactory() {
    }
}
