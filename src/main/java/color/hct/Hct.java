/*
 * Holds a color both as packed ARGB and as hue, chroma and tone, and setArgb writes all four
 * public fields together. setArgb linearizes the red, green and blue bytes and converts them to
 * XYZ. It then runs the CAM16 forward model under ViewingConditions.DEFAULT to get the hue angle
 * and chroma. Tone is found separately, as CIELAB L* from the Y component returned by
 * ColorUtils2.rgbLinearToXyz. The alpha byte is never read, and writing one field directly updates
 * none of the others.
 */
package color.hct;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.miui.ixnefen.block.core.MethodRecorder;

/** A color held as hue, chroma and tone. */
public final class Hct {
    /**
     * Hue angle in degrees; setArgb wraps the atan2 result into the range from 0 up to but not
     * including 360.
     */
    public double hue;
    /**
     * CAM16 chroma, the product of alpha and the square root of lightness over 100.
     */
    public double chroma;
    /**
     * L* tone: 0 when the Y ratio is 0, and 100 when it is 1.
     */
    public double tone;
    public int argb;

    /**
     * Stores the color and derives its hue and chroma under the default viewing
     * conditions and its tone from the relative luminance.
     */
    public final void setArgb(int argb) {
        MethodRecorder.i(15478);
        this.argb = argb;
        MethodRecorder.i(15426);
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        MethodRecorder.i(15427);
        int blue = argb & 0xff;
        // Masking before the shift keeps the alpha byte and the sign of a negative argb out of the
        // red value.
        double redLinear = ColorUtils2.linearizeChannel((0xff0000 & argb) >> 16);
        double greenLinear = ColorUtils2.linearizeChannel((0xff00 & argb) >> 8);
        double blueLinear = ColorUtils2.linearizeChannel(blue);
        // Standard sRGB-to-XYZ weights; the y row uses the luminance weights 0.2126, 0.7152 and
        // 0.0722.
        double x = 0.18051042d * blueLinear + (0.35762064d * greenLinear + 0.41233895d * redLinear);
        double y = 0.0722d * blueLinear + (0.7152d * greenLinear + 0.2126d * redLinear);
        double z = blueLinear * 0.95034478d + (greenLinear * 0.11916382d + redLinear * 0.01932141d);
        MethodRecorder.i(15428);
        // ColorUtils2.matrix is applied row by row to (x, y, z), giving rC, gC and bC;
        // ViewingConditions pushes its white point through the same matrix, so both sides stay
        // comparable.
        double[][] matrix = ColorUtils2.matrix;
        double[] row0 = matrix[0];
        double rX = row0[0] * x;
        double rXY = row0[1] * y + rX;
        double rC = row0[2] * z + rXY;
        double[] row1 = matrix[1];
        double gX = row1[0] * x;
        double gXY = row1[1] * y + gX;
        double gC = row1[2] * z + gXY;
        double[] row2 = matrix[2];
        double bX = x * row2[0];
        double bXY = y * row2[1] + bX;
        double bC = z * row2[2] + bXY;
        MethodRecorder.i(15462);
        MethodRecorder.o(15462);
        // Per-channel adaptation factors from the viewing conditions scale each response relative
        // to the white point; see how ViewingConditions derives rgbD.
        double[] rgbD = viewingConditions.rgbD;
        double rD = rgbD[0] * rC;
        MethodRecorder.i(15462);
        MethodRecorder.o(15462);
        double gD = rgbD[1] * gC;
        MethodRecorder.i(15462);
        MethodRecorder.o(15462);
        double bD = rgbD[2] * bC;
        MethodRecorder.i(15463);
        MethodRecorder.o(15463);
        double rDAbs = Math.abs(rD);
        double fl = viewingConditions.fl;
        // fl scales the absolute response, and the 0.42 power followed by 400·f/(f+27.13) keeps
        // the result below 400; for example, f = 27.13 gives exactly 200.
        double rAF = Math.pow(rDAbs * fl / 100.0d, 0.42d);
        MethodRecorder.i(15463);
        MethodRecorder.o(15463);
        double gAF = Math.pow(Math.abs(gD) * fl / 100.0d, 0.42d);
        MethodRecorder.i(15463);
        MethodRecorder.o(15463);
        double bAF = Math.pow(Math.abs(bD) * fl / 100.0d, 0.42d);
        // Math.signum restores the sign lost to Math.abs, so negative responses stay negative and
        // a zero response gives 0.
        double rA = Math.signum(rD) * 400.0d * rAF / (rAF + 27.13d);
        double gA = Math.signum(gD) * 400.0d * gAF / (gAF + 27.13d);
        double bA = Math.signum(bD) * 400.0d * bAF / (bAF + 27.13d);
        // Red-green opponent value; together with b it fixes the hue angle through atan2.
        double a = (-12.0d * gA + rA * 11.0d + bA) / 11.0d;
        double b = LogAndPrefShortcuts.a(bA, 2.0d, rA + gA, 9.0d);
        double gATwenty = gA * 20.0d;
        double u = (21.0d * bA + (rA * 20.0d + gATwenty)) / 20.0d;
        // Achromatic sum 2·rA + gA + bA/20 uses the same weights ViewingConditions uses for aw, so
        // the default white point gives ac equal to aw.
        double p2 = (rA * 40.0d + gATwenty + bA) / 20.0d;
        double degrees = Math.toDegrees(Math.atan2(b, a));
        // atan2 yields −180 to 180 degrees; for example, −90 becomes 270.
        if (degrees < 0.0d) {
            degrees += 360.0d;
        } else if (degrees >= 360.0d) {
            degrees -= 360.0d;
        }
        double radians = Math.toRadians(degrees);
        MethodRecorder.i(15458);
        MethodRecorder.o(15458);
        double ac = viewingConditions.nbb * p2;
        MethodRecorder.i(15456);
        MethodRecorder.o(15456);
        double aw = viewingConditions.aw;
        MethodRecorder.i(15460);
        MethodRecorder.o(15460);
        MethodRecorder.i(15465);
        MethodRecorder.o(15465);
        double zExponent = viewingConditions.z;
        double c = viewingConditions.c;
        // Lightness J = 100·(ac/aw)^(c·z); when ac equals aw the ratio is 1 and J is 100.
        double lightness = Math.pow(ac / aw, zExponent * c) * 100.0d;
        MethodRecorder.i(15460);
        MethodRecorder.o(15460);
        double lightnessRatio = lightness / 100.0d;
        Math.sqrt(lightnessRatio);
        MethodRecorder.i(15456);
        MethodRecorder.o(15456);
        MethodRecorder.i(15464);
        MethodRecorder.o(15464);
        // Hues below 20.14 are moved up by 360 before the cosine, and the result is scaled by a
        // fixed constant.
        double eHue = (Math.cos(Math.toRadians(degrees < 20.14d ? degrees + 360.0d : degrees) + 2.0d) + 3.8d) * 0.25d
                * 3846.153846153846d;
        MethodRecorder.i(15461);
        MethodRecorder.o(15461);
        double hueFactor = viewingConditions.nc * eHue;
        MethodRecorder.i(15459);
        MethodRecorder.o(15459);
        double p1 = viewingConditions.ncb * hueFactor;
        // t scales the distance of (a, b) from the origin by p1 and divides it by u + 0.305, so
        // larger u lowers t.
        double t = Math.hypot(a, b) * p1 / (u + 0.305d);
        MethodRecorder.i(15457);
        MethodRecorder.o(15457);
        double tFactor = Math.pow(1.64d - Math.pow(0.29d, viewingConditions.n), 0.73d);
        // tFactor depends only on the background ratio n, so it is the same for every color under
        // DEFAULT.
        double alpha = Math.pow(t, 0.9d) * tFactor;
        double chroma = Math.sqrt(lightnessRatio) * alpha;
        MethodRecorder.i(15464);
        MethodRecorder.o(15464);
        double colorfulness = viewingConditions.fLRoot * chroma;
        MethodRecorder.i(15460);
        MethodRecorder.o(15460);
        MethodRecorder.i(15456);
        MethodRecorder.o(15456);
        Math.sqrt(alpha * c / (aw + 4.0d));
        Math.log1p(colorfulness * 0.0228d);
        Math.cos(radians);
        Math.sin(radians);
        MethodRecorder.o(15428);
        MethodRecorder.o(15427);
        MethodRecorder.o(15426);
        MethodRecorder.i(15417);
        MethodRecorder.o(15417);
        this.hue = degrees;
        MethodRecorder.i(15418);
        MethodRecorder.o(15418);
        this.chroma = chroma;
        MethodRecorder.i(15448);
        MethodRecorder.i(15444);
        MethodRecorder.i(15439);
        MethodRecorder.o(15439);
        // Tone redoes the linearization and goes through ColorUtils2.rgbLinearToXyz with the white
        // point, independent of the CAM16 values above.
        double linearizeChannel = ColorUtils2.linearizeChannel(argb >> 16 & 0xff);
        MethodRecorder.i(15440);
        MethodRecorder.o(15440);
        double linearizeChannel2 = ColorUtils2.linearizeChannel(argb >> 8 & 0xff);
        MethodRecorder.i(15441);
        MethodRecorder.o(15441);
        double[] rgbLinearToXyz = ColorUtils2.rgbLinearToXyz(new double[]{linearizeChannel, linearizeChannel2, ColorUtils2.linearizeChannel(blue)}, ColorUtils2.whitePoint);
        MethodRecorder.o(15444);
        double yRatio = rgbLinearToXyz[1] / 100.0d;
        MethodRecorder.i(15454);
        double labF;
        // Above the threshold the cube root is used, and below it a linear segment, so very dark
        // colors avoid the steep start of the cube root.
        if (yRatio > 0.008856451679035631d) {
            labF = Math.pow(yRatio, 0.3333333333333333d);
            MethodRecorder.o(15454);
        } else {
            labF = (yRatio * 903.2962962962963d + 16.0d) / 116.0d;
            MethodRecorder.o(15454);
        }
        // A yRatio of 1 gives labF 1 and tone 100; a yRatio of 0 takes the linear branch, giving
        // labF 16/116 and tone 0.
        double tone = labF * 116.0d - 16.0d;
        MethodRecorder.o(15448);
        this.tone = tone;
        MethodRecorder.o(15478);
    }
}
