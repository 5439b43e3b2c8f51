/*
 * Abstract ad item base that only stores three values, a has-set flag, a recommend flag and an int
 * state, each with a getter and setter; clear and reset do nothing here.
 */
package com.mi.globalminusscreen.ad;

public abstract class BaseAdItem {
    private boolean hasSet;
    private boolean isRecommend;
    private int state;

    public void clear() {
    }

    public int getState() {
        return this.state;
    }

    public boolean isHasSet() {
        return this.hasSet;
    }

    public boolean isRecommend() {
        return this.isRecommend;
    }

    public void reset() {
    }

    public void setHasSet(boolean hasSet) {
        this.hasSet = hasSet;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setState(int state) {
        this.state = state;
    }
}
