package com.mi.ai.search.business.answers

/**
 * 动画类型枚举
 */
enum class AnimationType {
    /**
     * Declaration order sets each constant's ordinal; reordering changes those values.
     */
    TRANSLATION, // 平移
    SCALE, // 缩放
    ALPHA, // 透明度变化
    ROTATION // 旋转
}
