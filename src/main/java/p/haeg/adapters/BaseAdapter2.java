/*
 * Shared base for adapters that verify a mediated ad and act on the verdict. Setup runs
 * handleAdData: the subclass's applyAdInfo creates adInstance, and initRenderer builds the
 * WebAdRenderer and attaches it to the BannerController. On load, overridable hooks turn the ad
 * into JSON, which goes to the renderer and to BlockChecker. The verdicts are split into block and
 * report reasons. These update adResult, send impressions, publish ON_AD_BLOCKED and reach the
 * onAdFlagged callback. blockEventListener lets the controller report later blocks, fullscreen
 * formats also listen for duration and click-limit events, and show() drops per-ad state before
 * delegating.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdapter2 extends AbstractAdWrapper {

    /**
     * Receives blockEventListener, the verification session and the ad format. Its pause() and
     * resume() bracket tracking, and getVerificationResult merges its AdResult into adResult.
     */
    public final BannerController eventDispatcher2;
    public final boolean isFullscreenFlag;
    public EventBusParams<ClickThresholdData.ClickThresholdItem> fullscreenClickTimer;
    public EventBusParams<Long> fullscreenLimitTimer;
    public AdFormat adFormat;
    public AdResult adResult;
    /**
     * Holds the first BLOCK_AND_SEND verdict of the current ad. Once it is set, verifyAdData
     * returns at once; show() clears it.
     */
    public AdBlockData blockingVerdict = null;
    /**
     * Holds the first REPORT_AND_SEND verdict of the current ad; show() also clears it.
     */
    public AdBlockData reportingVerdict = null;
    public DirectMediationAdNotVerifyReason verificationReason;
    /**
     * Callbacks the BannerController uses to report blocks and ad type detection back into this
     * adapter. As a field initializer, it is set before the constructor body passes it on.
     */
    public final AdRenderer2 blockEventListener = new AdRenderer2() {
        @Override
        public void onBlocked(@NonNull WeakReference<WebView> weakWebView, @NonNull Set<AdBlockReason> adBlockReasons, @Nullable String adDomain, @Nullable String journey) {
            // adImpressionTracker is null until initRenderer runs, so the reset is skipped before
            // then.
            if (adImpressionTracker != null) {
                adImpressionTracker.onReset();
            }

            onBeforeShow();

            getEventDispatcher().publish(AdEvent2.ON_AD_BLOCKED, adBlockReasons.toArray(new AdBlockReason[adBlockReasons.size()]));
            // This path has no report reasons, so an empty set goes to notifyBlockedAd, which
            // still reports as long as adBlockReasons is not empty.
            notifyBlockedAd(weakWebView, adBlockReasons, new HashSet<>(), adDomain, journey);
        }

        @Override
        public void onBlockedWithReasons(@NonNull WeakReference<WebView> weakWebView, @NonNull Set<AdBlockReason> adBlockReasons, @NonNull Set<AdBlockReason> blockReasons, @Nullable String adDomain, @Nullable String journey) {
            // The WebView is unwrapped and passed as the markup source; it is null if the
            // reference was already cleared.
            notifyBlockedAd(weakWebView.get(), adBlockReasons, blockReasons, adDomain, journey);
        }

        @Override
        public boolean hasReportingVerdict() {
            return reportingVerdict != null;
        }

        @Override
        public boolean hasBlockingVerdict() {
            return blockingVerdict != null;
        }

        @Override
        public void onAfterShowRequested() {
            BaseAdapter2.this.onAfterShow();
        }

        @Override
        public void onTypeExtracted() {
            // isReady acts as a once-only latch: only the first call publishes
            // ON_AD_TYPE_EXTRACTED.
            if (isReady().get()) {
                return;
            }

            isReady().set(true);
            getEventDispatcher().publish(AdEvent2.ON_AD_TYPE_EXTRACTED, getAdTypeInfo());
        }
    };
    public AdInfo3 adInstance;
    public WebAdRenderer adImpressionTracker;
    public BlockChecker verificationSession;

    public BaseAdapter2(@NonNull AdNetworkParams networkParams, @NonNull AdFlowManager adContext, boolean isFullscreenFlag) {
        super(networkParams, adContext);
        this.isFullscreenFlag = isFullscreenFlag;
        // adFormat must be set before initTimers, which checks it to decide whether to subscribe
        // the fullscreen timers.
        this.adFormat = adContext.getAdContext().getPresentationAdFormat();
        initTimers();
        // Created before the BannerController, which takes this session as an argument.
        this.verificationSession = new BlockChecker();
        this.eventDispatcher2 = new BannerController(blockEventListener, this.adFormat, networkParams.getMediatorExtraData().getMediationSdk(), networkParams.getAdObject() != null ? networkParams.getAdObject().getAdInfo() : null, verificationSession, false);
        // Every ad starts at UNKNOWN; verifyAdData moves it on through changeAdStateIfNeeded.
        this.adResult = new AdResult(AdStateResult.UNKNOWN);
    }

    /**
     * Implementations assign adInstance here. handleAdData calls this before initRenderer, which
     * reads adInstance.
     */
    public abstract void applyAdInfo(Object object, AdInfo2 adInfo);

    @Override
    public AdSdk getSdkType() {
        return adInstance.getAdSdk();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // Always returns WAIT_FOR_DIAGNOSING regardless of verdicts; the verdict details come from
        // getVerificationResult.
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        // Only fullscreen adapters reload the renderer here.
        if (isFullscreenFlag) {
            adImpressionTracker.reload();
        }

        // pause() starts the WebView controller's tracking; resume() ends it (AdWebController2).
        eventDispatcher2.pause();

        // The default extractAdObject returns null, so without an override every load takes the
        // not-verified branch with AD_VALIDATED_ON_DISPLAY.
        Object parsedJsonObject = extractAdObject(ad, null);
        adInstance.onAdLoaded(parsedJsonObject);
        if (parsedJsonObject != null) {
            handleAdResult(ad, parsedJsonObject);
        } else {
            // The reason is kept so that a later load() without JSON can log the missing data
            // through sendMissingJsonImpression.
            verificationReason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY;
            if (getNetworkParams().getCallbacks() != null) {
                getNetworkParams().getCallbacks().onAdNotVerified(getNetworkParams().getMediatorExtraData().getMediationSdk(), adFormat, adInstance.getAdSdk(), getNetworkParams().getMediatorExtraData().getUnitId(), verificationReason, getNetworkParams().getListener());
            }
        }
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        // adInstance gets the activity before the superclass handles the display.
        adInstance.onActivityAvailable(activity);
        super.onActivityDisplayed(activity);
    }

    @Override
    public void load(@Nullable Object ad) {
        // For banners load does nothing, not even the superclass call; their JSON path runs only
        // in onAdLoaded.
        if (adFormat == AdFormat.BANNER) {
            return;
        }
        super.load(ad);
        // toAdObject defaults to null, which leads to sendMissingJsonImpression instead of
        // verification.
        Object parsedJsonObject = toAdObject(ad);
        adInstance.onAdLoaded(parsedJsonObject);
        if (parsedJsonObject != null) {
            handleAdResult(ad, parsedJsonObject);
        } else {
            sendMissingJsonImpression();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void show() {
        // Tears down all per-ad state: verdicts, reason, renderer, session, result resources and
        // fullscreen subscriptions. After this, verificationSession is null.
        verificationReason = null;
        adImpressionTracker.onDetach();
        adInstance.reset();
        eventDispatcher2.release();
        if (verificationSession != null) {
            verificationSession.dispose();
            verificationSession = null;
        }
        adResult.releaseResources();

        // For full screen ad format only
        getEventDispatcher().unsubscribe(fullscreenLimitTimer);
        fullscreenLimitTimer = null;

        getEventDispatcher().unsubscribe(fullscreenClickTimer);
        fullscreenClickTimer = null;
        blockingVerdict = null;
        reportingVerdict = null;

        super.show();
    }

    @Override
    public void clearListener() {
        adImpressionTracker.onRefresh();
    }

    @Override
    public void destroy() {
        adImpressionTracker.onDestroyRequest();
    }

    /**
     * The order matters here, because initRenderer and createAdParams read the adInstance that
     * applyAdInfo creates.
     */
    public void handleAdData(Object ad, @NonNull AdInfo2 adInfo, AdEventListener2 listener) {
        applyAdInfo(ad, adInfo);
        initRenderer(adInfo.getUnitId(), listener);
    }

    @Override
    public AdResult getVerificationResult() {
        // Merges the controller's latest result on every call, so verdicts the controller finds
        // after load are included.
        adResult.merge(eventDispatcher2.getAdResult());
        return adResult;
    }

    /**
     * params is the unit id. The renderer has to exist before eventDispatcher2.attach, which
     * receives it.
     */
    public final void initRenderer(@NonNull String params, AdEventListener2 listener) {
        // The same unit id feeds both the AdParams request data and bindAd.
        adImpressionTracker = new WebAdRenderer<>(createAdParams(params), adInstance, listener, adFormat, getNetworkParams().getMediatorExtraData().getMediationSdk(),
                getEventDispatcher(), getNetworkParams().hasCallbacks(), getMediatorData().getSettings(), getNetworkParams().getMediatorExtraData().getJsonData());
        adImpressionTracker.bindAd(params, adInstance, adInstance.getAdType(), listener);
        eventDispatcher2.attach(adInstance, adImpressionTracker);
    }

    @NonNull
    public final AdParams createAdParams(@NonNull String params) {
        AdParams adRenderData = new AdParams(params, adInstance.getAdSdk());
        adRenderData.setAdFormat(adFormat);
        // The creative format is fixed to NATIVE, whatever the presentation format is.
        adRenderData.setCreativeFormat(AdFormat.NATIVE);
        adRenderData.setMediation(adInstance.getMediatorSdk());
        adRenderData.setSdkInfo(adInstance.getSdkInfo());
        return adRenderData;
    }

    public void handleAdResult(@Nullable Object object, Object result) {
        // With the default parseAdData the JSON is null, and both the renderer and the checker
        // receive null.
        JSONObject json = parseAdData(result);
        adImpressionTracker.processAdData(object, json);
        verifyAdData(object, json);
    }

    public final void verifyAdData(Object object, JSONObject data) {
        // An ad that is already blocked is not checked or reported again.
        if (blockingVerdict != null) {
            return;
        }
        // Because of the return above, blockingVerdict is null here. So this flag starts false,
        // and a block found in this pass sends its impression.
        boolean impressionReported = blockingVerdict != null;
        // This snapshot is taken before the loop can set reportingVerdict.
        boolean blockReported = reportingVerdict != null;

        // With verification disabled, nothing is checked and this method calls neither
        // onAdVerified nor onAdFlagged.
        if (adInstance.isVerificationEnabled()) {
            try {
                Set<AdBlockData> verdicts = verificationSession.checkJson(data);

                if (getNetworkParams().getAdObject() != null && getNetworkParams().getAdObject().getAdInfo() != null) {
                    // The ad info check adds one more verdict to those found in the JSON; being a
                    // set, equal verdicts collapse.
                    verdicts.add(verificationSession.check(getNetworkParams().getAdObject().getAdInfo()));
                }

                if (!verdicts.isEmpty()) {
                    Set<AdBlockReason> blockingReasons = new HashSet<>();
                    Set<AdBlockReason> reportReasons = new HashSet<>();
                    String adDomain = null;
                    String journey = null;
                    // Example: a BLOCK_AND_SEND verdict with reason A and a REPORT_AND_SEND
                    // verdict with reason B give blockingReasons {A} and reportReasons {B}. The
                    // first verdict of each kind becomes the stored verdict, and adDomain and
                    // journey take the first non-empty values. Any other action is ignored.
                    for (AdBlockData adBlockData : verdicts) {
                        switch (adBlockData.getAction()) {
                            case BLOCK_AND_SEND:
                                if (blockingVerdict == null) {
                                    blockingVerdict = adBlockData;
                                }
                                blockingReasons.add(adBlockData.getBlockReason());
                                if (TextUtils.isEmpty(adDomain)) {
                                    adDomain = adBlockData.getUserDefineApp();
                                }
                                if (TextUtils.isEmpty(journey)) {
                                    journey = adBlockData.getUserDefineDomain();
                                }
                                break;
                            case REPORT_AND_SEND:
                                if (reportingVerdict == null) {
                                    reportingVerdict = adBlockData;
                                }
                                reportReasons.add(adBlockData.getBlockReason());
                                break;
                        }
                    }
                    adResult.blockReasons.addAll(blockingReasons);
                    adResult.reportReasons.addAll(reportReasons);
                    // Report-only verdicts still count as verified, so onAdVerified fires and the
                    // REPORTED step below follows.
                    if (blockingReasons.isEmpty()) {
                        adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED);
                        if (getNetworkParams().getCallbacks() != null) {
                            getNetworkParams().getCallbacks().onAdVerified(getNetworkParams().getMediatorExtraData().getMediationSdk(), adFormat, adInstance.getAdSdk(), getNetworkParams().getMediatorExtraData().getUnitId(), getNetworkParams().getListener());
                        }
                    } else {
                        // Block order: send the block impression, run onAfterShow, mark BLOCKED,
                        // tell adInstance, close or destroy the view, end tracking with resume,
                        // then run onBeforeShow and publish ON_AD_BLOCKED.
                        if (!impressionReported) {
                            adImpressionTracker.sendAd(object, data, blockingVerdict, true, false);
                        }
                        onAfterShow();
                        adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
                        adInstance.onAdBlocked();

                        if (isFullscreenFlag) {
                            adImpressionTracker.closeFullscreenAd();
                        } else {
                            adImpressionTracker.onViewDestroyed(new WeakReference<>(eventDispatcher2.getWebView()));
                        }
                        eventDispatcher2.resume();

                        onBeforeShow();
                        getEventDispatcher().publish(AdEvent2.ON_AD_BLOCKED, blockingReasons.toArray(new AdBlockReason[blockingReasons.size()]));
                    }

                    if (!reportReasons.isEmpty()) {
                        // The report impression is sent only when no report verdict existed before
                        // this pass and a reporting verdict is set.
                        if (!blockReported && reportingVerdict != null) {
                            adImpressionTracker.sendAd(object, data, reportingVerdict, false, false);
                        }
                        // When both kinds are present, the state is asked to become BLOCKED and
                        // then REPORTED; changeAdStateIfNeeded decides which one stays.
                        adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
                    }

                    // A single onAdFlagged call carries both reason sets and the first domain and
                    // journey values.
                    notifyBlockedAd(object, blockingReasons, reportReasons, adDomain, journey);
                } else {
                    adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED);
                    if (getNetworkParams().getCallbacks() != null) {
                        getNetworkParams().getCallbacks().onAdVerified(getNetworkParams().getMediatorExtraData().getMediationSdk(), adFormat, adInstance.getAdSdk(), getNetworkParams().getMediatorExtraData().getUnitId(), getNetworkParams().getListener());
                    }
                }
            } catch (JSONException e) {
                // A JSONException from the checks is only printed; no callback reports it.
                e.printStackTrace();
            }
        }
    }

    public final void notifyBlockedAd(Object object, @NonNull Set<AdBlockReason> blockingReasons, @NonNull Set<AdBlockReason> reportReasons, @Nullable String adDomain, @Nullable String journey) {
        // There is nothing to report when both sets are empty, for example when the controller's
        // onBlocked arrives with no reasons.
        if (blockingReasons.isEmpty() && reportReasons.isEmpty()) {
            return;
        }

        if (getNetworkParams().getCallbacks() != null) {
            // getMarkup receives the ad object, or the WebView when the call comes from the block
            // listener.
            getNetworkParams().getCallbacks().onAdFlagged(
                    getNetworkParams().getMediatorExtraData().getMediationSdk(),
                    adFormat,
                    adInstance.getAdSdk(),
                    adInstance.getMarkup(object),
                    adInstance.getAdUnitId(),
                    getNetworkParams().getListener(),
                    blockingReasons,
                    reportReasons,
                    adDomain,
                    journey
            );
        }
    }

    /**
     * Hooks for subclasses. The null defaults send loads to the not-verified path or the
     * missing-JSON path.
     */
    @Nullable
    public Object extractAdObject(@Nullable Object object, @Nullable String extraInfo) { return null; }

    @Nullable
    public JSONObject parseAdData(@NonNull Object parsedJsonObject) { return null; }

    @Nullable
    public Object toAdObject(@Nullable Object ad) { return null; }

    public AdCreativeType getAdTypeInfo() {
        return adInstance.getAdFormat();
    }

    public final void sendMissingJsonImpression() {
        try {
            // Logs only when onAdLoaded already marked the ad AD_VALIDATED_ON_DISPLAY; show()
            // clears that mark.
            if (this.verificationReason == DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY) {
                AdParams adRenderData = adImpressionTracker.getRequest();
                String message = "Not sending impression cause extracted JSON data is null \nStatus[AD_VALIDATED_ON_DISPLAY]\n" +
                        "onAdDisplayed from AdNetworkClass[" + this.getClass().getName() + "] \n" +
                        "AdFormat[" + adRenderData.getAdFormat() + "]\n" +
                        "AdNetwork[" + adRenderData.getAdSdk() + "]\n" +
                        "Mediation[" + adRenderData.getMediation() + "]\n" +
                        "ImpressionId[" + adRenderData.getImpressionId().toString() + "]";
                AdLogger.log(ErrorCode.JSON_DATA_MISSING, message);
            }
        } catch (Exception e) {
            // Any exception while building the message is logged here instead of escaping into
            // load.
            SdkLogger.logException(e);
        }
    }

    public final void initTimers() {
        startDurationLimit();
        startClickThreshold();
    }

    /**
     * Returns Unit because it is passed to EventBusParams as a Kotlin function reference.
     */
    public Unit onLimitDurationExceeded(Long limit) {
        // Tracking ends first. Then the renderer records the timeout, the block event is
        // published, and the callback gets the single reason.
        eventDispatcher2.resume();
        adImpressionTracker.onTimeout(limit.longValue());
        getEventDispatcher().publish(AdEvent2.ON_AD_BLOCKED, AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);
        Set<AdBlockReason> adBlockReasons = new HashSet<>();
        adBlockReasons.add(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);

        reportBlockReasons(adBlockReasons);
        return Unit.INSTANCE;
    }

    public Unit onClickThresholdExceeded(@Nullable ClickThresholdData.ClickThresholdItem item) {
        eventDispatcher2.resume();
        adImpressionTracker.onClickThreshold(item);
        getEventDispatcher().publish(AdEvent2.ON_AD_BLOCKED, AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD);
        Set<AdBlockReason> adBlockReasons = new HashSet<>();
        adBlockReasons.add(AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD);

        reportBlockReasons(adBlockReasons);

        return Unit.INSTANCE;
    }

    /**
     * No markup object, report reasons, domain or journey are available here, so nulls and an
     * empty set are passed.
     */
    public final void reportBlockReasons(Set<AdBlockReason> adBlockReasons) {
        if (getNetworkParams().getCallbacks() != null) {
            getNetworkParams().getCallbacks().onAdFlagged(
                    getNetworkParams().getMediatorExtraData().getMediationSdk(),
                    adFormat,
                    adInstance.getAdSdk(),
                    adInstance.getMarkup(null),
                    adInstance.getAdUnitId(),
                    getNetworkParams().getListener(),
                    adBlockReasons,
                    new HashSet<>(),
                    null,
                    null
            );
        }
    }

    public final void startClickThreshold() {
        // Only fullscreen formats subscribe; for other formats fullscreenClickTimer stays null.
        if (adFormat.isFullScreenFormat()) {
            fullscreenClickTimer = new EventBusParams<>(AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, this::onClickThresholdExceeded);
            getEventDispatcher().subscribe(fullscreenClickTimer);
        }
    }

    public final void startDurationLimit() {
        // Same rule as startClickThreshold: other formats leave fullscreenLimitTimer null.
        if (adFormat.isFullScreenFormat()) {
            fullscreenLimitTimer = new EventBusParams<>(AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, this::onLimitDurationExceeded);
            getEventDispatcher().subscribe(fullscreenLimitTimer);
        }
    }
}
