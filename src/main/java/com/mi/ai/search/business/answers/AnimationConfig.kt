/*
 * Holds the start and end values, durations and delays for the X and Y parts of one animation.
 */
package com.mi.ai.search.business.answers

data class AnimationConfig(
    val animationType: AnimationType,
    val paramXFrom: Float,
    val paramXTo: Float,
    val paramYFrom: Float = -1f,
    val paramYTo: Float = -1f,
    val durationX: Long = 300, // 过渡动画时长
    val durationY: Long = 0,
    val delayX: Long = 0L, // 过渡动画延迟播放时间
    val delayY: Long = 0L
)
