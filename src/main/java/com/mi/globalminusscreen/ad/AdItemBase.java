/*
 * Abstract base holding the flags shared by ad items: whether the item is a recommended ad,
 * whether ad data has been set, and an integer state. clear and reset are empty here, so on a
 * subclass that doesn't override them they have no effect.
 */
package com.mi.globalminusscreen.ad;

public abstract class AdItemBase {

    /**
     * 是否是推荐广告，
     * true：表示推荐广告
     * false：表示非推荐广告
     */
    private boolean isRecommend;
    /**
     * 是否已经包含广告数据了，
     * true：表示已经包含广告数据
     * false：表示无广告数据
     */
    private boolean hasSet;


    /**
     * Not interpreted in this class; it is only stored and returned.
     */
    private int state;

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public boolean isHasSet() {
        return hasSet;
    }

    public void setHasSet(boolean hasSet) {
        this.hasSet = hasSet;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void clear() {
    }

    public void reset() {
    }
}
