/*
 * Endpoint URLs for fetching DSP config and style config, each with a production and a staging
 * variant.
 */
package com.xiaomi.miglobaladsdk.config.mediationconfig;

import com.xiaomi.miglobaladsdk.internal.AppConfigHolder.StringDecoder;

public class ConfigConstant {

    public static final String SDK_CONFIG_HOST = "https://api.ad-config.example/config/v2/getdspconfig";
    /**
     * The staging host is decoded through StringDecoder when the class initializes, and the style
     * staging URL below uses the same host.
     */
    public static final String SDK_CONFIG_HOST_STAGING = "https://" + StringDecoder.decode("dGVzdC5hZC5pbnRsLnhpYW9taS5jb20=") + "/config/v2/getdspconfig";
    //配置拉取url
    public static final String SDK_STYLE_CONFIG_HOST = "https://api.ad-config.example/config/v2/getstyleconfig";
    public static final String SDK_STYLE_CONFIG_HOST_STAGING = "https://" + StringDecoder.decode("dGVzdC5hZC5pbnRsLnhpYW9taS5jb20=") + "/config/v2/getstyleconfig";
}
