/*
 * Callback contract for a float animation: its start, each updated value, and its end.
 */
package com.mi.ai.search.business.imageSearch.crop.cropview.animation;

public interface SimpleValueAnimatorListener {
    void onAnimationStart();
    void onAnimationUpdate(float value);
    void onAnimationEnd();
}
