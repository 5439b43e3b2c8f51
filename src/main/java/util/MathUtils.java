package util;

/**
 * Float helpers shared by the chart and colour code.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * (a - b) * scale + base: with base b it interpolates from b towards a by scale.
     */
    public static float addScaledDifference(float a, float b, float scale, float base) {
        return (a - b) * scale + base;
    }
}
