/*
 * Listener with callbacks for animation start, ratio updates and end.
 */
package miui.branch.imagesearch.crop.cropview.animation;

public interface SimpleValueAnimatorListener {
    public void onAnimationUpdate(float outRatio);

    public void onAnimationStart();

    public void onAnimationEnd();
}
