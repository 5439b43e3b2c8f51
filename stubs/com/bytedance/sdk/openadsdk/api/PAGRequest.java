package com.bytedance.sdk.openadsdk.api;

/** Stand-in for the Pangle ad SDK's ad request: the bid response to render, if any. */
public class PAGRequest {
    private String adString;

    public void setAdString(String adString) {
        this.adString = adString;
    }
}
