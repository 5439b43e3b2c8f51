// Stand-in for the Columbus SDK's AdInfoEntityBase: the fields that the server's native and interstitial ad records
// share (ids, tracking, landing and style data), filled by Gson from the ad response under the field names below.
package com.zeus.gmc.sdk.mobileads.columbus.ad.enity;

import android.util.Base64;

import com.google.gson.Gson;
import com.zeus.gmc.sdk.mobileads.columbus.common.AdChoice;
import com.zeus.gmc.sdk.mobileads.columbus.common.AdDisclaimer;
import com.zeus.gmc.sdk.mobileads.columbus.common.EndCardStyleInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GetappsAppInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalAdStyle;
import com.zeus.gmc.sdk.mobileads.columbus.common.JumpControl;
import com.zeus.gmc.sdk.mobileads.columbus.common.VideoStyleInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdInfoEntityBase implements IAdInfoEntity {
    private long id;
    private String tagId;
    private String adId;
    private String uniqueId;
    private String creativeType;
    private int delayReportType;
    private int delayReportSeconds;
    private String passback;
    private String packageName;
    private int targetType;
    private int launchType;
    private int parallelism;
    private List<String> clickMonitorUrls;
    private List<String> viewMonitorUrls;
    private List<OMEntity> omEntities;
    private boolean skipOpenApp;
    private AdChoice adChoice;
    private String adSystem;
    private String advertiser;
    private String bidDspId;
    private String bidDspName;
    private String brand;
    private String buttonName;
    private String category;
    private String deeplink;
    private AdDisclaimer disclaimer;
    private String dsEndCardStyleInfo;
    private String dsVideoStyleInfo;
    private String dspBrand;
    private String dspId;
    private String dspName;
    private int endCardShowWay;
    private EndCardStyleInfo endCardStyleInfo;
    private String endStyleId;
    private String ex;
    private long expireTime;
    private String extra;
    private String floatCardData;
    private GetappsAppInfo getappsAppInfo;
    private GlobalAdStyle globalAdStyle;
    private String imageUrl;
    private String[] images;
    private JumpControl jumpControl;
    private String landingPageUrl;
    private String logoUrl;
    private String privacyToken;
    private String privacyUrl;
    private String summary;
    private String title;
    private String videoStyleId;
    private VideoStyleInfo videoStyleInfo;
    private List<String> clickMonitors;

    @Override
    public long getId() {
        return id;
    }

    public String getTagId() {
        return tagId;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    public int getDelayReportType() {
        return delayReportType;
    }

    public int getDelayReportSeconds() {
        return delayReportSeconds;
    }

    public String getPassback() {
        return passback;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getLaunchType() {
        return launchType;
    }

    public int getParallelism() {
        return parallelism;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<OMEntity> getOmEntities() {
        return omEntities;
    }

    public boolean getSkipOpenApp() {
        return skipOpenApp;
    }

    public AdChoice getAdChoice() {
        return adChoice;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getBidDspId() {
        return bidDspId;
    }

    public String getBidDspName() {
        return bidDspName;
    }

    public String getBrand() {
        return brand;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getCategory() {
        return category;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public AdDisclaimer getDisclaimer() {
        return disclaimer;
    }

    public String getDsEndCardStyleInfo() {
        return dsEndCardStyleInfo;
    }

    public String getDsVideoStyleInfo() {
        return dsVideoStyleInfo;
    }

    public String getDspBrand() {
        return dspBrand;
    }

    public String getDspId() {
        return dspId;
    }

    public String getDspName() {
        return dspName;
    }

    public int getEndCardShowWay() {
        return endCardShowWay;
    }

    public EndCardStyleInfo getEndCardStyleInfo() {
        return endCardStyleInfo;
    }

    public String getEndStyleId() {
        return endStyleId;
    }

    public String getEx() {
        return ex;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getExtra() {
        return extra;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public GetappsAppInfo getGetappsAppInfo() {
        return getappsAppInfo;
    }

    public GlobalAdStyle getGlobalAdStyle() {
        return globalAdStyle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String[] getImages() {
        return images;
    }

    public JumpControl getJumpControl() {
        return jumpControl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPrivacyToken() {
        return privacyToken;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoStyleId() {
        return videoStyleId;
    }

    public VideoStyleInfo getVideoStyleInfo() {
        return videoStyleInfo;
    }

    public List<String> getClickMonitors() {
        return clickMonitors;
    }

    @Override
    public String getEncodedExtension() {
        return ex == null ? null : Base64.encodeToString(ex.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    @Override
    public String serialize() {
        return new Gson().toJson(this);
    }

    @Override
    public JSONObject toJson() {
        try {
            return new JSONObject(serialize());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
