/*
 * Holds the gadget id and category constants and the folder scanned for MTZ gadgets, plus small
 * lookups keyed by them: a full-width check, an id to clock size string, and a tracking id built
 * from a GadgetInfo. The SparseArray filled in the static initializer maps ids to widget-id
 * strings and is read only by getTrackGadgetId.
 */
package com.mi.globalminusscreen.picker.business.gadget;

import android.util.SparseArray;

import app.ads.Strings;

import com.mi.globalminusscreen.widget.entity.GadgetInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

public class GadgetUtils {
    public static final int GADGET_ID_INVALIDED = -1;
    public static final int GADGET_ID_CLEAR_BUTTON = 12;
    public static final int GADGET_ID_GOOGLE_SEARCH = 13;
    public static final int GADGET_ID_COMMON_GLOBAL_SEARCH = 21;
    public static final int GADGET_ID_CLOCK_14 = 7;
    public static final int GADGET_ID_CLOCK_24 = 6;
    public static final int GADGET_ID_CLOCK_34 = 8;
    public static final int GADGET_ID_CLOCK_12 = 4;
    public static final int GADGET_ID_CLOCK_22 = 5;
    public static final int GADGET_ID_GLOBAL_SEARCH = 3;
    public static final int GADGET_ID_PLAYER = 2;
    public static final int GADGET_ID_POWER_CLEAR_BUTTON = 14;
    public static final int GADGET_ID_MTZ = 1000;
    public static final int CATEGORY_CLEAN_BUTTON = 0;
    public static final int CATEGORY_PLAYER = 1;
    public static final int CATEGORY_CLOCK = 2;
    public static final int CATEGORY_PHOTO = 3;
    public static final int CATEGORY_WEATHER = 4;
    public static final int CATEGORY_SEARCH = 5;
    public static final int CATEGORY_CALENDAR = 6;
    public static final int CATEGORY_NOTES = 7;
    public static final int CATEGORY_CALCULATOR = 8;
    public static final int CATEGORY_MTZ = 9;
    public static final int CATEGORY_POCO = 10;
    public static final String DEFAULT_SYSTEM_THEME_MTZ_PACKAGE_PATH = "/system/media/theme/default/gadgets";
    /**
     * Filled once in the static block; lookups for keys not put there fall back to the default the
     * caller supplies.
     */
    private static final SparseArray<String> GADGET_WIDGET_IDS = new SparseArray<>();

    /**
     * 添加MTZ的原生Gadget widgetId
     */
    static {
        // 经典时钟
        GADGET_WIDGET_IDS.put(GADGET_ID_PLAYER, "GadgetClassicClock");
        // 计算器
        GADGET_WIDGET_IDS.put(GADGET_ID_CLOCK_34, "GadgetCalculator");
        // 记事本
        GADGET_WIDGET_IDS.put(GADGET_ID_CLOCK_14, "GadgetCreateNotes");
        // 天气
        GADGET_WIDGET_IDS.put(GADGET_ID_CLOCK_12, "GadgetWeather");
        // POCO 搜索
        GADGET_WIDGET_IDS.put(GADGET_ID_CLOCK_22, "PocoLauncherSearch");
    }

    /**
     * check widget == full screen width
     *
     * @param category Gadget categoryId
     * @return true if category is full screen width
     */
    public static boolean fullScreenWidth(int category) {
        MethodRecorder.i(16435);
        // Only CATEGORY_CLOCK returns true; every other category, CATEGORY_MTZ included, returns
        // false.
        boolean shouldMatchParent = category == CATEGORY_CLOCK;
        MethodRecorder.o(16435);
        return shouldMatchParent;
    }

    public static String getClockTypeFromGadgetId(int gadgetId) {
        MethodRecorder.i(16434);
        // Only the five clock ids map to a size string (GADGET_ID_CLOCK_24 gives "2x4"); any other
        // id, MTZ included, gives null.
        switch (gadgetId) {
            case GADGET_ID_CLOCK_14:
                MethodRecorder.o(16434);
                return "1x4";
            case GADGET_ID_CLOCK_22:
                MethodRecorder.o(16434);
                return "2x2";
            case GADGET_ID_CLOCK_34:
                MethodRecorder.o(16434);
                return "3x4";
            case GADGET_ID_CLOCK_24:
                MethodRecorder.o(16434);
                return "2x4";
            case GADGET_ID_CLOCK_12:
                MethodRecorder.o(16434);
                return "1x2";
            default:
                MethodRecorder.o(16434);
                return null;
        }
    }

    public static String getTrackGadgetId(GadgetInfo gadgetInfo) {
        MethodRecorder.i(16436);
        // Built from spanX and spanY, so spanX 4 and spanY 2 give "4x2"; gadgetInfo must be
        // non-null.
        String trackGadgetId = gadgetInfo.spanX + "x" + gadgetInfo.spanY;
        if (gadgetInfo.isMtzGadget()) {
            // MTZ gadgets look up the category id in GADGET_WIDGET_IDS with "" as the default,
            // then pass that string, the span string and 16436 to Strings.appendPairAndRecord.
            return Strings.appendPairAndRecord(new StringBuilder(), GADGET_WIDGET_IDS.get(gadgetInfo.getCategoryId(), ""), trackGadgetId, 16436);
        } else if (gadgetInfo.getCategoryId() == CATEGORY_CLOCK) {
            // A non-MTZ clock with spans 4 and 2 gives "GadgetClock4x2"; any other non-MTZ gadget
            // gives an empty string.
            trackGadgetId = "GadgetClock" + trackGadgetId;
            MethodRecorder.o(16436);
            return trackGadgetId;
        } else {
            MethodRecorder.o(16436);
            return "";
        }
    }
}
