/*
 * Holds an int state and two flags, hasSet and isRecommend, all set and read through plain
 * accessors; hasSet and isRecommend start false.
 */
package com.mi.globalminusscreen.ad;

public abstract class AdItemState {

    private int state;
    private boolean hasSet = false;

    private boolean isRecommend = false;

    /**
     * Both reset and clear are empty here and change no fields; subclasses may override them.
     */
    public void reset() {

    }

    public void clear() {

    }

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
}
