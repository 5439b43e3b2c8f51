/*
 * Turns a MediationParams into the adapter that matches its network ad type, then records that
 * adapter in the shared registry under the ad object, its format and its mediation SDK.
 * createAdapter is the public entry point. It calls newAdapter, which picks a concrete adapter
 * class through one switch on getNetworkAdType, and it registers the result only when both the
 * adapter and the ad object are non-null. A null network ad type is reported by throwing
 * MediationException. Any Throwable raised while an adapter is being constructed is logged and
 * turned into a null result instead. requireNonNull is a separate guard that checks the listener
 * held by params, not params itself.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBInterstitialHandler;

/**
 * Holds only static methods and keeps no state of its own. Each lookup reads the params passed in,
 * plus the AdQualityManager and AdNetworkRegistry singletons.
 */
public class AdAdapterFactory2 {

    /**
     * Registers the adapter made for the params' ad, so the SDK can answer for that ad later.
     */
    @Nullable
    public static AdBase createAdapter(@NonNull MediationParams params) throws MediationException {
        // newAdapter may throw MediationException for a missing network ad type. That exception
        // passes straight through to the caller, because the try block inside newAdapter starts
        // only after that check.
        AdBase adapter = newAdapter(params);
        // The registry is keyed by the ad object. An adapter built for params with no ad object is
        // still returned but never registered. A null adapter is neither registered nor usable:
        // that covers an unhandled type, an ad object of the wrong class, or a constructor that
        // threw.
        if (adapter != null && params.getAdObject() != null) {
            AdQualityManager.instance.getAdRegistry().register(params.getAdObject(), params.getAdFormat(), params.getMediationSdk(), adapter);
        }
        // Callers must handle null here. MediationException is thrown only for a missing network
        // ad type, never for an unmatched or failed adapter.
        return adapter;
    }

    @Nullable
    private static AdBase newAdapter(@NonNull MediationParams params) throws MediationException {
        // This check sits outside the try. Switching on a null enum would throw a
        // NullPointerException, and the catch below would swallow it into a plain null return
        // instead of this explicit exception.
        if (params.getNetworkAdType() == null) {
            throw new MediationException("Couldn't find correct Ad Format Per SDK Network");
        }

        // Every adapter constructor runs inside this try. A constructor that throws anything,
        // Errors included and not only Exceptions, therefore ends in a logged null rather than
        // propagating.
        try {
            // Each case returns directly. A case that uses break, and any enum value with no case
            // here, falls out of the switch to the final return null.
            switch (params.getNetworkAdType()) {
                case ADCOLONY_BANNER:
                    return new AdColonyBannerAdapter(params);
                case ADCOLONY_INTERSTITIAL:
                    return new AdColonyInterstitialAdapter(params);
                case ADMOB_BANNER:
                    return new AdMobBannerAd(params);
                case ADMOB_INTERSTITIAL:
                    // ADMOB_INTERSTITIAL alone does not fix the adapter; the runtime class of the
                    // ad object decides. AHAdMobInterstitialAd is tested first, so an object that
                    // passed both checks would get AdMobInterstitial2. An object of neither class
                    // breaks out and yields null.
                    if ((params.getAdObject() instanceof AHAdMobInterstitialAd)) {
                        return new AdMobInterstitial2(params);
                    } else if ((params.getAdObject() instanceof InterstitialAd)) {
                        return new InterstitialAdAdapter2(params);
                    } else {
                        break;
                    }
                case ADMOB_NATIVEAD:
                    // AdMob and GAM native loaders share one class. Only the AdmobGamNativeAdReflectionIds JSON
                    // type differs; the custom-ad cases below follow the same pattern.
                    return new NativeAdLoader(params, new AdmobGamNativeAdReflectionIds(AdObjectType.ADMOB_NATIVE_JSON));
                case ADMOB_REWARDED_AD:
                    return new AdMobRewardedWrapper(params);
                case ADMOB_REWARDED_INTERSTITIAL_AD:
                    return new RewardedInterstitialAdapter(params);
                case GAM_REWARDED_INTERSTITIAL_AD:
                    return new GamRewardedInterstitialAdapter(params);
                case ADMOST_REWARDED:
                    return new DefaultMediationAd(params);
                case ADMOST_INTERSTITIAL:
                    return new BasicMediationAdTwo(params);
                case ADMOST_BANNER:
                    return new BannerMediationAdapter(params);
                case ADMOST_NATIVE:
                    return new DefaultMediationAdapter2(params);
                case APPDEAL_BANNER:
                    return new NativeMediationAdapter(params);
                case APPDEAL_INTERSTITIAL:
                    return new BasicMediationAdThree(params);
                case APPDEAL_REWARDED:
                    return new BaseMediationAdapter(params);
                case APPDEAL_NATIVEAD:
                    return new MediationAdWrapper2(params);
                case GRAVITE_REWARDED:
                    return new BannerMediationLoader(params);
                case GRAVITE_BANNER:
                    return new DefaultMediationAdapter(params);
                case GRAVITE_INTERSTITIAL:
                    return new GenericMediationAdapter(params);
                case GRAVITE_NATIVE:
                    return new MediationAdapter2(params);
                case MAX_BANNER:
                    return new MaxBannerAdapter(params);
                case MAX_INTERSTITIAL:
                    return new InterstitialAdWrapper2(params);
                case MAX_REWARDED_AD:
                    return new RewardedAdWrapper2(params);
                case GAM_REWARDED_AD:
                    return new RewardedAdHandler(params);
                case GAM_NATIVEAD:
                    // Uses the same loader class as ADMOB_NATIVEAD and is told apart only by the
                    // GAM JSON type passed in.
                    return new NativeAdLoader(params, new AdmobGamNativeAdReflectionIds(AdObjectType.GAM_NATIVE_JSON));
                case ADMOB_NATIVE_CUSTOM_AD:
                    return new NativeCustomAdLoader(params, new AdmobGamNativeAdReflectionIds(AdObjectType.ADMOB_NATIVE_CUSTOM_AD_JSON));
                case GAM_NATIVE_CUSTOM_AD:
                    return new NativeCustomAdLoader(params, new AdmobGamNativeAdReflectionIds(AdObjectType.GAM_NATIVE_CUSTOM_AD_JSON));
                case FACEBOOK_BANNER:
                    return new FacebookBannerAdapter(params);
                case FACEBOOK_INTERSTITIAL:
                    return new FacebookInterstitialAdapter(params);
                case FACEBOOK_NATIVEAD:
                    return new FacebookNativeAdapter(params);
                case FACEBOOK_NATIVE_BANNER_AD:
                    return new FacebookNativeBannerAdapter(params);
                case FACEBOOK_REWARDED_AD:
                    return new FacebookRewardedAdWrapper(params);
                case FYBER_BANNER:
                    return new FyberBannerAdapter(params);
                case FYBER_INTERSTITIAL:
                    return new FyberInterstitialAdapter(params);
                case FYBER_REWARDED_AD:
                    return new FyberRewardedAdapter(params);
                case GAM_BANNER:
                    return new GamBannerAdapter2(params);
                case GAM_INTERSTITIAL:
                    return new GamInterstitialAdapter(params);
                case CUSTOM_BANNER:
                    return new MediationAdWrapper(params);
                case CUSTOM_REWARDED:
                    return new GenericMediationAdapter2(params);
                case CUSTOM_INTERSTITIAL:
                    return new MediationParamsProxy(params);
                case CUSTOM_NATIVE:
                    return new MediationAdLoader(params);
                // IRONSOURCE_REWARDED falls through to LEVELPLAY_REWARDED, so both types share
                // RewardedAdWrapper. Their interstitial types, by contrast, map to two different
                // adapters below.
                case IRONSOURCE_REWARDED:
                case LEVELPLAY_REWARDED:
                    return new RewardedAdWrapper(params);
                case LEVELPLAY_INTERSTITIAL:
                    return new LevelPlayInterstitialAdapter(params);
                case IRONSOURCE_INTERSTITIAL:
                    return new IronSourceInterstitialAdapter3(params);
                case INMOBI_BANNER:
                    return new InMobiBannerWrapper(params);
                case INMOBI_INTERSTITIAL:
                    return new InMobiInterstitialAdapter(params);
                case INMOBI_REWARDED:
                    return new InMobiInterstitialAdapter2(params);
                case INMOBI_NATIVE:
                    return new InMobiNativeAdapter(params);
                case MINTEGRAL_BANNER:
                    return new MintegralBannerAdapter2(params);
                case MINTEGRAL_INTERSTITIAL:
                    // As with AdMob interstitials, the ad object's class picks the adapter: a
                    // video handler and a plain interstitial handler each get their own. Any other
                    // object, including null, breaks out and yields null.
                    if (params.getAdObject() instanceof MBInterstitialVideoHandler) {
                        return new InterstitialVideoWrapper(params);
                    } else if (params.getAdObject() instanceof MBInterstitialHandler) {
                        return new MintegralInterstitialAdapter(params);
                    } else {
                        break;
                    }
                case MINTEGRAL_REWARDED:
                    return new MintegralRewardedAdapter(params);
                case MINTEGRAL_NATIVEAD:
                    return new MintegralNativeWrapper(params);
                case UNITY_BANNER:
                    return new UnityBannerAdapter(params);
                case MAX_NATIVE_AD:
                    return new MaxNativeAdProcessor(params);
                case PREBID_BANNER:
                    return new PrebidBannerAdapter(params);
                case PREBID_INTERSTITIAL:
                    return new PrebidInterstitialAdapter(params);
                case PREBID_REWARDED:
                    return new PrebidRewardedAdapter(params);
                case PREBID_NATIVE:
                    return new PrebidNativeAdapter(params);
                case PANGLE_BANNER:
                    return new PangleBannerAdapter(params);
                case PANGLE_INTERSTITIAL:
                    return new PangleInterstitialAdapter(params);
                case PANGLE_REWARDED:
                    return new PangleRewardedAdapter2(params);
                case PANGLE_NATIVE:
                    return new PangleNativeAdHandler(params);
                case MYTARGET_INTERSTITIAL:
                    return new InterstitialAdAdapter(params);
                case MYTARGET_REWARDED:
                    return new MyTargetRewardedAdapter2(params);
                case MYTARGET_BANNER:
                    return new MyTargetAdapter2(params);
                case MYTARGET_NATIVE:
                    return new MyTargetNativeAdapter(params);
                case YANDEX_INTERSTITIAL:
                    // All four Yandex types read the global direct-mediation flag at the moment
                    // the adapter is created. The same ad type therefore maps to a different
                    // adapter class depending on that flag's state when this switch runs.
                    if (AdNetworkRegistry.INSTANCE.isDirectMediation()) {
                        return new MediationAdHolder(params);
                    } else {
                        return new YandexInterstitialAdapter(params);
                    }
                case YANDEX_REWARDED:
                    if (AdNetworkRegistry.INSTANCE.isDirectMediation()) {
                        return new PrebidAdapterB(params);
                    } else {
                        return new YandexRewardedAdapter2(params);
                    }
                case YANDEX_BANNER:
                    if (AdNetworkRegistry.INSTANCE.isDirectMediation()) {
                        return new MediationParamsAdapter(params);
                    } else {
                        return new YandexBannerAdapter3(params);
                    }
                // YANDEX_NATIVE has an adapter only under direct mediation. Otherwise it breaks
                // out and the method returns null.
                case YANDEX_NATIVE:
                    if (AdNetworkRegistry.INSTANCE.isDirectMediation()) {
                        return new NativeMediationLoader(params);
                    } else {
                        break;
                    }
                case OPEN_WRAP_DFP_BANNER:
                    return new OpenWrapDfpBannerAdapter(params);
                case OPEN_WRAP_DFP_INTERSTITIAL:
                    return new OpenWrapDfpInterstitialAdapter(params);
                case OPEN_WRAP_DFP_REWARDED:
                    return new OpenWrapRewardedAdapter(params);
                case VIBER_EXCHANGE_NATIVE:
                    return new AdQualityAdapter(params);
                case XIAOMI_REWARDED:
                    return new BasicMediationAd(params);
                case XIAOMI_INTERSTITIAL:
                    return new MediationAdapter3(params);
                case XIAOMI_BANNER:
                    return new MediationParamsWrapper(params);
                case XIAOMI_NATIVE:
                    return new PrebidAdapterA(params);
            }
        } catch (Throwable e) {
            // The throwable is logged rather than rethrown, so construction failures never reach
            // createAdapter's caller as exceptions, only as a null adapter.
            SdkLogger.logThrowable(e);
        }
        // Reached for break cases, for enum values with no case, and after a caught throwable.
        return null;
    }

    /**
     * Checks the listener held by params, not params itself. It throws MediationException carrying
     * the caller's message when getListener returns null, and returns normally otherwise.
     */
    public static void requireNonNull(@NonNull MediationParams params, String message) throws MediationException {
        if (params.getListener() == null) {
            throw new MediationException(message);
        }
    }
}
