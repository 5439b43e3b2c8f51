package com.xiaomi.miglobaladsdk.internal.Memsmmmmmem;

import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.utils.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * ConfigManager's task executor: a task handed in before the init config is in waits here and
 * runs once ConfigManager has it (runPending); later tasks run at once, off the calling thread.
 */
public final class Meeeddmedsm {
    public interface Mddsesesmd {
        void Meeeddmedsm();
    }

    private final List<Mddsesesmd> pending = new ArrayList<>();

    public void execute(Mddsesesmd task) {
        synchronized (pending) {
            if (!ConfigManager.hasInitConfig()) {
                pending.add(task);
                return;
            }
        }
        ThreadHelper.CACHED_EXECUTOR.execute(task::Meeeddmedsm);
    }

    public void runPending() {
        List<Mddsesesmd> tasks;
        synchronized (pending) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Mddsesesmd task : tasks) {
            ThreadHelper.CACHED_EXECUTOR.execute(task::Meeeddmedsm);
        }
    }
}
