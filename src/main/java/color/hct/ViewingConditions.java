/*
 * Holds the precomputed parameters of one viewing environment that Hct.setArgb reads. These are
 * the per-channel adaptation factors, the luminance adaptation fl with its fourth root, the
 * background ratio n with its derived z and nbb, and the achromatic response aw of white. The
 * static initializer builds DEFAULT once, from the d65 white point, an adapting luminance based on
 * L* 50, and a background of L* 50. The constructor only stores its arguments and keeps the
 * caller's rgbD array itself, so later writes into that array show through.
 */
package color.hct;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class ViewingConditions {
    /** Conditions for the d65 white point with an L* of 50 for both the adapting field and the background. */
    public static final ViewingConditions DEFAULT;
    public final double n;
    public final double aw;
    public final double nbb;
    public final double ncb;
    public final double c;
    public final double nc;
    public final double[] rgbD;
    public final double fl;
    public final double fLRoot;
    public final double z;

    static {
        MethodRecorder.i(15467);
        MethodRecorder.i(15453);
        MethodRecorder.o(15453);
        double[] whitePoint = ColorUtils2.d65;
        // Adapting luminance: the Y of L* 50, scaled by a fixed factor and divided by 100.
        double adaptingLuminance = ColorUtils2.yFromLstar(50.0d) * 63.66197723675813d / 100.0d;
        MethodRecorder.i(15466);
        // Math.max keeps the background L* at least 0.1; with 50 it stays 50.
        double backgroundLstar = Math.max(0.1d, 50.0d);
        double[][] matrix = ColorUtils2.matrix;
        double whiteX = whitePoint[0];
        // The white point goes through the same matrix Hct.setArgb uses, giving the white
        // responses rW, gW and bW.
        double rX = matrix[0][0] * whiteX;
        double whiteY = whitePoint[1];
        double rXY = (matrix[0][1] * whiteY) + rX;
        double whiteZ = whitePoint[2];
        double rW = (matrix[0][2] * whiteZ) + rXY;
        double gX = matrix[1][0] * whiteX;
        double gXY = (matrix[1][1] * whiteY) + gX;
        double gW = (matrix[1][2] * whiteZ) + gXY;
        double bX = whiteX * matrix[2][0];
        double bXY = (whiteY * matrix[2][1]) + bX;
        double bW = (whiteZ * matrix[2][2]) + bXY;
        MethodRecorder.i(15480);
        MethodRecorder.o(15480);
        // Degree of adaptation: the exponential term shrinks as adaptingLuminance rises, so
        // discount approaches 1.
        double discount = (1.0d - Math.exp((-adaptingLuminance - 42.0d) / 92.0d) * 0.2777777777777778d) * 1.0d;
        MethodRecorder.i(15482);
        // clamp the degree of adaptation to [0, 1]
        if (discount < 0.0d) {
            MethodRecorder.o(15482);
            discount = 0.0d;
        } else if (discount > 1.0d) {
            MethodRecorder.o(15482);
            discount = 1.0d;
        } else {
            MethodRecorder.o(15482);
        }
        // Blends full and no adaptation: a discount of 1 gives 100 / rW, turning the white
        // response rW into 100, and a discount of 0 gives 1, leaving responses unchanged.
        double rD = 100.0d / rW * discount + 1.0d - discount;
        double gD = 100.0d / gW * discount + 1.0d - discount;
        double bD = 100.0d / bW * discount + 1.0d - discount;
        double[] rgbD = {rD, gD, bD};
        double fiveLuminance = 5.0d * adaptingLuminance;
        double k = 1.0d / (fiveLuminance + 1.0d);
        // k4 falls toward 0 as adaptingLuminance grows, so fl then tends to 0.1 times the cube
        // root of 5 times adaptingLuminance.
        double k4 = k * k * k * k;
        double k4F = 1.0d - k4;
        double fl = Math.cbrt(fiveLuminance) * (0.1d * k4F * k4F) + k4 * adaptingLuminance;
        // n is the background Y relative to the white Y; z and nbb both derive from it.
        double n = ColorUtils2.yFromLstar(backgroundLstar) / whitePoint[1];
        double z = Math.sqrt(n) + 1.48d;
        double nbb = 0.725d / Math.pow(n, 0.2d);
        // Applies the same compression Hct.setArgb uses for colors, here to the adapted white
        // responses.
        double[] rgbAFactors = {Math.pow(rgbD[0] * fl * rW / 100.0d, 0.42d), Math.pow(rgbD[1] * fl * gW / 100.0d, 0.42d),
                Math.pow(rgbD[2] * fl * bW / 100.0d, 0.42d)};
        double rFactor = rgbAFactors[0];
        double gFactor = rgbAFactors[1];
        double bFactor = rgbAFactors[2];
        double[] rgbA = {rFactor * 400.0d / (rFactor + 27.13d), gFactor * 400.0d / (gFactor + 27.13d), 400.0d * bFactor / (bFactor + 27.13d)};
        double redGreenSum = rgbA[0] * 2.0d + rgbA[1];
        // aw weights the channels by 2, 1 and 0.05 times nbb, matching Hct's p2 and ac, so the
        // white point gets lightness 100.
        double aw = (rgbA[2] * 0.05d + redGreenSum) * nbb;
        // ncb receives nbb as well, c is 0.69, nc is 1.0, and fLRoot is the fourth root of fl.
        ViewingConditions conditions = new ViewingConditions(n, aw, nbb, nbb, 0.69d, 1.0d, rgbD, fl, Math.pow(fl, 0.25d), z);
        MethodRecorder.o(15466);
        MethodRecorder.o(15467);
        DEFAULT = conditions;
    }

    public ViewingConditions(double n, double aw, double nbb, double ncb, double c, double nc, double[] rgbD, double fl, double fLRoot, double z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.fLRoot = fLRoot;
        this.z = z;
    }
}
