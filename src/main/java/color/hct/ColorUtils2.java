package color.hct;

/**
 * Colour-space constants and conversions that Hct and ViewingConditions use (sRGB, CIE XYZ under
 * D65, CAM16).
 */
public final class ColorUtils2 {
    /** The D65 white point in XYZ, Y = 100. */
    public static final double[] d65 = {95.047d, 100.0d, 108.883d};

    /** Linear sRGB (0..100) to XYZ. */
    public static final double[][] whitePoint = {
            {0.41233895d, 0.35762064d, 0.18051042d},
            {0.2126d, 0.7152d, 0.0722d},
            {0.01932141d, 0.11916382d, 0.95034478d}
    };

    /** XYZ to the CAM16 cone responses. */
    public static final double[][] matrix = {
            {0.401288d, 0.650173d, -0.051461d},
            {-0.250268d, 1.204414d, 0.045854d},
            {-0.002079d, 0.048952d, 0.953127d}
    };

    private ColorUtils2() {
    }

    /** An 8-bit sRGB channel as a linear value from 0 to 100. */
    public static double linearizeChannel(int channel) {
        double normalized = channel / 255.0d;
        if (normalized <= 0.040449936d) {
            return normalized / 12.92d * 100.0d;
        }
        return Math.pow((normalized + 0.055d) / 1.055d, 2.4d) * 100.0d;
    }

    /** The Y (0..100) of a colour with the given L* (0..100). */
    public static double yFromLstar(double lstar) {
        double ft = (lstar + 16.0d) / 116.0d;
        double ft3 = ft * ft * ft;
        double y = ft3 > 216.0d / 24389.0d ? ft3 : (116.0d * ft - 16.0d) / (24389.0d / 27.0d);
        return y * 100.0d;
    }

    /** Multiplies the row vector by the 3x3 matrix, for example linear sRGB by whitePoint to get XYZ. */
    public static double[] rgbLinearToXyz(double[] row, double[][] m) {
        return new double[]{
                row[0] * m[0][0] + row[1] * m[0][1] + row[2] * m[0][2],
                row[0] * m[1][0] + row[1] * m[1][1] + row[2] * m[1][2],
                row[0] * m[2][0] + row[1] * m[2][1] + row[2] * m[2][2]
        };
    }
}
