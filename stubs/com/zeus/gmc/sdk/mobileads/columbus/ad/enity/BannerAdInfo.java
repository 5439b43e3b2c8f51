// Stand-in for the Columbus SDK's BannerAdInfo bean: one banner ad of the server's response (size, landing page or
// markup, click data, refresh interval), filled by Gson under the field names below.
package com.zeus.gmc.sdk.mobileads.columbus.ad.enity;

import com.zeus.gmc.sdk.mobileads.columbus.common.GetappsAppInfo;

public class BannerAdInfo extends AdInfoEntityBase {
    private String adChoiceClickUrl;
    private String adSourceName;
    private String advertiserInfo;
    private GetappsAppInfo appInfo;
    private String clickUrl;
    private String contentUrl;
    private String deeplinkUrl;
    private String downloadUrl;
    private String dspUrl;
    private String extraInfo;
    private int height;
    private int width;
    private String landingPage;
    private int refreshInterval;
    private String templateId;
    private String jumpUrl;

    public String getAdChoiceClickUrl() {
        return adChoiceClickUrl;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getAdvertiserInfo() {
        return advertiserInfo;
    }

    public GetappsAppInfo getAppInfo() {
        return appInfo;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDspUrl() {
        return dspUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
