/*
 * Wraps an InterstitialAdManager2 for one position id. The constructor creates the internal
 * manager, registers this object as its listener, creates each renderer class named by
 * RendererType through Commons.createObject, registers those that come back non-null, and then
 * sets the stats tag from loadWhen. Loading, readiness checks and showing are passed to the
 * internal manager, and the stats values they need (load source, sub tag, view time) are set just
 * before each request. Listener events from the internal manager are forwarded to the current
 * InterstitialAdCallback, or logged in debug builds when no callback is set.
 */
package com.xiaomi.miglobaladsdk.interstitialad;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener;
import com.xiaomi.miglobaladsdk.internal.adapter.RendererType;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.utils.Commons;

import app.util4.Logger2;

import java.util.Set;

public class InterstitialAdManager implements NativeAdManager.NativeAdManagerListener {

	public static final String TAG = "InterstitialAdManager";

	private String mPositionId;

	/**
	 * Assigned only in the constructor. The null checks below turn a missing instance into a
	 * no-op, false or null.
	 */
	private InterstitialAdManager2 mInterstitialAdManagerInternal;

	/**
	 * Also handed to the internal manager as its extra object, so replacing or clearing it updates
	 * both.
	 */
	private InterstitialAdCallback mInterstitialAdCallback;

	public InterstitialAdManager(Context context, String positionId) {
		this(context, positionId, null);
	}


	public InterstitialAdManager(Context context, String positionId, String loadWhen) {
		mPositionId = positionId;
		mInterstitialAdManagerInternal =
				new InterstitialAdManager2(context, positionId);
		mInterstitialAdManagerInternal.setListener(this);
		Set<String> rendererNames = (Set<String>) RendererType.getRendererClassNames();
		for (String name : rendererNames) {
			// Renderer classes that cannot be created come back null and are skipped without any
			// log.
			final AdRenderer renderer = Commons.createObject(name, AdRenderer.class);
			if (renderer != null) {
				mInterstitialAdManagerInternal.registerAdRenderer(renderer);
			}
		}
		setLoadWhen(loadWhen);
	}

	public void setOnAdPaidEventListener(OnAdPaidEventListener adPaidEventListener){
		if (adPaidEventListener == null){
			return;
		}
		if(mInterstitialAdManagerInternal != null){
			mInterstitialAdManagerInternal.setPaidEventListener(adPaidEventListener);
		}
	}

	public void setLoadConfig(LoadConfigBean loadConfigBean){
		if (mInterstitialAdManagerInternal != null) {
			mInterstitialAdManagerInternal.setLoadConfig(loadConfigBean);
		};
	}

	public void setLoadConfig(Activity activity){
		if (mInterstitialAdManagerInternal != null) {
			LoadConfigBean loadConfigBean = new LoadConfigBean.Builder()
					.setActivity(activity)
					.build();
			mInterstitialAdManagerInternal.setLoadConfig(loadConfigBean);
		};
	}

	public void setInterstitialAdCallback(final InterstitialAdCallback interstitialAdCallback) {
		mInterstitialAdCallback = interstitialAdCallback;
		if (mInterstitialAdManagerInternal != null) {
			mInterstitialAdManagerInternal.setExtraObject(interstitialAdCallback);
		}
	}

	/**
	 * The callback is cleared before destroy, so any listener event delivered during or after
	 * destroy only reaches the debug log.
	 */
	public void destroyAd() {
		setInterstitialAdCallback(null);
		if (mInterstitialAdManagerInternal == null) {
			return;
		}
		mInterstitialAdManagerInternal.setPaidEventListener(null);
		mInterstitialAdManagerInternal.destroy();
	}

	/**
	 * Returns null while no internal manager is set, otherwise its ready ad type.
	 */
	public String getAdType() {
		if (mInterstitialAdManagerInternal == null) {
			return null;
		}
		return mInterstitialAdManagerInternal.getReadyDsp();
	}

	public void preload() {
		if (mInterstitialAdManagerInternal == null) {
			return;
		}
		// Preload requests with true, while every load method passes false. Only the load methods
		// set a load source first.
		mInterstitialAdManagerInternal.requestAdSafely(true);
	}

	public boolean isAdPositionOpen() {
		if (mInterstitialAdManagerInternal != null) {
			return mInterstitialAdManagerInternal.isOpen();
		}
		return false;
	}

	public void loadAd() {
		if (mInterstitialAdManagerInternal == null) {
			return;
		}
		// "-1" is the load source when no preload page is given.
		mInterstitialAdManagerInternal.setLoadSource(String.valueOf(-1));
		mInterstitialAdManagerInternal.requestAdSafely(false);
	}

	/**
	 * 加载广告，可以指定广告预加载页面
	 */
	public void loadAdWithPreloadWhen(String preloadWhen) {
		if (mInterstitialAdManagerInternal == null) {
			return;
		}
		//将preloadWhen传入给底层sdk
		mInterstitialAdManagerInternal.setLoadSource(preloadWhen);
		mInterstitialAdManagerInternal.requestAdSafely(false);
	}

	/**
	 * The sub tag is set before loadAd, which then sets the load source to "-1" and requests the
	 * ad.
	 */
	public void loadAdWithUserAction(String userAction) {
		if (mInterstitialAdManagerInternal != null) {
			mInterstitialAdManagerInternal.setStatsSubTag(userAction);
		}
		loadAd();
	}

	public void recycleAd() {
		mInterstitialAdManagerInternal.recycleAds();
	}

	/**
	 * Always checks readiness with the fixed view time 1.
	 */
	public boolean isReady() {
		return isReady(1);
	}

	public void setLoadWhen(String loadWhen) {
		if (mInterstitialAdManagerInternal != null) {
			mInterstitialAdManagerInternal.setStatsTag(loadWhen);
		}
	}

	/**
	 * The string only goes to the internal manager through setViewWhen. The readiness check itself
	 * still passes 1.
	 */
	public boolean isReady(String viewTime) {
		if (mInterstitialAdManagerInternal != null) {
			mInterstitialAdManagerInternal.setViewWhen(viewTime);
		}
		return isReady();
	}

	private boolean isReady(int viewtime) {
		if (mInterstitialAdManagerInternal != null) {
			return mInterstitialAdManagerInternal.isAdReady(viewtime);
		}
		return false;
	}

	/**
	 * reportShow runs before showAd, so the show is reported even when showAd then returns false.
	 */
	public boolean showAd(Activity activity) {
		if (mInterstitialAdManagerInternal == null) {
			return false;
		}
		// The show is reported before every showAd call.
		mInterstitialAdManagerInternal.reportShow();
		return mInterstitialAdManagerInternal.showAd(activity);
	}

	@Override
	public void adLoaded() {
		if (mInterstitialAdCallback != null) {
			mInterstitialAdCallback.onAdLoaded();
		} else if (Logger2.isDebug()) {
			if (mInterstitialAdManagerInternal != null) {
				mInterstitialAdManagerInternal
						.logDebug("callback adLoaded failed, InterstitialAdCallback is null");
			}
		}
	}

	/**
	 * Only callbacks that implement InterstitialAdCallbackExtra receive the display event. A plain
	 * InterstitialAdCallback gets nothing, and in debug builds it hits the same log line as a
	 * missing callback.
	 */
	@Override
	public void adImpression(INativeAd nativeAd) {
		if (mInterstitialAdCallback != null && mInterstitialAdCallback instanceof InterstitialAdCallbackExtra) {
			((InterstitialAdCallbackExtra) mInterstitialAdCallback).onAdDisplayed(nativeAd);
		} else if (Logger2.isDebug()) {
			if (mInterstitialAdManagerInternal != null) {
				mInterstitialAdManagerInternal
						.logDebug("callback adImpression failed, InterstitialAdCallback is null");
			}
		}
	}

	@Override
	public void adFailedToLoad(int reason) {
		if (mInterstitialAdCallback != null) {
			mInterstitialAdCallback.onAdLoadedFailed(reason);
		} else if (Logger2.isDebug()) {
			if (mInterstitialAdManagerInternal != null) {
				mInterstitialAdManagerInternal
						.logDebug("callback adFailedToLoad failed, InterstitialAdCallback is null");
			}
		}
	}

	/**
	 * Extra callbacks receive the clicked ad, while plain callbacks get the no-argument
	 * onAdClicked.
	 */
	@Override
	public void adClicked(INativeAd nativeAd) {
		if (mInterstitialAdCallback != null) {
			if (mInterstitialAdCallback instanceof InterstitialAdCallbackExtra) {
				((InterstitialAdCallbackExtra) mInterstitialAdCallback).onAdClicked(nativeAd);
			} else {
				mInterstitialAdCallback.onAdClicked();
			}
		} else if (Logger2.isDebug()) {
			if (mInterstitialAdManagerInternal != null) {
				mInterstitialAdManagerInternal
						.logDebug("callback adClicked failed, InterstitialAdCallback is null");
			}
		}
	}

	@Override
	public void adDisliked(INativeAd nativeAd, int type) {
		if (mInterstitialAdCallback != null) {
			mInterstitialAdCallback.adDisliked(nativeAd, type);
		} else if (Logger2.isDebug()) {
			if (mInterstitialAdManagerInternal != null) {
				mInterstitialAdManagerInternal
						.logDebug("callback adDisliked failed, InterstitialAdCallback is null");
			}
		}
	}
}
