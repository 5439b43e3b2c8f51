/*
 * Declares an interface that has no methods for implementers to provide.
 */
package miui.branch.imagesearch.crop.cropview;

public interface AutoCropListener {
}
