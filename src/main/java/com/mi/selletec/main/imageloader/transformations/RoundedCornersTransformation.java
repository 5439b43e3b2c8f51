package com.mi.selletec.main.imageloader.transformations;

/**
 * The search module's rounded-corner transformation: holds the corners that
 * app.glide.transform.RoundedCornersTransform rounds (its cache key names the glide-transformations
 * class whose corner set this is, in the same order).
 */
public final class RoundedCornersTransformation {

    public enum CornerType {
        ALL,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT,
        OTHER_TOP_LEFT, OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT,
        DIAGONAL_FROM_TOP_LEFT, DIAGONAL_FROM_TOP_RIGHT
    }
}
