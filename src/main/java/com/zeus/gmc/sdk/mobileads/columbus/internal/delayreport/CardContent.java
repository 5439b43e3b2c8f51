/*
 * Holds the data for one card: a package name, an enabled flag, a bitmap, a drawable icon and an
 * AppInfo. Each setter only stores its argument and each getter returns it, with no checks, so any
 * field may be null.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.delayreport;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zeus.gmc.sdk.mobileads.columbus.internal.appinfo.AppInfo;

/**
 * 卡片信息
 */
public class CardContent {


    private String packageName;         // 应用包名
    private boolean enabled;            // 是否启用
    private Bitmap bitmap;              // 卡片图片
    private AppInfo appInfo;   // 应用信息
    private Drawable icon;              // 卡片图标
    /**
     * Fields stay null or false until set, and nothing links them, so a card may carry both a
     * bitmap and an icon, or neither.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
    public String getPackageName() {
        return packageName;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public AppInfo getAppInfo() {
        return appInfo;
    }

    public Drawable getIcon() {
        return icon;
    }
}
