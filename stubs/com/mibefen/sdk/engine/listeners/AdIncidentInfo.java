// Stand-in for the ad-quality SDK's description of an analysed ad: what it is and what was found.
package com.mibefen.sdk.engine.listeners;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Arrays;

public class AdIncidentInfo {
    private final AdBlockReason[] blockReasons;
    private final AdBlockReason[] reportReasons;
    private final boolean shown;
    private final String extra1;
    private final String extra2;
    private Object view;
    private AdFormat adFormat;
    private String unitId;
    private AdSdk adNetwork;
    private String creativeId;

    public AdIncidentInfo() {
        this(new AdBlockReason[0], new AdBlockReason[0], false, null, null);
    }

    public AdIncidentInfo(AdBlockReason[] blockReasons, AdBlockReason[] reportReasons, boolean shown, String extra1, String extra2) {
        this.blockReasons = blockReasons;
        this.reportReasons = reportReasons;
        this.shown = shown;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    public AdBlockReason[] getBlockReasons() {
        return blockReasons;
    }

    public AdBlockReason[] getReportReasons() {
        return reportReasons;
    }

    public boolean isShown() {
        return shown;
    }

    public Object getView() {
        return view;
    }

    public void setView(Object view) {
        this.view = view;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(AdFormat adFormat) {
        this.adFormat = adFormat;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public AdSdk getAdNetwork() {
        return adNetwork;
    }

    public void setAdNetwork(AdSdk adNetwork) {
        this.adNetwork = adNetwork;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    @Override
    public String toString() {
        return "AdIncidentInfo{adFormat=" + adFormat + ", adNetwork=" + adNetwork + ", unitId=" + unitId
                + ", creativeId=" + creativeId + ", shown=" + shown + ", blockReasons=" + Arrays.toString(blockReasons)
                + ", reportReasons=" + Arrays.toString(reportReasons) + ", extra1=" + extra1 + ", extra2=" + extra2 + "}";
    }
}
