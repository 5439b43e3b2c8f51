/*
 * Mutable holder for one advertisement entry: a position number, action and icon URLs, two flags
 * (launchApp and openInBrowser), and a package and class name. It carries no logic. Each accessor
 * reads or writes one field between paired MethodRecorder calls with a shared id. Nothing checks
 * that the fields agree with each other, for example that a package name is present when launchApp
 * is true.
 */
package com.mi.globalminusscreen.service.cricket.pojo.remoteconfig;

import com.miui.ixnefen.block.core.MethodRecorder;

public class CricketAdvertisement {
    /**
     * Defaults to 0 until setPosition runs. No range is enforced, so negative or large values are
     * stored as given.
     */
    private int position;
    private String url_action;
    private String url_icon;
    /**
     * Both flags default to false and are independent of each other. Nothing in this class stops
     * both from being true.
     */
    private boolean launchApp;
    private boolean openInBrowser;
    private String packageName;
    private String className;

    public String getClassName() {
        MethodRecorder.i(13937);
        String className = this.className;
        MethodRecorder.o(13937);
        return className;
    }

    public String getPackageName() {
        MethodRecorder.i(13935);
        String packageName = this.packageName;
        MethodRecorder.o(13935);
        return packageName;
    }

    public int getPosition() {
        MethodRecorder.i(13929);
        int position = this.position;
        MethodRecorder.o(13929);
        return position;
    }

    /**
     * Getters for the URL fields use camel case (getUrlAction, getUrlIcon), while their setters
     * keep the underscore form (setUrl_action, setUrl_icon).
     */
    public String getUrlAction() {
        MethodRecorder.i(13931);
        String urlAction = url_action;
        MethodRecorder.o(13931);
        return urlAction;
    }

    public String getUrlIcon() {
        MethodRecorder.i(13933);
        String urlIcon = url_icon;
        MethodRecorder.o(13933);
        return urlIcon;
    }

    public boolean isLaunchApp() {
        MethodRecorder.i(13939);
        boolean launchApp = this.launchApp;
        MethodRecorder.o(13939);
        return launchApp;
    }

    public boolean isOpenInBrowser() {
        MethodRecorder.i(13941);
        boolean openInBrowser = this.openInBrowser;
        MethodRecorder.o(13941);
        return openInBrowser;
    }

    public void setClassName(String className) {
        MethodRecorder.i(13938);
        this.className = className;
        MethodRecorder.o(13938);
    }

    public void setLaunchApp(boolean launchApp) {
        MethodRecorder.i(13940);
        this.launchApp = launchApp;
        MethodRecorder.o(13940);
    }

    public void setOpenInBrowser(boolean openInBrowser) {
        MethodRecorder.i(13942);
        this.openInBrowser = openInBrowser;
        MethodRecorder.o(13942);
    }

    public void setPackageName(String packageName) {
        MethodRecorder.i(13936);
        this.packageName = packageName;
        MethodRecorder.o(13936);
    }

    public void setPosition(int position) {
        MethodRecorder.i(13930);
        this.position = position;
        MethodRecorder.o(13930);
    }

    public void setUrl_action(String urlAction) {
        MethodRecorder.i(13932);
        url_action = urlAction;
        MethodRecorder.o(13932);
    }

    public void setUrl_icon(String urlIcon) {
        MethodRecorder.i(13934);
        url_icon = urlIcon;
        MethodRecorder.o(13934);
    }
}
