// Stand-in for the ad-jump library's AdInfoBean: what an ad click hands to the jump handler (landing page,
// deep link, package and the ad's identifiers), built by AdJumpLauncher.
package com.zeus.gmc.sdk.mobileads.msa.adjump.common;

import java.util.Map;

public final class AdInfoBean {
    private String landingPageUrl;
    private String downloadPackageName;
    private String deeplink;
    private String dspName;
    private long adId;
    private int targetType;
    private String tagId;
    private String ex;
    private int browserType;
    private String cosdkVersion;
    private String creativeType;
    private Map<String, String> customMap;

    private AdInfoBean() {
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDownloadPackageName() {
        return downloadPackageName;
    }

    public static final class Builder {
        private final AdInfoBean bean = new AdInfoBean();

        public Builder setLandingPageUrl(String landingPageUrl) {
            bean.landingPageUrl = landingPageUrl;
            return this;
        }

        public Builder setDownloadPackageName(String downloadPackageName) {
            bean.downloadPackageName = downloadPackageName;
            return this;
        }

        public Builder setDeeplink(String deeplink) {
            bean.deeplink = deeplink;
            return this;
        }

        public Builder setDspName(String dspName) {
            bean.dspName = dspName;
            return this;
        }

        public Builder setAdId(long adId) {
            bean.adId = adId;
            return this;
        }

        public Builder setTargetType(int targetType) {
            bean.targetType = targetType;
            return this;
        }

        public Builder setTagID(String tagId) {
            bean.tagId = tagId;
            return this;
        }

        public Builder setEx(String ex) {
            bean.ex = ex;
            return this;
        }

        public Builder setBrowserType(int browserType) {
            bean.browserType = browserType;
            return this;
        }

        public Builder setCosdkVersion(String cosdkVersion) {
            bean.cosdkVersion = cosdkVersion;
            return this;
        }

        public Builder setCreativeType(String creativeType) {
            bean.creativeType = creativeType;
            return this;
        }

        public Builder setCustomMap(Map<String, String> customMap) {
            bean.customMap = customMap;
            return this;
        }

        public AdInfoBean build() {
            return bean;
        }
    }
}
