// Stand-in for the maker's MAML Lottie screen element: the MAML engine that renders a widget package is not rebuilt, so the
// element takes its animator's updates and draws nothing.
package com.miui.maml.elements.lottie;

import android.animation.ValueAnimator;

public class LottieScreenElement {

    public static void onAnimatorUpdate(LottieScreenElement element, ValueAnimator animation) {
    }
}
