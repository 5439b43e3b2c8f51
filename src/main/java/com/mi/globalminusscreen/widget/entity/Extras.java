/*
 * Central list of string key names used for widget item, AppWidget and MaMl data; the class holds
 * only public constants and no state or methods. Each value is the literal key text, so editing a
 * value changes the key every user of the constant reads or writes.
 */
package com.mi.globalminusscreen.widget.entity;

/**
 * Description:
 * 定义widget中用到的汇总参数表
 */

public final class Extras {
    // widget item info
    public static final String ITEM_TYPE = "type";
    public static final String ITEM_STATUS = "status";

    /**
     * Grid position and span keys, kept apart from the width and height keys below.
     */
    public static final String ITEM_CELL_X = "CellX";
    public static final String ITEM_CELL_Y = "CellY";
    public static final String ITEM_SPAN_X = "SpanX";
    public static final String ITEM_SPAN_Y = "SpanY";
    public static final String ITEM_WIDTH = "width";
    public static final String ITEM_HEIGHT = "height";

    public static final String ITEM_USER = "user";
    public static final String ITEM_TITLE = "title";
    public static final String ITEM_IS_MIUI = "isMiUiWidget";

    public static final String ITEM_PREVIEW_LIGHT = "lightPreviewUrl";
    public static final String ITEM_PREVIEW_DARK = "darkPreviewUrl";
    public static final String ITEM_DOWNLOAD_URL = "downloadUrl";

    public static final String ITEM_IS_SHOW_WARNING_DIALOG = "isShowWarningDialog";

    // AppWidget info
    public static final String APP_WIDGET_ID = "AppWidgetID";
    /**
     * AppWidget keys all start with the "AppWidget" prefix, so they do not clash with the plain
     * item keys above.
     */
    public static final String APP_WIDGET_PACKAGE = "AppWidgetPackageName";
    public static final String APP_WIDGET_VERSION = "AppWidgetVersionCode";
    public static final String APP_WIDGET_APP_NAME = "AppWidgetAppName";
    public static final String APP_WIDGET_PROVIDER = "AppWidgetProvider";
    public static final String APP_WIDGET_PROVIDER_NAME = "AppWidgetProviderName";

    /**
     * MaMl keys share the "MaMl" prefix in the same way.
     */
    public static final String MAML_TAG = "MaMlTag";
    public static final String MAML_DOWNLOAD_URL = "MaMlDownloadUrl";
    public static final String MAML_LOCAL_CONFIG_PAHT = "MaMlLocalConfigPath";
    public static final String MAML_LOCAL_RES_FILE_PATH = "MaMlLocalResFilePath";
    public static final String MAML_EDITABLE = "MaMlEditable";
    public static final String MAML_MODEL_ID = "MaMlModelID";
    public static final String MAML_VERSION_CODE = "MaMlVersionCode";
    public static final String MAML_PRODUCT_ID = "MaMlProductID";
    public static final String MAML_MTZ_FILE_SIZE = "MaMlMtzFileSize";
}
