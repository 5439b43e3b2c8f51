// Stand-in for the Columbus SDK's InterstitialAdInfo bean: one interstitial ad of the server's response (creative kind,
// click data, monitors, HTML options), filled by Gson under the field names below.
package com.zeus.gmc.sdk.mobileads.columbus.ad.enity;

import com.zeus.gmc.sdk.mobileads.columbus.common.AdChoice;

import java.util.List;

public class InterstitialAdInfo extends AdInfoEntityBase {
    private boolean adLabel;
    private String adSource;
    private int adType;
    private String appId;
    private String appName;
    private String clickUrl;
    private String creativeOrientation;
    private String downloadUrl;
    private String endCardStyleId;
    private List<String> impressionMonitors;
    private String url;
    private int versionCode;
    private boolean closeButton;

    public AdChoice getAdChoices() {
        return getAdChoice();
    }

    public boolean getAdLabel() {
        return adLabel;
    }

    public String getAdSource() {
        return adSource;
    }

    public int getAdType() {
        return adType;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getCreativeOrientation() {
        return creativeOrientation;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEndCardStyleId() {
        return endCardStyleId;
    }

    public List<String> getImpressionMonitors() {
        return impressionMonitors;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean hasCloseButton() {
        return closeButton;
    }
}
