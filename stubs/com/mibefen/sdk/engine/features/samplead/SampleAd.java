// Stand-in for the ad-quality SDK's record of one sampled ad (a row of sample_table, read and written by SampleAdMapper).
package com.mibefen.sdk.engine.features.samplead;

public class SampleAd {
    private String creativeId;
    private int adNetwork;
    private int adFormat;
    private int presentationAdFormat;
    private int adFormatClass;
    private long sampleTimestamp;

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public int getAdNetwork() {
        return adNetwork;
    }

    public void setAdNetwork(int adNetwork) {
        this.adNetwork = adNetwork;
    }

    public int getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(int adFormat) {
        this.adFormat = adFormat;
    }

    public int getPresentationAdFormat() {
        return presentationAdFormat;
    }

    public void setPresentationAdFormat(int presentationAdFormat) {
        this.presentationAdFormat = presentationAdFormat;
    }

    public int getAdFormatClass() {
        return adFormatClass;
    }

    public void setAdFormatClass(int adFormatClass) {
        this.adFormatClass = adFormatClass;
    }

    public long getSampleTimestamp() {
        return sampleTimestamp;
    }

    public void setSampleTimestamp(long sampleTimestamp) {
        this.sampleTimestamp = sampleTimestamp;
    }
}
