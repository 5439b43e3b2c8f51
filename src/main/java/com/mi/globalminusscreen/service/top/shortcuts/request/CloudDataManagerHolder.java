package com.mi.globalminusscreen.service.top.shortcuts.request;

/**
 * Holds the {@link ShortcutsCloudDataManager} singleton.
 */
public abstract class CloudDataManagerHolder {
    /**
     * Created when this class is first used; getInstance always returns this one instance.
     */
    public static final ShortcutsCloudDataManager manager = new ShortcutsCloudDataManager();
}
