// Stand-in for the ad-quality SDK's direct-mediation manager: hands each mediated ad to its network adapter.
package com.mibefen.sdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.MibeFen;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.listeners.AdIncidentInfo;
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener;
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener;
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters;
import com.mibefen.sdk.engine.mediators.AdAnalysisResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import p.haeg.adapters.AbstractAdAdapter;
import p.haeg.adapters.AdQualityManager;
import p.haeg.adapters.AdapterManager;

public class AdQualityAdapterManager {

    /** The network adapter that checks each mediated ad, by ad object. */
    public static class AdReferences {
        private final Map<Object, AbstractAdAdapter<?>> adapters = new WeakHashMap<>();

        public synchronized void register(Object adObject, AbstractAdAdapter<?> adapter) {
            adapters.put(adObject, adapter);
        }

        public synchronized AbstractAdAdapter<?> get(Object adObject) {
            return adapters.get(adObject);
        }

        public synchronized AbstractAdAdapter<?> remove(Object adObject) {
            return adapters.remove(adObject);
        }

        /** Forgets the ads of the format whose network is called networkName. */
        public synchronized void unregister(String networkName, AdFormat adFormat) {
            Iterator<AbstractAdAdapter<?>> it = adapters.values().iterator();
            while (it.hasNext()) {
                AbstractAdAdapter<?> adapter = it.next();
                if (adapter.adFormat == adFormat && adapter.adSdk != null
                        && (adapter.adSdk.name().equalsIgnoreCase(networkName) || adapter.adSdk.getLowerCaseName().equalsIgnoreCase(networkName))) {
                    it.remove();
                }
            }
        }

        public synchronized AdResult getAdResult(Object adObject, AdFormat adFormat) {
            AbstractAdAdapter<?> adapter = adapters.get(adObject);
            return adapter != null && adapter.adFormat == adFormat ? adapter.getAdResult() : new AdResult(AdStateResult.UNKNOWN);
        }

        public synchronized List<Object> objectsOf(AdFormat adFormat) {
            List<Object> objects = new ArrayList<>();
            for (Map.Entry<Object, AbstractAdAdapter<?>> e : adapters.entrySet()) {
                if (e.getValue().adFormat == adFormat) objects.add(e.getKey());
            }
            return objects;
        }

        public synchronized void clear() {
            adapters.clear();
        }

        @Override
        public synchronized String toString() {
            return "DirectMediationAdReferences" + adapters.values();
        }
    }

    private boolean mediationIntegrated;
    private AdapterMismatchListener mismatchListener;
    public final AdReferences directMediationAdReferences = new AdReferences();

    public boolean isMediationIntegrated() {
        return mediationIntegrated;
    }

    public void setMediationIntegrated(boolean mediationIntegrated) {
        this.mediationIntegrated = mediationIntegrated;
    }

    public AdReferences getDirectMediationAdReferences() {
        return directMediationAdReferences;
    }

    public void initializeSDK(Context context, AHSdkConfiguration configuration, OnMibeFenInitializationCompleteListener listener) {
        MibeFen.setContext(context);
        AdQualityManager.instance.applyPublisherConfig(configuration);
        AdQualityManager.instance.initialize(listener);
    }

    public void setAdapterMismatchInfoListener(AdapterMismatchListener listener) {
        mismatchListener = listener;
        AdapterManager.getInstance(true).setMismatchListener(listener);
    }

    public Object getAdapter(AdSdk adSdk, AdFormat adFormat) {
        return AdapterManager.getInstance(true).getAdapter(adSdk, adFormat);
    }

    private AbstractAdAdapter<?> adapterFor(Object adObject, AdSdk adSdk, AdFormat adFormat) {
        AbstractAdAdapter<?> adapter = directMediationAdReferences.get(adObject);
        if (adapter != null) return adapter;
        Object found = getAdapter(adSdk, adFormat);
        if (found instanceof AbstractAdAdapter) {
            adapter = (AbstractAdAdapter<?>) found;
            directMediationAdReferences.register(adObject, adapter);
        }
        return adapter;
    }

    /** An ad of a network with no adapter is reported at once as unsupported. */
    public void analyzeAd(AdAnalysisParameters parameters, AHAnalyzeListener listener) {
        AbstractAdAdapter<?> adapter = adapterFor(parameters.getAdObject(), parameters.getAdNetworkSdk(), parameters.getAdFormat());
        if (adapter != null) {
            adapter.analyzeAd(parameters, listener);
        } else if (listener != null) {
            AdIncidentInfo info = new AdIncidentInfo();
            info.setView(parameters.getAdObject());
            info.setAdFormat(parameters.getAdFormat());
            info.setUnitId(parameters.getMediationUnitId());
            info.setAdNetwork(parameters.getAdNetworkSdk());
            info.setCreativeId(parameters.getAdNetworkCid());
            listener.onAdAnalyzed(AdAnalysisResult.UNSUPPORTED_AD_NETWORK, info);
        }
    }

    public VerificationStatus verifyAd(Object adObject, AdFormat adFormat, String mediatedCpm, int cpmType, String adSdk,
                                       String mediationNetwork, String placement, String adapterVersion,
                                       Map<String, Object> impressionExtras, AdQualityListener listener) {
        AbstractAdAdapter<?> adapter = adapterFor(adObject, AdSdk.valueFrom(adSdk), adFormat);
        if (adapter == null) return VerificationStatus.DO_NOT_WAIT;
        adapter.verifyAdWithListener(adObject, placement, AdSdk.valueFrom(adSdk), mediationNetwork, null, adapterVersion, mediatedCpm, impressionExtras, listener);
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    public void displayingAd(Object adObject, AdFormat adFormat, String mediatedCpm, int cpmType, String adSdk,
                             String mediationNetwork, String placement, String adapterVersion,
                             Map<String, Object> impressionExtras, AdQualityListener listener) {
        verifyAd(adObject, adFormat, mediatedCpm, cpmType, adSdk, mediationNetwork, placement, adapterVersion, impressionExtras, listener);
    }

    public void onAdDisplayed(Object adObject, AdFormat adFormat) {
        AbstractAdAdapter<?> adapter = directMediationAdReferences.get(adObject);
        if (adapter != null) adapter.onAdShown(adObject);
    }

    public void adClicked(Object adObject, AdFormat adFormat) {
        AbstractAdAdapter<?> adapter = directMediationAdReferences.get(adObject);
        if (adapter != null) adapter.onAdClicked(adObject, adFormat);
    }

    public void adClosed(Object adObject, AdFormat adFormat) {
        AbstractAdAdapter<?> adapter = directMediationAdReferences.get(adObject);
        if (adapter != null) adapter.onAdClosed(adObject, adFormat);
    }

    public void removeAd(AdFormat adFormat, Object adObject) {
        AbstractAdAdapter<?> adapter = directMediationAdReferences.remove(adObject);
        if (adapter != null) adapter.destroy();
    }

    public void removeBannerViews(List<ViewGroup> views) {
        for (ViewGroup view : views) {
            removeAd(AdFormat.BANNER, view);
        }
    }

    public void removeAllViews() {
        for (Object view : directMediationAdReferences.objectsOf(AdFormat.BANNER)) {
            removeAd(AdFormat.BANNER, view);
        }
    }
}
