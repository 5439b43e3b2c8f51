/*
 * Abstract base holding three mutable per-ad fields, hasSet, isRecommend and state, with plain
 * getters and setters; clear and reset are empty hooks that subclasses may override.
 */
package com.mi.globalminusscreen.ad;

public abstract class NativeAdBase {

    private boolean hasSet;

    private boolean isRecommend;

    private int state;

    public void clear() {}

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isHasSet() {
        return hasSet;
    }

    public void setHasSet(boolean hasSet) {
        this.hasSet = hasSet;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void reset() {}
}
