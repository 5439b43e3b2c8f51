package com.mi.selletec.ui.globalsearch.zeroPage.game

import com.mi.selletec.common.annotation.KeepAll

/**
 * 游戏频道的广告配置
 */

@KeepAll
data class GameTabAdConfig(
    val requestNumber: Int = 0,
    val showLocation: Int = 0
)
