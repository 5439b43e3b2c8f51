/*
 * Holds three plain values for a list item: an int state, a has-set flag and a recommend flag, all
 * starting at zero or false. reset and clear are empty hooks that subclasses override.
 */
package com.mi.globalminusscreen.ad;

public  abstract class StatefulItem {

    public void reset() {

    }

    public void clear() {

    }

    public boolean isHasSet() {
        return hasSet;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setHasSet(boolean hasSet) {
        this.hasSet = hasSet;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private int state;
    private boolean hasSet;
    private boolean isRecommend;
}
