/*
 * Shares one ShortcutsCloudDataManager instance through a static field.
 */
package com.mi.globalminusscreen.service.top.shortcuts.request;

public abstract class ShortcutsCloudDataManagerHolder {
    /**
     * Built once, when the JVM first initializes this class on access.
     */
    public static final ShortcutsCloudDataManager instance = new ShortcutsCloudDataManager();
}
