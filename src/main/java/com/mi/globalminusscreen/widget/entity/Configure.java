/*
 * Maps widget identifiers to the shared CATEGORY_* integer codes through two static lookup tables:
 * AppWidget keys by package name, MaMlGadget keys by gadget name. Each table is filled once in a
 * static initializer and only read afterwards. In both, containsCategory is a thin wrapper that
 * asks the matching getter and tests for -1, and every getter returns CATEGORY_INVALID for a null,
 * empty or unlisted key. Each method brackets its work with MethodRecorder.i and MethodRecorder.o
 * using the same number, closing on every return path.
 */
package com.mi.globalminusscreen.widget.entity;

import android.text.TextUtils;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;

/**
 * Description:
 * 参数配置
 */

public class Configure {
    /**
     * Returned by both getters for empty or unknown keys; containsCategory relies on this value
     * being -1.
     */
    public static final int CATEGORY_INVALID = -1;
    public static final int CATEGORY_CLEAN_BUTTON = 0;
    public static final int CATEGORY_PLAYER = 1;
    public static final int CATEGORY_CLOCK = 2;
    public static final int CATEGORY_PHOTO = 3;
    public static final int CATEGORY_WEATHER = 4;
    public static final int CATEGORY_SEARCH = 5;
    public static final int CATEGORY_CALENDAR = 6;
    public static final int CATEGORY_NOTES = 7;
    public static final int CATEGORY_CALCULATOR = 8;
    /**
     * Not placed in either table below, so neither getter returns it.
     */
    public static final int CATEGORY_MTZ = 9;

    /**
     * 已支持的Miui AppWidget定义
     */
    public static final class AppWidget {
        static final HashMap<String, Integer> CATEGORIES;

        static {
            CATEGORIES = new HashMap<>();
            // Two calendar packages share one category, so the map is many-to-one and cannot be
            // reversed to a single package.
            CATEGORIES.put("com.android.calendar", CATEGORY_CALENDAR);
            CATEGORIES.put("com.xiaomi.calendar", CATEGORY_CALENDAR);
            CATEGORIES.put("com.miui.notes", CATEGORY_NOTES);
            CATEGORIES.put("com.miui.player", CATEGORY_PLAYER);
            CATEGORIES.put("com.android.calculator2", CATEGORY_CALCULATOR);
            CATEGORIES.put("com.miui.weather2", CATEGORY_WEATHER);
        }

        /**
         * 判断packageId是否包含于支持列表
         *
         * @param packageId packageId
         * @return true if packageId included in supported list
         */
        public static boolean containsCategory(String packageId) {
            MethodRecorder.i(17136);
            // The literal -1 matches CATEGORY_INVALID; changing that constant alone would break
            // this test.
            boolean value = (getCategoryIdByPackage(packageId) != -1);
            MethodRecorder.o(17136);
            return value;
        }

        /**
         * 获取packageId对应的Id
         *
         * @param packageId packageId
         * @return category Id
         */
        public static int getCategoryIdByPackage(String packageId) {
            MethodRecorder.i(17137);
            if (TextUtils.isEmpty(packageId)) {
                MethodRecorder.o(17137);
                return CATEGORY_INVALID;
            }

            // Lookup is exact: "com.miui.weather2" gives 4, while "com.miui.weather" is absent,
            // yields null and becomes -1.
            Integer categoryId = CATEGORIES.get(packageId);
            int value = (categoryId != null) ? categoryId : CATEGORY_INVALID;
            MethodRecorder.o(17137);
            return value;
        }
    }

    /**
     * 已支持的MaMl AppWidget定义
     */
    public static final class MaMlGadget {
        /**
         * mtz 原型名称
         */
        static final HashMap<String, Integer> CATEGORIES = new HashMap<>();

        static {
            // Keys are exact, case-sensitive strings, so "Clock" is not found while "clock" maps
            // to 2.
            CATEGORIES.put("clean", CATEGORY_CLEAN_BUTTON);
            CATEGORIES.put("player", CATEGORY_PLAYER);
            CATEGORIES.put("clock", CATEGORY_CLOCK);
            CATEGORIES.put("photo", CATEGORY_PHOTO);
            CATEGORIES.put("weather", CATEGORY_WEATHER);
            CATEGORIES.put("search", CATEGORY_SEARCH);
            CATEGORIES.put("calendar", CATEGORY_CALENDAR);
            CATEGORIES.put("notes", CATEGORY_NOTES);
            CATEGORIES.put("calculator", CATEGORY_CALCULATOR);
        }

        /**
         * 判断Mtz名称是否包含于支持列表
         *
         * @param gadgetName Mtz名称
         * @return true if gadgetName included in supported name list
         */
        public static boolean containsCategory(String gadgetName) {
            MethodRecorder.i(17154);
            boolean value = (getCategoryIdByName(gadgetName) != -1);
            MethodRecorder.o(17154);
            return value;
        }

        /**
         * 获取Mtz名称对应的Id
         *
         * @param gadgetName Mtz名称
         * @return category Id
         */
        public static int getCategoryIdByName(String gadgetName) {
            MethodRecorder.i(17155);
            if (TextUtils.isEmpty(gadgetName)) {
                MethodRecorder.o(17155);
                return CATEGORY_INVALID;
            }

            // A null from the map is turned into -1 before unboxing, which would otherwise throw.
            Integer categoryId = CATEGORIES.get(gadgetName);
            int value = (categoryId != null) ? categoryId : CATEGORY_INVALID;
            MethodRecorder.o(17155);
            return value;
        }
    }
}
