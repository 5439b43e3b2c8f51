/*
 * Sets out the contract for an ad item: listener setup, display getters, view registration and a
 * hash string used to compare items.
 */
package com.mi.globalminusscreen.service.top.apprecommend.module;

import android.view.View;

public interface IAdItemInterface {
    void setAdEventListener();
    // get
    String getPackageName();
    String getTitle();
    String getIcon();

    // register
    void registerViewForInteraction(View view);
    void unRegisterView();

    // compare
    public String getHash();
}
