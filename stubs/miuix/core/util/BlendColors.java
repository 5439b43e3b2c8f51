// Stand-in for the maker's miuix blend layer set (the value MaterialToken.a gives and o_2 takes): the layers' colours
// in a and their blend modes (BlendModeToken values) in b, paired by index.
package miuix.core.util;

public class BlendColors {
    public final int[] a;
    public final int[] b;

    public BlendColors(int[] colors, int[] modes) {
        a = colors;
        b = modes;
    }
}
