package io.branch.search.internal.image.reshape

/**
 * Result of icon normalization operation
 */
data class IconNormalizationResult(
    val scale: Float,
    val horizontalOffset: Int,  // right-left, in pixels
    val verticalOffset: Int,  // bottom-top, in pixels
    val shape: IconShape
) {
    companion object {
        /**
         * Identity result with no scaling, no offset and no known shape. normalize returns it for
         * an icon with no pixel above the alpha threshold.
         */
        val DEFAULT = IconNormalizationResult(1.0f,0,0, IconShape.UNKNOWN)
    }
}
