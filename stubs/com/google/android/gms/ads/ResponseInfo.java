// Stand-in for the Google Mobile Ads SDK's information on an ad response and the mediation adapters that took part (no ads are served here).
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ResponseInfo {
    private final String responseId;
    private final String mediationAdapterClassName;
    private final List<AdapterResponseInfo> adapterResponses;
    private final Bundle responseExtras;

    public ResponseInfo(String responseId, String mediationAdapterClassName, List<AdapterResponseInfo> adapterResponses, Bundle responseExtras) {
        this.responseId = responseId;
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.adapterResponses = adapterResponses != null ? adapterResponses : new ArrayList<>();
        this.responseExtras = responseExtras != null ? responseExtras : new Bundle();
    }

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return adapterResponses;
    }

    public Bundle getResponseExtras() {
        return responseExtras;
    }
}
