package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

/**
 * Holds an ad's WebView (weakly) and hands what is found in it to its JsEventListener: link
 * lists, page loads and the lifecycle steps. Found links are handed on only while the ad is
 * tracked and not destroyed. pause() starts tracking and resume() ends it, as their callers use
 * them: BaseAdapter2 starts tracking when the ad loads and ends it on a block, a duration limit
 * or a click threshold, where BaseAdController and a stop from the session call resume(). A newly
 * bound WebView or a reload needs a page load before the next rules; the first needsReload()
 * after it answers true.
 */
public class AdWebController2 {

    public final JsEventListener jsListener;
    public final AdFormat adFormat;
    public final boolean manualSetAdapters;
    public WeakReference<WebView> webViewRef = new WeakReference<>(null);
    @Nullable
    public AdHandler2 adHandler;
    public final AtomicBoolean tracking = new AtomicBoolean(false);
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public final AtomicBoolean reloadNeeded = new AtomicBoolean(false);

    public AdWebController2(@NonNull JsEventListener jsListener, AdFormat adFormat, boolean manualSetAdapters) {
        this.jsListener = jsListener;
        this.adFormat = adFormat;
        this.manualSetAdapters = manualSetAdapters;
    }

    public void setAdHandler(@Nullable AdHandler2 adHandler) {
        this.adHandler = adHandler;
    }

    @Nullable
    public WebView getWebView() {
        return webViewRef.get();
    }

    public void setWebView(@Nullable WebView webView) {
        if (webView != webViewRef.get()) {
            webViewRef = new WeakReference<>(webView);
            reloadNeeded.set(webView != null);
        }
    }

    public void pause() {
        tracking.set(true);
    }

    public void resume() {
        tracking.set(false);
    }

    /**
     * The caller that is told a reload is needed sends the page load itself.
     */
    public boolean needsReload() {
        return reloadNeeded.getAndSet(false);
    }

    /**
     * Whether the listener handled these links as the main frame's.
     */
    public boolean isAllowed(@NonNull Set<String> urls) {
        return !destroyed.get() && jsListener.onLinkSet(webViewRef, true, urls);
    }

    public void destroy() {
        destroyed.set(true);
        tracking.set(false);
        adHandler = null;
        webViewRef.clear();
    }

    private boolean isActive() {
        return tracking.get() && !destroyed.get();
    }

    public static void processString(AdWebController2 controller, String json) {
        if (controller.isActive()) {
            controller.jsListener.onLinkJson(controller.webViewRef, true, json);
        }
    }

    public static void processJsonArray(AdWebController2 controller, JSONArray links) {
        if (controller.isActive()) {
            controller.jsListener.onLinkArray(controller.webViewRef, true, links);
        }
    }

    public static void processHashSet(AdWebController2 controller, HashSet<String> links) {
        if (controller.isActive()) {
            controller.jsListener.onLinkSet(controller.webViewRef, true, links);
        }
    }

    /**
     * A page load: the reload it waited for is done.
     */
    public static void handleString(AdWebController2 controller, String url) {
        controller.reloadNeeded.set(false);
        controller.jsListener.onUrlLoaded(controller.webViewRef, url, false);
    }

    /**
     * The wait for an answer is over: a later answer under the same flag is dropped.
     */
    public static void processFlag(AdWebController2 controller, AtomicBoolean answered) {
        answered.set(true);
    }

    /**
     * The first answer under the flag is taken as the page's links, as JSON text.
     */
    public static void processFlagged(AdWebController2 controller, AtomicBoolean answered, String json) {
        if (!answered.getAndSet(true)) {
            processString(controller, json);
        }
    }

    public static void initController(AdWebController2 controller) {
        controller.jsListener.onStart();
    }

    public static void pauseController(AdWebController2 controller) {
        controller.pause();
    }

    public static void resumeController(AdWebController2 controller) {
        controller.resume();
    }

    public static void reloadController(AdWebController2 controller) {
        controller.reloadNeeded.set(true);
        controller.jsListener.onReset();
    }

    public static void stopController(AdWebController2 controller) {
        controller.jsListener.onFinish();
    }

    public static void releaseController(AdWebController2 controller) {
        controller.jsListener.onRelease();
    }
}
