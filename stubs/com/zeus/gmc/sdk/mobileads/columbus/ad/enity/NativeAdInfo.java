// Stand-in for the Columbus SDK's NativeAdInfo bean: one native ad of the server's response (texts, images, tracking,
// price, RTA products), filled by Gson under the field names below.
package com.zeus.gmc.sdk.mobileads.columbus.ad.enity;

import com.google.gson.Gson;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.RtaProductInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.DspWeightConfig;
import com.zeus.gmc.sdk.mobileads.columbus.common.GetappsAppInfo;

import java.util.List;

import org.json.JSONObject;

public class NativeAdInfo extends AdInfoEntityBase {
    private String adMarkup;
    private String appParams;
    private String body;
    private int cacheState;
    private String callToAction;
    private String categoryName;
    private String channel;
    private List<String> clickTrackUrls;
    private String ctaUrl;
    private List<DspWeightConfig> dspWeight;
    private String iconUrl;
    private String iconPath;
    private String imagePath;
    private int loadWhen;
    private String mainImageUrl;
    private String iconData;
    private String mainImageData;
    private double mo;
    private PriceInfo priceInfo;
    private RtaProductInfo rtaProductInfo;
    private List<RtaProductInfo> rtaProductInfos;
    private String rtaType;
    private int sourceType;
    private String sponsored;
    private double starRating;
    private String vast;
    private List<String> viewMonitors;
    private int visiblePercent;
    private int weight;
    private boolean downloadApp;
    private boolean localAd;
    private boolean fromAdsense;

    public String getAdMarkup() {
        return adMarkup;
    }

    public GetappsAppInfo getAppInfo() {
        return getGetappsAppInfo();
    }

    public String getAppParams() {
        return appParams;
    }

    public String getBody() {
        return body;
    }

    public int getCacheState() {
        return cacheState;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getChannel() {
        return channel;
    }

    public List<String> getClickTrackUrls() {
        return clickTrackUrls;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public List<DspWeightConfig> getDspWeight() {
        return dspWeight;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getLoadWhen() {
        return loadWhen;
    }

    public void setLoadWhen(int loadWhen) {
        this.loadWhen = loadWhen;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public double getMo() {
        return mo;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public RtaProductInfo getRtaProductInfo() {
        return rtaProductInfo;
    }

    public List<RtaProductInfo> getRtaProductInfos() {
        return rtaProductInfos;
    }

    public String getRtaType() {
        return rtaType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSponsored() {
        return sponsored;
    }

    public double getStarRating() {
        return starRating;
    }

    public String getVast() {
        return vast;
    }

    public List<String> getViewMonitors() {
        return viewMonitors;
    }

    public int getVisiblePercent() {
        return visiblePercent;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isDownloadApp() {
        return downloadApp;
    }

    public boolean isLocalAd() {
        return localAd;
    }

    public void setLocalAd(boolean localAd) {
        this.localAd = localAd;
    }

    public void setFromAdsense(boolean fromAdsense) {
        this.fromAdsense = fromAdsense;
    }

    public void setIconData(String iconData) {
        this.iconData = iconData;
    }

    public void setMainImageData(String mainImageData) {
        this.mainImageData = mainImageData;
    }

    public boolean isExpired() {
        return getExpireTime() > 0 && System.currentTimeMillis() > getExpireTime();
    }

    public boolean isRtaType() {
        return rtaType != null && !rtaType.isEmpty();
    }

    /** Parses one ad record; null when the JSON is not one. */
    public static NativeAdInfo fromJson(JSONObject json) {
        try {
            return new Gson().fromJson(json.toString(), NativeAdInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The ad's price as the server sends it (text). */
    public static class PriceInfo {
        private String price;
        private String dcprice;
        private String currency;
        private String adType;

        public String getPrice() {
            return price;
        }

        public String getDcprice() {
            return dcprice;
        }

        public String getCurrency() {
            return currency;
        }

        public String getAdType() {
            return adType;
        }
    }
}
