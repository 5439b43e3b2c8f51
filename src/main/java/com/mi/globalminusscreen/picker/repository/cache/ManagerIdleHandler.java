package com.mi.globalminusscreen.picker.repository.cache;

import android.os.MessageQueue;

import com.mi.globalminusscreen.homepage.cell.view.EventDispatcher;

/**
 * Registers the manager with EventDispatcher on the first idle pass. Returning false drops the
 * handler, so this registration runs only once.
 */
public final class ManagerIdleHandler implements MessageQueue.IdleHandler {
    public final PickerDataManager manager;

    public ManagerIdleHandler(PickerDataManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean queueIdle() {
        PickerDataManager manager = this.manager;
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        dispatcher.prepare();
        dispatcher.activate();
        dispatcher.register(manager);
        return false;
    }
}
