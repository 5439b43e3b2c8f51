/*
 * Keeps grid measurements for search result cells in static fields. initialize(context) fills them
 * from the display's real metrics and from dimension resources, and the getters only read them
 * back. Until initialize has run, screenWidth stays -1 and the other fields stay 0, so it must be
 * called before any getter is relied on. The column count is fixed once, when the class loads.
 */
package app.layout;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.compat.BuildCompat;
import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class ScreenDimens {
    public static final int columnCount = (BuildCompat.isTablet()) ? 6 : 4;
    /**
     * -1 marks that initialize has not yet run.
     */
    public static int screenWidth = -1;
    public static int cellWidth;
    public static int sideMargin;
    public static int rowSpacing;
    public static float cornerRadius;
    public static int iconSize;

    public static int getLabelHeight() {
        MethodRecorder.i(17863);
        int i = ScreenDimens.labelHeight;
        MethodRecorder.o(17863);
        return i;
    }

    public static int labelHeight;
    /**
     * A card's inset inside its cell (the cell view's padding), on each side.
     */
    public static int marginHorizontal;
    public static int marginVertical;

    public static int getMarginHorizontal() {
        return marginHorizontal;
    }

    public static int getMarginVertical() {
        return marginVertical;
    }

    /**
     * A widget menu's offset from its anchor cell's edge, so that it lines up with the card's edge.
     */
    public static int getOffset() {
        return marginHorizontal;
    }

    public static void initialize(Context context) {
        MethodRecorder.i(17853);
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, including system decoration areas, rather
        // than only the app window's usable size.
        defaultDisplay.getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        Resources resources = context.getResources();
        cellWidth = resources.getDimensionPixelSize(R.dimen.search_result_cell_width);
        rowSpacing = resources.getDimensionPixelSize(R.dimen.search_result_row_spacing);
        // Centres the row of cells. For example, a 1080 px screen with 4 cells of 240 px leaves
        // 120 px, so 60 px on each side. Integer division drops an odd leftover pixel, and the
        // value turns negative when the cells together are wider than the screen.
        sideMargin = (screenWidth - cellWidth * columnCount) / 2;
        // The radius is kept as a float but comes from the rounded whole-pixel size.
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.search_result_corner_radius);
        iconSize = resources.getDimensionPixelSize(R.dimen.search_result_icon_size);
        labelHeight = resources.getDimensionPixelSize(R.dimen.search_result_label_height);
        marginHorizontal = resources.getDimensionPixelSize(R.dimen.pa_cell_padding_horz);
        marginVertical = resources.getDimensionPixelSize(R.dimen.pa_cell_padding_vert);
        MethodRecorder.o(17853);
    }

    public static int getIconSize() {
        MethodRecorder.i(17862);
        int iconSize = ScreenDimens.iconSize;
        MethodRecorder.o(17862);
        return iconSize;
    }

    public static int getContentWidth() {
        MethodRecorder.i(17865);
        // The full row width without side margins, for example 4 × 240 = 960.
        int cellWidth = ScreenDimens.cellWidth * columnCount;
        MethodRecorder.o(17865);
        return cellWidth;
    }

    public static float getCornerRadiusValue() {
        MethodRecorder.i(17861);
        float f = cornerRadius;
        MethodRecorder.o(17861);
        return f;
    }
}
