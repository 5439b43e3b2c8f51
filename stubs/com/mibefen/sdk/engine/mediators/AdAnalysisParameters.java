// Stand-in for the ad-quality SDK's request to analyse one mediated ad.
package com.mibefen.sdk.engine.mediators;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public class AdAnalysisParameters {
    private final Object adObject;
    private final AdFormat adFormat;
    private final AdSdk adNetworkSdk;
    private final String mediationUnitId;
    private final String adNetworkCid;
    private final String mediatorName;
    private final String mediatorVersion;
    private final String sdkAdapterVersion;
    private final Map<String, Object> metaData;
    // The callers hand in no network unit id, mediation cid or bid response: these stay null.
    private String adNetworkUnitId;
    private String mediationCid;
    private String bidResponse;

    public AdAnalysisParameters(Object adObject, AdFormat adFormat, AdSdk adNetworkSdk, String mediationUnitId,
                                String adNetworkCid, String mediatorName, String mediatorVersion,
                                String sdkAdapterVersion, Map<String, Object> metaData) {
        this.adObject = adObject;
        this.adFormat = adFormat;
        this.adNetworkSdk = adNetworkSdk;
        this.mediationUnitId = mediationUnitId;
        this.adNetworkCid = adNetworkCid;
        this.mediatorName = mediatorName;
        this.mediatorVersion = mediatorVersion;
        this.sdkAdapterVersion = sdkAdapterVersion;
        this.metaData = metaData;
    }

    public Object getAdObject() {
        return adObject;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public AdSdk getAdNetworkSdk() {
        return adNetworkSdk;
    }

    public String getMediationUnitId() {
        return mediationUnitId;
    }

    public String getAdNetworkCid() {
        return adNetworkCid;
    }

    public String getMediatorName() {
        return mediatorName;
    }

    public String getMediatorVersion() {
        return mediatorVersion;
    }

    public String getSdkAdapterVersion() {
        return sdkAdapterVersion;
    }

    public Map<String, Object> getMetaData() {
        return metaData;
    }

    public String getAdNetworkUnitId() {
        return adNetworkUnitId;
    }

    public String getMediationCid() {
        return mediationCid;
    }

    public String getBidResponse() {
        return bidResponse;
    }

    // The request's extras are the metadata map the constructor takes.
    public Map<String, Object> getExtraData() {
        return metaData;
    }
}
