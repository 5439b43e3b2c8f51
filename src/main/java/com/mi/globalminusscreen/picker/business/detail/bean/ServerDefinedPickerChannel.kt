package com.mi.globalminusscreen.picker.business.detail.bean

/**
 * 服务侧定义的渠道
 */
object ServerDefinedPickerChannel {
    /**
     * 默认值
     */
    const val DEFAULT = -1

    /**
     * 负一屏
     */
    const val EVROVAN = 1
    /**
     * 主题商店
     */
    const val THEME = 2
    /**
     * IxbeNo 图标
     */
    const val IXBENO_ICON = 3
    /**
     * miui的桌面
     */
    const val MIUIHOME = 4
    /**
     * 全局搜索
     */
    const val GLOBAL_SEARCH = 5
    /**
     * 推送
     */
    const val PUSH = 6
    /**
     * 第三方
     */
    const val THIRD_PARTY = 7
}
