// Stand-in for the Columbus SDK's OMEntity bean: one Open Measurement verification resource of an ad
// (vendor key, script URL, verification parameters).
package com.zeus.gmc.sdk.mobileads.columbus.ad.enity;

public class OMEntity {
    private String vendorKey;
    private String resourceUrl;
    private String verificationParameters;

    public String getVendorKey() {
        return vendorKey;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }
}
