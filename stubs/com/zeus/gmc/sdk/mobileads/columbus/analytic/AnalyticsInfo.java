// Stand-in for the Columbus SDK's AnalyticsInfo: the fields of one ad analytics event, as the SDK's ad
// classes fill and read them (types taken from the values assigned to them).
package com.zeus.gmc.sdk.mobileads.columbus.analytic;

import java.util.List;

public class AnalyticsInfo {
    // Request and fill.
    public String configKey;
    public String mTagId;
    public String tagId;
    public String realTagId;
    public String query;
    public String adEvent;
    public String creativeType;
    public int source;
    public int load_when;
    public int req_ads;
    public int rsp_ads;
    public int loc_ads;
    public int msa_ads;
    public int sdk_ads;
    public int fill_state;
    public int error_code;
    public String error_info;
    public String reason;
    public long request_time;
    public long fill_time;
    public long fill_cost;
    public long load_time;
    public long renderTime;
    public String preLoadTime;
    public int parallelism;
    public String ex;
    public String mediaExpIds;

    // The ad and where it was shown.
    public long adid;
    public String url;
    public String size_ad;
    public String installPackage;
    public int isPre;
    public List<String> monitors;
    public int uploadTiming;

    // Clicks and dislikes.
    public String clickArea;
    public int isCta;
    public int page;
    public String click_time;
    public String close_time;
    public int dislikeCode;
    public String dislikeMessage;

    // Styles.
    public String dsVersion;
    public String videoStyleId;
    public String endCardStyleId;
    public int isDefaultVideoStyle;
    public int isDefaultEndStyle;
    public String defaultVideoStyleReason;
    public String defaultEndStyleReason;

    // Video and its download.
    public long duration;
    public long bufferedPosition;
    public String track_duration;
    public int freezeTimes;
    public String playTime;
    public String smoothPlayTime;
    public int isPrecallback;
    public int downloadFun;
    public int isDownloadTotal;
    public int isSmartVideoLoadingEnabled;
    public long currentBandwidth;
    public long materialSize;
    public int materialType;
}
