package p.haeg.adapters;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;
import com.mibefen.sdk.engine.listeners.AHListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

/**
 * Shared controller for ad verification, event handling,
 * click/expiry thresholds, and callback reporting.
 */
public abstract class BaseAdController extends AbstractAdWrapper {

    /** Verifier used to block or resume fullscreen ad display. */
    public final BannerController verifier;

    /** Listener that reacts to verifier and web analyzer callbacks. */
    public final AdRenderer2 listener;

    /** Whether the ad was blocked. */
    public boolean isLimitReached = false;

    /** Whether the blocked ad was reported. */
    public boolean isClickThresholdReached = false;

    /** Web analyzer that tracks ad lifecycle and verification data. */
    public AdWebController analyzer;
    /** Format of this ad object */
    public final AdFormat adFormat;
    /** SDK handler associated with this controller. */
    public AdHandler2 adController;

    /** Subscription for fullscreen ad expiry events. */
    public EventBusParams<Long> expiryTimer;

    /** Subscription for click-threshold exceed events. */
    public EventBusParams<ClickThresholdData.ClickThresholdItem> clickThresholdTimer;

    /**
     * Creates a controller with tracking enabled.
     *
     * @param networkParams
     * @param flowManager
     */
    public BaseAdController(@NonNull AdNetworkParams networkParams, @NonNull AdFlowManager flowManager, boolean isBannerAd) {
        // Tracking is enabled by default.
        this(networkParams, flowManager, isBannerAd, true);
    }

    /**
     * Creates a controller with explicit tracking behavior.
     *
     * @param networkParams
     * @param flowManager
     * @param isBannerAd Passed on to the verifier.
     * @param withTracking Whether impression tracking should be enabled.
     */
    public BaseAdController(@NonNull AdNetworkParams networkParams, @NonNull AdFlowManager flowManager, boolean isBannerAd, boolean withTracking) {
        super(networkParams, flowManager);

        // adFormat must be set before initTimers, because both timers subscribe only for
        // fullscreen formats.
        this.adFormat = flowManager.getAdContext().getPresentationAdFormat();

        // The listener must exist before the verifier, which is built with it.
        listener = new Listener(this);

        initTimers();

        // When the network params have no ad object, the verifier gets null ad info.
        verifier = new BannerController(
                listener,
                this.adFormat,
                networkParams.getMediatorExtraData().getAdObject(),
                networkParams.getAdObject() != null ? networkParams.getAdObject().getAdInfo() : null,
                null,
                isBannerAd);

        analyzer = new AdWebController(this.adFormat,
                networkParams.getMediatorExtraData().getAdObject(),
                getEventDispatcher(),
                networkParams.hasCallbacks(),
                getMediatorData().getCallbacks(),
                withTracking,
                networkParams.getMediatorExtraData().getJsonData());
    }


    /**
     * Initializes click threshold and expiry timers.
     */
    public final void initTimers() {
        initExpiryTimer();
        initClickThreshold();
    }

    /**
     * Returns the SDK currently bound to the controller.
     *
     * @return Active ad SDK or {@link AdSdk#NONE}.
     */
    @Override
    public AdSdk getSdkType() {
        // Reports AdSdk.NONE before a handler is bound, or after show() has cleared it.
        if (adController != null) {
            return adController.getAdSdk();
        }
        return AdSdk.NONE;
    }


    /**
     * Returns the verification status; verification is not awaited.
     *
     * @return Verification status.
     */
    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }


    /**
     * Returns the verifier result for the current ad.
     *
     * @return Ad verification result.
     */
    @Override
    public AdResult getVerificationResult() {
        return verifier.getAdResult();
    }


    /**
     * Binds the listener, tracking, and logging for the supplied ad instance.
     *
     * @param ad Unified ad object.
     * @param adInfo Extracted mediation data for the ad.
     * @param adType Type of the ad.
     * @param eventListener Listener for ad events.
     */
    public void initAd(Object ad, @NonNull AdInfo2 adInfo, @Nullable AdType adType, AdEventListener2 eventListener) {
        // The ad instance is created first. processAdUnit then binds the analyzer and the verifier
        // to adController.
        initAdInstance(ad, adInfo);
        processAdUnit(adInfo.getAdUnitId(), adType, eventListener);
    }


    /**
     * Defines how to initialize the ad wrapper.
     *
     * @param ad The advertisement object.
     */
    public abstract void initAdInstance(Object ad, AdInfo2 adInfo);


    /**
     * Pauses verification for the current fullscreen ad.
     */
    @Override
    public void pause() {
        verifier.pause();
    }

    /**
     * Passes the displayed activity to the ad handler.
     *
     * @param activity Current display activity.
     */
    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        // Requires adController to be set; after show() has nulled it, this throws
        // NullPointerException.
        adController.onActivityAvailable(activity);
        super.onActivityDisplayed(activity);
    }

    /**
     * Clears cached references and resets verification state.
     */
    @Override
    public void show() {
        // Tear-down order: release the verifier, detach the analyzer, reset the handler, then
        // unsubscribe both timers. Nulling the analyzer makes a later refresh do nothing. The
        // flags are reset so the controller no longer reports a block. The verifier is final and
        // stays referenced.
        if (verifier != null) {
            verifier.release();
        }
        if (analyzer != null) {
            analyzer.onDetach();
            analyzer = null;
        }
        if (adController != null) {
            adController.reset();
            adController = null;
        }
        getEventDispatcher().unsubscribe(expiryTimer);
        expiryTimer = null;

        getEventDispatcher().unsubscribe(clickThresholdTimer);
        clickThresholdTimer = null;

        isLimitReached = false;
        isClickThresholdReached = false;

        super.show();
    }


    /**
     * Resumes the verifier.
     */
    @Override
    public void onStop() {
        // Resumes the verifier that pause() paused.
        verifier.resume();
    }

    /**
     * Triggers a refresh of the underlying web analyzer state.
     */
    @Override
    public void clearListener() {
        if (analyzer != null) {
            analyzer.onRefresh();
        }
    }

    /**
     * Binds verification and tracking behavior for the ad unit.
     *
     * @param adUnitId Ad unit identifier.
     * @param adType Type of the ad.
     * @param eventListener Listener for ad events.
     */
    public final void processAdUnit(@NonNull String adUnitId, @Nullable AdType adType, AdEventListener2 eventListener) {
        // Requires analyzer and adController to be set. The analyzer is bound first and is then
        // handed to the verifier.
        analyzer.bindAd(
                adUnitId,
                adController,
                adType,
                eventListener
        );
        verifier.attach(adController, analyzer);
    }

    /**
     * Handles a fullscreen ad exceeding its display duration limit.
     *
     * @param newDelay New delay window in milliseconds.
     * @return Unit callback result.
     */
    public Unit onExpiry(Long newDelay) {
        // The verifier is resumed and given the new delay before the block is published. The block
        // goes to the event bus and to the callback tracker, with the single reason
        // APP_EXPERIENCE_FORCE_CLOSE_AD.
        verifier.resume();
        verifier.updateDelayMillis(newDelay);
        getEventDispatcher().publish(AdEvent2.ON_AD_BLOCKED, new AdBlockReason[]{AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD});
        HashSet<AdBlockReason> appExperienceReasonSet = new HashSet<>();
        appExperienceReasonSet.add(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);
        reportBlocked(appExperienceReasonSet);
        return Unit.INSTANCE;
    }

    /**
     * Handles a fullscreen ad exceeding its click threshold.
     *
     * @param newClickThresholdItem Updated threshold item.
     * @return Unit callback result.
     */
    public Unit onClickThreshold(@Nullable ClickThresholdData.ClickThresholdItem newClickThresholdItem) {
        // Same order as onExpiry, with the new threshold item and the single reason
        // APP_EXPERIENCE_CLICKS_THRESHOLD.
        verifier.resume();
        verifier.updateClickThreshold(newClickThresholdItem);
        getEventDispatcher().publish(AdEvent2.ON_AD_BLOCKED, new AdBlockReason[]{AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD});
        HashSet<AdBlockReason> appExperienceReasonSet = new HashSet<>();
        appExperienceReasonSet.add(AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD);
        reportBlocked(appExperienceReasonSet);
        return Unit.INSTANCE;
    }

    /**
     * Reports a blocked ad event through the shared callback tracker.
     *
     * @param blockReasons Block reasons collected for the ad.
     */
    public final void reportBlocked(Set<AdBlockReason> blockReasons) {
        // Nothing is reported without callbacks. adController must be bound, since its SDK, key
        // and ad unit are read. The key is taken with a null argument.
        if (getNetworkParams().getCallbacks() != null) {
            getNetworkParams().getCallbacks().onAdFlagged(
                    getNetworkParams().getMediatorExtraData().getAdObject(),
                    adFormat,
                    adController.getAdSdk(),
                    adController.getMarkup(null),
                    adController.getAdUnitId(),
                    getNetworkParams().getListener(),
                    blockReasons,
                    new HashSet<>(),
                    null,
                    null
            );
        }
    }

    /**
     * Checks the extracted URLs with the verifier once the ad is loaded.
     *
     * @param rgxList URLs extracted from the ad.
     * @return {@code true} when the verifier accepts them, otherwise {@code false}.
     */
    public boolean checkUrls(@NonNull Set<String> rgxList) {
        // Short-circuits to false for an empty URL set, a missing handler or verifier, or an ad
        // not yet loaded. In those cases the verifier is never asked.
        boolean result = !rgxList.isEmpty() && adController != null && verifier != null &&
                adController.isValid() &&
                verifier.isAllowed(rgxList);
        return result;
    }

    /**
     * Subscribes to duration limit events for fullscreen ads.
     */
    public final void initExpiryTimer() {
        // Only fullscreen formats subscribe; for other formats expiryTimer stays null.
        if (adFormat.isFullScreenFormat()) {
            expiryTimer = new EventBusParams<>(
                    AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                    this::onExpiry);
            getEventDispatcher().subscribe(expiryTimer);
        }
    }

    /**
     * Registers click-threshold tracking for fullscreen ads.
     */
    public final void initClickThreshold() {
        if (adFormat.isFullScreenFormat()) {
            // Only fullscreen formats subscribe; for other formats clickThresholdTimer stays null.
            clickThresholdTimer = new EventBusParams<>(
                    AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                    this::onClickThreshold);
            getEventDispatcher().subscribe(clickThresholdTimer);
        }
    }


    /**
     * Listener that receives verifier callbacks and resolves controller-specific state.
     */
    public static class Listener implements AdRenderer2 {
        /** Parent controller that owns resolved ad state. */
        public final BaseAdController controller;

        /**
         * Creates the listener bound to the controller.
         *
         * @param controller Parent controller receiving callbacks.
         */
        public Listener(BaseAdController controller) {
            this.controller = controller;
        }

        /**
         * Forwards the hide callback to the controller.
         */
        @Override
        public void onAfterShowRequested() {
            controller.onAfterShow();
        }

        /**
         * Handles the ad being shown; runs only once.
         */
        @Override
        public void onTypeExtracted() {
            // The ready flag makes onShow act only the first time for a controller; later calls
            // return at once.
            boolean isReady = controller.isReady().get();
            if (isReady) {
                return;
            }
            controller.isReady().set(true);

            // Filter data is published synchronously. The URL check runs later on the executor,
            // wrapped in SafeCallable.
            filterDataExtracted();
            AdTaskExecutor.getInstance().executeOnMain(new SafeCallable(() -> {
                notifyAnalyzed();
            }));
            // Requires adController to be bound.
            controller.getEventDispatcher().publish(AdEvent2.ON_AD_TYPE_EXTRACTED, controller.adController.getAdFormat());
        }

        /**
         * Checks the URLs extracted from the ad markup.
         *
         * @return Result of the check, {@code false} on failure.
         */
        public final boolean isAnalyzedAd() {
            try {
                BaseAdController controller = this.controller;
                // Any exception while extracting or checking URLs counts as not analyzed.
                return controller.checkUrls(new HashSet<>(ActivityUtils.extractUrls(controller.adController.getAdMarkup(), AdapterManager.defaultInstance().getSplPattern())));
            } catch (Exception e) {
                SdkLogger.logException(e);
            }
            return false;
        }

        private void notifyAnalyzed() {
            notifyAdStatus(isAnalyzedAd());
        }

        /**
         * Reports analyzed or not-analyzed status back through the callback tracker.
         *
         * @param isAnalyzed Verification result for the ad.
         */
        public final void notifyAdStatus(boolean isAnalyzed) {
            AdNetworkParams networkData = controller.getNetworkParams();
            if (networkData != null) {
                ImpressionTracker callbacks = networkData.getCallbacks();
                if (callbacks != null && controller.adController != null) {
                    AdInfo2 data = networkData.getMediatorExtraData();
                    Object ad = data != null ? data.getAdObject() : null;
                    AdSdk sdk = controller.adController.getAdSdk();
                    String adUnitId = controller.adController.getAdUnitId();

                    AHListener listener = networkData.getListener();

                    AdFilterData filterData = controller.adController.getFilter();
                    // House campaigns are always reported as not verified, whatever the check
                    // returned. Other ads go to trackAd only when the check failed; nothing is
                    // reported when it passed.
                    if (filterData != null && filterData.isHouseCampaign()) {
                        callbacks.onAdNotVerified(
                                ad,
                                controller.adFormat,
                                sdk,
                                adUnitId,
                                DirectMediationAdNotVerifyReason.NOT_ANALYZED_HOUSE_CAMPAIGN,
                                listener
                        );
                    } else {
                        if (!isAnalyzed) {
                            callbacks.onAdVerified(ad, controller.adFormat, sdk, adUnitId, listener);
                        }
                    }
                }
            }
        }

        /**
         * Called when the verifier blocks an ad with the provided block reasons.
         */
        @Override
        public void onBlocked(@NonNull WeakReference<WebView> webViewWeakReference, @NonNull Set<AdBlockReason> blockReason, @Nullable String tag, @Nullable String category) {
            final AdWebController adWebController = controller.analyzer;
            if (adWebController != null) {
                // The analyzer is reset first when present; it may already be null after show().
                adWebController.onReset();
            }

            // The blocked flag and onBeforeShow come before publishing. The detail is then
            // reported with an empty click-threshold set.
            controller.isLimitReached = true;
            controller.onBeforeShow();
            controller.getEventDispatcher().publish(AdEvent2.ON_AD_BLOCKED, blockReason.toArray(new AdBlockReason[0]));
            onBlockedWithReasons(webViewWeakReference, blockReason, new HashSet<>(), tag, category);
        }

        /**
         * Reports a blocked ad with its reasons.
         */
        @Override
        public void onBlockedWithReasons(@NonNull WeakReference<WebView> webViewWeakReference, @NonNull Set<AdBlockReason> blockReason, @NonNull Set<AdBlockReason> clickThreshold, @Nullable String tag, @Nullable String category) {
            // The flag is set even when there are no callbacks to report to.
            controller.isClickThresholdReached = true;
            if (controller.getNetworkParams().getCallbacks() != null) {
                // The web view may already be collected, so getAdObjectKey can receive null.
                controller.getNetworkParams().getCallbacks().onAdFlagged(
                        controller.getNetworkParams().getMediatorExtraData().getAdObject(),
                        controller.adFormat,
                        controller.adController.getAdSdk(),
                        controller.adController.getMarkup(webViewWeakReference.get()),
                        controller.adController.getAdUnitId(),
                        controller.getNetworkParams().getListener(),
                        blockReason,
                        clickThreshold,
                        tag,
                        category
                );
            }
        }


        /**
         * Returns whether the ad was blocked.
         *
         * @return {@code true} when the ad was blocked.
         */
        @Override
        public boolean hasBlockingVerdict() {
            return controller.isLimitReached;
        }

        /**
         * Returns whether the blocked ad was reported.
         *
         * @return {@code true} when the block was reported.
         */
        @Override
        public boolean hasReportingVerdict() {
            return controller.isClickThresholdReached;
        }


        public final void filterDataExtracted() {
            if (controller.adController != null) {
                AdFilterData filterData = controller.adController.getFilter();
                // Publishes only when the handler is bound and has filter data.
                if (filterData != null) {
                    controller.getEventDispatcher().publish(AdEvent2.ON_AD_FILTER_DATA_EXTRACTED, filterData);
                }
            }
        }
    }
}
