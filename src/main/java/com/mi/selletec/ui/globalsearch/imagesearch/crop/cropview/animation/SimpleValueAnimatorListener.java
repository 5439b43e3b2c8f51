/*
 * Callbacks for an animation's start, each updated float value, and its end.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.crop.cropview.animation;

public interface SimpleValueAnimatorListener {

    void onAnimationStart();

    void onAnimationUpdate(float value);

    void onAnimationEnd();
}
