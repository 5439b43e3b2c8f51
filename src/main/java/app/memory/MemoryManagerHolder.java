package app.memory;

import com.mi.globalminusscreen.valvalor.database.MemoryReclaimTask;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MemoryManagerHolder {
    public static final MemoryManager INSTANCE;

    static {
        MemoryManager instance = new MemoryManager();
        instance.reclaimPending = new AtomicBoolean();
        instance.reloadPending = new AtomicBoolean(false);
        // The reclaim task keeps this manager, and reclaimMemoryIfNeeded reads it back through the
        // task's memoryManager field.
        instance.cacheDatabase = new MemoryReclaimTask(instance);
        INSTANCE = instance;
    }
}
