/*
 * Shared string keys, broadcast action names and numeric constants for the interstitial package.
 * The dialog factory reads SIZE_RATIO from here to size its window.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2;

public class AdConstants {
    /**
     * Key strings mix hyphenated, snake_case and camelCase spellings. Lookups match on the exact
     * string, so each key must be used exactly as written.
     */
    public static final String MESSAGE = "message";
    public static final String HTML_RESPONSE_BODY = "html-response-body";
    public static final String PRIVACY_URL = "privacy_url";
    public static final String SHOW_USE_DIALOG = "show_use_dialog";
    public static final String CREATIVE_ORIENTATION = "creative-orientation";
    public static final String HAD_CLOSE_BUTTON = "had-close-button";
    public static final String CLICK_URL = "click_url";
    public static final String PRIVACY_TOKEN = "privacy_token";
    public static final String IS_AD_LABEL = "is_ad_label";
    public static final String AD_CHOICES_CLICK_URL = "ad_choices_click_url";
    public static final String AD_SOURCE = "ad_source";
    public static final String DISLIKE_CODE = "dislikeCode";
    public static final String BROADCAST_IDENTIFIER = "broadcastIdentifier";
    public static final String CLICKTHROUGH_URL = "clickthrough-url";

    /**
     * 广告展示
     */
    public static final String ACTION_SHOW = "com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.show";
    /**
     * 广告点击
     */
    public static final String ACTION_CLICK = "com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.click";
    /**
     * 广告关闭
     */
    public static final String ACTION_DISMISS = "com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.dismiss";
    /**
     * 用户举报展示
     */
    public static final String ACTION_DISLIKE_SHOW = "com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.dislike.show";
    /**
     * 不喜欢选项点击
     */
    public static final String ACTION_DISLIKE_SELECTED = "com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.dislike.selected";

    /**
     * 广告失败
     */
    public static final String ACTION_FAIL = "com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.fail";

    /**
     * CODE_1 and CODE_1_ALT hold the same value 1, so comparing against one of them also matches
     * the other.
     */
    public static final int CODE_2 = 2;
    public static final int CODE_1 = 1;
    public static final int CODE_1_ALT = 1;
    public static final int CODE_0 = 0;
    /**
     * Fraction of the real screen size used for the dialog window in each dimension. On a
     * 1080x2340 display, 1080 * 0.8 and 2340 * 0.8 give a window of 864x1872 after the int cast.
     */
    public static final float SIZE_RATIO = 0.8f;


    /**
     * The private constructor keeps the class a holder of constants that cannot be instantiated.
     */
    private AdConstants() {

    }
}
