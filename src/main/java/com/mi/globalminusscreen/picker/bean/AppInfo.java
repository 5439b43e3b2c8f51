/*
 * Mutable holder of an app's name, package, icon, version and install times; the one-argument
 * constructor sets only packageName.
 */
package com.mi.globalminusscreen.picker.bean;

import android.graphics.drawable.Drawable;

/**
 * APP 信息
 */
public class AppInfo {
    public String appName;
    public String packageName;

    public Drawable appIcon;
    public int versionCode;
    public String versionName;

    public long lastUpdateTime;
    public long firstInstallTime;

    public AppInfo() {
    }

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
