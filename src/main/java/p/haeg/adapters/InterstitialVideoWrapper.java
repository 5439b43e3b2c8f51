/*
 * Wraps an MBridge interstitial video handler so the wrapper sees its callbacks while the app's
 * own listener still receives them. onBeforeLoad finds the listener the app set on the handler and
 * keeps it in interstitialListener, and attachFullScreenCallback then installs
 * internalVideoListener in its place. Each internal callback first does the wrapper's own work,
 * such as building the adapter on load, marking display and reporting clicks and closes, and then
 * passes the same arguments to the saved listener when there is one. release puts the saved
 * listener back on the handler before the base teardown.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class InterstitialVideoWrapper extends AbstractAdHandler<MBInterstitialVideoHandler> {

    /**
     * The app's listener found by reflection. It is null until onBeforeLoad finds one and is reset
     * to null by release, so every forward checks it first.
     */
    public InterstitialVideoListener interstitialListener = null;

    public InterstitialVideoWrapper(@NonNull MediationParams params) {
        super(params);
        prepareAd();
    }


    /**
     * Registers no blocking actions, unlike the rewarded wrapper, which adds force-close handlers.
     */
    @Override
    public void addBlockingAction() {
    }

    @Override
    @Nullable
    public Object getAdPayload() {
        // This format exposes no payload object.
        return null;
    }

    @NonNull
    public AdInfo2 buildAdInfo(
            MBInterstitialVideoHandler ad, String defaultValue, Object arg
    ) {

        // The creative id is just the passed defaultValue, and the third argument is ignored.
        // onLoadSuccess passes null for both, so the ad info built there has a null creative id.
        AdInfo2 adInfo =
                new AdInfo2(AdSdk.MINTEGRAL, ad, AdFormat.INTERSTITIAL);
        adInfo.setCreativeId(defaultValue);

        return adInfo;
    }

    @Override
    public void onBeforeLoad() {
        // If the keyed lookup finds no listener, the field stays null and callbacks are handled
        // internally without being forwarded.
        interstitialListener = ReflectionUtils.findKeyedInstance(
                AdObjectType.MINTEGRAL_INTERSTITIAL_OLD_LISTENER_OBJECT,
                InterstitialVideoListener.class, adRef.get(), 3);
    }

    @Override
    public void release() {
        if (adRef != null && adRef.get() != null) {
            // Restores the app's listener while the reference is still held. Clearing the field
            // first would hand the handler a null listener.
            adRef.get().setInterstitialVideoListener(interstitialListener);
        }
        super.release();
        interstitialListener = null;
    }

    @Override
    public void attachFullScreenCallback() {
        if (adRef != null && adRef.get() != null) {
            // Takes over the handler's callbacks. onBeforeLoad must run before this, or the app's
            // listener is never saved and its callbacks are lost.
            adRef.get().setInterstitialVideoListener(internalVideoListener);
        }
    }

    public final InterstitialVideoListener internalVideoListener = new InterstitialVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            // Resets the wrapper, then builds a fresh adapter for this load and reports the loaded
            // handler to it, and only then tells the app.
            reload();
            // Each successful load replaces any earlier adapter with a new one built around the
            // current handler.
            adNetwork =
                    new MintegralInterstitialAdapter(
                            new AdNetworkParams(
                                    requestManager,
                                    buildAdInfo(adRef.get(), null, null),
                                    adRef.get(), actionQueue, listener, bidding));
            adNetwork.onAdLoaded(adRef.get());
            if (interstitialListener != null) interstitialListener.onLoadSuccess(mBridgeIds);
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            if (interstitialListener != null) interstitialListener.onVideoLoadSuccess(mBridgeIds);
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            if (interstitialListener != null)
                interstitialListener.onVideoLoadFail(mBridgeIds, errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            // The inherited display hook runs before the app hears onAdShow.
            onAdDisplayed();
            if (interstitialListener != null) interstitialListener.onAdShow(mBridgeIds);
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            if (interstitialListener != null)
                interstitialListener.onShowFail(mBridgeIds, errorMsg);
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            // Skipped while no adapter exists, for example before any load has succeeded.
            if (adNetwork != null) adNetwork.onAdClosed();
            if (interstitialListener != null)
                interstitialListener.onAdClose(mBridgeIds, rewardInfo);
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            if (interstitialListener != null) interstitialListener.onVideoComplete(mBridgeIds);
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            // A click is reported to the adapter before it is forwarded to the app.
            if (adNetwork != null) adNetwork.onAdClicked();
            if (interstitialListener != null) interstitialListener.onVideoAdClicked(mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            if (interstitialListener != null) interstitialListener.onEndcardShow(mBridgeIds);
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            if (interstitialListener != null)
                interstitialListener.onAdCloseWithIVReward(mBridgeIds, rewardInfo);
        }
    };

}
