package app.memory;

import com.mi.globalminusscreen.valvalor.database.ExitInfoCollector;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MemoryManagerHolder {
    public static final MemoryManager INSTANCE;

    static {
        MemoryManager instance = new MemoryManager();
        instance.reclaimPending = new AtomicBoolean();
        instance.reloadPending = new AtomicBoolean(false);
        // The collector keeps this manager, and reclaimMemoryIfNeeded reads it back through the
        // collector's state field.
        instance.cacheDatabase = new ExitInfoCollector(instance);
        INSTANCE = instance;
    }
}
