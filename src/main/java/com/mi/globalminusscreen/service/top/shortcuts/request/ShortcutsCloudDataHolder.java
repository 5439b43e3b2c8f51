/*
 * Exposes one ShortcutsCloudDataManager, shared through a static field.
 */
package com.mi.globalminusscreen.service.top.shortcuts.request;

public abstract class ShortcutsCloudDataHolder {
    /**
     * Created once when the class initializes; final, so never reassigned.
     */
    public static final ShortcutsCloudDataManager manager = new ShortcutsCloudDataManager();
}
