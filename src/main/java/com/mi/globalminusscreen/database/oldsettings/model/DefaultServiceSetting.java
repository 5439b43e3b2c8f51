/*
 * Immutable default for one row of the service settings page: a category, a view type, drawable
 * and string resource ids, a starting status and a CP code. ServiceSettingConst builds one per
 * service key, and getDefaultServiceStatus reads its status to decide whether that service starts
 * on.
 */
package com.mi.globalminusscreen.database.oldsettings.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class DefaultServiceSetting {
    /**
     * Holds a ServiceCategory value; every default built in ServiceSettingConst passes NORMAL.
     */
    public final int serviceCategory;

    /**
     * 设置项的样式
     *
     * @see ServiceSettingViewType
     */
    public final int viewType;

    public final int iconRes;

    public final int titleRes;

    public final int summaryRes;

    /**
     * 默认状态是否开启
     *
     * @see ServiceStatus
     */
    public final int status;

    /**
     * 卡片对应的CP标识
     */
    public final String cpCode;

    public DefaultServiceSetting(int serviceCategory, int viewType, @DrawableRes int iconRes, @StringRes int titleRes, @StringRes int summaryRes, int status) {
        // Callers that have no CP code get an empty string here, so this constructor never leaves
        // cpCode null.
        this(serviceCategory, viewType, iconRes, titleRes, summaryRes, status, "");
    }

    public DefaultServiceSetting(int serviceCategory, int viewType, @DrawableRes int iconRes, @StringRes int titleRes, @StringRes int summaryRes, int status, String cpCode) {
        this.serviceCategory = serviceCategory;
        this.viewType = viewType;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
        this.status = status;
        this.cpCode = cpCode;
    }
}
