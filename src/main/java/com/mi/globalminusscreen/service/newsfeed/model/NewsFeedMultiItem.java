/*
 * Wraps one row of the feed list for a multi-type list adapter. It carries an item type, which the
 * adapter library reads through getItemType to pick a row layout, and a span size. Depending on
 * the constructor used, it also holds a news entry, a tag id, or a trace id, and an ad can be
 * attached later with setNativeAd. hasExposed is a mutable flag that starts false.
 */
package com.mi.globalminusscreen.service.newsfeed.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

/**
 * Implements MultiItemEntity, so getItemType is the value the adapter uses to choose which layout
 * to inflate.
 */
public class NewsFeedMultiItem implements MultiItemEntity {
    /**
     * Item-type values meant to be passed as itemType to the constructors.
     */
    public static final int NEWSFEED_NEWS_SMALL_IMAGE_ITEM = 1;
    public static final int NEWSFEED_NEWS_VIDEO_ITEM = 4;
    public static final int NEWSFEED_NEWS_LARGE_IMAGE_ITEM = 12;

    public static final int NEWSFEED_STYLE_BIG = 5;
    public static final int NEWSFEED_STYLE_MEDIUM = 6;
    public static final int NEWSFEED_STYLE_SMALL = 7;

    public static final int NEWSFEED_ITEM_SPAN_SIZE = 1;
    public static final int NEWSFEED_MSN_AD = 99;
    public static final int LAYOUT_MAILRU_AD = 35;
    public static final int NEWSFEED_AD_ITEM = 100;
    /**
     * itemType has no setter, so the value given at construction is fixed for the row's life.
     */
    private int itemType;
    private int spanSize;
    private NewsFeedItemBean content;
    private INativeAd mNativeAd;
    /**
     * Starts false; only setHasExposed changes it.
     */
    private boolean hasExposed;
    private String tagId;
    private String traceId;

    /**
     * Used for rows without a news entry: content and traceId stay null.
     */
    public NewsFeedMultiItem(
            int itemType, int spanSize,
            String tagId) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.tagId = tagId;
    }

    /**
     * tagId and traceId stay null with this constructor.
     */
    public NewsFeedMultiItem(int itemType, int spanSize, NewsFeedItemBean content) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.content = content;
    }

    /**
     * Same as the previous constructor, but also records traceId.
     */
    public NewsFeedMultiItem(
            int itemType, int spanSize,
            NewsFeedItemBean content, String traceId) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.content = content;
        this.traceId = traceId;
    }

    public NewsFeedItemBean getContent() {
        MethodRecorder.i(12372);
        NewsFeedItemBean content1 = content;
        MethodRecorder.o(12372);
        return content1;
    }

    @Override
    public int getItemType() {
        MethodRecorder.i(12382);
        int itemType1 = itemType;
        MethodRecorder.o(12382);
        return itemType1;
    }

    /**
     * Null unless setNativeAd was called; no constructor takes an ad.
     */
    public INativeAd getNativeAd() {
        MethodRecorder.i(12376);
        INativeAd nativeAd = mNativeAd;
        MethodRecorder.o(12376);
        return nativeAd;
    }

    public int getSpanSize() {
        MethodRecorder.i(12370);
        int spanSize1 = spanSize;
        MethodRecorder.o(12370);
        return spanSize1;
    }

    public String getTagId() {
        MethodRecorder.i(12374);
        String tagId1 = tagId;
        MethodRecorder.o(12374);
        return tagId1;
    }

    public String getTraceId() {
        MethodRecorder.i(12378);
        String traceId1 = traceId;
        MethodRecorder.o(12378);
        return traceId1;
    }

    public boolean isHasExposed() {
        MethodRecorder.i(12380);
        boolean hasExposed1 = hasExposed;
        MethodRecorder.o(12380);
        return hasExposed1;
    }

    /**
     * Content can be replaced after construction, but the item type does not change with it.
     */
    public void setContent(NewsFeedItemBean content) {
        MethodRecorder.i(12373);
        this.content = content;
        MethodRecorder.o(12373);
    }

    public void setHasExposed(boolean hasExposed) {
        MethodRecorder.i(12381);
        this.hasExposed = hasExposed;
        MethodRecorder.o(12381);
    }

    public void setNativeAd(INativeAd nativeAd) {
        MethodRecorder.i(12377);
        mNativeAd = nativeAd;
        MethodRecorder.o(12377);
    }

    public void setSpanSize(int spanSize) {
        MethodRecorder.i(12371);
        this.spanSize = spanSize;
        MethodRecorder.o(12371);
    }

    public void setTagId(String tagId) {
        MethodRecorder.i(12375);
        this.tagId = tagId;
        MethodRecorder.o(12375);
    }

    public void setTraceId(String traceId) {
        MethodRecorder.i(12379);
        this.traceId = traceId;
        MethodRecorder.o(12379);
    }

}
