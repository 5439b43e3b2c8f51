/*
 * Builds and caches adapter objects and mediation wrappers per ad network and format, each
 * constructed from a JSON section supplied by SdkConfigHolder, and decides whether a network and
 * format pair is supported. One shared instance is created lazily; with autoSetup, and on every
 * refresh, it loads exception flags, native_ad_support, ad_supported, the adapters array and spl,
 * then pushes the support maps to AdNetworkRegistry. getAdapter and getWrapper look up two-level
 * caches keyed by AdSdk then AdFormat and on a miss call createAdapter or createWrapper, which
 * store their result. refresh empties both caches so later lookups rebuild from the reloaded
 * config.
 */
package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.util.MultiCallback;
import app.ads.Strings;

import com.mibefen.sdk.adapter.AdapterMismatchListener;
import com.mibefen.sdk.configuration.model.AdapterStatus;
import com.mibefen.sdk.configuration.model.adapter.RefAdapterConfigDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterManager {

    /**
     * Declared volatile so the first null test in getInstance, which reads it outside the lock,
     * sees a fully constructed object once another thread has assigned it.
     */
    public static volatile AdapterManager instance;
    /**
     * Guards creation of the shared instance and is also held by refresh for the whole reload, so
     * a refresh and a first-time creation cannot run at the same time.
     */
    public static final Object lock = new Object();

    public final Gson gson = Strings.createGson();

    /**
     * Keyed by network, then format. getAdapter may record a network with a null inner map before
     * anything is built, and createAdapter later replaces that placeholder with a real map. A
     * stored adapter can itself be null (the MESON NATIVE case); because the key is then present,
     * later lookups return that null without rebuilding.
     */
    public final Map<AdSdk, Map<AdFormat, Object>> adapterCache = new HashMap<>();
    /**
     * Same two-level layout as adapterCache but for mediation wrappers; createWrapper stores null
     * for a format it has no wrapper class for, and getWrapper then returns that cached null.
     */
    public final Map<AdSdk, Map<AdFormat, MediationConfigHolder>> wrapperCache = new HashMap<>();
    /**
     * One entry per AdFormat; if the "adapters" array holds two entries with the same format, the
     * later one replaces the earlier. Nothing here removes entries, so a refresh only adds or
     * overwrites.
     */
    public final Map<AdFormat, RefAdapterConfigDetails> adapterDetails = new HashMap<>();

    /**
     * The "native_ad_support" object; isSupported reads a JSON array under each network's
     * lower-case name and only checks that the array exists. It is an empty object after a failed
     * load.
     */
    public JSONObject nativeAdSupport;
    /**
     * The "ad_supported" object, mapping a network's lower-case name to a boolean read by
     * isNetworkEnabled; stays null until loadSupportedConfig runs and becomes an empty object if
     * that load fails.
     */
    public JSONObject adSupported;
    public SplConfig splConfig;
    public PreferenceState statsCollector;

    /**
     * Starts true and is recomputed by updateNoAdsFlag after each load: true when
     * native_ad_support is missing or has no keys.
     */
    public boolean noNativeAds = true;

    /**
     * Copied from the "e" flag under f.exc in the config; keeps its previous value when that
     * section is absent.
     */
    public boolean exceptionEnabled;

    /**
     * Only the call that actually creates the instance uses autoSetup; every later call returns
     * the existing object whatever the argument. The second null check inside the lock stops two
     * threads that both saw null from each constructing one.
     */
    public static AdapterManager getInstance(boolean autoSetup) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AdapterManager(autoSetup);
                }
            }
        }
        return instance;
    }
    public static AdapterManager defaultInstance() {
        return getInstance(true);
    }

    @NonNull
    public String getAdapterVersion(AdSdk adSdk) {
        return AdNetworkRegistry.INSTANCE.getSdkVersion(adSdk);
    }

    /**
     * The first lookup for a network records it with a null inner map. The cached value is
     * returned only when the inner map exists and already holds the format; otherwise
     * createAdapter builds and caches one. Example: the first getAdapter(MESON, BANNER) leaves
     * {MESON: null}, createAdapter then stores {MESON: {BANNER: adapter}}, and the second call
     * returns that same adapter.
     */
    public Object getAdapter(AdSdk sdk, AdFormat format) {
        if (!adapterCache.containsKey(sdk)) {
            adapterCache.put(sdk, null);
        }
        return (adapterCache.get(sdk) != null && adapterCache.get(sdk).containsKey(format)) ? adapterCache.get(sdk).get(format) : createAdapter(sdk, format);
    }

    @Nullable
    public Pattern getSplPattern() {
        // splConfig starts null and is set only by loadSplConfig, so this needs the constructor
        // with autoSetup, or a refresh, to have run first.
        return splConfig.getPattern();
    }

    @Nullable
    public final Object createAdapter(AdSdk sdk, AdFormat format) {
        Object adapter = null;
        switch (sdk) {
            case ADMOB:
                switch (format) {
                    case BANNER:
                        adapter = new AdMobBannerConfig(getSdkConfig(AdSdk.ADMOB));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialConfig4(getSdkConfig(AdSdk.ADMOB));
                        break;
                    case REWARDED:
                        adapter = new AdMobRewardedAd(getSdkConfig(AdSdk.ADMOB));
                        break;
                    case REWARDED_INTERSTITIAL:
                        adapter = new AdMobRewardedInterstitialConfig(getSdkConfig(AdSdk.ADMOB));
                        break;
                    case NATIVE:
                        adapter = new TabShowEvent(getSdkConfig(AdSdk.ADMOB));
                        break;
                    default:
                        return null;
                }
                break;
            case GAM:
                switch (format) {
                    case BANNER:
                        adapter = new GamBannerConfig(getSdkConfig(AdSdk.GAM));
                        break;
                    case INTERSTITIAL:
                        adapter = new GamInterstitialConfig(getSdkConfig(AdSdk.GAM));
                        break;
                    case REWARDED:
                        adapter = new RewardedConfig2(getSdkConfig(AdSdk.GAM));
                        break;
                    case REWARDED_INTERSTITIAL:
                        adapter = new GamRewardedInterstitialCid(getSdkConfig(AdSdk.GAM));
                        break;
                    case NATIVE:
                        adapter = new GamNativeConfig(getSdkConfig(AdSdk.GAM));
                        break;
                    default:
                        return null;
                }
                break;
            case AMAZON:
                switch (format) {
                    case BANNER:
                        adapter = new BannerConfig(getSdkConfig(AdSdk.AMAZON));
                        break;
                    default:
                        return null;
                }
                break;
            // MAX shares this branch: it builds the same classes from the APPLOVIN config section,
            // but the result is cached under MAX, apart from APPLOVIN's own entries.
            // REWARDED_INTERSTITIAL goes to default for both.
            case APPLOVIN:
            case MAX:
                switch (format) {
                    case BANNER:
                        adapter = new AppLovinBannerConfig(getSdkConfig(AdSdk.APPLOVIN));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialConfig(getSdkConfig(AdSdk.APPLOVIN));
                        break;
                    case REWARDED:
                        adapter = new RewardedConfigHolder(getSdkConfig(AdSdk.APPLOVIN));
                        break;
                    case NATIVE:
                        adapter = new NativeAdInfo2(getSdkConfig(AdSdk.APPLOVIN));
                        break;
                    default:
                        return null;
                }
                break;
            case BID_MACHINE:
                switch (format) {
                    case BANNER:
                        // Banner and interstitial pass the lower-cased enum name ("banner",
                        // "interstitial") and rewarded passes "rewarded"; interstitial and
                        // rewarded share RemoteConfigLoader and differ only in that string.
                        adapter = new AdConfigHolder(getSdkConfig(AdSdk.BID_MACHINE), AdFormat.BANNER.name().toLowerCase());
                        break;
                    case INTERSTITIAL:
                        adapter = new RemoteConfigLoader(getSdkConfig(AdSdk.BID_MACHINE), AdFormat.INTERSTITIAL.name().toLowerCase());
                        break;
                    case REWARDED:
                        adapter = new RemoteConfigLoader(getSdkConfig(AdSdk.BID_MACHINE), "rewarded");
                        break;
                    case NATIVE:
                        adapter = new NativeRefConfig(getSdkConfig(AdSdk.BID_MACHINE));
                        break;
                    default:
                        return null;
                }
                break;
            case CHARTBOOST:
                switch (format) {
                    case BANNER:
                        adapter = new AdNetworkBannerConfig(getSdkConfig(AdSdk.CHARTBOOST));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialConfig8(getSdkConfig(AdSdk.CHARTBOOST));
                        break;
                    case REWARDED:
                        adapter = new RewardedConfig(getSdkConfig(AdSdk.CHARTBOOST));
                        break;
                    default:
                        return null;
                }
                break;
            case INMOBI:
                switch (format) {
                    case BANNER:
                        adapter = new BannerAd2(getSdkConfig(AdSdk.INMOBI));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialConfig7(getSdkConfig(AdSdk.INMOBI));
                        break;
                    case REWARDED:
                        adapter = new RewardedAdConfig3(getSdkConfig(AdSdk.INMOBI));
                        break;
                    case NATIVE:
                        adapter = new NativeAdData2(getSdkConfig(AdSdk.INMOBI));
                        break;
                    default:
                        return null;
                }
                break;
            case IRONSOURCE:
                switch (format) {
                    case BANNER:
                        adapter = new IronSourceBannerAdapter2(getSdkConfig(AdSdk.IRONSOURCE));
                        break;
                    case INTERSTITIAL:
                        adapter = new IronSourceAdapterConfig(getSdkConfig(AdSdk.IRONSOURCE));
                        break;
                    case REWARDED:
                        adapter = new RewardedConfig3(getSdkConfig(AdSdk.IRONSOURCE));
                        break;
                    default:
                        return null;
                }
                break;
            // LEVELPLAY has no format switch: every format, including ones other networks reject,
            // gets an AdNetworkConfig6 built with the lower-cased format name, e.g. NATIVE gives
            // "native".
            case LEVELPLAY:
                adapter = new AdNetworkConfig6(getSdkConfig(AdSdk.LEVELPLAY), format.name().toLowerCase());
                break;
            case MESON:
                switch (format) {
                    case BANNER:
                        adapter = new MesonAdapter(getSdkConfig(AdSdk.MESON));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialConfig5(getSdkConfig(AdSdk.MESON));
                        break;
                    case REWARDED:
                        adapter = new MesonRewardedAdapter(getSdkConfig(AdSdk.MESON));
                        break;
                    // NATIVE breaks without building anything, so null is cached under NATIVE and
                    // later lookups return it without calling here again.
                    case NATIVE:
                        break;
                    default:
                        return null;
                }
                break;
            case VUNGLE:
                switch (format) {
                    case BANNER:
                        adapter = new BannerConfig4(getSdkConfig(AdSdk.VUNGLE));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialParams2(getSdkConfig(AdSdk.VUNGLE));
                        break;
                    case REWARDED:
                        adapter = new RewardedAdData2(getSdkConfig(AdSdk.VUNGLE));
                        break;
                    case NATIVE:
                        adapter = new NativeJsonAd(getSdkConfig(AdSdk.VUNGLE));
                        break;
                    default:
                        return null;
                }
                break;
            case PREBID:
                switch (format) {
                    case BANNER:
                        adapter = new BannerJsonData(getSdkConfig(AdSdk.PREBID));
                        break;
                    case INTERSTITIAL:
                        adapter = new BidderInterstitialConfig(getSdkConfig(AdSdk.PREBID));
                        break;
                    case REWARDED:
                        adapter = new RewardedWebViewConfig(getSdkConfig(AdSdk.PREBID));
                        break;
                    case NATIVE:
                        adapter = new NativeAdDataConfig(getSdkConfig(AdSdk.PREBID));
                        break;
                    default:
                        return null;
                }
                break;
            case FACEBOOK:
                switch (format) {
                    case BANNER:
                        adapter = new BannerConfig5(getSdkConfig(AdSdk.FACEBOOK));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialConfig3(getSdkConfig(AdSdk.FACEBOOK));
                        break;
                    case REWARDED:
                        adapter = new FacebookRewardedConfig(getSdkConfig(AdSdk.FACEBOOK));
                        break;
                    case NATIVE:
                        adapter = new NativeConfig(getSdkConfig(AdSdk.FACEBOOK));
                        break;
                    default:
                        return null;
                }
                break;
            case PANGLE:
                switch (format) {
                    case BANNER:
                        adapter = new BannerConfig3(getSdkConfig(AdSdk.PANGLE));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialConfig9(getSdkConfig(AdSdk.PANGLE));
                        break;
                    case REWARDED:
                        adapter = new RewardedAdConfig(getSdkConfig(AdSdk.PANGLE));
                        break;
                    case NATIVE:
                        adapter = new NativeAdConfig(getSdkConfig(AdSdk.PANGLE));
                        break;
                    default:
                        return null;
                }
                break;
            case UNITY:
                switch (format) {
                    case BANNER:
                        adapter = new UnityBannerConfig(getSdkConfig(AdSdk.UNITY));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialJsonAdapter(getSdkConfig(AdSdk.UNITY));
                        break;
                    case REWARDED:
                        adapter = new UnityRewardedAdapter2(getSdkConfig(AdSdk.UNITY));
                        break;
                    default:
                        return null;
                }
                break;
            case YANDEX:
                switch (format) {
                    case BANNER:
                        adapter = new BannerConfig2(getSdkConfig(AdSdk.YANDEX));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialAdditionalData(getSdkConfig(AdSdk.YANDEX));
                        break;
                    case REWARDED:
                        adapter = new RewardedConfigAdapter(getSdkConfig(AdSdk.YANDEX));
                        break;
                    default:
                        return null;
                }
                break;
            case BIGO_ADS:
                switch (format) {
                    case BANNER:
                        adapter = new BannerNetworkConfig(getSdkConfig(AdSdk.BIGO_ADS));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialConfig6(getSdkConfig(AdSdk.BIGO_ADS));
                        break;
                    case REWARDED:
                        adapter = new RewardedAdConfig4(getSdkConfig(AdSdk.BIGO_ADS));
                        break;
                    case NATIVE:
                        adapter = new NativeAdConfig3(getSdkConfig(AdSdk.BIGO_ADS));
                        break;
                    default:
                        return null;
                }
                break;
            case MYTARGET:
                switch (format) {
                    case BANNER:
                        adapter = new BannerAdData2(getSdkConfig(AdSdk.MYTARGET));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialWebViewConfig(getSdkConfig(AdSdk.MYTARGET));
                        break;
                    case REWARDED:
                        adapter = new RewardedConfig5(getSdkConfig(AdSdk.MYTARGET));
                        break;
                    case NATIVE:
                        adapter = new NativeAdConfig2(getSdkConfig(AdSdk.MYTARGET));
                        break;
                    default:
                        return null;
                }
                break;
            case MINTEGRAL:
                switch (format) {
                    case BANNER:
                        adapter = new MintegralBannerConfig(getSdkConfig(AdSdk.MINTEGRAL));
                        break;
                    case INTERSTITIAL:
                        adapter = new MintegralAdConfig(getSdkConfig(AdSdk.MINTEGRAL));
                        break;
                    case REWARDED:
                        adapter = new RewardedAdConfig2(getSdkConfig(AdSdk.MINTEGRAL));
                        break;
                    case NATIVE:
                        adapter = new MintegralNativeConfig(getSdkConfig(AdSdk.MINTEGRAL));
                        break;
                    default:
                        return null;
                }
                break;
            case ADCOLONY:
                switch (format) {
                    case BANNER:
                        adapter = new MapExpression(getSdkConfig(AdSdk.ADCOLONY));
                        break;
                    case INTERSTITIAL:
                        adapter = new InterstitialParams(getSdkConfig(AdSdk.ADCOLONY));
                        break;
                    case REWARDED:
                        adapter = new RewardedConfig4(getSdkConfig(AdSdk.ADCOLONY));
                        break;
                    default:
                        return null;
                }
                break;
            case FYBER:
                switch (format) {
                    case BANNER:
                        adapter = new FyberAd(getSdkConfig(AdSdk.FYBER));
                        break;
                    case INTERSTITIAL:
                        adapter = new FyberInterstitialAd(getSdkConfig(AdSdk.FYBER));
                        break;
                    case REWARDED:
                        adapter = new FyberRewardedAd(getSdkConfig(AdSdk.FYBER));
                        break;
                    default:
                        return null;
                }
                break;
            // NIMBUS also has no format switch: any format gets an AdFormatConfigHolder with the
            // fixed string "banner", cached under the requested format.
            case NIMBUS:
                adapter = new AdFormatConfigHolder(getSdkConfig(AdSdk.NIMBUS), "banner");
                break;
            case OPEN_WRAP_DFP:
                switch (format) {
                    case BANNER:
                    case INTERSTITIAL:
                    case REWARDED:
                        // The three listed formats share one class and are told apart only by the
                        // lower-cased format name passed in.
                        adapter = new AdNetworkConfigParser(getSdkConfig(AdSdk.OPEN_WRAP_DFP), format.name().toLowerCase());
                        break;
                    default:
                        return null;
                }
                break;
            case MOLOCO:
                switch (format) {
                    case INTERSTITIAL:
                        adapter = new InterstitialConfig2(getSdkConfig(AdSdk.MOLOCO));
                        break;
                    case REWARDED:
                        adapter = new RewardedAdData3(getSdkConfig(AdSdk.MOLOCO));
                        break;
                    case NATIVE:
                        adapter = new NativeAdData(getSdkConfig(AdSdk.MOLOCO));
                        break;
                    default:
                        return null;
                }
                break;

            default:
                return null;
        }
        if (adapterCache.get(sdk) == null) {
            adapterCache.put(sdk, new HashMap<>());
        }
        adapterCache.get(sdk).put(format, adapter);
        return adapter;
    }

    @Nullable
    public final MediationConfigHolder createWrapper(AdSdk sdk, AdFormat format) {
        MediationConfigHolder adapter = null;
        switch (format) {
            case BANNER:
                adapter = new BannerAdData(getNetworkConfig(sdk));
                break;
            case INTERSTITIAL:
                adapter = new InterstitialWrapper(getNetworkConfig(sdk));
                break;
            case REWARDED:
            case REWARDED_INTERSTITIAL:
                adapter = new RewardedAdData(getNetworkConfig(sdk));
                break;
            case NATIVE:
                adapter = new NativeJsonAd3(getNetworkConfig(sdk));
                break;
        }
        if (wrapperCache.get(sdk) == null) {
            wrapperCache.put(sdk, new HashMap<>());
        }
        wrapperCache.get(sdk).put(format, adapter);
        return adapter;
    }

    /**
     * Mirrors getAdapter: a first lookup records a null placeholder, a hit needs both the inner
     * map and the format key, and a miss builds and caches through createWrapper.
     */
    public MediationConfigHolder getWrapper(AdSdk sdk, AdFormat format) {
        if (!wrapperCache.containsKey(sdk)) {
            wrapperCache.put(sdk, null);
        }
        Map<AdFormat, MediationConfigHolder> wrappers = wrapperCache.get(sdk);
        if (wrappers != null && wrappers.containsKey(format)) {
            return wrapperCache.get(sdk).get(format);
        }
        return createWrapper(sdk, format);
    }

    /**
     * Returns false while ad_supported has not been loaded, and for any network whose lower-case
     * name is absent, which defaults to false. The field is read into a local once so the null
     * check and the lookup use the same object.
     */
    public boolean isNetworkEnabled(AdSdk sdk) {
        JSONObject adSupported = this.adSupported;
        if (adSupported == null) {
            return false;
        }
        return adSupported.optBoolean(sdk.getLowerCaseName(), false);
    }

    /**
     * Mediation JSON for the network, which feeds createWrapper; getSdkConfig below gives the
     * network's own section, which feeds createAdapter.
     */
    public final JSONObject getNetworkConfig(AdSdk adSdk) {
        return SdkConfigHolder.INSTANCE.getSdkConfig().getMediationJson(adSdk);
    }

    public final JSONObject getSdkConfig(AdSdk adSdk) {
        return SdkConfigHolder.INSTANCE.getSdkConfig().getAdSdkJson(adSdk);
    }

    /**
     * With autoSetup false nothing is loaded: adSupported and splConfig stay null and
     * adapterDetails stays empty until refresh runs. When loading, native_ad_support and
     * ad_supported must come before applyConfig, which reads both.
     */
    public AdapterManager(boolean autoSetup) {
        if (autoSetup) {
            loadExceptionFlags();
            loadNativeSupport();
            loadSupportedConfig();
            loadAdapterDetails();
            // applyConfig runs before updateNoAdsFlag, so it receives noNativeAds as it stood
            // before this load: the initial true on construction, or the previous load's value
            // during refresh.
            applyConfig(noNativeAds, null);
            updateNoAdsFlag();
            initStatsCollector();
            loadSplConfig();
        }
    }

    /**
     * Reuses the existing PreferenceState across refreshes and calls init on it every time.
     */
    public final void initStatsCollector() {
        if (statsCollector == null) {
            statsCollector = new PreferenceState();
        }
        statsCollector.init();
    }

    /**
     * Any failure, including a missing "ad_supported" key, leaves an empty object, which makes
     * applyConfig skip the registry update and isNetworkEnabled return false for every network.
     */
    public final void loadSupportedConfig() {
        try {
            adSupported = SdkConfigHolder.INSTANCE.getSdkReader().getJsonObject().getJSONObject("ad_supported");
        } catch (Exception e) {
            adSupported = new JSONObject();
            SdkLogger.logException(e);
        }
    }

    /**
     * Only JSONException is caught: a missing "adapters" key stops the load, while entries already
     * parsed stay in adapterDetails. The map is not cleared first, so formats absent from a new
     * config keep their old details after refresh.
     */
    public final void loadAdapterDetails() {
        try {
            JSONArray adaptersArray = SdkConfigHolder.INSTANCE.getSdkReader().getJsonObject().getJSONArray("adapters");
            for (int i = 0; i < adaptersArray.length(); i++) {
                RefAdapterConfigDetails refAdapterConfigDetails = gson.fromJson(adaptersArray.get(i).toString(), RefAdapterConfigDetails.class);
                adapterDetails.put(refAdapterConfigDetails.getAdFormat(), refAdapterConfigDetails);
            }
        } catch (JSONException e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * A null reader is skipped. A missing "f" object throws and is caught, and a missing "exc"
     * object skips the update; in both cases exceptionEnabled keeps its previous value. optBoolean
     * treats a missing "e" as false.
     */
    public final void loadExceptionFlags() {
        try {
            JsonConfigReader configReader = SdkConfigHolder.INSTANCE.getSdkReader();
            if (configReader != null) {
                JSONObject exceptionConfig = configReader.getJsonObject().getJSONObject("f").optJSONObject("exc");
                if (exceptionConfig != null) {
                    exceptionEnabled = exceptionConfig.optBoolean("e");
                }
            }
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * On failure falls back to an empty object, so updateNoAdsFlag then sets noNativeAds to true
     * and isSupported finds no network array.
     */
    public final void loadNativeSupport() {
        try {
            nativeAdSupport = SdkConfigHolder.INSTANCE.getSdkReader().getJsonObject().getJSONObject("native_ad_support");
        } catch (Exception e) {
            nativeAdSupport = new JSONObject();
            SdkLogger.logException(e);
        }
    }

    /**
     * The SplConfig instance is created once and reloaded on later calls; optJSONArray hands load
     * null when "spl" is missing or not an array.
     */
    public final void loadSplConfig() {
        if (splConfig == null) {
            splConfig = new SplConfig();
        }
        splConfig.load(SdkConfigHolder.INSTANCE.getSdkReader().getJsonObject().optJSONArray("spl"));
    }

    /**
     * Example: an absent or {} section gives true; {"x": []} has one key and gives false, since
     * only the key count is checked.
     */
    public final void updateNoAdsFlag() {
        noNativeAds = nativeAdSupport == null || nativeAdSupport.length() < 1;
    }

    /**
     * Returns true only when three checks pass in order: the network is enabled in ad_supported,
     * native_ad_support has an array for it (neither its contents nor the format are checked), and
     * AdNetworkRegistry reports AdapterStatus.COMPLETE. A disabled network only logs in debug mode
     * and a missing array logs nothing; only a status other than COMPLETE reports a version
     * mismatch and logs AD_NETWORK_NOT_SUPPORTED.
     */
    public boolean isSupported(AdSdk adSdk, AdFormat format) {
        if (!isNetworkEnabled(adSdk)) {
            if (AdQualityManager.INSTANCE.getDebugMode()) {
                SdkLogger.logSevere("Ad Network[" + adSdk.getDisplayName() + "+ Ad Format[" + format
                        + "] is disabled!");
            }
            return false;
        }

        JSONArray ads = nativeAdSupport.optJSONArray(adSdk.getLowerCaseName());
        if (ads == null) {
            return false;
        }

        // Read before the status check but used only in the error message below.
        String adapterVersion = getAdapterVersion(adSdk);
        if (AdNetworkRegistry.INSTANCE.getAdapterStatus(adSdk) == AdapterStatus.COMPLETE) {
            return true;
        }

        FormatTracker.reportVersionMismatch(adSdk, format);

        AdParams adParams = new AdParams("", adSdk);
        adParams.setAdFormat(format);
        AdLogger.log(
                ErrorCode.AD_NETWORK_NOT_SUPPORTED,
                "Do not support Ad Network: " + adSdk.getDisplayName() +
                        "\nWith Version: " + adapterVersion +
                        "\nOn AH Version: 2.32.1" +
                        "\nAd Format: " + format +
                        "\nIs Fresh Install: " + AdQualityManager.INSTANCE.getGeBlacklistAbsent() +
                        "\nIs Initialization Done: " + AdQualityManager.INSTANCE.getInitialized().get() +
                        "\nAdapter Loaded? " + AdapterManager.defaultInstance().hasAdapters(),
                adParams);

        if (AdQualityManager.INSTANCE.getDebugMode()) {
            SdkLogger.logSevere("Version of Ad Network[" + adSdk.getDisplayName() + "] with Ad Format["
                    + format + "] is not supported!");
        }

        return false;
    }

    /**
     * Runs the constructor's load sequence while holding the shared lock, after clearing both
     * caches so the next getAdapter and getWrapper calls build fresh objects from the reloaded
     * config. onComplete goes to applyConfig, which schedules it on the main thread.
     */
    public void refresh(@Nullable Runnable onComplete) {
        synchronized (lock) {
            adapterCache.clear();
            wrapperCache.clear();
            loadExceptionFlags();
            loadNativeSupport();
            loadSupportedConfig();
            loadAdapterDetails();
            applyConfig(noNativeAds, onComplete);
            updateNoAdsFlag();
            initStatsCollector();
            loadSplConfig();
        }
    }

    public int getMaxStats() {
        return SdkConfigHolder.INSTANCE.getSdkReader().getInt("dp_max_stats", 5);
    }

    public PreferenceState getStatsCollector() {
        return statsCollector;
    }

    /**
     * The registry update is skipped when ad_supported is null or empty, but onComplete is still
     * scheduled on the main thread through AdTaskExecutor, so callers of refresh get their
     * callback even when no config was applied.
     */
    public final void applyConfig(boolean noNativeAds, @Nullable Runnable onComplete) {
        if (adSupported != null && adSupported.length() > 0) {
            AdNetworkRegistry.INSTANCE.applyConfigs(nativeAdSupport, adSupported, noNativeAds);
        }

        if (onComplete != null) {
            AdTaskExecutor.getInstance().executeOnMain(new SafeCallable(new MultiCallback(onComplete, 5)));
        }
    }

    public void setMismatchListener(@NonNull AdapterMismatchListener adapterMismatchListener) {
        AdNetworkRegistry.INSTANCE.setMismatchListener(adapterMismatchListener);
    }

    /**
     * Returns NONE for a null or empty class name and for a format with no adapter details;
     * otherwise the details for that format map the class name to a network. Example: parentSdk
     * GAM with a name that resolves to ADMOB returns GAM, while any other parent gets the resolved
     * network unchanged.
     */
    public AdSdk resolveSdk(AdSdk parentSdk, @Nullable String adapterClassName, @NonNull AdFormat adFormat) {
        if (TextUtils.isEmpty(adapterClassName)) {
            return AdSdk.NONE;
        }
        if (adapterDetails.containsKey(adFormat)) {
            final AdSdk resolvedAdSdk = adapterDetails.get(adFormat).getAdSdkByAdapterName(adapterClassName);
            // AdMob and GAM share adapters, so the parent SDK wins between the two
            if (parentSdk == AdSdk.ADMOB && resolvedAdSdk == AdSdk.GAM || parentSdk == AdSdk.GAM && resolvedAdSdk == AdSdk.ADMOB) {
                return parentSdk;
            } else {
                return resolvedAdSdk;
            }
        } else {
            return AdSdk.NONE;
        }
    }

    /**
     * True once loadAdapterDetails has stored at least one format's entry; isSupported reports
     * this in its error message.
     */
    public boolean hasAdapters() {
        return adapterDetails.size() > 0;
    }

    public boolean isExceptionEnabled() {
        return exceptionEnabled;
    }
}
