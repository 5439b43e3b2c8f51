/*
 * A 1x1 placeholder item of item type 4 that records its add type, a toggle id and an icon type,
 * plus a tracking source that reads "unknown" until it is set.
 */
package com.mi.globalminusscreen.widget.entity;

import com.miui.ixnefen.block.core.MethodRecorder;

public class ShortcutPlaceholderProviderInfo extends ItemInfo {
    public static final int ICON_TYPE_TOGGLE = 3;
    public int mIconType = ICON_TYPE_TOGGLE;
    public static final int ADD_TYPE_TOGGLE = 4;
    public static final int ADD_TYPE_SETTING_SHORTCUT = 5;
    /**
     * Final, so the constructor's value holds for the object's lifetime; the constructor does not
     * check it against the ADD_TYPE constants.
     */
    public final int addType;

    private String trackAddSource = "unknown";

    public int toggleId;

    public ShortcutPlaceholderProviderInfo(int addType) {
        itemType = 4;
        this.addType = addType;
        spanX = 1;
        spanY = 1;
    }

    public String getTrackAddSource() {
        MethodRecorder.i(17109);
        String trackAddSource = this.trackAddSource;
        MethodRecorder.o(17109);
        return trackAddSource;
    }

    public void setTrackAddSource(String trackAddSource) {
        MethodRecorder.i(17110);
        this.trackAddSource = trackAddSource;
        MethodRecorder.o(17110);
    }
}
