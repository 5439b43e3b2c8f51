/*
 * Serves as the abstract base for ad items, with three public mutable flags (state, isRecommend
 * and hasSet) exposed through plain getters and setters. It adds typed access to the wrapped
 * native ad of type T on top of the IAdItemInterface contract. clear() and reset() are empty hooks
 * that subclasses may override.
 */
package com.mi.globalminusscreen.service.top.apprecommend.module;

import android.view.View;

public abstract class IAdItem<T> implements IAdItemInterface {
    /**
     * The value is stored as given; this class attaches no meaning to any value.
     */
    public int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isRecommend = false;

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public boolean hasSet = false;

    public boolean isHasSet() {
        return hasSet;
    }

    public void setHasSet(boolean hasSet) {
        this.hasSet = hasSet;
    }

    public void clear() {
    }

    public void reset() {
    }

    public abstract void setAdEventListener();

    public abstract void destroy();

    public abstract String getPackageName();
    public abstract String getTitle();
    public abstract String getIcon();

    /**
     * T is the SDK's native ad type that a subclass wraps.
     */
    public abstract T getNativeAd();
    public abstract void setNativeAd(T nativeAd);

    @Override
    public abstract void registerViewForInteraction(View view);

    @Override
    public abstract void unRegisterView();
}
