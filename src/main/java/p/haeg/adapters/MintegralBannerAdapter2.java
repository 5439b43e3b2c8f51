/*
 * Wraps a Mintegral banner view's listener. onBeforeLoad finds the app's BannerAdListener by
 * reflection, attachFullScreenCallback installs adEventListener on the view, and release restores
 * the app's listener. Each load success builds a MintegralBannerAdapter from the handler's request
 * manager, action queue, listener and bidding state and hands it the loaded view. Every other
 * callback is only forwarded to the app's listener when one exists.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public class MintegralBannerAdapter2 extends AbstractAdHandler<MBBannerView> {

    /**
     * Null when no app listener was found, which turns forwarding off.
     */
    public BannerAdListener externalListener = null;
    public final BannerAdListener adEventListener = new BannerAdListener() {

        @Override
        public void onLoadSuccessed(MBridgeIds mBridgeIds) {
            // reload runs before the new adapter is built.
            reload();
            // Unlike the InMobi handler there is no selector step. Every load success builds a new
            // MintegralBannerAdapter and makes it the adNetwork.
            MintegralBannerAdapter adapter = new MintegralBannerAdapter(
                    new AdNetworkParams(
                            requestManager,
                            createAdInstance(adRef.get(), null, null),
                            adRef.get(),
                            actionQueue,
                            listener,
                            bidding));
            adNetwork = adapter;
            // adNetwork was just assigned, so no null check is needed before use.
            adNetwork.onAdLoaded(adRef.get());
            if (externalListener != null) {
                externalListener.onLoadSuccessed(mBridgeIds);
            }
        }

        @Override
        public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
            if (externalListener != null) {
                externalListener.onLoadFailed(mBridgeIds, s);
            }
        }

        @Override
        public void onLogImpression(MBridgeIds mBridgeIds) {
            // Impressions, clicks and full-screen events are not reported to adNetwork here. They
            // are only forwarded.
            if (externalListener != null) {
                externalListener.onLogImpression(mBridgeIds);
            }
        }

        @Override
        public void onClick(MBridgeIds mBridgeIds) {
            if (externalListener != null) {
                externalListener.onClick(mBridgeIds);
            }
        }

        @Override
        public void onLeaveApp(MBridgeIds mBridgeIds) {
            if (externalListener != null) {
                externalListener.onLeaveApp(mBridgeIds);
            }
        }

        @Override
        public void showFullScreen(MBridgeIds mBridgeIds) {
            if (externalListener != null) {
                externalListener.showFullScreen(mBridgeIds);
            }
        }

        @Override
        public void closeFullScreen(MBridgeIds mBridgeIds) {
            if (externalListener != null) {
                externalListener.closeFullScreen(mBridgeIds);
            }
        }

        @Override
        public void onCloseBanner(MBridgeIds mBridgeIds) {
            if (externalListener != null) {
                externalListener.onCloseBanner(mBridgeIds);
            }
        }

    };

    @NonNull
    public AdInfo2 createAdInstance(MBBannerView ad, String bidderSeat, Object adNetworkObject) {
        AdInfo2 info = new AdInfo2(AdSdk.MINTEGRAL, ad, AdFormat.BANNER);
        // bidderSeat is stored as the creative id, so the null seat passed on load success leaves
        // the creative id null.
        info.setCreativeId(bidderSeat);
        return info;
    }

    @Override
    public void addBlockingAction() {
    }

    @Override
    public void onBeforeLoad() {
        // A null result leaves forwarding off.
        BannerAdListener tempListener = ReflectionUtils.findObject(AdObjectType.MINTEGRAL_BANNER_LISTENER_OBJECT, BannerAdListener.class, adRef.get(), 3);
        this.externalListener = tempListener;
    }

    @Override
    public void attachFullScreenCallback() {
        if (adRef != null && adRef.get() != null) {
            // Skipped when the view was never set or has been collected.
            adRef.get().setBannerAdListener(adEventListener);
        }
    }

    @Override
    public void release() {
        if (adRef != null && adRef.get() != null) {
            // Restored while externalListener is still set, since it is cleared only after
            // super.release.
            adRef.get().setBannerAdListener(externalListener);
        }
        super.release();
        externalListener = null;
    }

    @Override
    @Nullable
    public Object getAdPayload() {
        return null;
    }

    public MintegralBannerAdapter2(@NonNull MediationParams mediationParams) {
        super(mediationParams);
        prepareAd();
    }
}
