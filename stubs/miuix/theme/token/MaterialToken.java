// Stand-in for the maker's miuix material token (the blur/blend style a view asks the theme for): a plain holder of the
// fields the app's token builder (app.wrapper.ObjectHolder) fills.
package miuix.theme.token;

import miuix.core.util.BlendColors;

public class MaterialToken {
    /** The token's style id (10 bottom sheet, 30 thick button). */
    public final int id;
    /** The token's name and its day/night variant ("button-thick", "light"). */
    public String h;
    public String i;
    /** Blend palette set (1), its colours and blend modes, and their stop positions. */
    public int j;
    public int[] k;
    public int[] l;
    public float[] m;
    /** Stop palette set (1), its colours and blend modes, and their stop positions. */
    public int n;
    public int[] o;
    public int[] p;
    public float[] q;
    /** Mode flags and the mode value. */
    public int r;
    public int s;
    public int t;
    public int u;
    public int v;
    /** Spring values set (1), and the 21 values. */
    public int E;
    public float F;
    public float G;
    public float H;
    public float I;
    public float J;
    public float K;
    public float L;
    public float M;
    public float N;
    public float O;
    public float P;
    public float Q;
    public float R;
    public float S;
    public float T;
    public float U;
    public float V;
    public float W;
    public float X;
    public float Y;
    public float Z;

    public MaterialToken(int id) {
        this.id = id;
    }

    /** The blend layers of the palette set (j = 1): its colours and blend modes; none when no palette is set. */
    public BlendColors getA() {
        return j == 1 && k != null && l != null ? new BlendColors(k, l) : new BlendColors(new int[0], new int[0]);
    }
}
