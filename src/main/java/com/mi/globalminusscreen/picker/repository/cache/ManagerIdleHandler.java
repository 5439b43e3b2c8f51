package com.mi.globalminusscreen.picker.repository.cache;

import android.os.MessageQueue;

import com.mi.globalminusscreen.utils.PackageInstallReceiver;

/**
 * Registers the package receivers and the manager's package listener on the first idle pass.
 * Returning false drops the handler, so this registration runs only once.
 */
public final class ManagerIdleHandler implements MessageQueue.IdleHandler {
    public final PickerDataManager manager;

    public ManagerIdleHandler(PickerDataManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean queueIdle() {
        PickerDataManager manager = this.manager;
        PackageInstallReceiver dispatcher = PackageInstallReceiver.getInstance();
        dispatcher.registerReceiver();
        dispatcher.registerXSpaceReceiver();
        dispatcher.addListener(manager);
        return false;
    }
}
