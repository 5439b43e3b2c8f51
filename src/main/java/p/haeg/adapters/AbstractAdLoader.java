/*
 * Runs one ad through a check pass and reports the outcome. loadAd() calls prepareResponse(),
 * which starts the LTV flow, lets the subclass handle the ad data in onLoad(), builds a request
 * through buildRequest() and wraps it in a WebAdRenderer. processAdResponse() then gathers block
 * rules from the request's ad object and from the creative JSON, and decides between a verified
 * and a flagged report. Every run ends in release(), which detaches the renderer, clears the
 * cache, the current request and the event bus, and drops most references. currentRequest, which
 * both steps read, is set only by loadWithRetries().
 */
package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding;
import com.mibefen.sdk.engine.features.ltv.LtvAdFlow;
import com.mibefen.sdk.engine.listeners.AHListener;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAdLoader<T> implements AdBase {

    public final AdFormat adFormat;
    public T adData;
    public final ImpressionTracker reporter;
    public AdEventListener2 viewability;
    public AdCache adCache;
    public final EventBus sessionTracker;

    /**
     * Built anew by each prepareResponse(). processAdResponse() calls sendAd on it for each block
     * or report rule, and release() detaches it.
     */
    public WebAdRenderer<T> adResponse;
    public BlockChecker blockChecker;
    public AdInfo3 adConfig;
    public AdJsonProvider configParser;
    public BaseAdHolder currentRequest;
    /**
     * Holds the result for the current run. loadAd() replaces it, and processAdResponse() merges
     * that run's result into it.
     */
    public AdResult adResult;
    public AHListener listener;
    public InAppBidding biddingHelper;
    public LtvAdFlow ltvFlow;
    public String adUnit;

    @NonNull
    @Override
    public AdResult getAdResult() {
        return adResult;
    }

    public AdResult loadAd() {
        // Replaced before the try, so getAdResult() never shows an earlier run and release() always
        // has a non-null adResult.
        adResult = new AdResult(AdStateResult.UNKNOWN);
        // This separate value is what the caller gets. It stays UNKNOWN when preparing or
        // processing throws, because the exception is only logged.
        AdResult resultData = new AdResult(AdStateResult.UNKNOWN);
        try {
            JSONObject adObject = prepareResponse();
            resultData = processAdResponse(adObject);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }

        // Runs on both the success and the failure path, after the result is computed, so the
        // caller never gets a loader that still holds run state.
        release();
        return resultData;
    }

    public void onShow() {
        // no action
    }

    public void onAdEvent(@Nullable Object event) {
        // no action
    }

    @Override
    public String getAdUnitId() {
        return null;
    }

    /**
     * The config is refreshed before the renderer is told to refresh, and the renderer step is
     * skipped when no run has built one yet.
     */
    public void refresh() {
        adConfig.refreshConfig();
        AdWebController controller = adResponse;
        if (controller != null) {
            controller.onRefresh();
        }
    }

    /**
     * Tears down in a fixed order: the renderer, the config holder, the LTV flow, the held
     * references and the cache, the result, the current request, and last the shared event bus.
     */
    public void release() {
        WebAdRenderer<T> controller = adResponse;
        if (controller != null) {
            controller.onDetach();
        }
        AdHandler2 banner = adConfig;
        if (banner != null) {
            banner.reset();
        }

        LtvAdFlow ltv = ltvFlow;
        if (ltv != null) {
            // Undoes the registerParamsForNativeAds call that prepareResponse() made on the same
            // event bus.
            ltv.unregisterParamsForNativeAds(sessionTracker);
            ltv.releaseResources();
        }

        adData = null;
        biddingHelper = null;
        blockChecker = null;
        listener = null;

        AdCache cache = adCache;
        if (cache != null) {
            cache.clear();
            adCache = null;
        }

        adResult.releaseResources();
        viewability = null;
        configParser = null;

        releaseRequest();
        EventBus eventBus = sessionTracker;
        if (eventBus != null) {
            eventBus.reset();
        }

    }

    /**
     * Only asks the renderer to destroy its request. Unlike release(), it clears no fields.
     */
    public void onPause() {
        if (adResponse != null) {
            adResponse.onDestroyRequest();
        }
    }


    @NonNull
    public final Set<AdBlockData> buildRuleSet(@NonNull T object, @Nullable JSONObject configObject) {
        // A null config or a JSON error gives an empty HashSet, so the caller's addAll into the
        // other rule set still works.
        if (null == configObject) {
            return new HashSet<>();
        } else
            try {
                // The creative config is compressed before the block checker sees it.
                JSONObject compressedConfig = JsonCompressor.compress(configObject);
                return blockChecker.check(compressedConfig);
            } catch (JSONException e) {
                return new HashSet<>();
            }
    }

    public abstract void onLoad(@NonNull final T data);

    @Nullable
    public abstract Object getAdView();

    public abstract AdParams buildRequest(@NonNull final T data, @Nullable final JSONObject adValues);

    @NonNull
    public JSONObject prepareResponse() {
        // The LTV flow is created and registered on the event bus before the subclass sees the
        // data, so flow events during onLoad have a target.
        ltvFlow.create(new LtvFlowConfig.Params(15));
        ltvFlow.registerParamsForNativeAds(sessionTracker);
        onLoad(adData);
        // adConfig is told about the load before its extra data is read for the creative JSON.
        this.adConfig.onAdLoaded(adData);
        ltvFlow.onAdLoaded(null);
        JSONObject adValues = configParser.getJson(adData, this.adConfig.getExtraData());
        // The new renderer is stored in adResponse and also kept in a local. The seventh argument
        // tells it whether a cache is attached. The render config comes from currentRequest's
        // mediator data, so loadWithRetries() must have set currentRequest.
        WebAdRenderer<T> renderer = adResponse = new WebAdRenderer<>(buildAdRequest(adData, adValues), this.adConfig, viewability, adFormat, adData, sessionTracker, adCache != null, false, currentRequest.getAdNetworkParams().getMediatorExtraData().getRenderConfig());
        String adUnitId = this.adUnit;
        AdInfo3 config = this.adConfig;
        renderer.setup(adUnitId, config, config.getViewInfo(), viewability);
        // Extra data is optional and is passed on only when the config has some.
        if (this.adConfig.getExtraData() != null) {
            adResponse.setExtraData(this.adConfig.getExtraData().getValue());
        }
        adResponse.processAdData(adData, adValues);
        // The creative JSON returned here is what loadAd() passes to processAdResponse() as
        // adValues.
        return adValues;
    }

    public boolean isNullRequest(@Nullable final BaseAdHolder request, @Nullable final String modelUUID) {
        return (null == request);
    }

    @NonNull
    public AdNetworkParams createRequest(@NonNull final Object adObject, @NonNull final AdInfo2 adController, @NonNull final String modelId) {
        // Each call builds fresh params from the shared reporter, event bus, listener and bidding
        // helper. The given id becomes the placement id.
        AdNetworkParams params = new AdNetworkParams(reporter, adController, adObject, sessionTracker, listener, biddingHelper);
        params.setPlacementId(modelId);
        return params;
    }

    public final AdResult processAdResponse(JSONObject adValues) throws JSONException {
        AdResult resultData = new AdResult(AdStateResult.UNKNOWN);
        // Rules come from two sources: the request's ad object, turned into JSON and checked here,
        // and the creative JSON, checked through buildRuleSet().
        JSONObject adObject = configParser.getJson(currentRequest.requireAdObject());
        Set<AdBlockData> rulesFromConfig = blockChecker.check(adObject);
        Set<AdBlockData> rulesFromCreative = buildRuleSet(adData, adValues);
        rulesFromConfig.addAll(rulesFromCreative);

        // With no rules the result becomes VERIFIED, is merged into adResult and is reported as
        // verified, and no flag report is sent.
        if (rulesFromConfig.isEmpty()) {
            resultData.changeAdStateIfNeeded(AdStateResult.VERIFIED);
            adResult.merge(resultData);
            String adUnitId = adUnit;
            reporter.onAdVerified(adData, AdFormat.NATIVE, adConfig.getAdSdk(), adUnitId, listener);
            return resultData;
        }
        Set<AdBlockReason> blockReasons = new HashSet<>();
        Set<AdBlockReason> reportedReasons = new HashSet<>();
        // Across rules, the first non-empty app and domain are kept. For example, rule A with an
        // empty app and domain "d1", then rule B with app "a2" and domain "d2", give app "a2" and
        // domain "d1". Which rule comes first follows the set's iteration order.
        String userDefineApp = null;
        String userDefineDomain = null;
        for (AdBlockData rule : rulesFromConfig) {
            // Every rule raises the state and adds its reason, whatever its action. Only the two
            // actions below also send the ad.
            resultData.changeAdStateIfNeeded(rule.getAdState());
            resultData.blockReasons.add(rule.getBlockReason());
            switch (rule.getAction()) {
                case BLOCK_AND_SEND:
                    blockReasons.add(rule.getBlockReason());
                    if (TextUtils.isEmpty(userDefineApp)) {
                        userDefineApp = rule.getUserDefineApp();
                    }
                    if (TextUtils.isEmpty(userDefineDomain)) {
                        userDefineDomain = rule.getUserDefineDomain();
                    }
                    // A block rule sends the ad with the block flag set. A report rule sends it
                    // with the flag cleared.
                    adResponse.sendAd(adData, adValues, rule, true, false);
                    break;
                case REPORT_AND_SEND:
                    reportedReasons.add(rule.getBlockReason());
                    if (TextUtils.isEmpty(userDefineApp)) {
                        userDefineApp = rule.getUserDefineApp();
                    }
                    if (TextUtils.isEmpty(userDefineDomain)) {
                        userDefineDomain = rule.getUserDefineDomain();
                    }
                    adResponse.sendAd(adData, adValues, rule, false, false);
                    break;
            }
        }
        final String adUnitId = adUnit;
        // If only report rules matched, the ad is still reported as verified. Any block rule
        // instead passes all block reasons to the LTV flow.
        if (blockReasons.isEmpty()) {
            reporter.onAdVerified(adData, AdFormat.NATIVE, adConfig.getAdSdk(), adUnitId, listener);
        } else {
            ltvFlow.onAdBlocked(blockReasons.toArray(new AdBlockReason[0]));
        }

        // Sent whenever at least one rule matched, carrying both the block and the report reason
        // sets even when one of them is empty.
        reporter.onAdFlagged(
                adData,
                adFormat,
                adConfig.getAdSdk(),
                adConfig.getMarkup(adData),
                adConfig.getAdUnitId(),
                listener,
                blockReasons,
                reportedReasons,

                userDefineApp,
                userDefineDomain
        );
        resultData.userDefineApp = userDefineApp;
        resultData.userDefineDomain = userDefineDomain;
        adResult.merge(resultData);
        return resultData;
    }


    /**
     * The fields set here overwrite whatever the subclass set: the ad format becomes NATIVE, the
     * format becomes the loader's own, and both the ad unit id and the placement id come from
     * adConfig.
     */
    public final AdParams buildAdRequest(@NonNull T data, @Nullable JSONObject params) {
        AdParams request = buildRequest(data, params);
        request.setAdFormat(AdFormat.NATIVE);
        request.setFormat(this.adFormat);
        request.setAdUnitId(adConfig.getAdUnitId());
        request.setPlacementId(adConfig.getAdUnitId());
        return request;
    }

    /**
     * A second call does nothing, because the field is cleared after the ad is cleared.
     */
    public final void releaseRequest() {
        BaseAdHolder request = currentRequest;
        if (null != request) {
            request.clearAd();
            currentRequest = null;
        }
    }

    public AbstractAdLoader(@NonNull MediationParams params) {
        adFormat = params.getAdFormat();
        // The cast to T is unchecked, so an ad object of the wrong type is not caught here.
        adData = (T) params.getAdObject();
        reporter = new ImpressionTracker();
        listener = params.getListener();
        blockChecker = new BlockChecker();
        adResult = new AdResult(AdStateResult.UNKNOWN);
        biddingHelper = params.getInAppBidding();
        adUnit = params.getAdUnit();
        sessionTracker = new EventBus(CoroutineScopeHolder.INSTANCE.getScope());
        ltvFlow = new LtvAdFlow();
        // Each construction records a SUCCESS_INIT status for NATIVE in the primary cache.
        AdCacheRegistry.INSTANCE.getPrimaryCache().put(AdFormat.NATIVE, IntegrationStatus.SUCCESS_INIT);
    }

    public static Unit unitValue() {
        return Unit.INSTANCE;
    }

    /**
     * Resolves an adapter in up to five passes. Each pass releases the previous request, builds
     * params with the current SDK name and the last pass's redirect data, and asks the selector
     * for an adapter. A pending redirect sets the controller's SDK to NONE and makes the next pass
     * use the redirect's adapter name. Otherwise the loop stops with currentRequest set. For
     * example, A redirecting to B, which does not redirect, takes two passes and keeps B's
     * request.
     */
    public void loadWithRetries(Object adObject, AdInfo2 adController, String adUnit) {
        String currentRequestSdkName = adUnit;
        // The first pass gives the request no redirect data.
        ScarBiddingRedirectData data = null;
        for (int i = 1; i <= 5; i++) {
            releaseRequest();
            AdNetworkParams request = createRequest(adObject, adController, currentRequestSdkName);
            request.setPlayer(data);
            currentRequest = AdNetworkSelector.INSTANCE.resolveAdapter(request);
            data = AdapterParamsKt.getAdParams(currentRequest);
            if (null != data && data.consumePending()) {
                adController.setAdNetworkSdk(AdSdk.NONE);
                currentRequestSdkName = data.getAdapterName();
            } else {
                break;
            }
        }
    }

}
