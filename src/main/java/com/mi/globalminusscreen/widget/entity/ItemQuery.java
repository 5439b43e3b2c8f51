/*
 * Fixed int positions, from 0 to 23, for the fields of an item row. As interface fields they are
 * implicitly public static final.
 */
package com.mi.globalminusscreen.widget.entity;

public interface ItemQuery {
    int ID = 0;

    int INTENT = 1;
    int TITLE = 2;

    int ICON_TYPE = 3;
    int ICON = 4;
    int ICON_PACKAGE = 5;
    int ICON_RESOURCE = 6;

    int CONTAINER = 7;
    int ITEM_TYPE = 8;
    int APPWIDGET_ID = 9;
    int SCREEN_ID = 10;

    int CELLX = 11;
    int CELLY = 12;
    int SPANX = 13;
    int SPANY = 14;
    int URI = 15;

    /**
     * No constant names 16 or 18, so reading by these names skips those positions.
     */
    int LAUNCH_COUNT = 17;
    int ITEM_FLAGS = 19;
    int PROFILE_ID = 20;
    int IS_SYSTEM_SHORTCUT = 21;
    int LABEL = 22;

    int APPWIDGET_PROVIDER = 23;
}
