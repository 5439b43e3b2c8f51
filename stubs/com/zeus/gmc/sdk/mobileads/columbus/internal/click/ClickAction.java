// Stand-in for the Columbus ad SDK's click action: what a native ad hands the click tracker when
// its ad is clicked (built with TrackActionBuilder, as NativeAd does, or with Builder, as the banner
// view does).
package com.zeus.gmc.sdk.mobileads.columbus.internal.click;

import com.zeus.gmc.sdk.mobileads.columbus.common.GetappsAppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClickAction {
    public String landingUrl;
    public String packageName;
    public String deeplink;
    public int targetType;
    public int launchType;
    public long id;
    public String channel;
    public List<String> clickTrackUrls;
    public String tagId;
    public String passback;
    public String sdkVersion;
    public String appParams;
    public String downloadUrl;
    public GetappsAppInfo appInfo;
    public String extraInfo;
    public final Map<String, String> params = new HashMap<>();

    public static final class TrackActionBuilder {
        private final ClickAction action = new ClickAction();

        public TrackActionBuilder setLandingUrl(String landingUrl) {
            action.landingUrl = landingUrl;
            return this;
        }

        public TrackActionBuilder setPackageName(String packageName) {
            action.packageName = packageName;
            return this;
        }

        public TrackActionBuilder setDeeplink(String deeplink) {
            action.deeplink = deeplink;
            return this;
        }

        public TrackActionBuilder setTargetType(int targetType) {
            action.targetType = targetType;
            return this;
        }

        public TrackActionBuilder setLaunchType(int launchType) {
            action.launchType = launchType;
            return this;
        }

        public TrackActionBuilder setId(long id) {
            action.id = id;
            return this;
        }

        public TrackActionBuilder setChannel(String channel) {
            action.channel = channel;
            return this;
        }

        public TrackActionBuilder setClickTrackUrls(List<String> clickTrackUrls) {
            action.clickTrackUrls = clickTrackUrls;
            return this;
        }

        public TrackActionBuilder setTagId(String tagId) {
            action.tagId = tagId;
            return this;
        }

        public TrackActionBuilder setPassback(String passback) {
            action.passback = passback;
            return this;
        }

        public TrackActionBuilder setSdkVersion(String sdkVersion) {
            action.sdkVersion = sdkVersion;
            return this;
        }

        public TrackActionBuilder setAppParams(String appParams) {
            action.appParams = appParams;
            return this;
        }

        public ClickAction build() {
            return action;
        }
    }

    public static final class Builder {
        private final ClickAction action = new ClickAction();

        public Builder setClickUrl(String clickUrl) {
            action.landingUrl = clickUrl;
            return this;
        }

        public Builder setDeeplinkUrl(String deeplinkUrl) {
            action.deeplink = deeplinkUrl;
            return this;
        }

        public Builder setPackageName(String packageName) {
            action.packageName = packageName;
            return this;
        }

        public Builder setAdId(long id) {
            action.id = id;
            return this;
        }

        public Builder setTargetType(int targetType) {
            action.targetType = targetType;
            return this;
        }

        public Builder setLaunchType(int launchType) {
            action.launchType = launchType;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            action.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setAppInfo(GetappsAppInfo appInfo) {
            action.appInfo = appInfo;
            return this;
        }

        public Builder setTagId(String tagId) {
            action.tagId = tagId;
            return this;
        }

        public Builder setPassback(String passback) {
            action.passback = passback;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            action.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            action.extraInfo = extraInfo;
            return this;
        }

        public Builder addParam(String key, String value) {
            action.params.put(key, value);
            return this;
        }

        public ClickAction build() {
            return action;
        }
    }
}
