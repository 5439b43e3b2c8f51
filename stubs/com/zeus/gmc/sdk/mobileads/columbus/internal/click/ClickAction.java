// Stand-in for the Columbus ad SDK's click action: what a native ad hands the click tracker when
// its ad is clicked (built with TrackActionBuilder, as NativeAd does).
package com.zeus.gmc.sdk.mobileads.columbus.internal.click;

import java.util.List;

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
}
