/*
 * Intercepts a Mintegral rewarded-video handler's callbacks to verify the ad. onBeforeLoad pulls
 * the handler's original RewardVideoListener out by reflection, attachFullScreenCallback installs
 * videoListener in its place, and each videoListener callback does its own work before passing the
 * event to the original. On load success a DefaultRewardedAdapter is built and then receives show,
 * click and close events; release puts the original listener back.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public class MintegralRewardedAdapter extends AbstractAdHandler<MBRewardVideoHandler> {

	/**
	 * Original listener captured in onBeforeLoad; while null, callbacks are not passed on.
	 */
	public RewardVideoListener rewardListener = null;

	public MintegralRewardedAdapter(@NonNull MediationParams factory) {
		super(factory);
		prepareAd();
	}

	@Override
	public void attachFullScreenCallback() {
		// Does nothing when the handler has been collected.
		if (adRef != null && adRef.get() != null) {
			adRef.get().setRewardVideoListener(videoListener);
		}
	}

	@Override
	public void addBlockingAction() {

	}

	@Nullable
	@Override
	public Object getAdPayload() {
		return null;
	}

	@Override
	public void onBeforeLoad() {
		rewardListener = ReflectionUtils.extractObject(
			AdObjectType.MINTEGRAL_REWARDED_LISTENER_OBJECT,
			RewardVideoListener.class,
			adRef.get(),
			3
		);
	}

	@NonNull
	public AdInfo2 createAdRequest(MBRewardVideoHandler data, String extraData, Object adRequest) {
		// Only the creative id is set from extraData. onLoadSuccess passes null, so the creative id stays null.
		AdInfo2 request = new AdInfo2(AdSdk.MINTEGRAL, data, AdFormat.REWARDED);
		request.setCreativeId(extraData);
		return request;
	}

	@Override
	public void release() {
		if (adRef != null && adRef.get() != null) {
			// Restores the original before super.release and clears the field only afterwards,
			// since the restore needs it.
			adRef.get().setRewardVideoListener(rewardListener);
		}
		super.release();
		rewardListener = null;
	}

	/**
	 * Initialized right after super returns, so it already exists when the constructor body calls
	 * prepareAd.
	 */
	public final RewardVideoListener videoListener = new RewardVideoListener() {
		@Override
		public void onLoadSuccess(MBridgeIds unitId) {
			// reload runs before a fresh DefaultRewardedAdapter replaces adNetwork on each load
			// success.
			reload();
			adNetwork = new DefaultRewardedAdapter(
				new AdNetworkParams(
					requestManager,
					createAdRequest(adRef.get(), null, null),
					adRef.get(),
					actionQueue,
					listener,
					bidding
				)
			);
			// The verification adapter is notified before the original listener hears about the
			// load.
			adNetwork.onAdLoaded(adRef.get());

			if (rewardListener != null) {
				rewardListener.onLoadSuccess(unitId);
			}
		}

		@Override
		public void onVideoLoadSuccess(MBridgeIds unitId) {
			if (rewardListener != null) {
				rewardListener.onVideoLoadSuccess(unitId);
			}
		}

		@Override
		public void onVideoLoadFail(MBridgeIds unitId, String errorMsg) {
			if (rewardListener != null) {
				rewardListener.onVideoLoadFail(unitId, errorMsg);
			}
		}

		@Override
		public void onVideoAdClicked(MBridgeIds unitId) {

			// Clicks arriving before a successful load skip the adapter and are only passed on.
			if (adNetwork != null) {
				adNetwork.onAdClicked();
			}

			if (rewardListener != null) {
				rewardListener.onVideoAdClicked(unitId);
			}
		}

		@Override
		public void onVideoComplete(MBridgeIds unitId) {
			if (rewardListener != null) {
				rewardListener.onVideoComplete(unitId);
			}
		}

		@Override
		public void onEndcardShow(MBridgeIds unitId) {
			if (rewardListener != null) {
				rewardListener.onEndcardShow(unitId);
			}
		}

		@Override
		public void onShowFail(MBridgeIds unitId, String errorMsg) {
			if (rewardListener != null) {
				rewardListener.onShowFail(unitId, errorMsg);
			}
		}

		@Override
		public void onAdShow(MBridgeIds unitId) {
			if (adNetwork != null) {
				// Showing is reported to the adapter through load with the current handler.
				adNetwork.load(adRef.get());
			}

			if (rewardListener != null) {
				rewardListener.onAdShow(unitId);
			}
		}

		@Override
		public void onAdClose(MBridgeIds unitId, RewardInfo rewardInfo) {
			if (adNetwork != null) {
				adNetwork.onAdClosed();
			}

			if (rewardListener != null) {
				rewardListener.onAdClose(unitId, rewardInfo);
			}
		}
	};

}
