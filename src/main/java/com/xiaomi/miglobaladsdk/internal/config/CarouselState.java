package com.xiaomi.miglobaladsdk.internal.config;

/**
 * 轮播广告状态枚举
 */
public enum CarouselState {
    NOT_CAROUSEL,   // 非轮播广告
    ENABLED,        // 轮播广告，且轮播开关打开
    DISABLED        // 轮播广告，且轮播开关关闭
}
