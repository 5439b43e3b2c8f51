/*
 * Lists the gadgets the picker offers: three built-in ids in fixed order, followed by MTZ gadgets
 * found in the system theme gadget folder. Built-in entries are created fresh on each lookup by
 * getNoMtzInfo, while MTZ entries are parsed once by loadMtzGadgetList and cached in a static
 * list. getAllGadgetNum and getGadgetInfoByIndex share one index space with the built-ins first.
 * Until loadMtzGadgetList has run, only the three built-ins are counted.
 */
package com.mi.globalminusscreen.picker.business.gadget;

import static com.mi.globalminusscreen.picker.business.gadget.GadgetUtils.*;

import android.net.Uri;

import com.mi.globalminusscreen.widget.entity.GadgetInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.File;
import java.util.ArrayList;

import app.util4.Logger2;

public class GadgetFactory {
    /**
     * This order fixes indices 0 to 2 in getGadgetInfoByIndex: GADGET_ID_CLEAR_BUTTON, then
     * GADGET_ID_CLOCK_24, then GADGET_ID_CLOCK_34.
     */
    private static final Integer[] GADGET_ID_LIST = {
            GADGET_ID_CLEAR_BUTTON,
            GADGET_ID_CLOCK_24,
            GADGET_ID_CLOCK_34
    };

    /**
     * Null means not yet loaded; after loadMtzGadgetList has run it is non-null, though possibly
     * empty.
     */
    private static ArrayList<GadgetInfo> sMtzGadgetList = null;

    public static int getAllGadgetNum() {
        MethodRecorder.i(16441);
        if (sMtzGadgetList == null) {
            int length = GADGET_ID_LIST.length;
            MethodRecorder.o(16441);
            return length;
        }
        // Example: with two MTZ gadgets loaded the count is 2 + 3 = 5.
        int length2 = sMtzGadgetList.size() + GADGET_ID_LIST.length;
        MethodRecorder.o(16441);
        return length2;
    }

    public static void loadMtzGadgetList() {
        MethodRecorder.i(16442);
        if (sMtzGadgetList == null) {
            // The list is assigned before the scan, so a missing folder, an empty folder or files
            // that fail to load all still leave a non-null list, and later calls never rescan.
            sMtzGadgetList = new ArrayList<>();
            File src = new File(DEFAULT_SYSTEM_THEME_MTZ_PACKAGE_PATH);
            if (src.isDirectory()) {
                File[] fileList = src.listFiles();
                if (fileList == null || fileList.length == 0) {
                    Logger2.info("GadgetFactory", "fileList is null");
                    MethodRecorder.o(16442);
                    return;
                }
                for (File file : fileList) {
                    // Only names ending in ".mtz" are considered; each becomes a GADGET_ID_MTZ
                    // GadgetInfo, kept only if loadMtzGadgetFromUri returns true.
                    if (file.getName().endsWith(".mtz")) {
                        GadgetInfo gadgetInfo = new GadgetInfo(GADGET_ID_MTZ);
                        if (gadgetInfo.loadMtzGadgetFromUri(Uri.fromFile(file))) {
                            sMtzGadgetList.add(gadgetInfo);
                        }
                    }
                }
            }
        }
        MethodRecorder.o(16442);
    }

    public static GadgetInfo getGadgetInfoByIndex(int index) {
        MethodRecorder.i(16445);
        if (index < 0) {
            MethodRecorder.o(16445);
            return null;
        }
        try {
            // Example with two MTZ gadgets: indices 0 to 2 are built-ins, 3 maps to list element
            // 0, 4 to element 1, and 5 returns null. The index is checked against the total first,
            // so with the list still null any index of 3 or more returns null before the list is
            // touched.
            if (index >= getAllGadgetNum()) {
                MethodRecorder.o(16445);
                return null;
            } else if (index < GADGET_ID_LIST.length) {
                GadgetInfo noMtzInfo = getNoMtzInfo(GADGET_ID_LIST[index]);
                MethodRecorder.o(16445);
                return noMtzInfo;
            } else {
                GadgetInfo gadgetInfo = sMtzGadgetList.get(index - GADGET_ID_LIST.length);
                MethodRecorder.o(16445);
                return gadgetInfo;
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable("GadgetFactory", "getGadgetInfoByIndex", e);
            MethodRecorder.o(16445);
            return null;
        }
    }

    /**
     * 获取非MTZ的Gadget信息
     *
     * @param gadgetID gadget的ID
     * @return gadget的信息
     */
    public static GadgetInfo getNoMtzInfo(int gadgetID) {
        GadgetInfo gadgetInfo;
        MethodRecorder.i(16443);
        // Also handles GADGET_ID_COMMON_GLOBAL_SEARCH, which is not in GADGET_ID_LIST and so is
        // reached only by a direct call with that id; unlisted ids give null.
        switch (gadgetID) {
            case GADGET_ID_COMMON_GLOBAL_SEARCH:
                gadgetInfo = new GadgetInfo(gadgetID, 4, 1,
                        "gadget_search_label",
                        "gadget_common_global_search_icon",
                        "gadget_common_global_search_preview",
                        CATEGORY_SEARCH);
                break;
            case GADGET_ID_CLOCK_24:
                gadgetInfo = new GadgetInfo(gadgetID, 4, 2,
                        "gadget_clock_label",
                        "gadget_clock_24_icon",
                        "gadget_clock_24_preview",
                        CATEGORY_CLOCK);
                break;
            case GADGET_ID_CLOCK_34:
                gadgetInfo = new GadgetInfo(gadgetID, 4, 3,
                        "gadget_clock_label",
                        "gadget_clock_24_icon",
                        "gadget_clock_34_preview",
                        CATEGORY_CLOCK);
                break;
            case GADGET_ID_CLEAR_BUTTON:
                // The clear button passes null where the other entries pass a "preview" resource
                // name.
                gadgetInfo = new GadgetInfo(gadgetID, 1, 1,
                        "gadget_clear_button_label",
                        "gadget_clear_button", null, CATEGORY_CLEAN_BUTTON);
                break;
            default:
                gadgetInfo = null;
                break;
        }
        MethodRecorder.o(16443);
        return gadgetInfo;
    }

    /**
     * The dual-clock variant exists only for the two clock ids and returns null for every other
     * id; it uses the same two numbers as getNoMtzInfo but a dual label and setIsDualClock(true).
     */
    public static GadgetInfo getDualClockInfo(int gadgetID) {
        MethodRecorder.i(16444);
        GadgetInfo gadgetInfo;
        switch (gadgetID) {
            case GADGET_ID_CLOCK_24:
                gadgetInfo = new GadgetInfo(gadgetID, 4, 2,
                        "gadget_dual_clock_label",
                        "gadget_clock_24_icon",
                        "gadget_clock_24_dual_preview",
                        CATEGORY_CLOCK);
                gadgetInfo.setIsDualClock(true);
                break;
            case GADGET_ID_CLOCK_34:
                gadgetInfo = new GadgetInfo(gadgetID, 4, 3,
                        "gadget_dual_clock_label",
                        "gadget_clock_24_icon",
                        "gadget_clock_24_dual_preview",
                        CATEGORY_CLOCK);
                gadgetInfo.setIsDualClock(true);
                break;
            default:
                gadgetInfo = null;
                break;
        }
        MethodRecorder.o(16444);
        return gadgetInfo;
    }
}
