/*
 * Three crop modes: DEFAULT plus cropping by width side or height side.
 */
package com.mi.ai.search.common.utils.imageLoader.transformations;

/**
 * 裁剪类型
 */
public enum CropTransformation$CropType {
    DEFAULT,
    /**
     * 宽边裁剪
     */
    WIDTH_SIDE,
    /**
     * 高边裁剪
     */
    HEIGHT_SIDE
}
