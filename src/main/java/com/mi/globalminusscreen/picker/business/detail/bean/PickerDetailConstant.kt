package com.mi.globalminusscreen.picker.business.detail.bean

/**
 * Values are const, so the compiler inlines them into each caller; a changed value only reaches
 * callers that are rebuilt, and codes within one group must stay distinct.
 */
object PickerDetailConstant {

    /*************************************小部件详情请求参数常量*********************************************/
    // 详情页查询 type 小部件
    const val QUERY_PARAM_TYPE_WIDGET = 1

    // 详情页查询 type MAML
    const val QUERY_PARAM_TYPE_MAML = 2

    // 详情页查询 type app
    const val QUERY_PARAM_TYPE_APP = 3

    // 详情页查询 type SHORTCUT
    const val QUERY_PARAM_TYPE_SHORTCUT = 4

    // 详情页查询 PushWidget
    const val QUERY_PARAM_TYPE_PUSH = 5

    // 详情页查询 ThemeMaml 小部件
    const val QUERY_PARAM_TYPE_THEME_MAML = 6

    // 详情页查询 套装
    const val QUERY_PARAM_TYPE_SUIT = 7

    // 详情页查询 Android小部件
    const val QUERY_PARAM_TYPE_WIDGET_ANDROID = 8

    /*************************************小部件详情请求参数常量******结束***************************************/

    /*************************************小部件详情返回离散数据常量*********************************************/
    // 详情列表 Widget 尺寸2x2
    const val RESPONSE_ITEM_STYLE_22 = 1

    // 详情列表 Widget 尺寸4x2
    const val RESPONSE_ITEM_STYLE_42 = 2

    // 详情列表 Widget 尺寸4x1
    const val RESPONSE_ITEM_STYLE_41 = 3

    // 详情列表 Widget 尺寸4x4
    const val RESPONSE_ITEM_STYLE_44 = 4

    // 详情列表 Widget 尺寸1x2
    const val RESPONSE_ITEM_STYLE_12 = 5

    // 详情列表 Widget 尺寸2x1
    const val RESPONSE_ITEM_STYLE_21 = 6

    // 详情列表 Widget 尺寸2x3
    const val RESPONSE_ITEM_STYLE_23 = 7

    // 详情列表 Widget 尺寸2x2（字符串形式）
    const val RESPONSE_ITEM_SIZE_STR_22 = "2x2"

    // 详情列表 Widget 尺寸4x2（字符串形式）
    const val RESPONSE_ITEM_SIZE_STR_42 = "4x2"

    // 详情列表 Widget 尺寸4x1（字符串形式）
    const val RESPONSE_ITEM_SIZE_STR_41 = "4x1"

    // 详情列表 Widget 尺寸4x4（字符串形式）
    const val RESPONSE_ITEM_SIZE_STR_44 = "4x4"

    // 详情列表 Widget 尺寸1x2（字符串形式）
    const val RESPONSE_ITEM_SIZE_STR_12 = "1x2"

    // 详情列表 Widget 尺寸2x1（字符串形式）
    const val RESPONSE_ITEM_SIZE_STR_21 = "2x1"

    // 详情列表 Widget 尺寸2x3（字符串形式）
    const val RESPONSE_ITEM_SIZE_STR_23 = "2x3"

    // 详情列表 Item 类型 Widget
    const val RESPONSE_ITEM_TYPE_WIDGET = 1

    // 详情列表 Item 类型 MAML
    const val RESPONSE_ITEM_TYPE_MAML = 2

    // 详情列表 Item 小部件未安装
    const val RESPONSE_ITEM_WIDGET_INSTALL_STATUS_NONE = 0

    // 详情列表 Item 小部件已安装
    const val RESPONSE_ITEM_WIDGET_INSTALL_STATUS_OK = 1

    // 详情列表 Item 小部件需要升级
    const val RESPONSE_ITEM_WIDGET_INSTALL_STATUS_UPGRADE = 2

    // 详情列表 Item 小部件关联的App未安装
    const val RESPONSE_ITEM_APP_INSTALL_MAML_NONE = 3

    // 详情列表 Item Maml 类型 支持编辑
    const val RESPONSE_ITEM_MAML_CAN_EDIT = 1

    // 详情列表 Item Maml 类型 自定义编辑链接
    const val RESPONSE_ITEM_MAML_CUSTOM_EDIT_LINK = 1

    // 详情列表 Item Maml 类型 Theme 绑定App
    const val RESPONSE_ITEM_MAML_TYPE_THEME_BIND_APP = "theme_bind"

    // 详情列表 Item Maml 类型
    const val RESPONSE_ITEM_MAML_TYPE_THEME_CALENDAR = "theme_calendar"

    // 详情列表 Item Maml 类型
    const val RESPONSE_ITEM_MAML_TYPE_THEME_SIGNATURE = "theme_signature"

    // 详情列表 Item Maml 类型
    const val RESPONSE_ITEM_MAML_TYPE_THEME_STICKERS = "theme_stickers"

    // 详情列表 Item Maml 类型
    const val RESPONSE_ITEM_MAML_TYPE_THEME_CLOCK = "theme_clock"

    // 详情列表 Item Maml 类型
    const val RESPONSE_ITEM_MAML_TYPE_THEME_PHOTO_FRAME = "theme_photoframe"

    // 详情列表 Item Maml 类型
    const val RESPONSE_ITEM_MAML_TYPE_THEME_WEATHER = "theme_weather"
    /*************************************小部件详情返回离散数据常量-结束*********************************************/

    const val RESPONSE_ERROR_CODE_APP_DO_NOT_IN_MARKET = 32007
    /**
     * Two server error codes are kept apart from the item codes; they are adjacent numbers, so
     * each is matched by its exact value.
     */
    const val RESPONSE_ERROR_CODE_APP_DO_OFF_SHELF = 32006

    //0-不需要资源， 1需要资源下载
    const val TARGET_SOURCE_OK = 0

    /**
     * Resource states follow on from TARGET_SOURCE_OK = 0 as 1 through 4; each number names one
     * state, so a new state needs an unused number.
     */
    const val TARGET_SOURCE_NEED_DOWNLOAD = 1
    const val TARGET_SOURCE_DOWNLOADING = 2
    const val TARGET_SOURCE_DOWNLOAD_ERROR = 3 //资源下载异常
    const val TARGET_SOURCE_PRE_ADD = 4 //间接型 预安装

    /**
     * Entry-source codes are declared out of numeric order (MINUS is 1, HOME is 2, PUSH 5 comes
     * after ICON 6); only the values count, so reordering these lines changes nothing.
     */
    const val OPEN_PICKER_DETAIL_FROM_HOME = 2
    const val OPEN_PICKER_DETAIL_FROM_MINUS = 1
    const val OPEN_PICKER_DETAIL_FROM_THIRD_APP = 3
    const val OPEN_PICKER_DETAIL_FROM_THEME = 4
    const val OPEN_PICKER_DETAIL_FROM_ICON = 6
    const val OPEN_PICKER_DETAIL_FROM_PUSH = 5
    const val OPEN_PICKER_DETAIL_FROM_GLOBAL_SEARCH = 7
}
