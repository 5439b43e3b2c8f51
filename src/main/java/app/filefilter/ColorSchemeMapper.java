/*
 * Holds a selector fixed at construction, and apply maps its argument through the operation that
 * selector names. Selector 0 turns a Path into a string. Selector 1 passes a Double to a
 * DynamicColor static method. Every other value passes a DynamicScheme to one
 * MaterialDynamicColors static method. The argument's runtime type must match the selector, or the
 * cast inside apply throws ClassCastException.
 */
package app.filefilter;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.nio.file.Path;
import java.util.Objects;
import java.util.function.Function;

public final class ColorSchemeMapper implements Function<Object, Object> {
    /**
     * Read on every apply call; it is final, so a given instance always performs the same mapping.
     */
    public final int pos;

    public ColorSchemeMapper(int type) {
        this.pos = type;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Values 2 through 28 each call a different method, and any value outside 0 to 28,
        // negatives included, falls to the default branch.
        switch (this.pos) {
            case 0:
                // A null path passes the cast, and Objects.toString then returns the text "null"
                // instead of throwing.
                return Objects.toString((Path) obj);
            case 1:
                // The cast accepts only a boxed Double, so passing an Integer or Float here throws
                // ClassCastException.
                return DynamicColor.r((Double) obj);
            case 2:
                return MaterialDynamicColors.d0((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.z((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.T1((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.Q((DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.e((DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.q0((DynamicScheme) obj);
            case 8:
                return MaterialDynamicColors.a1((DynamicScheme) obj);
            case 9:
                return MaterialDynamicColors.l((DynamicScheme) obj);
            case 10:
                return MaterialDynamicColors.k0((DynamicScheme) obj);
            case 11:
                return MaterialDynamicColors.I1((DynamicScheme) obj);
            case 12:
                return MaterialDynamicColors.I((DynamicScheme) obj);
            case 13:
                return MaterialDynamicColors.C1((DynamicScheme) obj);
            case 14:
                return MaterialDynamicColors.T((DynamicScheme) obj);
            case 15:
                return MaterialDynamicColors.P((DynamicScheme) obj);
            case 16:
                return MaterialDynamicColors.G0((DynamicScheme) obj);
            case 17:
                return MaterialDynamicColors.v1((DynamicScheme) obj);
            case 18:
                return MaterialDynamicColors.x1((DynamicScheme) obj);
            case 19:
                return MaterialDynamicColors.B1((DynamicScheme) obj);
            case 20:
                return MaterialDynamicColors.S1((DynamicScheme) obj);
            case 21:
                return MaterialDynamicColors.K1((DynamicScheme) obj);
            case 22:
                return MaterialDynamicColors.Y((DynamicScheme) obj);
            case 23:
                return MaterialDynamicColors.S0((DynamicScheme) obj);
            case 24:
                return MaterialDynamicColors.R((DynamicScheme) obj);
            case 25:
                return MaterialDynamicColors.n((DynamicScheme) obj);
            case 26:
                return MaterialDynamicColors.j1((DynamicScheme) obj);
            case 27:
                return MaterialDynamicColors.R0((DynamicScheme) obj);
            case 28:
                return MaterialDynamicColors.j0((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.J((DynamicScheme) obj);
        }
    }
}
