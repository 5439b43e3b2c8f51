/*
 * Connects an ad WebView to a renderer and a session listener. The constructor builds a
 * WebViewAdController that reports through webViewListener and an AdWebController2 that reports
 * through jsListener, and these two callback objects route link, page-load and block events to the
 * renderer or the session. attach must run to supply the session and handler; before that, and
 * after release, every callback that goes through the session returns early. While the renderer
 * holds a blocking verdict, link checks are skipped and the events are reported as handled.
 */
package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerController {

    /**
     * Cleared by release, so every use checks for null first; its verdicts decide whether link and
     * ad checks run at all.
     */
    @Nullable
    public AdRenderer2 renderer;
    /**
     * Assigned only by attach and cleared by release; while it is null, all callbacks that go
     * through the session do nothing.
     */
    public AdEventListener3 session;

    public final AdWebController2 adController;
    public final WebViewAdController webViewHolder;
    /**
     * Held weakly so this controller does not keep the view alive; release clears it.
     */
    public final WeakReference<Object> viewRef;

    /**
     * Read by onUrlLoaded to run checkAd; while it is null, that check is skipped, and release
     * sets it to null.
     */
    public HeaderBiddingProperties callbacks;
    /** The class name of the activity that shows the full-screen ad (set by the Pangle adapters). */
    @Nullable
    public String activityName;

    /**
     * Registers stopListener on the session, so a stop from the session resumes adController; the
     * handler goes to adController for its own events.
     */
    public void attach(@NonNull AdHandler2 handler, @NonNull AdEventListener3 session) {
        this.session = session;
        this.session.setStopListener(stopListener);
        adController.setAdHandler(handler);
    }

    public BannerController(
            @NonNull AdRenderer2 renderer,
            AdFormat format,
            @Nullable Object view,
            @Nullable HeaderBiddingProperties callbacks,
            @Nullable BlockChecker blocker,
            boolean manualSetAdapters) {
        this.renderer = renderer;
        this.viewRef = new WeakReference<>(view);
        this.callbacks = callbacks;
        // webViewListener and jsListener are field initializers, which run before this constructor
        // body, so both are already built when passed here.
        this.webViewHolder = new WebViewAdController(blocker, webViewListener);
        this.adController = new AdWebController2(jsListener, format, manualSetAdapters);
    }

    public void pause() {
        if (adController == null) {
            return;
        }
        adController.pause();
    }

    public void resume() {
        if (adController == null) {
            return;
        }
        adController.resume();
    }

    @NonNull
    public AdResult getAdResult() {
        return webViewHolder.getAdResult();
    }

    public void updateDelayMillis(long millis) {
        if (session == null) {
            return;
        }
        // Hands the new delay to the session; before attach the value is dropped.
        session.onTimeout(millis);
    }

    public void release() {
        // Teardown order: the session first gets the latest known URLs and is detached, then the
        // controllers are destroyed, then the references are dropped.
        if (session != null) {
            if (webViewHolder != null) {
                session.onUrlsReceived(webViewHolder.knownUrls);
            }
            session.onDetach();
            // Nulling the session makes any callback that arrives after release return early.
            session = null;
        }

        if (adController != null) {
            adController.destroy();
        }

        if (webViewHolder != null) {
            webViewHolder.dispose();
        }

        callbacks = null;
        if (viewRef != null) {
            viewRef.clear();
        }
        renderer = null;
    }

    public void reset() {
        // Only the URL state in the holder is reset; the session and the renderer are left as they
        // are.
        webViewHolder.reset();
    }

    public WebView getWebView() {
        return adController.getWebView();
    }

    /**
     * The renderer is told the ad type after a new WebView is set, including a null one.
     */
    public void bindView(@Nullable WebView webView) {
        // Setting the WebView and telling the renderer are tied together, so a new or cleared
        // WebView always leads to a fresh onTypeExtracted.
        if (adController != null) {
            adController.setWebView(webView);
            if (renderer != null) {
                renderer.onTypeExtracted();
            }
        }
    }


    /**
     * Returns false when there is no controller; otherwise adController decides from the given URL
     * set.
     */
    public boolean isAllowed(@NonNull Set<String> urls) {
        if (adController == null) {
            return false;
        }
        return adController.isAllowed(urls);
    }

    /**
     * Forwards the threshold item to the session; before attach it is ignored.
     */
    public void updateClickThreshold(ClickThresholdData.ClickThresholdItem thresholdItem) {
        if (session == null) {
            return;
        }
        session.onClickThreshold(thresholdItem);
    }

    /**
     * Receives reports from webViewHolder: block reasons go to the renderer, and scripts, rules,
     * flags, the base URL and config go to the session.
     */
    public final WebViewBridge webViewListener = new WebViewBridge() {

        @Override
        public void setWebViewScript(@Nullable WeakReference<WebView> webViewWeakReference, @NonNull String script) {
            if (session == null) {
                return;
            }
            session.onTagReceived(webViewWeakReference, script);
        }

        @Override
        public void reportBlockReasons(@NonNull WeakReference<WebView> webViewWeakReference, @NonNull Set<AdBlockReason> hyperlinkBlockReasons, @NonNull Set<AdBlockReason> impressionBlockReasons, @Nullable String rawHyperlinks, @Nullable String urlImps) {
            if (renderer == null) {
                return;
            }
            renderer.onBlockedWithReasons(webViewWeakReference, hyperlinkBlockReasons, impressionBlockReasons, rawHyperlinks, urlImps);
        }

        @Override
        public void reportBlockedReasons(@NonNull WeakReference<WebView> webViewWeakReference, @NonNull Set<AdBlockReason> blockedReasons, @Nullable String rawHyperlinks, @Nullable String urlImps) {
            if (renderer == null) {
                return;
            }
            renderer.onBlocked(webViewWeakReference, blockedReasons, rawHyperlinks, urlImps);
        }

        @Override
        public void setViewabilityRules(@Nullable WeakReference<WebView> webViewWeakReference, @NonNull List<AdBlockData> updateRules, @NonNull SafeCallable task) {
            if (session == null) {
                return;
            }

            // When adController needs a reload, a forced page-loaded event with a null URL goes
            // out first, so the session sees a load before it gets the URLs and the rule batch.
            if (adController.needsReload()) {
                jsListener.onUrlLoaded(webViewWeakReference, null, true);
            }

            session.onUrlsReceived(webViewHolder.knownUrls);
            session.onBatchReady(webViewWeakReference, updateRules, task);
        }

        @Override
        public void setVisibilityFlags(@Nullable WeakReference<WebView> webViewWeakReference, @NonNull List<AdBlockData> visFlags, boolean setFlagsManually, boolean removeScroll) {
            if (session == null) {
                return;
            }
            session.sendListIfAllowed(webViewWeakReference, visFlags, setFlagsManually, removeScroll, null);
        }

        @Override
        public void setBaseUrl(@Nullable String link) {
            if (session == null) {
                return;
            }
            session.onFilterExtracted(link);
        }

        @Override
        public void updateConfig(@Nullable JSONObject tuneConfig) {
            if (session == null) {
                return;
            }

            session.sendAmazonData(tuneConfig);
        }

        @Override
        public void setWebView(@Nullable WeakReference<WebView> webViewWeakReference) {
            if (session == null) {
                return;
            }

            session.onViewDestroyed(webViewWeakReference);
        }

        // Ready only when a renderer exists and already has a reporting verdict; with no renderer
        // this is false.
        @Override
        public boolean isReady() {
            return renderer != null && renderer.hasReportingVerdict();
        }

        @Override
        public boolean isEnabled() {
            // Enabled only when a renderer exists and already has a blocking verdict.
            return renderer != null && renderer.hasBlockingVerdict();
        }

        @Override
        public void release() {
            if (renderer == null) {
                return;
            }
            renderer.onAfterShowRequested();
        }
    };

    /**
     * Receives page and link events from adController; only main-frame link events are checked,
     * and the boolean results tell the caller whether the links were handled.
     */
    public final JsEventListener jsListener = new JsEventListener() {

        @Override
        public boolean onLinkArray(@NonNull WeakReference<WebView> webViewWeakReference, boolean isMainFrame, @NonNull JSONArray links) {
            // Sub-frame events, and events that arrive after the renderer is gone, are reported as
            // not handled.
            if (!isMainFrame || renderer == null) {
                return false;
            }

            // While a blocking verdict stands, this returns true and processUrlArray is skipped
            // because of the short-circuit.
            return renderer.hasBlockingVerdict() || webViewHolder.processUrlArray(webViewWeakReference, links);
        }

        @Override
        public boolean onLinkSet(@NonNull WeakReference<WebView> webViewWeakReference, boolean isMainFrame, @NonNull Set<String> links) {
            if (!isMainFrame || renderer == null) {
                return false;
            }

            // Same rule as onLinkArray: a standing blocking verdict returns true without checking
            // the set.
            return renderer.hasBlockingVerdict() || webViewHolder.checkUrlSet(webViewWeakReference, links);
        }

        @Override
        public void onLinkJson(@NonNull WeakReference<WebView> webViewWeakReference, boolean isMainFrame, @NonNull String json) {
            // Returns nothing, so with a blocking verdict or a sub-frame event the JSON is simply
            // ignored.
            if (renderer != null && !renderer.hasBlockingVerdict() && isMainFrame) {
                webViewHolder.checkJsonUrls(webViewWeakReference, json);
            }
        }

        @Override
        public void onUrlLoaded(@Nullable WeakReference<WebView> webViewWeakReference, @Nullable String url, boolean forced) {
            if (session != null) {
                // The session hears about the load first; checkAd then runs only with callbacks
                // present and no blocking verdict, and nothing at all happens before attach.
                session.onPageLoaded(webViewWeakReference, url, forced);
                if (callbacks != null && renderer != null && !renderer.hasBlockingVerdict()) {
                    webViewHolder.checkAd(webViewWeakReference, callbacks);
                }
            }
        }

        @Override
        public void onRelease() {
            // A release from the JS side tears down this whole controller, not just the WebView.
            BannerController.this.release();
        }

        @Override
        public void onStart() {
            if (session == null) {
                return;
            }
            session.copyRequest();
        }

        @Override
        public void onReset() {
            // Only with a session: flags are cleared and the URL holder is reset before the
            // renderer is told the type again.
            if (session != null) {
                session.resetFlags();
                webViewHolder.reset();
                if (renderer != null) {
                    renderer.onTypeExtracted();
                }
            }
        }

        @Override
        public void onFinish() {
            if (session == null) {
                return;
            }
            session.onDestroyRequest();
        }

        @Override
        public void onUrlsUpdated() {
            if (session == null) {
                return;
            }
            // Sends the holder's current known URLs to the session each time they change.
            session.onUrlsReceived(webViewHolder.knownUrls);
        }
    };

    /**
     * Registered on the session by attach; a stop event resumes the ad controller.
     */
    public final StopListener stopListener = new StopListener() {
        @Override
        public void onStop() {
            if (adController == null) {
                return;
            }

            adController.resume();
        }
    };

}
