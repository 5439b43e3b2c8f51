/*
 * Converts density-independent pixels to pixels using one shared DisplayMetrics instance.
 */
package app.common3;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public abstract class DimensionUtil {
  public static final DisplayMetrics metrics = new DisplayMetrics();

  public static float dipToPx(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
  }
}
