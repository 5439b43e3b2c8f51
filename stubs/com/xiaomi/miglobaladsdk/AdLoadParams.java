// Stand-in for the ad SDK's load parameters (outside ad SDK), written from its callers: extras by key for the loaders.
package com.xiaomi.miglobaladsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The extras a placement's manager hands to its loaders, kept by the same keys the loaders put
 * them under in a network's load parameters ("is_banner", "support_webview", "except_packages" ...).
 * A key never set reads as null, or false for the yes/no ones.
 */
public class AdLoadParams {
    private final Map<String, Object> exposeExtras = new HashMap<>();
    private Object extraObject;
    private Object configBeanExtra;

    public void setExposeExtra(String key, Object value) {
        exposeExtras.put(key, value);
    }

    public Object getExposeExtra(String key) {
        return exposeExtras.get(key);
    }

    public void setExtraObject(Object extraObject) {
        this.extraObject = extraObject;
    }

    public Object getExtraObject() {
        return extraObject;
    }

    public void setConfigBeanExtra(Object configBeanExtra) {
        this.configBeanExtra = configBeanExtra;
    }

    public Object getConfigBeanExtra() {
        return configBeanExtra;
    }

    public Object getIsAdaptiveBanner() {
        return getExposeExtra("is_adaptivebanner");
    }

    public Object getWebViewBannerSupported() {
        return getExposeExtra("support_webview");
    }

    public Object getAdSizes() {
        return getExposeExtra("banner_ad_sizes");
    }

    public Object getLauncherActivity() {
        return getExposeExtra("launcher_activity");
    }

    public Object getMediaAspectRatio() {
        return getExposeExtra("native_media_aspect_ratio");
    }

    public Object getImgWidth() {
        return getExposeExtra("imgWidthFromMedia");
    }

    public Object getMediaExplds() {
        return getExposeExtra("mediaExplds");
    }

    public Object getExceptPackages() {
        return getExposeExtra("except_packages");
    }

    public Object getContainerView() {
        return getExposeExtra("ad_container_view");
    }

    public Object getContainerWidth() {
        return getExposeExtra("container_width");
    }

    public Object getContainerHeight() {
        return getExposeExtra("container_height");
    }

    public Object getAdLoadingView() {
        return getExposeExtra("ad_loading_view");
    }

    public Object getAudioType() {
        return getExposeExtra("audio_type");
    }

    public boolean isBannerAd() {
        return isSet("is_banner");
    }

    public boolean isAudioAd() {
        return isSet("is_audio");
    }

    public boolean isInstreamVideo() {
        return isSet("is_instream_video");
    }

    public boolean getReportShowIgnoreView() {
        return isSet("report_show_ignore_view");
    }

    private boolean isSet(String key) {
        return Boolean.TRUE.equals(getExposeExtra(key));
    }

    /** Drops what it holds, the extras and the extra object, when its manager is destroyed. */
    public void onDestory() {
        exposeExtras.clear();
        extraObject = null;
        configBeanExtra = null;
    }
}
