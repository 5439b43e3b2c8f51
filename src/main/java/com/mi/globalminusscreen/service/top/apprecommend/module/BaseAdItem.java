/*
 * Supplies a do-nothing IAdItem in which every getter returns null and every listener,
 * registration and destroy method is empty. Subclasses override only the calls their ad type
 * supports and inherit null or no-op behaviour for the rest.
 */
package com.mi.globalminusscreen.service.top.apprecommend.module;

import android.view.View;

public class BaseAdItem<T> extends IAdItem<T>{
    @Override
    public void destroy() {

    }

    @Override
    public void setAdEventListener() {

    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public T getNativeAd() {
        return null;
    }

    @Override
    public void setNativeAd(T nativeAd) {

    }

    @Override
    public String getHash() {
        return null;
    }

    @Override
    public void registerViewForInteraction(View view) {

    }

    @Override
    public void unRegisterView() {

    }

}
