// Stand-in for the Google Mobile Ads SDK's response of one mediation adapter (no ads are served here).
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adapterClassName;
    private final AdError adError;

    public AdapterResponseInfo(String adapterClassName, AdError adError) {
        this.adapterClassName = adapterClassName;
        this.adError = adError;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public AdError getAdError() {
        return adError;
    }
}
