/*
 * Holds one entry of a multi-type recommendation list. The entry has an item-type code, a span
 * size, an optional NativeAdItem payload and an exposure flag. getItemType implements
 * MultiItemEntity, so a multi-item adapter can pick a layout for each entry. The item type is
 * fixed once the object is built, while span size, content and the exposure flag can change
 * through their setters.
 */
package com.mi.globalminusscreen.service.top.apprecommend.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mi.globalminusscreen.ad.NativeAdItem;
import com.miui.ixnefen.block.core.MethodRecorder;

public class AppRecommendMultiItem implements MultiItemEntity {
    /**
     * Type codes run from 0 to 6. The class stores whichever int the constructor receives and does
     * not check it against these constants.
     */
    public static final int RECOMMEND_NONE = 0;
    public static final int RECOMMEND_DSP = 1;
    public static final int RECOMMEND_OP_AD = 2;
    public static final int RECOMMEND_GAME = 3;
    public static final int RECOMMEND_MORE = 4;
    public static final int RECOMMEND_DSP_YD = 5;
    public static final int RECOMMEND_ADMOB = 6;

    private int spanSize;

    private int itemType;

    private NativeAdItem content;

    /**
     * Starts false and changes only through setHasExposed.
     */
    private boolean hasExposed;

    /**
     * With this constructor, content stays null until setContent is called, so getContent returns
     * null for such entries.
     */
    public AppRecommendMultiItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public AppRecommendMultiItem(int itemType, int spanSize, NativeAdItem content) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.content = content;
    }

    public NativeAdItem getContent() {
        MethodRecorder.i(15047);
        NativeAdItem nativeContent = this.content;
        MethodRecorder.o(15047);
        return nativeContent;
    }

    @Override
    public int getItemType() {
        MethodRecorder.i(15051);
        int innerItemType = itemType;
        MethodRecorder.o(15051);
        return innerItemType;
    }

    public int getSpanSize() {
        MethodRecorder.i(15045);
        int innerSpanSize = spanSize;
        MethodRecorder.o(15045);
        return innerSpanSize;
    }

    public boolean isHasExposed() {
        MethodRecorder.i(15049);
        boolean innerHasExposed = hasExposed;
        MethodRecorder.o(15049);
        return innerHasExposed;
    }

    public void setContent(NativeAdItem content) {
        MethodRecorder.i(15048);
        this.content = content;
        MethodRecorder.o(15048);
    }

    public void setHasExposed(boolean hasExposed) {
        MethodRecorder.i(15050);
        this.hasExposed = hasExposed;
        MethodRecorder.o(15050);
    }

    public void setSpanSize(int spanSize) {
        MethodRecorder.i(15046);
        this.spanSize = spanSize;
        MethodRecorder.o(15046);
    }
}
