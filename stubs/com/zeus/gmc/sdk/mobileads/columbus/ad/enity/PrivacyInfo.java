// Stand-in for the Columbus SDK's PrivacyInfo bean: what the ad-choices (privacy) icon shows and opens.
package com.zeus.gmc.sdk.mobileads.columbus.ad.enity;

public class PrivacyInfo {
    public String token;
    public String advertiserInfo;
    public String adChoiceClickUrl;
    public String disclaimer;
}
