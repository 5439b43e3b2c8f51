/*
 * Search result for one app shortcut, keyed by package plus shortcut id so that several shortcuts
 * of one app stay distinct. createShortcutEntity maps a platform ShortcutInfo into this type. open
 * launches the shortcut through LauncherApps for the current user, and loadIcon asks PackageHelper
 * about the shortcut.
 */
package com.mi.selletec.common.bean;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;

import androidx.annotation.NonNull;

import app.finder.core.PackageHelper;

/**
 * Description 一个应用多个快捷方式
 */
public class ShortcutEntity extends FinderEntity {

    public final String shortcutId;
    public final boolean isDynamic;
    public final int rank;

    public ShortcutEntity(final int _id,
                          String packageName,
                          final CharSequence title,
                          CharSequence description,
                          final int type,
                          final int adState,
                          final String shortcutId,
                          final boolean isDynamic,
                          int rank,
                          final ComponentName componentName) {
        super(_id, packageName, title, description, type, adState, componentName);
        this.shortcutId = shortcutId;
        this.isDynamic = isDynamic;
        this.rank = rank;
    }

    public static ShortcutEntity createShortcutEntity(ShortcutInfo shortcutInfo, int adState) {
        String shortcutId = shortcutInfo.getId();
        String packageName = shortcutInfo.getPackage();
        String shortLabel = String.valueOf(shortcutInfo.getShortLabel());
        boolean dynamic = shortcutInfo.isDynamic();
        int rank = shortcutInfo.getRank();
        // Fixed values: _id -1, description null and type 2. The component comes from getActivity
        // and may be null. A null short label becomes the text "null" through String.valueOf.
        return new ShortcutEntity(-1, packageName, shortLabel, null, 2,
                adState, shortcutId, dynamic, rank, shortcutInfo.getActivity());
    }

    @Override
    @NonNull
    public String getUniqueString() {
        // Example: package "p" with shortcut "s" gives "p-s"; a null package gives "-s".
        return super.getUniqueString() + "-" + shortcutId;
    }

    /**
     * Like AppEntity.loadIcon, except that it passes a null user and no update-count extra; it
     * returns early when there is no helper or component.
     */
    public void loadAppIcon(PackageHelper packageHelper) {
        if (packageHelper == null || componentName == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setPackage(componentName.getPackageName());
        packageHelper.startIntentAsUser(packageName, intent, title != null ? title.toString() : "", null);
    }

    @Override
    public void loadIcon(PackageHelper packageHelper) {
        if (packageHelper == null) {
            return;
        }
        // A null title is passed as "".
        packageHelper.canResolveComponent(packageName, shortcutId, title != null ? title.toString() : "");
    }

    @Override
    public void open(Context context) {
        try {
            LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
            // Always runs in the calling process's user; any failure, including a missing
            // LauncherApps service, is printed and swallowed.
            launcherApps.startShortcut(packageName, shortcutId, null, null, android.os.Process.myUserHandle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "ShortcutEntity{" +
                super.toString() +
                ", shortcutId='" + shortcutId + '\'' +
                ", isDynamic=" + isDynamic +
                ", rank=" + rank +
                '}';
    }

}
