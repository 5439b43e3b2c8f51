package resources.attrs;

/**
 * The constants ViewingConditions builds its default from: the D65 white point, the XYZ to CAM16
 * cone-response matrix and the Y of a mid-grey (L* 50) background.
 */
public final class ColorMath {
    /** The D65 white point in XYZ, Y = 100. */
    public static final float[] whitePoint = {95.047F, 100.0F, 108.883F};

    /** XYZ to the CAM16 cone responses. */
    public static final float[][] xyzToRgb = {
            {0.401288F, 0.650173F, -0.051461F},
            {-0.250268F, 1.204414F, 0.045854F},
            {-0.002079F, 0.048952F, 0.953127F}
    };

    private ColorMath() {
    }

    /** The Y (0..100) of L* 50. */
    public static float backgroundY() {
        double ft = (50.0d + 16.0d) / 116.0d;
        double ft3 = ft * ft * ft;
        double y = ft3 > 216.0d / 24389.0d ? ft3 : (116.0d * ft - 16.0d) / (24389.0d / 27.0d);
        return (float) (y * 100.0d);
    }
}
