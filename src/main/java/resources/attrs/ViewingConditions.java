/*
 * Holds the parameters of a color appearance model for one viewing environment. DEFAULT is derived
 * once at class load from ColorMath's white point, its background luminance and its xyzToRgb
 * matrix. The static block computes white in RGB, the degree of adaptation, the luminance factor
 * and the induction terms, then passes them to the constructor, which copies each argument into
 * the matching final field.
 */
package resources.attrs;

/**
 * The parameters of the environment in which colors are viewed.
 */
public final class ViewingConditions {

    /**
     * Default viewing conditions.
     */
    public static final ViewingConditions DEFAULT;
    public final float backgroundRatio;
    public final float achromaticResponse;
    public final float backgroundInduction;
    public final float chromaticInduction;
    public final float impact;
    public final float colorfulnessInduction;
    public final float zFactor;
    public final float[] adaptedRgb;
    public final float luminanceFactor;
    public final float fourthRootLuminance;

    static {
        float[] whitePoint = ColorMath.whitePoint;
        // The adapting luminance is a fixed multiple of the background luminance, divided by 100.
        float adaptingLuminance = (float) (ColorMath.backgroundY() * 63.66197723675813 / 100.0);
        float[][] matrix = ColorMath.xyzToRgb;
        float whiteX = whitePoint[0];
        float whiteY = whitePoint[1];
        float whiteZ = whitePoint[2];
        float[] row0 = matrix[0];
        // rW, gW and bW are the white point multiplied by each matrix row, one channel each.
        float rW = row0[0] * whiteX + row0[1] * whiteY + row0[2] * whiteZ;
        float[] row1 = matrix[1];
        float gW = row1[0] * whiteX + row1[1] * whiteY + row1[2] * whiteZ;
        float[] row2 = matrix[2];
        float bW = row2[0] * whiteX + row2[1] * whiteY + row2[2] * whiteZ;
        // The condition compares two constants and is always true, so the factor is 0.69.
        float surroundFactor = 1.0F >= 0.9 ? 0.69F : 0.655F;
        // Degree of adaptation, clamped to [0, 1]
        float degree = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        // Example: with adaptingLuminance 0, the exponential term is exp(-42/92) ≈ 0.633, so
        // degree ≈ 1 - 0.176 = 0.824, which needs no clamping.
        if (degree > 1.0) {
            degree = 1.0F;
        } else if (degree < 0.0) {
            degree = 0.0F;
        }
        // Each channel blends full adaptation (100 divided by that channel's white value) with no
        // adaptation (1), weighted by the degree.
        float[] rgbD = {
                100.0F / rW * degree + 1.0F - degree,
                100.0F / gW * degree + 1.0F - degree,
                100.0F / bW * degree + 1.0F - degree};
        // Example: adaptingLuminance 10 gives k = 1/51, so k4 is about 1.5e-7 and the luminance
        // factor is nearly 0.1 times the cube root of 50, about 0.368.
        float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float k4 = k * k * k * k;
        float k4F = 1.0F - k4;
        float luminanceFactor = 0.1F * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;
        float backgroundRatio = ColorMath.backgroundY() / whitePoint[1];
        float zFactor = (float) Math.sqrt(backgroundRatio) + 1.48F;
        float backgroundInduction = 0.725F / (float) Math.pow(backgroundRatio, 0.2);
        // Each adapted white channel is raised to the power 0.42, then compressed by x * 400 / (x
        // + 27.13).
        float[] rgbAFactors = {
                (float) Math.pow(rgbD[0] * luminanceFactor * rW / 100.0, 0.42),
                (float) Math.pow(rgbD[1] * luminanceFactor * gW / 100.0, 0.42),
                (float) Math.pow(rgbD[2] * luminanceFactor * bW / 100.0, 0.42)};
        float redFactor = rgbAFactors[0];
        float greenFactor = rgbAFactors[1];
        float blueFactor = rgbAFactors[2];
        float[] rgbA = {
                redFactor * 400.0F / (redFactor + 27.13F),
                greenFactor * 400.0F / (greenFactor + 27.13F),
                400.0F * blueFactor / (blueFactor + 27.13F)};
        // The achromatic response weights red twice, green once and blue by 0.05, scaled by the
        // background induction.
        float achromaticResponse = (rgbA[0] * 2.0F + rgbA[1] + rgbA[2] * 0.05F) * backgroundInduction;
        // backgroundInduction fills both the background and the chromatic induction slots, and
        // colorfulness induction is fixed at 1.
        DEFAULT = new ViewingConditions(backgroundRatio, achromaticResponse, backgroundInduction,
                backgroundInduction, surroundFactor, 1.0F, rgbD, luminanceFactor,
                (float) Math.pow(luminanceFactor, 0.25), zFactor);
    }

    public ViewingConditions(float backgroundRatio,
                      float achromaticResponse,
                      float backgroundInduction,
                      float chromaticInduction,
                      float impact,
                      float colorfulnessInduction,
                      float[] adaptedRgb,
                      float luminanceFactor,
                      float fourthRootLuminance,
                      float zFactor) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.backgroundInduction = backgroundInduction;
        this.chromaticInduction = chromaticInduction;
        this.impact = impact;
        this.colorfulnessInduction = colorfulnessInduction;
        this.adaptedRgb = adaptedRgb;
        this.luminanceFactor = luminanceFactor;
        this.fourthRootLuminance = fourthRootLuminance;
        this.zFactor = zFactor;
    }

}
