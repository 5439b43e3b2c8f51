/*
 * Holds two shared static points and a ratio range check; the annotation has source retention
 * only.
 */
package miuix.core.util.screenutils;

import android.graphics.Point;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分屏模式的辅助类
 */
public class SplitScreenModeHelper {

    public static Point sFirstPoint = new Point();
    public static Point sSecondPoint = new Point();

    public static boolean isInRange(float displayRatio, float marginLeftRatio, float marginRightRatio) {
        // The range is half-open: with margins 0.3 and 0.7, a ratio of 0.3 is in range but 0.7 is
        // not.
        return marginLeftRatio <= displayRatio && displayRatio < marginRightRatio;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SplitScreenMode {
    }
}
