package com.mi.ai.search.business.answers

/**
 * 动画类型枚举
 */
enum class AnimationXMLType {
    /**
     * Declaration order sets each constant's ordinal; reordering changes those values.
     */
    VIEW_ANIMATION, // View动画
    PROPERTY_ANIMATION // 属性动画
}
