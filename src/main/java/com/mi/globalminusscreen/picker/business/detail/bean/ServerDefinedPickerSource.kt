package com.mi.globalminusscreen.picker.business.detail.bean

/**
 * 服务侧定义的来源
 */
object ServerDefinedPickerSource {
    /**
     * 默认值
     */
    const val SOURCE_DEFAULT = -1

    /**
     * 主页面来源
     */
    const val SOURCE_MAIN_PAGE = 1

    /**
     * 二级分类来源
     */
    const val SOURCE_CATEGORY = 2

    /**
     * 替换页面
     */
    const val SOURCE_REPLACE_PAGE = 3

    /**
     * 三方应用
     */
    const val SOURCE_THIRD_PARTY = 4

    /**
     * 分类下面tab的查看全部来源
     */
    const val SOURCE_CATEGORY_BTN_ALL = 5
}
