/*
 * Immutable setting row ready for display. Unlike DefaultServiceSetting, it carries a key,
 * resolved title and summary text, and an icon URL beside the resource id, plus whether the
 * service is registered.
 */
package com.mi.globalminusscreen.database.oldsettings.model;

public class ServiceSetting {
    /**
     * 设置项的key
     * @see ServiceSettingConst#DEFAULT_SERVICE_SETTING
     */
    public final String key;

    /**
     * 设置项的样式
     * @see ServiceSettingViewType
     */
    public final int viewType;

    public final int iconRes;

    public final String iconUrl;

    public final String title;

    public final String summary;

    public final boolean isRegistered;

    /**
     * 卡片对应的CP标识
     */
    public final String cpCode;

    public ServiceSetting(String key, int viewType, int iconRes, String iconUrl, String title, String summary, boolean isRegistered) {
        // Passes an empty string on, so cpCode is null only if a caller hands null to the longer
        // constructor.
        this(key, viewType, iconRes, iconUrl, title, summary, isRegistered, "");
    }

    public ServiceSetting(String key, int viewType, int iconRes, String iconUrl, String title, String summary, boolean isRegistered, String cpCode) {
        this.key = key;
        this.viewType = viewType;
        this.iconRes = iconRes;
        this.iconUrl = iconUrl;
        this.title = title;
        this.summary = summary;
        this.isRegistered = isRegistered;
        this.cpCode = cpCode;
    }
}
