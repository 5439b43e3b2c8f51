/*
 * Enumerates three crop modes, with ordinals DEFAULT 0, WIDTH_SIDE 1 and HEIGHT_SIDE 2.
 */
package miui.common.imageloader.transformations;

public enum CropTransformation$CropType {
   DEFAULT,
   WIDTH_SIDE,
   HEIGHT_SIDE
}
