package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.samplead.SampleAdDataHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies an ad's details into request parameters, submits them and follows the pages a WebView finishes loading.
 */
public class WebAdRenderer<T> extends AdWebController {

    public AdInfo3 adData;

    public WebAdRenderer(
            AdParams adParams,
            AdInfo3 adData,
            @Nullable AdEventListener2 adEventListener2,
            AdFormat adFormat,
            @Nullable Object payload,
            EventBus eventBus,
            boolean sendRawData,
            boolean allowCachedBackup,
            @Nullable JSONObject metadata
    ) {
        super(
                adFormat,
                payload,
                eventBus,
                sendRawData,
                allowCachedBackup,
                true,
                metadata
        );

        this.adRequest = adParams;
        this.adData = adData;
        this.requestInterceptor = adEventListener2;

        // The renderer counts as initialized as soon as it is constructed.
        this.initialized = new AtomicBoolean(true);
    }


    private void attachWebView(WeakReference<WebView> webViewRef) {
        setupWebViewClient(webViewRef);
    }

    private void postToWebView(WeakReference<WebView> webViewRef) {
        // Nothing is posted once the WebView has been collected. View.post runs attachWebView on the UI thread,
        // where WebView calls must be made.
        WebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        webView.post(() -> attachWebView(webViewRef));
    }

    /**
     * Wraps the WebView's current {@link android.webkit.WebViewClient}.
     * <p>
     * Every finished page other than about:blank is passed on to the wrapped client and handled again;
     * a finished about:blank triggers a refresh.
     * </p>
     *
     * @param webViewRef WeakReference to the target WebView.
     */
    public final void setupWebViewClient(@NonNull WeakReference<WebView> webViewRef) {
        WebView webView = webViewRef.get();

        // Nothing is wired when the WebView has already been collected.
        if (webViewRef.get() == null) {
            return;
        }

        refreshBannerIfGam();
        // The new client wraps the client that was set before. That client's callbacks still reach
        // it through super and delegate.
        webView.setWebViewClient(new WidgetController(webView.getWebViewClient()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // If loadBlankPage loads about:blank, that load finishes in the else branch. Each
                // real page then leads to one refresh rather than an endless cycle of blank loads.
                if (!"about:blank".equals(url)) {
                    if (delegate != null) {
                        delegate.onPageFinished(view, url);
                    }
                    loadBlankPage(webViewRef, null);
                } else {
                    maybeRefreshBanner();
                }
            }
        });

        // The blank load starts only after the wrapper is installed, so its finish already passes
        // through the new client.
        loadBlankPage(webViewRef, null);
    }


    @Override
    public void onPageLoaded(@Nullable WeakReference<WebView> wvRef, @Nullable String url, boolean originalState) {

    }

    /**
     * Drops the blocked fullscreen ad's state; its activity belongs to the ad SDK, which closes it.
     */
    public void closeFullscreenAd() {
        onReset();
    }

    @Override
    public void onViewDestroyed(@Nullable WeakReference<WebView> wvRef) {
        // State is reset at once. Reattaching the client is deferred, first to runAsync and then
        // to the view's thread, and the view may be gone by the time the post runs.
        onReset();
        if (wvRef != null && wvRef.get() != null) {
            ClassAvailability.runAsync(() -> postToWebView(wvRef));
        }
    }

    @Override
    public void copyRequest() {

    }

    @Override
    public void bindAd(@NonNull String sdkName, @NonNull AdHandler2 adData, @Nullable AdType filterData, AdEventListener2 requestInterceptor) {
        this.setAdView(adData);

        this.adRequest.setAdSdk(adData.getAdSdk());
        this.adRequest.setAdParams(adParams);
        this.filterData = filterData;
        this.requestInterceptor = requestInterceptor;
        // Every APP_ON_USER_CONSUMED event calls reload, which is the same as maybeRefreshBanner.
        // Only the first bindAd call subscribes a listener.
        if (this.userConsumedListener == null) {
            this.userConsumedListener = new EventBusParams<>(AdEvent2.APP_ON_USER_CONSUMED, event -> reload());
            AdQualityManager.INSTANCE.getDispatcher().subscribe(userConsumedListener);
        }
    }

    @Override
    public void onDestroyRequest() {
        this.adRequest.release();
    }

    @Override
    public boolean isGamBanner() {
        // True only for a GAM ad whose ad unit id is in the publisher config's list. The null
        // checks come first, so a missing config or request yields false.
        return this.adData != null &&
                this.adData.getMediatorSdk() == AdSdk.GAM && AdQualityManager.INSTANCE.getPublisherConfig() != null
                && this.adRequest != null
                && AdQualityManager.INSTANCE.getPublisherConfig().getAdUnitIds().contains(adRequest.getAdUnitId());
    }

    public void reload() {
        maybeRefreshBanner();
    }

    /**
     * Publishes the collected parameters and submits them, or queues the request while submitting has failed.
     *
     * @param ad The ad object.
     */
    public final void dispatchParams(@NonNull T ad) throws JSONException {
        if (eventBus != null) {
            eventBus.publish(AdEvent2.ON_PARAMS_READY, adRequest);
        }
        if (adData != null) {
            adRequest.setLoadParams(adData.getLoadParams());
        }
        // The request is built before the failure check, so a failed state queues the same object
        // that would otherwise have been submitted.
        ImpressionRequest adRequestVal = new ImpressionRequest(adRequest, HttpSuccessResult.class, WebAdRenderer::reportEvent);
        // While isFailed() holds, requests wait in pendingRequests. paramsReady is set only on the
        // submit path.
        if (isFailed()) {
            pendingRequests.add(adRequestVal);
        } else {
            logAdResponse(adRequest);
            paramsReady.set(true);
            RequestScheduler.getInstance().submitRequest(adRequestVal);
        }
    }

    /**
     * Copies the ad's details into the request parameters.
     *
     * @param ad The ad object
     */
    public final void fillAdData(@NonNull T ad) {
        if (adData == null) {
            return;
        }

        adRequest.setMarkup(adData.getMarkup(ad));
        adRequest.setPlacementId(adData.getAdPlacement());
        adRequest.setOptions(adData.getAdSize());
        adRequest.setFormat(adData.getAdType());
        adRequest.setMediation(adData.getMediatorSdk());
        adRequest.setTitle(adData.getAdTitle());
        adRequest.setAdSdk(adData.getAdSdk());
        // The creative id is always cleared, whatever the ad reports.
        adRequest.setCreativeId(null);
        adRequest.setLoadParams(adData.getLoadParams());
    }

    /**
     * Sends the ad as a sample request when the sample handler asks for one.
     *
     * @param ad         The ad object.
     * @param jsonObject Extra JSON data for the sample request.
     * @throws JSONException If encoding goes wrong.
     */
    public final void sendSampleIfNeeded(@NonNull T ad, @Nullable JSONObject jsonObject) throws JSONException {
        // Without JSON data or request parameters, no sample is considered.
        if (jsonObject == null || adRequest == null) {
            return;
        }
        // A sample is sent only when the class named by the request is present.
        if (ClassAvailability.isAvailable(adRequest.getClassName())
                && SampleAdDataHandler.getInstance().shouldSendSample(adRequest)) {
            sendAd(ad, jsonObject, null, false, true);
        }
    }

    public void processAdData(@NonNull T ad, @Nullable JSONObject jsonObject) {
        try {
            loadStarted.set(true);
            fillAdData(ad);
            // Configured GAM banners and blocked ads are neither dispatched nor sampled. The JSON
            // is still stored whenever shouldSendSample is set.
            if (!isGamBanner()) {
                if (!isBlocked()) {
                    dispatchParams(ad);
                    sendSampleIfNeeded(ad, jsonObject);
                }
            }
            if (shouldSendSample.get()) {
                adRequest.setContent(jsonObject);
            }
        } catch (JSONException e) {
            SdkLogger.logException(e);
        }

    }

    /**
     * Builds a copy of the request parameters with the given JSON data and sends it,
     * through the request interceptor when one is set.
     *
     * @param ad              The ad object.
     * @param jsonObject      JSON data stored in the request parameters.
     * @param data            Block data (optional) added to the copied parameters.
     * @param checkSampling   Passed on with the request.
     * @param isSampleRequest If true, the sample is saved once the request completes.
     * @throws JSONException If data encoding fails.
     */
    public void sendAd(@NonNull T ad, @NonNull JSONObject jsonObject, @Nullable AdBlockData data, boolean checkSampling, boolean isSampleRequest) throws JSONException {
        if (!isGamBanner()) {
            if (!isBlocked()) {
                adRequest.setContent(jsonObject);
                AdParams requestData = new AdParams(adRequest, adRequest.getContent());

                if (data != null) {
                    requestData.setBlockData(data);
                }
                // With an interceptor, the request goes out only when it calls back. Without one,
                // it is sent at once.
                if (requestInterceptor != null) {
                    dispatchAdAsync(checkSampling, isSampleRequest, requestData);
                } else {
                    sendAdRequest(checkSampling, isSampleRequest, requestData);
                }
            }
        }
    }


    /**
     * Lets the request interceptor handle the parameters before the request is sent.
     *
     * @param checkSampling   Passed on with the request.
     * @param isSampleRequest If true, the ad is treated as a sample request.
     * @param requestData     The ad parameters given to the interceptor.
     */
    public final void dispatchAdAsync(boolean checkSampling, boolean isSampleRequest, AdParams requestData) {
        requestInterceptor.onResult(requestData, requestPayload -> sendAdToCallback(requestData, checkSampling, isSampleRequest, requestPayload));
    }

    /**
     * Takes the payload returned by the interceptor and sends the request; errors are logged.
     *
     * @param requestData     The original ad request data.
     * @param checkSampling   Passed on with the request.
     * @param isSampleRequest If true, the request is treated as a sample ad.
     * @param requestPayload  The parameters returned by the interceptor.
     */
    private void sendAdToCallback(AdParams requestData, boolean checkSampling, boolean isSampleRequest, AdParams requestPayload) {
        try {
            // The interceptor's payload is also stored on the original parameters before the
            // interceptor's version is sent.
            requestData.setPayload(requestPayload.getPayload());
            sendAdRequest(checkSampling, isSampleRequest, requestPayload);
        } catch (Exception e) {
            // The exception is logged here instead of being propagated back into the interceptor's
            // callback.
            SdkLogger.logException(e);
        }
    }

    private void sendAdRequest(boolean checkSampling, boolean isSampleRequest, AdParams dataNew) throws JSONException {
        if (adData != null) {
            // Load params are refreshed just before sending, so the request carries the current
            // values.
            dataNew.setLoadParams(adData.getLoadParams());
        }
        AdReportRequest adRequestVal = new AdReportRequest(checkSampling, isSampleRequest, false, dataNew, HttpSuccessResult.class,
                (result, message, response) -> saveSampleIfEnabled(isSampleRequest, dataNew, result, message, response));
        if (isFailed()) {
            pendingRequests.add(adRequestVal);
        } else {
            RequestScheduler.getInstance().submitRequest(adRequestVal);
        }
    }

    public static void saveSampleIfEnabled(boolean checkSampling, AdParams adParams, AdResult2 param, String errorMessage, HttpSuccessResult httpSuccessResult) {
        if (checkSampling) {
            SampleAdDataHandler.getInstance().saveOrUpdateSample(adParams);
        }

    }

    public static void reportEvent(AdResult2 adResult2, String fullDescription, HttpSuccessResult httpSuccessResult) {
    }
}
