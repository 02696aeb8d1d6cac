/*
 * Precomputes one fixed set of color-appearance viewing parameters in a static initializer and
 * exposes them as DEFAULT; the constructor only stores values. The initializer runs the white
 * point through a 3×3 matrix to get per-channel responses. From AppUtils constants it then derives
 * a clamped adaptation degree, a luminance adaptation value, per-channel discount factors and a
 * combined achromatic response.
 */
package app.misc;

import app.util.AppUtils;

public final class ViewingConditions {

    public static final ViewingConditions DEFAULT;

    public final float backgroundRatio;

    public final float achromaticResponse;

    public final float brightnessFactor;

    public final float chromaticBackgroundFactor;

    public final float surroundImpact;

    public final float discountFactor;

    /**
     * Per-channel multipliers in red, green, blue order; the array is stored as given.
     */
    public final float[] rgbFactors;

    public final float luminanceAdaptation;

    public final float fourthRootLuminance;

    public final float nonlinearity;

    public ViewingConditions(float backgroundRatio, float achromaticResponse,
            float brightnessFactor, float chromaticBackgroundFactor,
            float surroundImpact, float discountFactor, float[] rgbFactors,
            float luminanceAdaptation, float fourthRootLuminance, float nonlinearity) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.brightnessFactor = brightnessFactor;
        this.chromaticBackgroundFactor = chromaticBackgroundFactor;
        this.surroundImpact = surroundImpact;
        this.discountFactor = discountFactor;
        this.rgbFactors = rgbFactors;
        this.luminanceAdaptation = luminanceAdaptation;
        this.fourthRootLuminance = fourthRootLuminance;
        this.nonlinearity = nonlinearity;
    }

    static {
        final float lA = (float)(AppUtils.INSTANCE.getMID_GRAY() * 63.66197723675813d / 100.0d);

        // With c fixed at 1.0, the surround check always picks 0.69 and the degree formula is not
        // scaled down.
        final float c = 1.0f;
        final float[] whitePoint = AppUtils.INSTANCE.getCIELAB_WHITE_POINT();
        final float[][] matrix = AppUtils.INSTANCE.getCIELAB_MATRIX_M1();

        float whiteR = whitePoint[0] * matrix[0][0] + matrix[0][1] * whitePoint[1] + matrix[0][2] * whitePoint[2];
        float whiteG = whitePoint[0] * matrix[1][0] + matrix[1][1] * whitePoint[1] + matrix[1][2] * whitePoint[2];
        float whiteB = whitePoint[0] * matrix[2][0] + matrix[2][1] * whitePoint[1] + matrix[2][2] * whitePoint[2];
        float surround = c >= 0.9d ? 0.69f : 0.655f;
        float rawDegree = (1.0f - (((float)Math.exp((-lA - 42.0f) / 92.0f)) * 0.2777778f)) * c;
        float degree = 1.0f;
        // Clamps the degree into 0 to 1. For lA 0 the raw value is about 1 - 0.634 × 0.278 ≈
        // 0.824, which passes through unchanged.
        if (rawDegree <= 1.0d) {
            degree = 0.0f;
            if (rawDegree >= 0.0d) {
                degree = rawDegree;
            }
        }

        // Blends full white normalization with none: degree 1 gives 100 / whiteR and degree 0
        // gives 1.
        float factorR = (100.0f / whiteR) * degree + 1.0f - degree;
        float factorG = (100.0f / whiteG) * degree + 1.0f - degree;
        // k shrinks as lA grows. At lA 0, k is 1, k4 is 1 and the complement is 0, so adaptation
        // comes out 0.
        float k = 1.0f / (5.0f * lA + 1.0f);
        float k4 = k * k * k * k;
        float k4Complement = 1.0f - k4;
        float adaptation = k4 * lA + (0.1f * k4Complement * k4Complement * ((float)Math.cbrt(5.0d * ((double)lA))));
        float ratio = AppUtils.INSTANCE.getMID_GRAY() / whitePoint[1];
        // Both values come from the ratio of mid gray to the white point's second component. A
        // ratio of 0.25 gives an exponent of 1.98 and a brightness of 0.725 / 0.25^0.2 ≈ 0.957.
        float exponent = 1.48f + ((float)Math.sqrt(((double)ratio)));
        float brightness = 0.725f / ((float)Math.pow(((double)ratio), 0.2d));

        float[] adapted = {
                (float)Math.pow(((double)(factorR * adaptation * whiteR)) / 100.0d, 0.42d),
                (float)Math.pow(((double)(factorG * adaptation * whiteG)) / 100.0d, 0.42d),
                (float)Math.pow(((double)((((100.0f / whiteB) * degree) + 1.0f - degree) * adaptation * whiteB)) / 100.0d, 0.42d)
        };
        float response = (2.0f * ((400.0f * adapted[0]) / (adapted[0] + 27.13f))) + ((400.0f * adapted[1]) / (adapted[1] + 27.13f)) + ((400.0f * adapted[2]) / (adapted[2] + 27.13f)) * 0.05f;
        // The same brightness value fills both brightnessFactor and chromaticBackgroundFactor, and
        // fourthRootLuminance is adaptation raised to 0.25.
        DEFAULT = new ViewingConditions(ratio, brightness * response, brightness, brightness, surround, c, new float[]{factorR, factorG, (100.0f / whiteB) * degree + 1.0f - degree}, adaptation, (float)Math.pow(((double)adaptation), 0.25d), exponent);
    }
}
