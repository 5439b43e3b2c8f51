/*
 * A ValueAnimator subclass that adds no members or behavior.
 */
package app.boom;

import android.animation.ValueAnimator;

public final class BoomValueAnimator extends ValueAnimator {
}
