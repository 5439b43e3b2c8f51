// Stand-in for the maker's miuix blend helper (o_2 as its callers name it): it holds a blend layer set (a) and the
// set's colours faded by a progress (b), which its callers hand to j_2.m with the set's modes (a.b).
package miuix.core.util;

public class o_2 {
    public final BlendColors a;
    public final int[] b;

    public o_2(BlendColors layers) {
        a = layers;
        b = layers.a.clone();
    }

    /** Fades each colour's alpha by the progress, from 0 (clear) to 1 (the set's own alpha). */
    public void a(float progress) {
        float fraction = Math.max(0.0f, Math.min(1.0f, progress));
        for (int i = 0; i < b.length; i++) {
            int color = a.a[i];
            b[i] = ((int) ((color >>> 24) * fraction) << 24) | (color & 0xFFFFFF);
        }
    }
}
