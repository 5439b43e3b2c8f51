package com.miui.ixnefen.memory.tracer.bitmap;

/**
 * One oversized bitmap found by LargeBimapLayoutListener: sizes as "w x h" text, the excess in KB
 * and in percent, the issue type (1: larger than its view, 2: larger than the limits) and the view
 * type (1: background, 2: image).
 */
public final class OverSizeBitmapInfo {
    public final String viewSize;
    public final String bitmapSize;
    public final int viewId;
    @OverSizeBitmapInfo$IssueType
    public final int type;
    public final long bitmapOverSize;
    @OverSizeBitmapInfo$ViewType
    public final int viewType;
    public final String path;
    public final long bitmapOverRatio;

    public OverSizeBitmapInfo(String viewSize, String bitmapSize, int viewId, int type, long bitmapOverSize, int viewType, String path, long bitmapOverRatio) {
        this.viewSize = viewSize;
        this.bitmapSize = bitmapSize;
        this.viewId = viewId;
        this.type = type;
        this.bitmapOverSize = bitmapOverSize;
        this.viewType = viewType;
        this.path = path;
        this.bitmapOverRatio = bitmapOverRatio;
    }
}
