/*
 * Verifies an ad from a mediation SDK by validating its parameters, resolving a network-specific
 * loader and verified-ad object, and reporting results to an AdCache or an analyze listener.
 * verifyAd and analyzeAd both go through validateParameters and then analyzeWithLoader, which
 * builds an AdInfo2 request and calls loadWithRetry to pick the loader. Lifecycle callbacks such
 * as onAdShown or onAdClosed are passed on to the resolved adListener when one exists. loader,
 * adListener, verificationListener and eventQueue are shared state that resetState clears before
 * each new verification, and destroy tears everything down, including the coroutine scope.
 */
package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.AdapterStatus;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener;
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters;
import com.mibefen.sdk.engine.mediators.AdAnalysisResult;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class AbstractAdAdapter<T> implements
	AdVerificationListener {
	/**
	 * Weak reference to the host ad object, cleared in destroy.
	 */
	public WeakReference<T> hostRef;
	/**
	 * Loader resolved by loadWithRetry; it supplies adListener and is freed by releaseLoader.
	 */
	public BaseAdHolder loader;
	/**
	 * Verified-ad object taken from the loader in analyzeWithLoader; null until a load succeeds
	 * and again after resetState.
	 */
	public VerifiedAd adListener;
	/**
	 * Sink set by each verifyAd call for verifying and not-verified events; released on reset and
	 * on destroy.
	 */
	public AdCache verificationListener;
	public String adUnitId;
	public AdSdk adSdk;
	public AdFormat adFormat;
	public EventBus resourceManager;
	public ImpressionTracker eventQueue;
	/**
	 * Shared IO scope from CoroutineScopeHolder; the EventBus runs on it and destroy cancels it.
	 */
	public kotlinx.coroutines.CoroutineScope scope;

	public AbstractAdAdapter(@NonNull MediationParams params) {
		// Unchecked cast: a wrong type only surfaces when the reference is later read as T.
		this.hostRef = new WeakReference<>((T) params.getAdObject());
		this.adFormat = params.getAdFormat();
		this.adSdk = params.getMediationSdk();
		this.adUnitId = params.getAdUnit();
		this.eventQueue = new ImpressionTracker();
		this.scope = CoroutineScopeHolder.INSTANCE.getIOscope();
		this.resourceManager = new EventBus(this.scope);
	}

	@Override
	public void notifyAdReady() {
		// Passes the ready event on as the verified ad's destroy; nothing happens before a load
		// has produced adListener.
		if (adListener != null) {
			adListener.destroy();
		}
	}

	// Follows up to five redirects to another ad network adapter
	public void loadWithRetry(Object adObject, AdInfo2 adInfo) {
		// null on the first pass; later passes carry the redirect data from the previous loader
		// into the new context.
		var player = (ScarBiddingRedirectData) null;
		var placementId = (String) null;

		for (int i = 1; i <= 5; i++) {
			// Frees the loader from the previous pass, so only the last resolved loader survives
			// the loop.
			releaseLoader();
			var adContext = createAdContext(adObject, adInfo);
			adContext.setPlayer(player);
			if (placementId != null) {
				adContext.setPlacementId(placementId);
			}

			loader = AdNetworkSelector.INSTANCE.resolveAdapter(adContext);

			player = AdapterParamsKt.getAdParams(loader);
			// Stops when the resolved adapter has no redirect data or nothing pending; otherwise
			// the SDK is set to NONE and the next pass uses the redirect's adapter name as
			// placement id. Example: if pass 1 returns data with a pending redirect, pass 2 runs
			// with that data; after pass 5 the loop ends even if another redirect is pending.
			if (player == null || !player.consumePending()) {
				break;
			}
			adInfo.setAdNetworkSdk(AdSdk.NONE);
			placementId = player.getAdapterName();
		}
	}

	@NonNull
	public AdInfo2 createAdRequest(Object sourceAd, String placementId, Object listener) {
		// Uses this adapter's own mediation SDK and format; subclasses may override it to build a
		// network-specific request.
		return new AdInfo2(adSdk, sourceAd, adFormat, placementId);
	}

	@NonNull
	public final AdNetworkParams createAdContext(@NonNull Object adObject, @NonNull AdInfo2 adInfo) {
		// Every pass gets the same event queue and event bus; the two trailing arguments are
		// always null.
		return new AdNetworkParams(eventQueue, adInfo, adObject, resourceManager, null, null);
	}

	@Override
	public void onAdPrepared() {
		if (adListener != null) {
			adListener.reportImpression();
		}
	}

	@Override
	public void onAdShown(@NonNull Object adObject) {
		// Marks the queue as shown before passing the event on, even when no adListener is set.
		eventQueue.markShown();
		if (adListener != null) {
			adListener.load(adObject);
		}
	}

	@Override
	public void onAdClicked(@NonNull Object adObject, @NonNull AdFormat adFormat) {
		if (adListener != null) {
			adListener.onAdClicked();
		}
	}

	@Override
	public void onAdDisplayedEmpty(@Nullable Object adObject) {
		
	}

	@Override
	public void onAdClosed(@NonNull Object adObject, @NonNull AdFormat adFormat) {
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}

	@Override
	public void onAdCompleted() {
		if (adListener != null) {
			// Completion reaches the verified ad as clearListener.
			adListener.clearListener();
		}
	}

	@Override
	public VerificationStatus verifyAd(@NonNull Object adObject,
			@Nullable String mediatorUnitId,
			@NonNull AdSdk mediatorSdk,
			@Nullable String mediatorUnitName,
			@Nullable String adapterId,
			@Nullable String adapterName,
			@Nullable String adapterInfo,
			@Nullable Map<String, Object> listener,
			@Nullable AdCache verificationListener) {
		// Drops any previous loader, adListener and listeners so a second verifyAd starts fresh.
		resetState();
		this.verificationListener = verificationListener;
		this.eventQueue.addListener(new AdEventReporter(this.verificationListener, null));
		AdAnalysisParameters analysisParams = AnalysisParamsKt.createAnalysisParameters(
			adFormat, adObject, mediatorUnitId, mediatorUnitName, adapterId,
			adapterName, adapterInfo, listener, mediatorSdk
		);

		// A null listener means analyzeAd neither resets again nor registers a second reporter.
		AdAnalysisResult result = analyzeAd(analysisParams, null);
		VerificationStatus status = handleAnalysisResult(adObject, mediatorSdk, result);

		// A non-null status comes only from a failed validation, which has already been reported
		// as not verified.
		if (status != null) {
			return status;
		} else if (loader != null && adListener != null) {
			if (this.verificationListener != null) {
				this.verificationListener.onAdVerifying(adObject, adFormat, mediatorSdk.getId(), mediatorSdk.getName());
			}
			return VerificationMappingKt.toVerificationStatus(result);
		}

		return VerificationStatus.DO_NOT_WAIT;
	}

	public final VerificationStatus handleAnalysisResult(Object adObject, AdSdk mediatorSdk, AdAnalysisResult result) {
		// Checked first because switching on a null enum throws NullPointerException; null yields
		// null so verifyAd falls through to its loader checks.
		if (result == null) {
			return null;
		}
		switch (result) {
			// Only these three validation failures are reported and end verification; every other
			// result returns null.
			case MISSING_AD_NETWORK_UNIT_ID:
			case VERSION_MISMATCH:
			case UNSUPPORTED_AD_NETWORK:
				if (this.verificationListener != null) {
					this.verificationListener.onAdNotVerified(
						adObject,
						adFormat,
						VerificationMappingKt.toNotVerifyReason(result),
						mediatorSdk.getId(),
						mediatorSdk.getName(),
						System.currentTimeMillis()
					);
				}
				return VerificationStatus.DO_NOT_WAIT;
			default:
				return null;
		}
	}

	@Override
	public void verifyAdWithListener(@NonNull Object adObject,
			@Nullable String mediatorUnitId,
			@NonNull AdSdk mediatorSdk,
			@Nullable String mediatorUnitName,
			@Nullable String adapterId,
			@Nullable String adapterName,
			@Nullable String adapterInfo,
			@Nullable Map<String, Object> listener,
			@Nullable AdQualityListener adQualityListener) {

		// Registers the quality listener for this ad object before the shown event is processed.
		if (verificationListener != null) {
			verificationListener.registerQualityListener(adObject, adQualityListener);
		}

		// Reuses the shown path, which marks the queue and notifies adListener.
		onAdShown(adObject);
	}

	@Override
	@NonNull
	public AdResult getAdResult() {
		// UNKNOWN when no verified ad has been resolved.
		return adListener != null ? adListener.getVerificationResult() : new AdResult(AdStateResult.UNKNOWN);
	}

	@Override
	public AdResult getUnknownResult() {
		return new AdResult(AdStateResult.UNKNOWN);
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	@Override
	public Object getAdObject() {
		return null;
	}

	@Override
	public void destroy() {
		resetState();
		if (verificationListener != null) {
			verificationListener.release();
		}
		if (eventQueue != null) {
			eventQueue.clear();
		}
		// Fields are nulled and the scope cancelled, so this must be the last call on the adapter.
		this.eventQueue = null;
		this.hostRef.clear();
		if (resourceManager != null) {
			resourceManager.reset();
		}
		this.resourceManager = null;
		CoroutineScopeHolder.INSTANCE.cancelScope(scope);
		this.scope = null;
	}

	@Override
	public AdAnalysisResult analyzeAd(@NonNull AdAnalysisParameters params, @Nullable AHAnalyzeListener listener) {
		// Only a direct caller with a listener resets state here; verifyAd has already reset and
		// passes null.
		if (listener != null) {
			resetState();
			eventQueue.addListener(new AdEventReporter(null, listener));
		}
		// Validation failures are reported to the listener with incident info and returned without
		// loading anything.
		AdAnalysisResult result = validateParameters(params);
		if (result != null) {
			if (listener != null) {
				listener.onAdAnalyzed(result, AnalysisParamsKt.toIncidentInfo(params));
			}
			return result;
		}

		return analyzeWithLoader(params, listener);
	}

	@Nullable
	public AdAnalysisResult validateParameters(AdAnalysisParameters params) {
		// Checks run in order: empty unit id, then disabled network, then version mismatch.
		// Example: an empty unit id reports MISSING_AD_NETWORK_UNIT_ID even for an unsupported
		// network.
		if (TextUtils.isEmpty(params.getAdNetworkUnitId())) {
			return AdAnalysisResult.MISSING_AD_NETWORK_UNIT_ID;
		}
		AdSdk sdk = params.getAdNetworkSdk();
		if (AdapterManager.defaultInstance().isNetworkEnabled(sdk)) {
			if (AdNetworkRegistry.INSTANCE.getAdapterStatus(sdk) == AdapterStatus.VERSION_MISMATCH) {
				return AdAnalysisResult.VERSION_MISMATCH;
			}
			return null;
		} else {
			return AdAnalysisResult.UNSUPPORTED_AD_NETWORK;
		}
	}

	public final AdAnalysisResult analyzeWithLoader(AdAnalysisParameters params, @Nullable AHAnalyzeListener listener) {
		AdInfo2 requestInfo = createAdRequest(
			params.getAdObject(),
			params.getMediationUnitId(),
			params.getBidResponse()
		);

		String adNetworkCid = params.getAdNetworkCid();
		// Prefers the ad network's creative id and falls back to the mediation one when it is
		// null.
		requestInfo.setCreativeId(adNetworkCid == null ? params.getMediationCid() : adNetworkCid);
		requestInfo.setBidResponse(params.getBidResponse());
		requestInfo.setExtras(params.getExtraData(), params.getAdFormat());
		// Replaces the mediation unit id that createAdRequest used as placement with the network
		// unit id.
		requestInfo.setAdUnitId(params.getAdNetworkUnitId());
		requestInfo.setAdNetworkSdk(params.getAdNetworkSdk());

		// On return, loader holds the last resolved adapter or null.
		loadWithRetry(params.getAdObject(), requestInfo);

		// A missing loader or adapter gives INVALID_AD_OBJECT to the listener but null to the
		// caller, which verifyAd turns into DO_NOT_WAIT.
		if (loader == null) {
			reportInvalidAd(params, listener);
			return null;
		}

		adListener = loader.getAdAdapter();
		if (adListener == null) {
			reportInvalidAd(params, listener);
			return null;
		}

		// The adapter receives the loader's ad object before its status is mapped to the analysis
		// result.
		adListener.onAdLoaded(loader.requireAdObject());
		return VerificationMappingKt.toAnalysisResult(adListener.getVerificationStatus());
	}

	public final void reportInvalidAd(AdAnalysisParameters params, @Nullable AHAnalyzeListener listener) {
		if (listener != null) {
			listener.onAdAnalyzed(AdAnalysisResult.INVALID_AD_OBJECT, AnalysisParamsKt.toIncidentInfo(params));
		}
	}

	public final void releaseLoader() {
		// Repeat calls do nothing once the field is null.
		if (loader != null) {
			loader.clearAd();
			loader = null;
		}
	}

	public void resetState() {
		// Order: release the listener, clear queued events, notify adListener through show and
		// drop it, then free the loader.
		if (verificationListener != null) {
			verificationListener.release();
		}
		if (eventQueue != null) {
			eventQueue.clear();
		}
		if (adListener != null) {
			adListener.show();
			adListener = null;
		}

		releaseLoader();
	}

}
