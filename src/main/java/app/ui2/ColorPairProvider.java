/*
 * Supplies two-color lists read from resources for a ColorProvider. DEFAULT uses mode 0 and
 * ALTERNATE uses mode 1.
 */
package app.ui2;

import android.content.Context;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ColorPairProvider extends ColorProvider {

    public static final ColorPairProvider DEFAULT = new ColorPairProvider(0);
    public static final ColorPairProvider ALTERNATE = new ColorPairProvider(1);

    public final int mode;

    public ColorPairProvider(int mode) {
        this.mode = mode;
    }

    @Override
    public final List<Integer> buildColors(Context context) {
        // Both modes build the same pair, the blue gradient start color and then its end color.
        // The mode only changes the recorder id.
        if (mode == 0) {
            MethodRecorder.i(2759);
            List<Integer> colors = CollectionsKt.listOf(new Integer[] { context.getColor(R.color.blue_gradient_start_color), context.getColor(R.color.blue_gradient_end_color) });
            MethodRecorder.o(2759);
            return colors;
        }
        MethodRecorder.i(2751);
        List<Integer> colors = CollectionsKt.listOf(new Integer[] { context.getColor(R.color.blue_gradient_start_color), context.getColor(R.color.blue_gradient_end_color) });
        MethodRecorder.o(2751);
        return colors;
    }
    
    @Override
    public List<Integer> resolveColors(Context context) {
        // Only mode 0 replaces the resolved colors, with the dark tip text color used twice. Other
        // modes fall back to ColorProvider.resolveColors, which returns buildColors, so for them
        // it is the blue gradient pair.
        if(mode == 0) {
            MethodRecorder.i(2761);
            List<Integer> colors = CollectionsKt.listOf(new Integer[] { context.getColor(R.color.wd_tip_text_color_dark), context.getColor(R.color.wd_tip_text_color_dark) });
            MethodRecorder.o(2761);
            return colors;
        }
        return super.resolveColors(context);
    }
}
